/* Stand-in for the host application server's API: a set of named statistics (J2EE management model). */
package jeus.management.j2ee.statistics;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.management.j2ee.statistics.Statistic;
import javax.management.j2ee.statistics.Stats;

public class StatsImpl implements Stats, Serializable {
    private final Map<String, Statistic> statistics = new LinkedHashMap<String, Statistic>();

    /** Adds a statistic under its name and returns it. */
    protected <T extends Statistic> T add(T statistic) {
        statistics.put(statistic.getName(), statistic);
        return statistic;
    }

    public Statistic getStatistic(String name) {
        return statistics.get(name);
    }

    public String[] getStatisticNames() {
        return statistics.keySet().toArray(new String[statistics.size()]);
    }

    public Statistic[] getStatistics() {
        return statistics.values().toArray(new Statistic[statistics.size()]);
    }
}
