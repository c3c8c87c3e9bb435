/*
 * Shows every data source matching a pattern built from the page's ObjectName, with listeners that
 * enable or disable, shrink, resync or refresh one pool. The list of views is built on first use
 * in a request and cleared when the page detaches, so each request queries the MBean server again.
 * Each listener expects exactly one listener parameter, the target's ObjectName as a string, and
 * does nothing otherwise. On success the first three redirect to this page's external link, while
 * onRefresh only lays a message.
 */
package jeus.tool.webadmin.page.JDBCDataSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.jdbc.info.CPInfo;
import jeus.jdbc.info.ConnectionPoolInfo;
import jeus.jdbc.management.JDBCDataSourceInternalMBean;
import jeus.jdbc.management.JDBCResourceInternalMBean;
import jeus.management.JMXUtility;
import jeus.management.j2ee.statistics.JDBCConnectionPoolStatsImpl;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

@SuppressWarnings("serial")
public abstract class OverviewPage extends JEUSBasePage implements PageDetachListener {

	private List<JDBCDataSourceView> statsList;

	public void pageDetached(PageEvent event) {
		statsList = null;
	}

	/**
	 * For each matching name, reads the stats attribute directly and gets the CPInfo and
	 * ConnectionPoolInfo through a JDBCDataSourceInternalMBean proxy; any exception propagates to
	 * the caller.
	 */
	public List<JDBCDataSourceView> getStatsList() throws Exception {
		if (statsList != null) {
			return statsList;
		}
		statsList = new ArrayList<JDBCDataSourceView>();
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		Set datasources = msFacade.queryNames(JMXUtils.getJDBCDataSourcePattern(getObjectName()), null);
		Iterator iter = datasources.iterator();
		while (iter.hasNext()) {
			ObjectName objName = (ObjectName) iter.next();
			JDBCConnectionPoolStatsImpl stats = (JDBCConnectionPoolStatsImpl) msFacade.getAttribute(objName,
				"stats");
			JDBCDataSourceInternalMBean mbean = (JDBCDataSourceInternalMBean) JMXUtility.getProxy(msFacade, objName,
				JDBCDataSourceInternalMBean.class, false);
			CPInfo cpInfo = mbean.getCPInfo();
			ConnectionPoolInfo info = mbean.getConnectionPoolInfo();
			JDBCDataSourceView view = new JDBCDataSourceView(objName, stats, info, cpInfo);
			statsList.add(view);
		}
		return statsList;
	}

	/**
	 * Abstract property that isEnable reads to find the ObjectName it checks.
	 */
	abstract public JDBCDataSourceView getCurrentStats();

	public void onEnableDisable(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();
		if (params != null && params.length == 1) {
			try {
				// A malformed name fails here and is reported through the message like any other
				// failure.
				ObjectName objName = new ObjectName(params[0].toString());
				MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
				// Toggles the pool: a working pool is disabled and any other is enabled. A null
				// attribute fails on unboxing and is reported below.
				Boolean enable = (Boolean) msFacade.getAttribute(objName, "Working");
				String method = null;
				if (enable) {
					method = "disableCP";
				} else {
					method = "enableCP";
				}
				msFacade.invoke(objName, method, null, null);
				// Success ends in a RedirectException to the page's external link, so the overview
				// reloads with fresh data. The next catch rethrows it so the generic handler does
				// not turn it into an error message.
				throw new RedirectException(WebUtils.createExternalLink(this, getPageName(), getObjectName()).getURL());
			} catch (RedirectException re) {
				throw re;
			} catch (Exception e) {
				Explosive explosive = new Explosive();
				explosive.setMessage(e.toString());
				Dynamite.lay(cycle, explosive);
			}
		}
	}

	public void onShrink(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();
		if (params != null && params.length == 1) {
			try {
				ObjectName objName = new ObjectName(params[0].toString());
				MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
				// Invokes the no-argument shrink operation on the chosen pool; the redirect and
				// error handling match onEnableDisable.
				msFacade.invoke(objName, "shrink", null, null);
				throw new RedirectException(WebUtils.createExternalLink(this, getPageName(), getObjectName()).getURL());
			} catch (RedirectException re) {
				throw re;
			} catch (Exception e) {
				Explosive explosive = new Explosive();
				explosive.setMessage(e.toString());
				Dynamite.lay(cycle, explosive);
			}
		}
	}

	public void onResync(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();
		if (params != null && params.length == 1) {
			try {
				ObjectName objName = new ObjectName(params[0].toString());
				MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
				// Invokes the no-argument resync operation, with the same redirect and error
				// handling as onShrink.
				msFacade.invoke(objName, "resync", null, null);
				throw new RedirectException(WebUtils.createExternalLink(this, getPageName(), getObjectName()).getURL());
			} catch (RedirectException re) {
				throw re;
			} catch (Exception e) {
				Explosive explosive = new Explosive();
				explosive.setMessage(e.toString());
				Dynamite.lay(cycle, explosive);
			}
		}
	}

	public void onRefresh(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();
		if (params != null && params.length == 1) {
			try {
				ObjectName objName = new ObjectName(params[0].toString());
				MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();

				String exportName = objName.getKeyProperty("name");

				// The refresh goes to the resource named by the chosen name's JDBCResource key,
				// not to the page's own ObjectName; the pool is identified by its name key.
				String containerName = objName.getKeyProperty("JDBCResource");
				ObjectName jdbcResourceObjectName = JMXUtility.queryJDBCResourceInternal(msFacade, containerName);

				JDBCResourceInternalMBean resourceMBean = (JDBCResourceInternalMBean) JMXUtility.getProxy(msFacade,
					jdbcResourceObjectName, JDBCResourceInternalMBean.class, false);
				resourceMBean.refreshConnectionPool(exportName);

				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "dsc.datasource.refresh_success.connection_pool",
					exportName));
				Dynamite.lay(cycle, explosive);
			} catch (Exception e) {
				Explosive explosive = new Explosive();
				// The failure message is a fixed text without the export name, whichever step
				// threw.
				explosive.setMessage(WebUtils.getMessage(cycle, "dsc.datasource.refresh_fail.all_connection_pool"));
				Dynamite.lay(cycle, explosive);
			}
		}
	}

	/**
	 * Reports whether the current row's pool is working. Any failure, including a missing current
	 * row or a null attribute that fails on unboxing, yields false.
	 */
	public boolean isEnable() {
		try {
			MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
			Boolean enable = (Boolean) msFacade.getAttribute(getCurrentStats().getObjectName(), "Working");
			return enable;
		} catch (Exception e) {
			return false;
		}
	}
}
