/* Stand-in for the host application server's API: a thread pool of a node or engine container. */
package jeus.management.j2ee.thread;

import java.util.List;
import java.util.Vector;

import javax.management.j2ee.statistics.Stats;

public interface ThreadPoolMBean {
    long getKeepAliveTime();

    void setKeepAliveTime(long keepAliveTime);

    int getMaximumPoolSize();

    void setMaximumPoolSize(int maximumPoolSize);

    int getCorePoolSize();

    void setCorePoolSize(int corePoolSize);

    boolean allowsCoreThreadTimeOut();

    void allowCoreThreadTimeOut(boolean value);

    /** Threads running a task now. */
    int getActiveCount();

    int getPoolSize();

    long getLargestPoolSize();

    long getTaskCount();

    long getCompletedTaskCount();

    /** A java.lang.management.ThreadInfo per thread of the pool. */
    List getThreadInfoList();

    /** The pool's statistics (a ThreadPoolStats). */
    Stats getstats();

    String getWorkQueueName();

    int getWorkQueueRemainingCapacity();

    int getWorkQueueSize();

    /** The stack of the pool's thread of that id, null when the pool has no such thread. */
    String getStackTrace(long threadId);

    /** Interrupts the pool's thread of that id (when it runs a task, if onlyActive); false when there is none. */
    boolean interruptWorker(long threadId, boolean onlyActive);

    /** A jeus.servlet.common.ThreadStateInfo per thread of the pool. */
    Vector getThreadState_ALL_INFO();

    /** Interrupts the pool's thread of that id when it runs a task; false otherwise. */
    boolean interruptThread(long threadId);

    /** The stack of the pool's thread of that id, null when there is none. */
    String getThreadStackTrace(long threadId);
}
