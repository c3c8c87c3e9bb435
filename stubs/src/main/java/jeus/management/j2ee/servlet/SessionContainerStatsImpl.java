/* Stand-in for the host application server's API: the statistics of a context group's session container. */
package jeus.management.j2ee.servlet;

import jeus.management.j2ee.statistics.CountStatisticImpl;
import jeus.management.j2ee.statistics.RangeStatisticImpl;
import jeus.management.j2ee.statistics.StatsImpl;

public class SessionContainerStatsImpl extends StatsImpl {
    private final RangeStatisticImpl sessionCount = add(new RangeStatisticImpl("SessionCount", "count", "sessions kept"));
    private final CountStatisticImpl createCount = add(new CountStatisticImpl("CreateCount", "count", "sessions created"));
    private final CountStatisticImpl removeCount = add(new CountStatisticImpl("RemoveCount", "count", "sessions removed"));

    public RangeStatisticImpl getSessionCount() {
        return sessionCount;
    }

    public CountStatisticImpl getCreateCount() {
        return createCount;
    }

    public CountStatisticImpl getRemoveCount() {
        return removeCount;
    }
}
