/* Stand-in for the host application server's API: the MBean of a deployed application or module of the stand-in node. */
package jeus.management.j2ee;

import jeus.xml.binding.jeusDD.ApplicationType;

public class J2EEDeployedObject extends J2EEManagedObject implements J2EEDeployedObjectMBean {
    private final ApplicationType applicationType;

    /** A module is deployed stopped; DeploymentCommander.start or the node's boot starts it. */
    public J2EEDeployedObject(ApplicationType applicationType) {
        super(J2EEDeployedObjectMBean.class);
        this.applicationType = applicationType;
        stop();
    }

    public ApplicationType getApplicationType() {
        return applicationType;
    }
}
