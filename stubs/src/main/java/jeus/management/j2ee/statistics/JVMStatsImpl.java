/* Stand-in for the host application server's API: the statistics of the Java VM an engine container runs in. */
package jeus.management.j2ee.statistics;

import javax.management.j2ee.statistics.BoundedRangeStatistic;
import javax.management.j2ee.statistics.CountStatistic;
import javax.management.j2ee.statistics.JVMStats;

public class JVMStatsImpl extends StatsImpl implements JVMStats {
    private final BoundedRangeStatisticImpl heapSize = add(new BoundedRangeStatisticImpl("HeapSize", "BYTE", "The size of the JVM's heap", 0,
            Runtime.getRuntime().maxMemory()));
    private final CountStatisticImpl upTime = add(new CountStatisticImpl("UpTime", "MILLISECOND", "The time the JVM has been running"));

    public JVMStatsImpl(long startTime) {
        sample(startTime);
    }

    /** Samples the heap of this process's JVM and the time since startTime. */
    public void sample(long startTime) {
        Runtime runtime = Runtime.getRuntime();
        heapSize.setCurrent(runtime.totalMemory() - runtime.freeMemory());
        upTime.setValue(System.currentTimeMillis() - startTime);
    }

    public BoundedRangeStatistic getHeapSize() {
        return heapSize;
    }

    public CountStatistic getUpTime() {
        return upTime;
    }
}
