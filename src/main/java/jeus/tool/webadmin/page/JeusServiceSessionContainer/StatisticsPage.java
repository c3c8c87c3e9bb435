/*
 * Reads session-container details from a JMX MBean for a statistics page and turns them into
 * display strings. The container type is read once per request from the MBean's ContainerType
 * attribute and cached in containerType. The three is...Container tests and the label getter all
 * reuse that cached value, and pageDetached clears it. Each server-name getter builds its own
 * MBean proxy and reads one name from the distributed or central server info. If that name is
 * empty, the getter falls back to the localized message under common.exception.0073.
 */
package jeus.tool.webadmin.page.JeusServiceSessionContainer;

import java.util.Enumeration;
import java.util.Vector;

import javax.management.MBeanServerConnection;

import jeus.management.JMXUtility;
import jeus.management.j2ee.servlet.SessionContainerMoMBean;
import jeus.sessionmanager.central.RemoteCentralSessionServerInfo;
import jeus.tool.webadmin.page.StatisticsBasePage;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

public abstract class StatisticsPage extends StatisticsBasePage implements
		PageDetachListener {

	/**
	 * Cached container type for the current request; null means it has not yet been read from the
	 * MBean.
	 */
	private Integer containerType = null;

	public void pageDetached(PageEvent event) {
		super.pageDetached(event);
		// Tapestry pools page instances, so the cached type must be cleared here or a later
		// request would reuse a stale value.
		containerType = null;
	}

	// 1 = local, 2 = central, 3 = distributed
	private int getContainerType() throws Exception {
		// Only the first call in a request goes to the MBean server; later calls return the cached
		// Integer.
		if (containerType != null)
			return containerType.intValue();
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		containerType = (Integer) msFacade.getAttribute(getObjectName(),
				"ContainerType");
		return containerType.intValue();
	}

	public boolean isLocalContainer() throws Exception {
		int ctype = getContainerType();
		return (ctype == 1);
	}

	public boolean isCentralContainer() throws Exception {
		int ctype = getContainerType();
		return (ctype == 2);
	}

	public boolean isP2PContainer() throws Exception {
		int ctype = getContainerType();
		return (ctype == 3);
	}

	public String getContainerTypeString() throws Exception {
		switch (getContainerType()) {
		case 1:
			return WebUtils.getMessage(getRequestCycle(),
					"sc.statistics.container_type.local.label");
		case 2:
			return WebUtils.getMessage(getRequestCycle(),
					"sc.statistics.container_type.central.label");
		case 3:
			return WebUtils.getMessage(getRequestCycle(),
					"sc.statistics.container_type.distribute.label");
		// Any type outside 1 to 3 shows as an empty label rather than failing.
		default:
			return "";
		}
	}

	public String getDistributeServerName() throws Exception {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		// A new proxy is made on every call; no proxy is kept on the page between getters.
		SessionContainerMoMBean mbean = (SessionContainerMoMBean) JMXUtility
				.getProxy(msFacade, getObjectName(),
						SessionContainerMoMBean.class, false);
		String name = mbean.getDistributedServerInfo().getServerName();
		// A null name and an empty name both fall back to the same localized message, so this cell
		// is never left blank.
		if (name == null || name.equals("")) {
			name = WebUtils.getMessage(getRequestCycle(),
					"common.exception.0073");
		}
		return name;
	}

	public String getDistributeBackupName() throws Exception {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		SessionContainerMoMBean mbean = (SessionContainerMoMBean) JMXUtility
				.getProxy(msFacade, getObjectName(),
						SessionContainerMoMBean.class, false);
		String name = mbean.getDistributedServerInfo().getBackupName();
		if (name == null || name.equals("")) {
			name = WebUtils.getMessage(getRequestCycle(),
					"common.exception.0073");
		}
		return name;
	}

	public String getCentralPrimaryName() throws Exception {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		SessionContainerMoMBean mbean = (SessionContainerMoMBean) JMXUtility
				.getProxy(msFacade, getObjectName(),
						SessionContainerMoMBean.class, false);
		String name = mbean.getCentralServerInfo().getPrimaryServerName();
		if (name == null || name.equals("")) {
			name = WebUtils.getMessage(getRequestCycle(),
					"common.exception.0073");
		}
		return name;
	}

	public String getCentralBackupName() throws Exception {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		SessionContainerMoMBean mbean = (SessionContainerMoMBean) JMXUtility
				.getProxy(msFacade, getObjectName(),
						SessionContainerMoMBean.class, false);
		String name = mbean.getCentralServerInfo().getBackupServerName();
		if (name == null || name.equals("")) {
			name = WebUtils.getMessage(getRequestCycle(),
					"common.exception.0073");
		}
		return name;
	}

	public String getCurrentName() throws Exception {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		SessionContainerMoMBean mbean = (SessionContainerMoMBean) JMXUtility
				.getProxy(msFacade, getObjectName(),
						SessionContainerMoMBean.class, false);
		String name = "";
		// Joins the current server names in vector order, separated by a comma and a space:
		// servers a and b give "a, b", and a single server gives just its name.
		Vector cinfo = mbean.getCentralServerInfo().getCurrentServerInfo();
		Enumeration serverEnum = cinfo.elements();
		while (serverEnum.hasMoreElements()) {
			RemoteCentralSessionServerInfo cserver = (RemoteCentralSessionServerInfo) serverEnum
					.nextElement();
			name += cserver.getCurrentServerName();
			if (serverEnum.hasMoreElements()) {
				name += ", ";
			}
		}
		// An empty vector leaves name as the empty string, so the fallback message is shown
		// instead.
		if (name == null || name.equals("")) {
			name = WebUtils.getMessage(getRequestCycle(),
					"common.exception.0073");
		}
		return name;
	}
}
