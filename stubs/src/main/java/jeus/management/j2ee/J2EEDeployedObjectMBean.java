/* Stand-in for the host application server's API: a deployed application or module. */
package jeus.management.j2ee;

import jeus.xml.binding.jeusDD.ApplicationType;

public interface J2EEDeployedObjectMBean extends J2EEManagedObjectMBean {
    /** The application's entry of the node descriptor it was deployed with. */
    ApplicationType getApplicationType();

    /** The standard descriptor of the module as text. */
    String getDeploymentDescriptor();

    /** The server's descriptor of the module as text. */
    String getJeusDeploymentPlan();
}
