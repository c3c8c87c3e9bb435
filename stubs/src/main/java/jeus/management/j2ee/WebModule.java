/* Stand-in for the host application server's API: the MBean of a deployed web module. */
package jeus.management.j2ee;

import jeus.management.j2ee.servlet.WebModuleStatsImpl;
import jeus.xml.binding.jeusDD.ApplicationType;

/** The stand-in serves no requests of its modules, so the statistics stay at zero. */
public class WebModule extends J2EEDeployedObject implements WebModuleMBean {
    private final WebModuleStatsImpl stats = new WebModuleStatsImpl();
    private boolean runtimeDeploy;

    public WebModule(ApplicationType applicationType) {
        super(WebModuleMBean.class, applicationType);
        stats.createActiveSessionsSize();
        stats.createAllSessionsSize();
        stats.createLocalSessionsSize();
        stats.createPassivateSessionsSize();
        stats.createProcessingTime();
        stats.createRegisterRequestCount();
    }

    public WebModuleStatsImpl getstats() {
        return stats;
    }

    public boolean isRuntimeDeploy() {
        return runtimeDeploy;
    }

    public void setRuntimeDeploy(boolean runtimeDeploy) {
        this.runtimeDeploy = runtimeDeploy;
    }
}
