/* Stand-in for the host application server's API: an EJB engine and the threads serving its remote calls. */
package jeus.ejb.management;

import java.util.Collection;

import jeus.management.j2ee.J2EEManagedObjectMBean;

public interface EJBEngineInternalMBean extends J2EEManagedObjectMBean {
    /** A jeus.ejb.ejbserver.EJBThreadInfo per thread serving remote calls. */
    Collection getAllRMIThreadInfos();

    /** Interrupts the thread of that id when it serves a call; false otherwise. */
    boolean interruptRMIThread(long threadId);

    /** The stack of the thread of that id, null when there is none. */
    String getRMIThreadStackTrace(long threadId);
}
