/* Stand-in for the host application server's API: the statistics of a resource adapter connection factory's pool. */
package jeus.management.j2ee.statistics;

import javax.management.j2ee.statistics.JCAConnectionPoolStats;

/**
 * Besides the J2EE pool statistics, MinPoolSize and MaxPoolSize carry the pool's configured sizes
 * (both bounds set to the size).
 */
public class JCAConnectionPoolStatsImpl extends StatsImpl implements JCAConnectionPoolStats {
    private final String connectionFactory;
    private final CountStatisticImpl createCount = add(new CountStatisticImpl("CreateCount", "count", "connections opened"));
    private final CountStatisticImpl closeCount = add(new CountStatisticImpl("CloseCount", "count", "connections closed"));
    private final BoundedRangeStatisticImpl poolSize;
    private final BoundedRangeStatisticImpl freePoolSize;
    private final BoundedRangeStatisticImpl minPoolSize;
    private final BoundedRangeStatisticImpl maxPoolSize;
    private final RangeStatisticImpl waitingThreadCount = add(new RangeStatisticImpl("WaitingThreadCount", "count",
            "threads waiting for a connection"));
    private final TimeStatisticImpl waitTime = add(new TimeStatisticImpl("WaitTime", "ms", "time waited for a connection"));
    private final TimeStatisticImpl useTime = add(new TimeStatisticImpl("UseTime", "ms", "time a connection was used"));

    /** connectionFactory: the ObjectName (as text) of the connection factory whose pool this is. */
    public JCAConnectionPoolStatsImpl(String connectionFactory, int min, int max) {
        this.connectionFactory = connectionFactory;
        poolSize = add(new BoundedRangeStatisticImpl("PoolSize", "count", "connections in the pool", min, max));
        freePoolSize = add(new BoundedRangeStatisticImpl("FreePoolSize", "count", "idle connections in the pool", 0, max));
        minPoolSize = add(new BoundedRangeStatisticImpl("MinPoolSize", "count", "configured minimum of the pool", min, min));
        maxPoolSize = add(new BoundedRangeStatisticImpl("MaxPoolSize", "count", "configured maximum of the pool", max, max));
    }

    public String getConnectionFactory() {
        return connectionFactory;
    }

    /**
     * Gives the connection factory's name again, so both getters return the same text; in the J2EE
     * Management interface this getter names the managed connection factory, which is a separate
     * object from the connection factory.
     */
    public String getManagedConnectionFactory() {
        return connectionFactory;
    }

    public CountStatisticImpl getCreateCount() {
        return createCount;
    }

    public CountStatisticImpl getCloseCount() {
        return closeCount;
    }

    public BoundedRangeStatisticImpl getPoolSize() {
        return poolSize;
    }

    public BoundedRangeStatisticImpl getFreePoolSize() {
        return freePoolSize;
    }

    public RangeStatisticImpl getWaitingThreadCount() {
        return waitingThreadCount;
    }

    public TimeStatisticImpl getWaitTime() {
        return waitTime;
    }

    public TimeStatisticImpl getUseTime() {
        return useTime;
    }
}
