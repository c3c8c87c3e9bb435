/* Stand-in for the host application server's API: a module deployed on an engine container. */
package jeus.deploy;

import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.management.ObjectName;

public class TargetModuleIDImpl implements TargetModuleID {
    private final ObjectName moduleName;
    private final TargetImpl target;

    /** @param moduleName the module's ObjectName on the target */
    public TargetModuleIDImpl(ObjectName moduleName, TargetImpl target) {
        this.moduleName = moduleName;
        this.target = target;
    }

    public ObjectName getObjectName() {
        return moduleName;
    }

    public String getModuleName() {
        return moduleName.getKeyProperty("name");
    }

    public Target getTarget() {
        return target;
    }

    public String getModuleID() {
        return getModuleName();
    }

    public String getWebURL() {
        return null;
    }

    public TargetModuleID getParentTargetModuleID() {
        return null;
    }

    public TargetModuleID[] getChildTargetModuleID() {
        return null;
    }

    public String toString() {
        return moduleName.toString();
    }
}
