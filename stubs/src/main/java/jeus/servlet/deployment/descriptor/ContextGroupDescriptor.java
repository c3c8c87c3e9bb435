/* Stand-in for the host application server's API: the configuration of a web engine's context group. */
package jeus.servlet.deployment.descriptor;

import java.io.Serializable;
import java.util.Hashtable;

public class ContextGroupDescriptor implements Serializable {
    private final Hashtable<String, String> virtualHosts;

    public ContextGroupDescriptor(Hashtable<String, String> virtualHosts) {
        this.virtualHosts = virtualHosts;
    }

    /** The group's virtual hosts: name to name. */
    public Hashtable getVirtualHostDescriptors() {
        return virtualHosts;
    }
}
