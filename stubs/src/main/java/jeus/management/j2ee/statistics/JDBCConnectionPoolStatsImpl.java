/* Stand-in for the host application server's API: the statistics of a JDBC connection pool. */
package jeus.management.j2ee.statistics;

import javax.management.j2ee.statistics.BoundedRangeStatistic;
import javax.management.j2ee.statistics.CountStatistic;
import javax.management.j2ee.statistics.JDBCConnectionPoolStats;
import javax.management.j2ee.statistics.RangeStatistic;
import javax.management.j2ee.statistics.TimeStatistic;

public class JDBCConnectionPoolStatsImpl extends StatsImpl implements JDBCConnectionPoolStats {
    private final String dataSource;
    private final CountStatisticImpl createCount = add(new CountStatisticImpl("CreateCount", "count", "connections opened"));
    private final CountStatisticImpl closeCount = add(new CountStatisticImpl("CloseCount", "count", "connections closed"));
    private final BoundedRangeStatisticImpl poolSize;
    private final BoundedRangeStatisticImpl freePoolSize;
    private final RangeStatisticImpl waitingThreadCount = add(new RangeStatisticImpl("WaitingThreadCount", "count",
            "threads waiting for a connection"));
    private final TimeStatisticImpl waitTime = add(new TimeStatisticImpl("WaitTime", "ms", "time waited for a connection"));
    private final TimeStatisticImpl useTime = add(new TimeStatisticImpl("UseTime", "ms", "time a connection was used"));

    public JDBCConnectionPoolStatsImpl(String dataSource, int min, int max) {
        this.dataSource = dataSource;
        poolSize = add(new BoundedRangeStatisticImpl("PoolSize", "count", "connections in the pool", min, max));
        freePoolSize = add(new BoundedRangeStatisticImpl("FreePoolSize", "count", "idle connections in the pool", 0, max));
    }

    public String getJdbcDataSource() {
        return dataSource;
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
