/* Stand-in for the host application server's API: the statistics of a resource adapter's work manager. */
package jeus.management.j2ee.statistics;

public class JCAWorkManagerStatsImpl extends StatsImpl {
    private final TimeStatisticImpl useTime = add(new TimeStatisticImpl("UseTime", "ms", "time works ran"));
    private final TimeStatisticImpl acceptTime = add(new TimeStatisticImpl("AcceptTime", "ms", "time until works were accepted"));
    private final TimeStatisticImpl rejectTime = add(new TimeStatisticImpl("RejectTime", "ms", "time until works were rejected"));
    private final TimeStatisticImpl startTime = add(new TimeStatisticImpl("StartTime", "ms", "time until works started"));
    private final TimeStatisticImpl completeTime = add(new TimeStatisticImpl("CompleteTime", "ms", "time until works completed"));
    private final CountStatisticImpl createCount = add(new CountStatisticImpl("CreateCount", "count", "threads created"));
    private final RangeStatisticImpl pooledThreads = add(new RangeStatisticImpl("PooledThreads", "count", "threads in the pool"));
    private final RangeStatisticImpl freeThreads = add(new RangeStatisticImpl("FreeThreads", "count", "idle threads"));
    private final RangeStatisticImpl waitingThreadCount = add(new RangeStatisticImpl("WaitingThreadCount", "count", "works waiting"));
    private final CountStatisticImpl shrinkCount = add(new CountStatisticImpl("ShrinkCount", "count", "threads removed by shrinking"));
    private final CountStatisticImpl acquireFailCount = add(new CountStatisticImpl("AcquireFailCount", "count",
            "works that got no thread"));

    public TimeStatisticImpl getUseTime() {
        return useTime;
    }

    public TimeStatisticImpl getAcceptTime() {
        return acceptTime;
    }

    public TimeStatisticImpl getRejectTime() {
        return rejectTime;
    }

    public TimeStatisticImpl getStartTime() {
        return startTime;
    }

    public TimeStatisticImpl getCompleteTime() {
        return completeTime;
    }

    public CountStatisticImpl getCreateCount() {
        return createCount;
    }

    public RangeStatisticImpl getPooledThreads() {
        return pooledThreads;
    }

    public RangeStatisticImpl getFreeThreads() {
        return freeThreads;
    }

    public RangeStatisticImpl getWaitingThreadCount() {
        return waitingThreadCount;
    }

    public CountStatisticImpl getShrinkCount() {
        return shrinkCount;
    }

    public CountStatisticImpl getAcquireFailCount() {
        return acquireFailCount;
    }
}
