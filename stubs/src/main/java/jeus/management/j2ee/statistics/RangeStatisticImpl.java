/* Stand-in for the host application server's API: a range statistic (current value with its high and low water marks). */
package jeus.management.j2ee.statistics;

import javax.management.j2ee.statistics.RangeStatistic;

public class RangeStatisticImpl extends StatisticImpl implements RangeStatistic {
    private long current;
    private long high;
    private long low;
    private boolean sampledOnce;

    public RangeStatisticImpl(String name, String unit, String description) {
        super(name, unit, description);
    }

    public synchronized long getCurrent() {
        return current;
    }

    public synchronized long getHighWaterMark() {
        return high;
    }

    public synchronized long getLowWaterMark() {
        return low;
    }

    public synchronized void setCurrent(long value) {
        current = value;
        if (!sampledOnce || value > high) high = value;
        if (!sampledOnce || value < low) low = value;
        sampledOnce = true;
        sampled();
    }
}
