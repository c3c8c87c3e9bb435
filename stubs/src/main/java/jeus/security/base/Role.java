/* Stand-in for the host application server's API: a role of a security policy. */
package jeus.security.base;

public interface Role {
    String getName();
}
