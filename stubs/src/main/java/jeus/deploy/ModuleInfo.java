/* Stand-in for the host application server's API: what is known of a module to deploy. */
package jeus.deploy;

import java.io.Serializable;

public class ModuleInfo implements Serializable {
    private String moduleName;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
