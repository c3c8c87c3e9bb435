/* Stand-in for the host application server's API: a count statistic. */
package jeus.management.j2ee.statistics;

import javax.management.j2ee.statistics.CountStatistic;

public class CountStatisticImpl extends StatisticImpl implements CountStatistic {
    private long count;

    public CountStatisticImpl(String name, String unit, String description) {
        super(name, unit, description);
    }

    public synchronized long getCount() {
        return count;
    }

    public synchronized void setValue(long value) {
        count = value;
        sampled();
    }

    /** Counts one more event. */
    public synchronized void increase() {
        setValue(count + 1);
    }
}
