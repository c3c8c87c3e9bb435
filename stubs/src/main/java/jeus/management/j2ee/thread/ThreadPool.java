/* Stand-in for the host application server's API: a thread pool MBean over a real executor of the stand-in. */
package jeus.management.j2ee.thread;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.management.StandardMBean;
import javax.management.j2ee.statistics.Stats;

import jeus.management.j2ee.thread.stats.ThreadPoolStats;
import jeus.servlet.common.ThreadStateInfo;

/**
 * The stand-in runs its own background work (e.g. log analyses) on these pools; the figures are
 * those of the executor, the statistics time each task's wait and run.
 */
public class ThreadPool extends StandardMBean implements ThreadPoolMBean {
    private final String name;
    private final ThreadPoolStats stats = new ThreadPoolStats();
    private final Set<Thread> workers = Collections.newSetFromMap(new WeakHashMap<Thread, Boolean>());
    private final Map<Thread, Boolean> running = Collections.synchronizedMap(new WeakHashMap<Thread, Boolean>());
    private final ThreadPoolExecutor executor;

    private class Task implements Runnable {
        final Runnable task;
        final long queued = System.currentTimeMillis();

        Task(Runnable task) {
            this.task = task;
        }

        public void run() {
            long start = System.currentTimeMillis();
            stats.getQueueWaitingTime().add(start - queued);
            running.put(Thread.currentThread(), Boolean.TRUE);
            try {
                task.run();
            } finally {
                running.remove(Thread.currentThread());
                stats.getThreadExecutionTime().add(System.currentTimeMillis() - start);
            }
        }
    }

    public ThreadPool(String name, int core, int max, long keepAliveTime) {
        super(ThreadPoolMBean.class, false);
        this.name = name;
        executor = new ThreadPoolExecutor(core, max, keepAliveTime, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    private int count;

                    public synchronized Thread newThread(Runnable r) {
                        Thread t = new Thread(r, ThreadPool.this.name + "-" + (++count));
                        t.setDaemon(true);
                        synchronized (workers) {
                            workers.add(t);
                        }
                        return t;
                    }
                });
        executor.prestartAllCoreThreads();
    }

    /** Runs the task on the pool. */
    public void execute(Runnable task) {
        executor.execute(new Task(task));
    }

    public long getKeepAliveTime() {
        return executor.getKeepAliveTime(TimeUnit.MILLISECONDS);
    }

    public void setKeepAliveTime(long keepAliveTime) {
        executor.setKeepAliveTime(keepAliveTime, TimeUnit.MILLISECONDS);
    }

    public int getMaximumPoolSize() {
        return executor.getMaximumPoolSize();
    }

    public void setMaximumPoolSize(int maximumPoolSize) {
        executor.setMaximumPoolSize(maximumPoolSize);
    }

    public int getCorePoolSize() {
        return executor.getCorePoolSize();
    }

    public void setCorePoolSize(int corePoolSize) {
        executor.setCorePoolSize(corePoolSize);
    }

    public boolean allowsCoreThreadTimeOut() {
        return executor.allowsCoreThreadTimeOut();
    }

    public void allowCoreThreadTimeOut(boolean value) {
        executor.allowCoreThreadTimeOut(value);
    }

    public int getActiveCount() {
        return executor.getActiveCount();
    }

    public int getPoolSize() {
        return executor.getPoolSize();
    }

    public long getLargestPoolSize() {
        return executor.getLargestPoolSize();
    }

    public long getTaskCount() {
        return executor.getTaskCount();
    }

    public long getCompletedTaskCount() {
        return executor.getCompletedTaskCount();
    }

    /** The pool's threads that are alive. */
    public List<Thread> liveWorkers() {
        List<Thread> list = new ArrayList<Thread>();
        synchronized (workers) {
            for (Thread t : workers) if (t.isAlive()) list.add(t);
        }
        return list;
    }

    public List getThreadInfoList() {
        List<ThreadInfo> infos = new ArrayList<ThreadInfo>();
        for (Thread t : liveWorkers()) {
            ThreadInfo info = ManagementFactory.getThreadMXBean().getThreadInfo(t.getId());
            if (info != null) infos.add(info);
        }
        return infos;
    }

    public Stats getstats() {
        return stats;
    }

    public String getWorkQueueName() {
        return executor.getQueue().getClass().getName();
    }

    public int getWorkQueueRemainingCapacity() {
        return executor.getQueue().remainingCapacity();
    }

    public int getWorkQueueSize() {
        return executor.getQueue().size();
    }

    private Thread worker(long threadId) {
        for (Thread t : liveWorkers()) if (t.getId() == threadId) return t;
        return null;
    }

    /** True while the thread runs a task of the pool. */
    public boolean isRunning(Thread thread) {
        return running.containsKey(thread);
    }

    public String getStackTrace(long threadId) {
        Thread t = worker(threadId);
        if (t == null) return null;
        StringBuilder buf = new StringBuilder("\"" + t.getName() + "\" " + t.getState() + "\n");
        for (StackTraceElement e : t.getStackTrace()) buf.append("\tat ").append(e).append('\n');
        return buf.toString();
    }

    public boolean interruptWorker(long threadId, boolean onlyActive) {
        Thread t = worker(threadId);
        if (t == null || (onlyActive && !running.containsKey(t))) return false;
        t.interrupt();
        return true;
    }

    public Vector getThreadState_ALL_INFO() {
        Vector<ThreadStateInfo> infos = new Vector<ThreadStateInfo>();
        for (Thread t : liveWorkers()) {
            ThreadStateInfo info = new ThreadStateInfo();
            info.threadId = t.getName();
            info.tid = t.getId();
            info.active = isRunning(t);
            info.blocked = info.active && t.getState() == Thread.State.BLOCKED;
            infos.add(info);
        }
        return infos;
    }

    public boolean interruptThread(long threadId) {
        return interruptWorker(threadId, true);
    }

    public String getThreadStackTrace(long threadId) {
        return getStackTrace(threadId);
    }
}
