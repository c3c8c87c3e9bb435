/* Stand-in for the host application server's API: the statistics of a web module. */
package jeus.management.j2ee.servlet;

import jeus.management.j2ee.statistics.CountStatisticImpl;
import jeus.management.j2ee.statistics.RangeStatisticImpl;
import jeus.management.j2ee.statistics.StatsImpl;
import jeus.management.j2ee.statistics.TimeStatisticImpl;

/** Starts empty; each create method adds its statistic (at zero). */
public class WebModuleStatsImpl extends StatsImpl {
    public RangeStatisticImpl createActiveSessionsSize() {
        return add(new RangeStatisticImpl("ActiveSessionsSize", "count", "sessions in use"));
    }

    public RangeStatisticImpl createAllSessionsSize() {
        return add(new RangeStatisticImpl("AllSessionsSize", "count", "sessions"));
    }

    public RangeStatisticImpl createLocalSessionsSize() {
        return add(new RangeStatisticImpl("LocalSessionsSize", "count", "sessions kept locally"));
    }

    public RangeStatisticImpl createPassivateSessionsSize() {
        return add(new RangeStatisticImpl("PassivateSessionsSize", "count", "sessions passivated"));
    }

    public TimeStatisticImpl createProcessingTime() {
        return add(new TimeStatisticImpl("ProcessingTime", "ms", "time requests were processed"));
    }

    public CountStatisticImpl createRegisterRequestCount() {
        return add(new CountStatisticImpl("RegisterRequestCount", "count", "requests received"));
    }
}
