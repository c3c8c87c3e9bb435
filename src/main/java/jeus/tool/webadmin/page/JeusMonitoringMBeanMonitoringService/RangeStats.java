/*
 * Copies the values of a J2EE RangeStatistic into a serializable snapshot under a caller-given
 * name, so the page can keep them after the statistic object is gone. The two time getters render
 * the stored epoch milliseconds as Date strings.
 */
package jeus.tool.webadmin.page.JeusMonitoringMBeanMonitoringService;

import java.io.Serializable;
import java.util.Date;

import javax.management.j2ee.statistics.RangeStatistic;

public class RangeStats implements Serializable {
    private String name;

    private long current;

    private long highWaterMark;

    private long lowWaterMark;

    private String description;

    private long lastSampleTime;

    private long startTime;

    private String unit;

    /**
     * Reads every value once, here; later changes to the source statistic are not reflected in
     * this object.
     */
    public RangeStats(String name, RangeStatistic rs) {
        this.name = name;
        this.current = rs.getCurrent();
        this.highWaterMark = rs.getHighWaterMark();
        this.lowWaterMark = rs.getLowWaterMark();
        this.description = rs.getDescription();
        this.lastSampleTime = rs.getLastSampleTime();
        this.startTime = rs.getStartTime();
        this.unit = rs.getUnit();
    }

    public String getName() {
        return name;
    }

    public long getCurrent() {
        return current;
    }

    public long getHighWaterMark() {
        return highWaterMark;
    }

    public long getLowWaterMark() {
        return lowWaterMark;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Formats with Date.toString in the JVM default time zone, so a stored 0 shows the epoch
     * instant.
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
