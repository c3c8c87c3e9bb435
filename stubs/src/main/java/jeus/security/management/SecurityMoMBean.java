/* Stand-in for the host application server's API: the security service of a node, holding its security domains. */
package jeus.security.management;

public interface SecurityMoMBean {
    /** The ObjectNames (as text) of the node's security domains. */
    String[] getSecurityDomains();

    /**
     * Starts the security domain of that name from its folder under the node's security folder
     * and returns its ObjectName as text; null when it exists already or has no accounts.
     */
    String addSecurityDomain(String name);

    /** Stops the named security domain; false when there is none. */
    boolean removeSecurityDomain(String name);
}
