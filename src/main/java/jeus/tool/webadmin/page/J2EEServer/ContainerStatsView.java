/*
 * Serializable snapshot of a container JVM's vendor, version, heap range and uptime, copied out of
 * a JSR-77 JVMStats object so pages can show it without keeping the statistic itself.
 */
package jeus.tool.webadmin.page.J2EEServer;

import java.io.Serializable;

import javax.management.j2ee.statistics.JVMStats;

public class ContainerStatsView implements Serializable {
    private String vendor;
    private String version;
    private long minHeapSize;
    private long maxHeapSize;
    private long currentHeapSize;
    private long upTime;

    public ContainerStatsView(String vendor, String version, JVMStats stats) {
        this.vendor = vendor;
        this.version = version;
        // The maximum and minimum heap sizes are the heap statistic's high and low water marks,
        // the extremes it recorded.
        this.maxHeapSize = stats.getHeapSize().getHighWaterMark();
        this.minHeapSize = stats.getHeapSize().getLowWaterMark();
        this.currentHeapSize = stats.getHeapSize().getCurrent();
        this.upTime = stats.getUpTime().getCount();
    }

    /**
     * The no-argument constructor leaves every field null or zero.
     */
    public ContainerStatsView() {
    }

    public String getVendor() {
        return vendor;
    }

    public long getUpTime() {
        return upTime;
    }

    public String getVersion() {
        return version;
    }

    public long getMinHeapSize() {
        return minHeapSize;
    }

    public long getMaxHeapSize() {
        return maxHeapSize;
    }

    public long getCurrentHeapSize() {
        return currentHeapSize;
    }
}
