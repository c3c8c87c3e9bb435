/* Stand-in for the host application server's API: a deployed resource adapter module. */
package jeus.management.j2ee;

import jeus.management.j2ee.statistics.JCAWorkManagerStatsImpl;

public interface ResourceAdapterModuleMBean extends J2EEDeployedObjectMBean {
    /** The statistics of the adapter's work manager. */
    JCAWorkManagerStatsImpl getStats();
}
