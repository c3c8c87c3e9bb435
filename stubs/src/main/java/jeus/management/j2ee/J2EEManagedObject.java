/* Stand-in for the host application server's API: a managed object registered by the stand-in, with its state. */
package jeus.management.j2ee;

import javax.management.AttributeNotFoundException;
import javax.management.MBeanException;
import javax.management.ReflectionException;
import javax.management.StandardMBean;

/**
 * Exposes the given MBean interface of the subclass. Attributes answer both to their JMX name
 * (State) and to the J2EE management name (state), since callers use both.
 */
public class J2EEManagedObject extends StandardMBean implements J2EEManagedObjectMBean {
    private int state = 1;
    private long startTime = System.currentTimeMillis();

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
}
