/* Stand-in for the host application server's API: the Java VM of an engine container (the stand-in's containers share this process's VM). */
package jeus.management.j2ee;

import javax.management.j2ee.statistics.JVMStats;

import jeus.management.j2ee.statistics.JVMStatsImpl;

public class JVM extends J2EEManagedObject implements JVMMBean {
    private final J2EEServer server;
    private JVMStatsImpl stats;

    public JVM(J2EEServer server) {
        super(JVMMBean.class);
        this.server = server;
    }

    /** Up time counts from the container's last start. Each call samples the same statistics, so the heap's low and high last across samples. */
    public synchronized JVMStats getStats() {
        if (stats == null)
            stats = new JVMStatsImpl(server.getStartTime());
        else
            stats.sample(server.getStartTime());
        return stats;
    }
}
