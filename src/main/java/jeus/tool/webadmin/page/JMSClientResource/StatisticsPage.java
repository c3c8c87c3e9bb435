/*
 * Reads a JMS client's HostName, Port and stats in one getAttributes call and copies them into a
 * ClientView. When the MBean no longer exists, it records that in isInstanceExist and returns a
 * view holding only its object name, which the page can check after calling getClient.
 */
package jeus.tool.webadmin.page.JMSClientResource;

import java.util.Iterator;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanServerConnection;

import jeus.jms.server.mbean.stats.JMSClientStatsImpl;
import jeus.tool.webadmin.page.JEUSBasePage;

import org.apache.tapestry.RedirectException;

public abstract class StatisticsPage extends JEUSBasePage {
	private static final String[] CLIENT_ATTRS = { "HostName", "Port", "stats" };

	private boolean isInstanceExist = true;

	public ClientView getClient() {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		ClientView view = new ClientView(getObjectName());
		AttributeList attrList = null;
		// Reset on every call so an earlier miss does not stick; the flag reflects only the latest
		// getClient.
		isInstanceExist = true;
		try {
			attrList = msFacade.getAttributes(getObjectName(), CLIENT_ATTRS);
		} catch (InstanceNotFoundException e) {
			isInstanceExist = false;
		} catch (RedirectException re) {
			// Redirects are rethrown unchanged so the framework can act on them; other failures
			// are wrapped as unchecked exceptions.
			throw re; 
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		if(isInstanceExist) {
			Iterator iattr = attrList.iterator();
			while (iattr.hasNext()) {
				Attribute attr = (Attribute)iattr.next();
				String name = attr.getName();
				Object value = attr.getValue();
				// Attributes with null values are skipped, leaving that view field at its default.
				if (value == null) {
					continue;
				}
				if (name.equals("HostName")) {
					view.setHostAddress(value.toString());
				} else if (name.equals("Port")) {
					view.setPort((Integer)value);
				} else if (name.equals("stats")) {
					JMSClientStatsImpl stats = (JMSClientStatsImpl)attr.getValue();
					view.setConnectionCount(stats.getConnectionCount().getCount());
				}
			}
		}
		return view;
	}

	public boolean isInstanceExist() {
		return isInstanceExist;
	}
}
