/* Stand-in for the host application server's API: a web module deployed in a context group. */
package jeus.management.j2ee.servlet;

import java.io.Serializable;

import javax.management.ObjectName;

public class WebModuleDeployInfo implements Serializable {
    private final ObjectName objectName;
    private final boolean runtimeDeploy;
    private final boolean terminated;

    public WebModuleDeployInfo(ObjectName objectName, boolean runtimeDeploy, boolean terminated) {
        this.objectName = objectName;
        this.runtimeDeploy = runtimeDeploy;
        this.terminated = terminated;
    }

    /** The module's MBean. */
    public ObjectName getObjectName() {
        return objectName;
    }

    /** True for a module deployed while the node ran rather than from the node descriptor. */
    public boolean isRuntimeDeploy() {
        return runtimeDeploy;
    }

    /** True for a module that was stopped for good. */
    public boolean isTerminated() {
        return terminated;
    }
}
