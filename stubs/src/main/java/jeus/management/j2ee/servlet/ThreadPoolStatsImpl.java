/* Stand-in for the host application server's API: the statistics of a web listener's thread pool. */
package jeus.management.j2ee.servlet;

import jeus.management.j2ee.statistics.CountStatisticImpl;
import jeus.management.j2ee.statistics.StatsImpl;

public class ThreadPoolStatsImpl extends StatsImpl {
    private final CountStatisticImpl allThreadCount = add(new CountStatisticImpl("AllThreadCount", "count", "threads of the pool"));
    private final CountStatisticImpl activeThreadCount = add(new CountStatisticImpl("ActiveThreadCount", "count", "threads serving"));
    private final CountStatisticImpl blockThreadCount = add(new CountStatisticImpl("BlockThreadCount", "count", "threads blocked"));
    private final CountStatisticImpl maxThreadCount = add(new CountStatisticImpl("MaxThreadCount", "count", "most threads allowed"));
    private final CountStatisticImpl waitQueueCount = add(new CountStatisticImpl("WaitQueueCount", "count", "requests waiting"));

    public CountStatisticImpl getAllThreadCount() {
        return allThreadCount;
    }

    public CountStatisticImpl getActiveThreadCount() {
        return activeThreadCount;
    }

    public CountStatisticImpl getBlockThreadCount() {
        return blockThreadCount;
    }

    public CountStatisticImpl getMaxThreadCount() {
        return maxThreadCount;
    }

    public CountStatisticImpl getWaitQueueCount() {
        return waitQueueCount;
    }
}
