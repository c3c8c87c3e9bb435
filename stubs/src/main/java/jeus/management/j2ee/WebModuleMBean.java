/* Stand-in for the host application server's API: a deployed web module. */
package jeus.management.j2ee;

import jeus.management.j2ee.servlet.WebModuleStatsImpl;

public interface WebModuleMBean extends J2EEDeployedObjectMBean {
    WebModuleStatsImpl getstats();

    /** True for a module deployed while the node ran, false for one of the node descriptor. */
    boolean isRuntimeDeploy();
}
