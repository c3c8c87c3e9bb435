package jeus.tool.webadmin.page.WebModule;

import javax.management.ObjectName;

import jeus.management.j2ee.servlet.WebModuleStatsImpl;

/**
 * Statistics row of one deployed web module (context): its statistics, its J2EE state (3 =
 * stopped for a terminated context) and how it was deployed.
 */
public class WebModuleStats {
	private ObjectName objectName;
	private WebModuleStatsImpl stats;
	private int state;
	private boolean runtimeDeploy;
	private boolean terminated;

	public WebModuleStats(ObjectName objectName, WebModuleStatsImpl stats, int state,
			boolean runtimeDeploy, boolean terminated) {
		this.objectName = objectName;
		this.stats = stats;
		this.state = state;
		this.runtimeDeploy = runtimeDeploy;
		this.terminated = terminated;
	}

	public ObjectName getObjectName() {
		return objectName;
	}

	public WebModuleStatsImpl getStats() {
		return stats;
	}

	public int getState() {
		return state;
	}

	public boolean isRuntimeDeploy() {
		return runtimeDeploy;
	}

	public boolean isTerminated() {
		return terminated;
	}
}
