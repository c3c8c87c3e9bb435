/*
 * Copies one JSR-77 BoundaryStatistic into a serializable snapshot under a caller-given name, so
 * page code can read its lower and upper bounds, description, unit and sample times after the
 * statistic itself is gone.
 */
package jeus.tool.webadmin.page.JeusMonitoringMBeanMonitoringService;

import java.io.Serializable;
import java.util.Date;

import javax.management.j2ee.statistics.BoundaryStatistic;

public class BoundaryStats implements Serializable {
    private String name;
    private long lowerBound;
    private long upperBound;
    private String description;
    private long lastSampleTime;
    private long startTime;
    private String unit;

    /**
     * All values are read once here, so later changes to the source statistic are not seen by this
     * object.
     */
    public BoundaryStats(String name, BoundaryStatistic bs) {
        this.name = name;
        this.lowerBound = bs.getLowerBound();
        this.upperBound = bs.getUpperBound();
        this.description = bs.getDescription();
        this.lastSampleTime = bs.getLastSampleTime();
        this.startTime = bs.getStartTime();
        this.unit = bs.getUnit();
    }

    public String getName() {
        return this.name;
    }

    public long getLowerBound() {
        return this.lowerBound;
    }

    public long getUpperBound() {
        return this.upperBound;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * The stored epoch milliseconds are rendered with Date.toString, which uses the JVM's default
     * time zone.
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
