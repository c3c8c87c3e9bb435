/* Stand-in for the host application server's API: the thread pool of a web listener. */
package jeus.management.j2ee.servlet;

import java.util.Vector;

public interface ThreadPoolMoMBean {
    ThreadPoolStatsImpl getstats();

    /** A jeus.servlet.common.ThreadStateInfo per worker thread. */
    Vector getThreadState_ALL_INFO();

    /** Interrupts the worker of that thread id when it serves a request; false otherwise. */
    boolean interruptThread(long threadId);

    /** The stack of the worker of that thread id, null when there is none. */
    String getThreadStackTrace(long threadId);
}
