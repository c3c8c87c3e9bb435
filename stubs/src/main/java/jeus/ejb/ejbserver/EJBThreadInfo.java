/* Stand-in for the host application server's API: a thread of an EJB engine that serves remote calls. */
package jeus.ejb.ejbserver;

import java.io.Serializable;

public class EJBThreadInfo implements Serializable {
    private final long threadId;
    private final String name;
    private final String state;
    private final boolean active;

    public EJBThreadInfo(long threadId, String name, String state, boolean active) {
        this.threadId = threadId;
        this.name = name;
        this.state = state;
        this.active = active;
    }

    /** The id EJBEngineInternalMBean.interruptRMIThread and getRMIThreadStackTrace take. */
    public long getThreadId() {
        return threadId;
    }

    public String getName() {
        return name;
    }

    /** The thread's java.lang.Thread.State. */
    public String getState() {
        return state;
    }

    /** True while the thread serves a call. */
    public boolean isActive() {
        return active;
    }
}
