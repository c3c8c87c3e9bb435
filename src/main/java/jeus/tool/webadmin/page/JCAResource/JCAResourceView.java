/*
 * Adapts one JCA connection pool's J2EE statistics for page display. It keeps the pool's object
 * name and takes the export name from its "name" key property. Each count or size getter reads the
 * held stats object on every call. OverviewPage builds one view per pool, and StatisticsPage
 * builds one for a single pool.
 */
package jeus.tool.webadmin.page.JCAResource;

import java.io.Serializable;

import javax.management.ObjectName;
import javax.management.j2ee.statistics.BoundedRangeStatistic;
import javax.management.j2ee.statistics.JCAConnectionPoolStats;
import javax.management.j2ee.statistics.RangeStatistic;
import javax.management.j2ee.statistics.TimeStatistic;

public class JCAResourceView implements Serializable {
    private ObjectName objectName;
    private String exportName;
    private JCAConnectionPoolStats stats;

    public JCAResourceView(ObjectName objectName, JCAConnectionPoolStats stats) {
        this.objectName = objectName;
        this.exportName = objectName.getKeyProperty("name");
        this.stats = stats;
    }

    public ObjectName getObjectName() {
        return objectName;
    }

    public String getExportName() {
        return exportName;
    }

    public long getCreateCount() {
        return stats.getCreateCount().getCount();
    }

    public long getCloseCount() {
        return stats.getCloseCount().getCount();
    }

    public long getMinPoolSize() {
        // Both the min and max pool sizes are read as the upper bound of a BoundedRangeStatistic
        // looked up by name; a statistic of another type fails the cast.
        return ((BoundedRangeStatistic) stats.getStatistic("MinPoolSize")).getUpperBound();
    }

    public long getMaxPoolSize() {
        return ((BoundedRangeStatistic) stats.getStatistic("MaxPoolSize")).getUpperBound();
    }

    public long getPoolSize() {
        return stats.getPoolSize().getCurrent();
    }

    public long getFreePoolSize() {
        return stats.getFreePoolSize().getCurrent();
    }

    public RangeStatistic getWaitingThreadCount() {
        return stats.getWaitingThreadCount();
    }

    public TimeStatistic getUseTime() {
        return stats.getUseTime();
    }

    public TimeStatistic getWaitTime() {
        return stats.getWaitTime();
    }
}
