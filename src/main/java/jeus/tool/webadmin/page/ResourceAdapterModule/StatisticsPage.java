/*
 * Supplies a resource adapter module's work manager statistics. It reads the MBean "stats"
 * attribute once per request and caches the result until the page detaches.
 */
package jeus.tool.webadmin.page.ResourceAdapterModule;

import javax.management.MBeanServerConnection;

import jeus.management.j2ee.statistics.JCAWorkManagerStatsImpl;
import jeus.tool.webadmin.page.JEUSBasePage;

import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

public abstract class StatisticsPage extends JEUSBasePage implements PageDetachListener
{
	private ResourceAdapterModuleStats stats;
	
	public StatisticsPage()
	{
		super();
	}
	
	/**
	 * Clearing the cache here makes the next request read fresh statistics.
	 */
	public void pageDetached(PageEvent event)
	{
		this.stats = null;
	}
	
	public ResourceAdapterModuleStats getStats() throws Exception
	{
		if (this.stats != null) return this.stats;
		
		MBeanServerConnection msFacade = this.getVisit().getMBeanServerConnection();
		JCAWorkManagerStatsImpl wmStats = (JCAWorkManagerStatsImpl) msFacade.getAttribute(this.getObjectName(), "stats");
		if(wmStats == null)
		{
			// A null result is not cached, so each later call queries the MBean again.
			return null;
		}
		
		this.stats = new ResourceAdapterModuleStats(wmStats);
		return this.stats;
	}
}
