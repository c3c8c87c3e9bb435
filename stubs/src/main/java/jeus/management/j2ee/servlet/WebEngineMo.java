/* Stand-in for the host application server's API: the MBean of a web (servlet) engine. */
package jeus.management.j2ee.servlet;

import java.util.LinkedHashMap;
import java.util.Map;

import jeus.management.j2ee.J2EEManagedObject;
import jeus.servlet.deployment.descriptor.ContextGroupDescriptor;
import jeus.servlet.deployment.descriptor.WebContainerDescriptor;

/** The context groups of the engine's WEBMain.xml, as registered at boot and when it changed. */
public class WebEngineMo extends J2EEManagedObject implements WebEngineMoMBean {
    private final Map<String, ContextGroupMo> groups = new LinkedHashMap<String, ContextGroupMo>();
    private final Map<String, ContextGroupDescriptor> descriptors = new LinkedHashMap<String, ContextGroupDescriptor>();

    public WebEngineMo() {
        super(WebEngineMoMBean.class);
    }

    public void addContextGroup(String name, ContextGroupMo group, ContextGroupDescriptor descriptor) {
        groups.put(name, group);
        descriptors.put(name, descriptor);
    }

    /** Forgets the context groups, before those of a changed WEBMain.xml are added. */
    public void removeContextGroups() {
        groups.clear();
        descriptors.clear();
    }

    /** The ObjectNames (as text) of the engine's context groups. */
    public String[] getContextGroups() {
        String[] names = new String[groups.size()];
        int i = 0;
        for (ContextGroupMo group : groups.values()) names[i++] = group.getObjectName().toString();
        return names;
    }

    public WebContainerDescriptor getConfigInfo() {
        return new WebContainerDescriptor(new LinkedHashMap<String, ContextGroupDescriptor>(descriptors));
    }

    public boolean suspendContextGroup(String name) {
        ContextGroupMo group = groups.get(name);
        if (group == null || group.getState() != 1) return false;
        group.stop();
        return true;
    }

    public boolean resumeContextGroup(String name) {
        ContextGroupMo group = groups.get(name);
        if (group == null || group.getState() == 1) return false;
        group.start();
        return true;
    }
}
