/*
 * Builds a view of a JDBC data source's pool statistics from JMX and reuses it for the rest of one
 * page render. getStats reads the stats attribute and two info objects through a proxy for the
 * page's object name, then wraps them. pageDetached clears the cached view, so the next render
 * reads fresh values.
 */
package jeus.tool.webadmin.page.JDBCDataSource;

import javax.management.MBeanServerConnection;

import jeus.jdbc.info.CPInfo;
import jeus.jdbc.info.ConnectionPoolInfo;
import jeus.jdbc.management.JDBCDataSourceInternalMBean;
import jeus.management.JMXUtility;
import jeus.management.j2ee.statistics.JDBCConnectionPoolStatsImpl;
import jeus.tool.webadmin.page.JEUSBasePage;

import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

public abstract class StatisticsPage extends JEUSBasePage implements PageDetachListener {
	private JDBCDataSourceView view = null;

	public void pageDetached(PageEvent event) {
		view = null;
	}

	public JDBCDataSourceView getStats() throws Exception {
		// Only the first call in a render makes remote JMX calls; later calls return the same view
		// object.
		if (view == null) {
			MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
			JDBCDataSourceInternalMBean mbean =
				(JDBCDataSourceInternalMBean)JMXUtility.getProxy(msFacade, getObjectName(),
					JDBCDataSourceInternalMBean.class, false);
			JDBCConnectionPoolStatsImpl stats =
				(JDBCConnectionPoolStatsImpl)msFacade.getAttribute(getObjectName(), "stats");
			CPInfo cpInfo = mbean.getCPInfo();
			ConnectionPoolInfo info = mbean.getConnectionPoolInfo();
			view = new JDBCDataSourceView(getObjectName(), stats, info, cpInfo);
		}
		return view;
	}
}
