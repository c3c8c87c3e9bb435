/*
 * Holds a serializable snapshot of a J2EE TimeStatistic under a caller-given name: its count, its
 * max, min and total times, plus description, unit and sample times, all read once in the
 * constructor. The page builds one for each time statistic, for its table and its chart view.
 */
package jeus.tool.webadmin.page.JeusMonitoringMBeanMonitoringService;

import java.io.Serializable;
import java.util.Date;

import javax.management.j2ee.statistics.TimeStatistic;

public class TimeStats implements Serializable {
    private String name;

    private long count;

    private long maxTime;

    private long minTime;

    private long totalTime;

    private String description;

    private long lastSampleTime;

    private long startTime;

    private String unit;

    /**
     * All nine fields are set here and never changed afterwards, so a snapshot stays fixed while
     * the source statistic keeps counting.
     */
    public TimeStats(String name, TimeStatistic ts) {
        this.name = name;
        this.count = ts.getCount();
        this.maxTime = ts.getMaxTime();
        this.minTime = ts.getMinTime();
        this.totalTime = ts.getTotalTime();
        this.description = ts.getDescription();
        this.lastSampleTime = ts.getLastSampleTime();
        this.startTime = ts.getStartTime();
        this.unit = ts.getUnit();
    }

    public String getName() {
        return name;
    }

    public long getCount() {
        return count;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public long getMinTime() {
        return minTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Converts the stored epoch milliseconds with Date.toString, which uses the JVM default time
     * zone.
     */
    public String getLastSampleTime() {
        return new Date(lastSampleTime).toString();
    }

    public String getStartTime() {
        return new Date(startTime).toString();
    }

    public String getUnit() {
        return unit;
    }

}
