/* Stand-in for the host application server's API: the MBean of a context group of the stand-in node. */
package jeus.management.j2ee.servlet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import jeus.management.j2ee.J2EEManagedObject;

/**
 * The modules of a group are the web modules deployed on its engine container when the group is
 * the first of its engine (the stand-in's engines have one group each), none otherwise.
 */
public class ContextGroupMo extends J2EEManagedObject implements ContextGroupMoMBean {
    private final MBeanServer server;
    private final ObjectName name;
    private final boolean firstGroup;
    private final String sessionContainer;
    /** listener ObjectName (as text) to whether it is a WebtoB listener */
    private final Map<String, Boolean> listeners = new LinkedHashMap<String, Boolean>();
    private final Map<String, String> ids = new LinkedHashMap<String, String>();
    private final Set<String> suspended = new HashSet<String>();

    public ContextGroupMo(MBeanServer server, ObjectName name, boolean firstGroup, String sessionContainer) {
        super(ContextGroupMoMBean.class);
        this.server = server;
        this.name = name;
        this.firstGroup = firstGroup;
        this.sessionContainer = sessionContainer;
    }

    public void addListener(String objectName, String listenerId, boolean webtob) {
        listeners.put(objectName, Boolean.valueOf(webtob));
        ids.put(listenerId, objectName);
    }

    public String[] getWebListeners() {
        return listeners.keySet().toArray(new String[listeners.size()]);
    }

    private boolean isWebtob(String listenerId) {
        String name = ids.get(listenerId);
        return name != null && listeners.get(name).booleanValue();
    }

    public synchronized boolean suspendWebtobListener(String listenerId) {
        return isWebtob(listenerId) && suspended.add(listenerId);
    }

    public synchronized boolean resumeWebtobListener(String listenerId) {
        return isWebtob(listenerId) && suspended.remove(listenerId);
    }

    public WebModuleDeployInfo[] getDeployObjects() {
        List<WebModuleDeployInfo> infos = new ArrayList<WebModuleDeployInfo>();
        if (firstGroup) {
            try {
                for (ObjectName module : server.queryNames(new ObjectName("JEUS:j2eeType=WebModule,J2EEServer="
                        + name.getKeyProperty("J2EEServer") + ",*"), null)) {
                    Object runtime = server.getAttribute(module, "RuntimeDeploy");
                    infos.add(new WebModuleDeployInfo(module, Boolean.TRUE.equals(runtime), false));
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return infos.toArray(new WebModuleDeployInfo[infos.size()]);
    }

    public boolean startContext(String module) {
        return control(module, 1, "start");
    }

    public boolean stopContext(String module) {
        return control(module, 3, "stop");
    }

    /**
     * Starts or stops the group's web module of that name (app#module for a module of an
     * application); false when the group has none or it is in that state already.
     */
    private boolean control(String module, int state, String operation) {
        for (WebModuleDeployInfo info : getDeployObjects()) {
            ObjectName m = info.getObjectName();
            String app = m.getKeyProperty("J2EEApplication");
            String name = "null".equals(app) ? m.getKeyProperty("name") : app + "#" + m.getKeyProperty("name");
            if (!name.equals(module)) continue;
            try {
                if (((Number) server.getAttribute(m, "State")).intValue() == state) return false;
                server.invoke(m, operation, new Object[0], new String[0]);
                return true;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    public Boolean getExistRuntimeDeplyModule() {
        for (WebModuleDeployInfo info : getDeployObjects()) if (info.isRuntimeDeploy()) return Boolean.TRUE;
        return Boolean.FALSE;
    }

    public String getSessionContainer() {
        return sessionContainer;
    }

    /** The group's ObjectName. */
    public ObjectName getObjectName() {
        return name;
    }
}
