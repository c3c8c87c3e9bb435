/* Stand-in for the host application server's API: a security domain of a node. */
package jeus.security.management;

public interface SecurityDomainMoMBean {
    /** The ObjectNames (as text) of the domain's subject store: one. */
    String[] getSubjects();

    /** The ObjectNames (as text) of the domain's policy store: one. */
    String[] getPolicys();
}
