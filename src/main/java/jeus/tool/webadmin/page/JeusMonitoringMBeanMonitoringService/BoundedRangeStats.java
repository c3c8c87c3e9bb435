/*
 * Takes a snapshot of a JSR-77 BoundedRangeStatistic under a caller-given name, holding the
 * current value together with its bounds and its high and low water marks, and exposes each
 * through a getter for page rendering.
 */
package jeus.tool.webadmin.page.JeusMonitoringMBeanMonitoringService;

import java.io.Serializable;
import java.util.Date;

import javax.management.j2ee.statistics.BoundedRangeStatistic;

public class BoundedRangeStats implements Serializable {
    private String name;
    private long current;
    private long upperBound;
    private long highWaterMark;
    private long lowWaterMark;
    private long lowerBound;
    private String description;
    private long lastSampleTime;
    private long startTime;
    private String unit;

    /**
     * Every field is copied in this constructor and no reference to the statistic is kept, so the
     * values stay as they were at construction.
     */
    public BoundedRangeStats(String name, BoundedRangeStatistic brs) {
        this.name = name;
        this.current = brs.getCurrent();
        this.upperBound = brs.getUpperBound();
        this.highWaterMark = brs.getHighWaterMark();
        this.lowWaterMark = brs.getLowWaterMark();
        this.lowerBound = brs.getLowerBound();
        this.description = brs.getDescription();
        this.lastSampleTime = brs.getLastSampleTime();
        this.startTime = brs.getStartTime();
        this.unit = brs.getUnit();
    }

    public String getName() {
        return this.name;
    }

    public long getCurrent() {
        return this.current;
    }

    public long getUpperBound() {
        return this.upperBound;
    }

    public long getHighWaterMark() {
        return this.highWaterMark;
    }

    public long getLowWaterMark() {
        return this.lowWaterMark;
    }

    public long getLowerBound() {
        return this.lowerBound;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Both time getters turn epoch milliseconds into Date.toString text, so a value of 0 prints
     * the epoch in the default time zone.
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
