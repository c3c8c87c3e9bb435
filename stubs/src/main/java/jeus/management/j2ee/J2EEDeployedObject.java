/* Stand-in for the host application server's API: the MBean of a deployed application or module of the stand-in node. */
package jeus.management.j2ee;

import jeus.xml.binding.jeusDD.ApplicationType;

public class J2EEDeployedObject extends J2EEManagedObject implements J2EEDeployedObjectMBean {
    private final ApplicationType applicationType;

    /** A module is deployed stopped; DeploymentCommander.start or the node's boot starts it. */
    public J2EEDeployedObject(ApplicationType applicationType) {
        this(J2EEDeployedObjectMBean.class, applicationType);
    }

    protected J2EEDeployedObject(Class<?> mbeanInterface, ApplicationType applicationType) {
        super(mbeanInterface);
        this.applicationType = applicationType;
        stop();
    }

    /** The MBean of a module of that type: a WebModule for a web module. */
    public static J2EEDeployedObject create(javax.enterprise.deploy.shared.ModuleType type, ApplicationType applicationType) {
        if (javax.enterprise.deploy.shared.ModuleType.WAR.equals(type)) return new WebModule(applicationType);
        return new J2EEDeployedObject(applicationType);
    }

    public ApplicationType getApplicationType() {
        return applicationType;
    }
}
