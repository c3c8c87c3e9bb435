/* Stand-in for the host application server's API: a time statistic (count, minimum, maximum and total of timed events). */
package jeus.management.j2ee.statistics;

import javax.management.j2ee.statistics.TimeStatistic;

public class TimeStatisticImpl extends StatisticImpl implements TimeStatistic {
    private long count;
    private long maxTime;
    private long minTime;
    private long totalTime;

    public TimeStatisticImpl(String name, String unit, String description) {
        super(name, unit, description);
    }

    public synchronized long getCount() {
        return count;
    }

    public synchronized long getMaxTime() {
        return maxTime;
    }

    public synchronized long getMinTime() {
        return minTime;
    }

    public synchronized long getTotalTime() {
        return totalTime;
    }

    /** Records one timed event that took the given milliseconds. */
    public synchronized void add(long time) {
        if (count == 0 || time < minTime) minTime = time;
        if (time > maxTime) maxTime = time;
        count++;
        totalTime += time;
        sampled();
    }
}
