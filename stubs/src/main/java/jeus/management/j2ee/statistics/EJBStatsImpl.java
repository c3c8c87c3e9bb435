/* Stand-in for the host application server's API: the statistics of an enterprise bean. */
package jeus.management.j2ee.statistics;

import javax.management.j2ee.statistics.EJBStats;

public class EJBStatsImpl extends StatsImpl implements EJBStats {
    private final CountStatisticImpl createCount = add(new CountStatisticImpl("CreateCount", "count", "beans created"));
    private final CountStatisticImpl removeCount = add(new CountStatisticImpl("RemoveCount", "count", "beans removed"));
    private final CountStatisticImpl requestCount = add(new CountStatisticImpl("RequestCount", "count", "business method calls"));
    private final CountStatisticImpl committedCount = add(new CountStatisticImpl("CommittedCount", "count", "transactions committed"));
    private final CountStatisticImpl rolledbackCount = add(new CountStatisticImpl("RolledbackCount", "count", "transactions rolled back"));

    public CountStatisticImpl getCreateCount() {
        return createCount;
    }

    public CountStatisticImpl getRemoveCount() {
        return removeCount;
    }

    public CountStatisticImpl getRequestCount() {
        return requestCount;
    }

    public CountStatisticImpl getCommittedCount() {
        return committedCount;
    }

    public CountStatisticImpl getRolledbackCount() {
        return rolledbackCount;
    }
}
