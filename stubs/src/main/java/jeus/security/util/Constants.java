/* Stand-in for the host application server's API: security constants. */
package jeus.security.util;

public class Constants {
    /**
     * Algorithms a stored password may be encoded with, written as "{algorithm}encoded":
     * base64 is the Base64 of the password's UTF-8 bytes, SHA the Base64 of their SHA-1 digest.
     * A password without "{...}" is plain text.
     */
    public static final String[] DEFAULT_SUPPORT_ALGORITHM_VALUES = { "base64", "SHA" };

    /** The class of the permissions a resource policy grants to roles. */
    public static final String DEFAULT_RR_PERMISSION_CLASSNAME = "jeus.security.resource.ResourcePermission";

    /** The class of the permissions the role policy grants to principals (the roles). */
    public static final String DEFAULT_PR_PERMISSION_CLASSNAME = "jeus.security.resource.RolePermission";
}
