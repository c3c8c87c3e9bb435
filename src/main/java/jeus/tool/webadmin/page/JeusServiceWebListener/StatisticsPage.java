/*
 * Shows thread pool statistics for the listener MBean named by the page's ObjectName. getStatsList
 * builds the list through fillStats on its first call and reuses it until the page is detached, so
 * each request queries the server once.
 */
package jeus.tool.webadmin.page.JeusServiceWebListener;

import java.util.ArrayList;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.management.j2ee.servlet.ThreadPoolStatsImpl;
import jeus.tool.webadmin.page.StatisticsBasePage;

import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

public abstract class StatisticsPage extends StatisticsBasePage implements PageDetachListener
{
	private List<ThreadPoolStats> statsList;

	public void pageDetached(PageEvent event)
	{
		super.pageDetached(event);
		statsList = null;
	}

	public List<ThreadPoolStats> getStatsList() throws Exception
	{
		if (statsList != null) return statsList;

		statsList = new ArrayList<ThreadPoolStats>();
		fillStats(getObjectName(), statsList);	
		return statsList;
	}

	private void fillStats(ObjectName listenerName, List<ThreadPoolStats> sList) throws Exception
	{
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		// The ThreadPools attribute lists pool ObjectNames as strings. Each pool's stats attribute
		// is read and copied into a ThreadPoolStats, and an empty array yields an empty list.
		String[] threadPoolNames = (String[])(String[])msFacade.getAttribute(listenerName, "ThreadPools");
		for (int i = 0; i < threadPoolNames.length; i++)
		{
			ObjectName objectName = new ObjectName(threadPoolNames[i]);
			ThreadPoolStatsImpl stats = (ThreadPoolStatsImpl)msFacade.getAttribute(objectName, "stats");
			ThreadPoolStats tpStats = new ThreadPoolStats(objectName, stats);
			sList.add(tpStats);
		}
	}
}
