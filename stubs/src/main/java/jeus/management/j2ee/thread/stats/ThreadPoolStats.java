/* Stand-in for the host application server's API: the statistics of a thread pool. */
package jeus.management.j2ee.thread.stats;

import jeus.management.j2ee.statistics.StatsImpl;
import jeus.management.j2ee.statistics.TimeStatisticImpl;

public class ThreadPoolStats extends StatsImpl {
    private final TimeStatisticImpl threadExecutionTime = add(new TimeStatisticImpl("ThreadExecutionTime", "ms", "time tasks ran"));
    private final TimeStatisticImpl queueWaitingTime = add(new TimeStatisticImpl("QueueWaitingTime", "ms", "time tasks waited in the queue"));

    public TimeStatisticImpl getThreadExecutionTime() {
        return threadExecutionTime;
    }

    public TimeStatisticImpl getQueueWaitingTime() {
        return queueWaitingTime;
    }
}
