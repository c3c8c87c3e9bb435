/* Stand-in for the host application server's API: a deployed enterprise application (EAR). */
package jeus.management.j2ee;

public interface J2EEApplicationMBean extends J2EEDeployedObjectMBean {
    /** The ObjectNames (as text) of the application's modules. */
    String[] getModules();
}
