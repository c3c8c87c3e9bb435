/* Stand-in for the host application server's API: what is known of a module to deploy. */
package jeus.deploy;

import java.io.Serializable;

import javax.enterprise.deploy.shared.ModuleType;

public class ModuleInfo implements Serializable {
    private String moduleName;
    private String modulePath;
    private ModuleType moduleType;

    public ModuleInfo() {
    }

    public ModuleInfo(String moduleName, String modulePath, ModuleType moduleType) {
        this.moduleName = moduleName;
        this.modulePath = modulePath;
        this.moduleType = moduleType;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /** The module's folder or archive on the node. */
    public String getModulePath() {
        return modulePath;
    }

    public ModuleType getModuleType() {
        return moduleType;
    }
}
