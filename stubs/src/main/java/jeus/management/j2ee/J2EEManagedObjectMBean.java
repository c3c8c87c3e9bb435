/* Stand-in for the host application server's API: the state of a managed object (J2EE management model). */
package jeus.management.j2ee;

import javax.management.ObjectName;

public interface J2EEManagedObjectMBean {
    /** Every stand-in MBean is state-manageable. */
    boolean isStateManageable();

    /** 0 starting, 1 running, 2 stopping, 3 stopped, 4 failed. */
    int getState();

    /** When the object last started, in epoch milliseconds. */
    long getStartTime();

    void start();

    void stop();

    /** The MBean this one belongs to (e.g. a container's engine: the container), null for a top one. */
    ObjectName getParentObjectName();
}
