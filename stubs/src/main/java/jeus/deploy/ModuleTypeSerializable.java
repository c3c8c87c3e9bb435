/* Stand-in for the host application server's API: a module type that can be sent to a remote caller. */
package jeus.deploy;

import java.io.Serializable;

import javax.enterprise.deploy.shared.ModuleType;

public class ModuleTypeSerializable implements Serializable {
    private final int value;

    public ModuleTypeSerializable(ModuleType moduleType) {
        this.value = moduleType.getValue();
    }

    public ModuleType getModuleType() {
        return ModuleType.getModuleType(value);
    }
}
