/* Stand-in for the host application server's API: a managed object registered by the stand-in, with its state. */
package jeus.management.j2ee;

import java.util.Arrays;
import java.util.Map;

import javax.management.AttributeNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.StandardMBean;

/**
 * Exposes the given MBean interface of the subclass. Attributes answer both to their JMX name
 * (State) and to the J2EE management name (state), since callers use both.
 */
public class J2EEManagedObject extends StandardMBean implements J2EEManagedObjectMBean {
    private int state = 1;
    private long startTime = System.currentTimeMillis();
    private MBeanServer server;
    private ObjectName name;

    protected J2EEManagedObject(Class<?> mbeanInterface) {
        super(mbeanInterface, false);
    }

    public J2EEManagedObject() {
        this(J2EEManagedObjectMBean.class);
    }

    public Object getAttribute(String attribute) throws AttributeNotFoundException, MBeanException, ReflectionException {
        try {
            return super.getAttribute(attribute);
        } catch (AttributeNotFoundException e) {
            if (attribute.length() == 0) throw e;
            char c = attribute.charAt(0);
            char other = Character.isUpperCase(c) ? Character.toLowerCase(c) : Character.toUpperCase(c);
            return super.getAttribute(other + attribute.substring(1));
        }
    }

    public boolean isStateManageable() {
        return true;
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized long getStartTime() {
        return startTime;
    }

    public synchronized void start() {
        state = 1;
        startTime = System.currentTimeMillis();
    }

    public synchronized void stop() {
        state = 3;
    }

    public ObjectName preRegister(MBeanServer server, ObjectName name) throws Exception {
        this.server = server;
        this.name = name;
        return super.preRegister(server, name);
    }

    /**
     * Of the registered MBeans that a key of this name names (key = their j2eeType or jeusType,
     * value = their name), the one with the most keys, i.e. the nearest.
     */
    public ObjectName getParentObjectName() {
        if (server == null) return null;
        ObjectName parent = null;
        for (Map.Entry<String, String> key : name.getKeyPropertyList().entrySet()) {
            if (Arrays.asList("j2eeType", "jeusType", "name", "JMXManager", "isTargetable").contains(key.getKey())) continue;
            for (String type : new String[] { "j2eeType", "jeusType" }) {
                ObjectName pattern;
                try {
                    pattern = new ObjectName(name.getDomain() + ":" + type + "=" + key.getKey() + ",name=" + key.getValue() + ",*");
                } catch (MalformedObjectNameException e) {
                    continue;
                }
                for (ObjectName candidate : server.queryNames(pattern, null)) {
                    if (candidate.equals(name)) continue;
                    if (parent == null || candidate.getKeyPropertyList().size() > parent.getKeyPropertyList().size()) parent = candidate;
                }
            }
        }
        return parent;
    }
}
