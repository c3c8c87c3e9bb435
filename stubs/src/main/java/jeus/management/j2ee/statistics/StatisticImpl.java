/* Stand-in for the host application server's API: the common part of a statistic (J2EE management model). */
package jeus.management.j2ee.statistics;

import java.io.Serializable;

import javax.management.j2ee.statistics.Statistic;

public abstract class StatisticImpl implements Statistic, Serializable {
    private final String name;
    private final String unit;
    private final String description;
    private final long startTime = System.currentTimeMillis();
    private long lastSampleTime = startTime;

    protected StatisticImpl(String name, String unit, String description) {
        this.name = name;
        this.unit = unit;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public String getDescription() {
        return description;
    }

    public long getStartTime() {
        return startTime;
    }

    public synchronized long getLastSampleTime() {
        return lastSampleTime;
    }

    protected synchronized void sampled() {
        lastSampleTime = System.currentTimeMillis();
    }
}
