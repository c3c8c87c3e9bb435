/* Stand-in for the host application server's API: the configuration of a web engine (its WEBMain.xml). */
package jeus.servlet.deployment.descriptor;

import java.io.Serializable;
import java.util.Map;

public class WebContainerDescriptor implements Serializable {
    private final Map<String, ContextGroupDescriptor> contextGroups;

    public WebContainerDescriptor(Map<String, ContextGroupDescriptor> contextGroups) {
        this.contextGroups = contextGroups;
    }

    /** The named context group's configuration, or null. */
    public ContextGroupDescriptor getContextGroupDescriptor(String groupName) {
        return contextGroups.get(groupName);
    }
}
