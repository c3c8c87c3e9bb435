/* Stand-in for the host application server's API: the MBean of a web listener's thread pool. */
package jeus.management.j2ee.servlet;

import java.util.Vector;

import javax.management.StandardMBean;

import jeus.management.j2ee.thread.ThreadPool;
import jeus.servlet.common.ThreadStateInfo;

/** The workers are the threads of a real pool made from the listener's thread-pool min and max. */
public class ThreadPoolMo extends StandardMBean implements ThreadPoolMoMBean {
    private final ThreadPool pool;

    public ThreadPoolMo(ThreadPool pool) {
        super(ThreadPoolMoMBean.class, false);
        this.pool = pool;
    }

    public ThreadPoolStatsImpl getstats() {
        ThreadPoolStatsImpl stats = new ThreadPoolStatsImpl();
        stats.getAllThreadCount().setValue(pool.getPoolSize());
        stats.getActiveThreadCount().setValue(pool.getActiveCount());
        stats.getMaxThreadCount().setValue(pool.getMaximumPoolSize());
        stats.getWaitQueueCount().setValue(pool.getWorkQueueSize());
        return stats;
    }

    public Vector getThreadState_ALL_INFO() {
        Vector<ThreadStateInfo> infos = new Vector<ThreadStateInfo>();
        for (Thread t : pool.liveWorkers()) {
            ThreadStateInfo info = new ThreadStateInfo();
            info.threadId = t.getName();
            info.tid = t.getId();
            info.active = pool.isRunning(t);
            info.blocked = info.active && t.getState() == Thread.State.BLOCKED;
            infos.add(info);
        }
        return infos;
    }

    public boolean interruptThread(long threadId) {
        return pool.interruptWorker(threadId, true);
    }

    public String getThreadStackTrace(long threadId) {
        return pool.getStackTrace(threadId);
    }
}
