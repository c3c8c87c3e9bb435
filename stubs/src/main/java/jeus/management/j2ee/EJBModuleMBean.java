/* Stand-in for the host application server's API: a deployed EJB module. */
package jeus.management.j2ee;

public interface EJBModuleMBean extends J2EEDeployedObjectMBean {
    /** The ObjectNames (as text) of the module's beans. */
    String[] getejbs();

    /** The module's META-INF/ejb-jar.xml, null when it has none. */
    String getdeploymentDescriptor();

    /** The module's META-INF/jeus-ejb-dd.xml, null when it has none. */
    String getjeusDeploymentPlan();
}
