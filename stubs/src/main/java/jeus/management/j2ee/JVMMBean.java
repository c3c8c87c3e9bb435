/* Stand-in for the host application server's API: the Java VM of an engine container. */
package jeus.management.j2ee;

import javax.management.j2ee.statistics.JVMStats;

public interface JVMMBean extends J2EEManagedObjectMBean {
    /** The heap and up time of the VM, sampled now. */
    JVMStats getStats();
}
