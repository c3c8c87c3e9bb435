/*
 * Lists a JMS client resource's connections for display. It reads the resource's
 * JMSConnectionResourceNames attribute, then reads each listed name's stats attribute and copies
 * the session count and transactional flag into a ConnectionView.
 */
package jeus.tool.webadmin.page.JMSClientResource;

import java.util.ArrayList;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.jms.server.mbean.stats.JMSConnectionStatsImpl;
import jeus.tool.webadmin.page.JEUSBasePage;

import org.apache.commons.logging.LogFactory;

public abstract class ConnectionsPage extends JEUSBasePage {
	public List<ConnectionView> getConnections() throws Exception {
		List<ConnectionView> connections = new ArrayList<ConnectionView>();
		try {
			MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
			List names = (List) msFacade.getAttribute(getObjectName(), "JMSConnectionResourceNames");
			for (int i = 0; i < names.size(); i++) {
				ObjectName objectName = (ObjectName) names.get(i);
				JMSConnectionStatsImpl stats = (JMSConnectionStatsImpl)msFacade.getAttribute(objectName, "stats");
				ConnectionView view = new ConnectionView(objectName);
				view.setSessionCount(stats.getSessionCount().getCount());
				view.setTransactional(stats.isTransactional());
				connections.add(view);
			}
		}
		catch (Throwable e) {
			LogFactory.getLog(ConnectionsPage.class).warn(
					"Failed to read JMS connection stats; the connection list may be incomplete", e);
		}
		return connections;
	}
}
