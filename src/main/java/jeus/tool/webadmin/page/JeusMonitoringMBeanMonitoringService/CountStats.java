/*
 * Holds a serializable snapshot of a JSR-77 CountStatistic under a caller-given name: its count,
 * description, unit and sample times.
 */
package jeus.tool.webadmin.page.JeusMonitoringMBeanMonitoringService;

import java.io.Serializable;
import java.util.Date;

import javax.management.j2ee.statistics.CountStatistic;

public class CountStats implements Serializable {
    private String name;
    private long count;
    private String description;
    private long lastSampleTime;
    private long startTime;
    private String unit;

    /**
     * The no-argument constructor leaves the name, description and unit null and the count and
     * both times at zero.
     */
    public CountStats() {
    }

    public CountStats(String name, CountStatistic cs) {
        this.name = name;
        this.count = cs.getCount();
        this.description = cs.getDescription();
        this.lastSampleTime = cs.getLastSampleTime();
        this.startTime = cs.getStartTime();
        this.unit = cs.getUnit();
    }

    public String getName() {
        return this.name;
    }

    public long getCount() {
        return this.count;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Times are epoch milliseconds rendered through Date.toString in the default time zone.
     */
    public String getLastSampleTime() {
        return new Date(this.lastSampleTime).toString();
    }

    public String getStartTime() {
        return new Date(this.startTime).toString();
    }

    public String getUnit() {
        return this.unit;
    }
}
