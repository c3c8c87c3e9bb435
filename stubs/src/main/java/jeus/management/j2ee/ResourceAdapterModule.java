/* Stand-in for the host application server's API: the MBean of a deployed resource adapter module. */
package jeus.management.j2ee;

import jeus.management.j2ee.statistics.JCAWorkManagerStatsImpl;
import jeus.xml.binding.jeusDD.ApplicationType;

/** The stand-in's adapters are given no work, so the work manager's statistics stay at zero. */
public class ResourceAdapterModule extends J2EEDeployedObject implements ResourceAdapterModuleMBean {
    private final JCAWorkManagerStatsImpl stats = new JCAWorkManagerStatsImpl();

    public ResourceAdapterModule(ApplicationType applicationType) {
        super(ResourceAdapterModuleMBean.class, applicationType);
    }

    public JCAWorkManagerStatsImpl getStats() {
        return stats;
    }
}
