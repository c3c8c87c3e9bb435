/* Stand-in for the host application server's API: the MBean of a context group of the stand-in node. */
package jeus.management.j2ee.servlet;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import jeus.management.j2ee.J2EEManagedObject;

public class ContextGroupMo extends J2EEManagedObject implements ContextGroupMoMBean {
    /** listener ObjectName (as text) to whether it is a WebtoB listener */
    private final Map<String, Boolean> listeners = new LinkedHashMap<String, Boolean>();
    private final Map<String, String> ids = new LinkedHashMap<String, String>();
    private final Set<String> suspended = new HashSet<String>();

    public ContextGroupMo() {
        super(ContextGroupMoMBean.class);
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
}
