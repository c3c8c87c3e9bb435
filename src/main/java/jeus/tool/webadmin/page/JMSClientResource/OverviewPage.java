/*
 * Backs a page that lists a JMS server's clients and, on request, shows one client's statistics as
 * indented text. The server's JMSResource MBean is found from the name key of the page's object
 * name. getClients caches the client list until the page detaches, and onDetail renders one entry
 * into the persisted detail string. The text descends from client to connections, sessions and
 * consumers, one tab deeper per level.
 */
package jeus.tool.webadmin.page.JMSClientResource;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.j2ee.statistics.JMSConnectionStats;
import javax.management.j2ee.statistics.JMSConsumerStats;
import javax.management.j2ee.statistics.JMSSessionStats;

import jeus.jms.server.mbean.JMSClientEntryInfo;
import jeus.jms.server.mbean.JMSResourceMBean;
import jeus.jms.server.mbean.stats.JMSClientStatsImpl;
import jeus.jms.server.mbean.stats.JMSConnectionStatsImpl;
import jeus.jms.server.mbean.stats.JMSConsumerStatsImpl;
import jeus.jms.server.mbean.stats.JMSSessionStatsImpl;
import jeus.management.JMXUtility;
import jeus.management.j2ee.statistics.CountStatisticImpl;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.util.IllegalJeusSystemNameException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

public abstract class OverviewPage extends JEUSBasePage implements PageDetachListener {
	private static final Log logger = LogFactory.getLog(OverviewPage.class.getName());
	/**
	 * SimpleDateFormat keeps mutable state and this single instance is shared by every page
	 * instance, so getTime locks on it.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS");

	/**
	 * Persisted across requests, so the detail text stays shown until activation or refresh sets
	 * it to null.
	 */
	@Persist
	public abstract String getDetail();
	public abstract void setDetail(String detail);

	/**
	 * Cached for one render; null means not loaded yet or the last load failed.
	 */
	private JMSClientEntryInfo[] clientInfos = null;

	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);
		// A fresh external link to the page starts with no client detail shown.
		setDetail(null);
	}

	public void pageDetached(PageEvent event) {
		clientInfos = null;
	}

	/**
	 * Queries the JMSResource MBean for the given container and returns a typed proxy to it; both
	 * getClients and onDetail go through here.
	 */
	private JMSResourceMBean getJMSResourceMBean(String container, MBeanServerConnection msFacade) throws IOException, IllegalJeusSystemNameException {
		ObjectName jmsResource = JMXUtility.queryJMSResource(msFacade, container, null, "JMSResource", null);
		return (JMSResourceMBean) JMXUtility.getProxy(msFacade, jmsResource, JMSResourceMBean.class, false);
	}

	public JMSClientEntryInfo[] getClients() {
		if( clientInfos != null ) {
			return clientInfos;
		}
		try {
			MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
			String container = getObjectName().getKeyProperty("name");
			JMSResourceMBean mbean = getJMSResourceMBean(container, msFacade);
			// On failure the error is logged only at debug level and null is returned. Because the
			// cache stays null, the next call in the same render tries the lookup again.
			clientInfos = mbean.getDetailedClientsInfo();
		}
		catch (Throwable e) {
			logger.debug("JMSClient:", e);
		}
		return clientInfos;
	}

	/**
	 * Formats epoch milliseconds in the JVM's default time zone as year.month.day
	 * hour:minute:second.millis.
	 */
	public String getTime(long time) {
		synchronized (DATE_FORMAT) {
			return DATE_FORMAT.format(new Date(time));
		}
	}

	public void onRefresh() {
		setDetail(null);
	}

	/**
	 * Renders one client entry into the persisted detail property; lookup exceptions propagate to
	 * the caller.
	 */
	public void onDetail(String entryID, IRequestCycle cycle) throws Exception {
		StringBuffer buffer = new StringBuffer();

		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		String container = getObjectName().getKeyProperty("name");
		JMSResourceMBean mbean = getJMSResourceMBean(container, msFacade);

		showEntryInfo(mbean, entryID, buffer);

		setDetail(buffer.toString());
	}


	private void showEntryInfo(JMSResourceMBean jmsMbean, String entryID, StringBuffer out) {
		JMSClientStatsImpl stats = (JMSClientStatsImpl)jmsMbean.getEntryStats(entryID);
		out.append("Name:" + stats.getName()).append("\n");
		out.append("Remote Address:" + stats.getRemoteAddress()).append("\n");
		out.append("Connection count:" + stats.getConnectionCount().getCount()).append("\n");
		showConnectionInfo(stats.getConnections(), out);
	}

	private void showConnectionInfo(JMSConnectionStats[] connsStats, StringBuffer out) {
		JMSSessionStats[] sessionsStats;
		JMSConnectionStatsImpl connStats;

		out.append("\tConnection:").append("\n");
		// Both null and an empty array print the "does not exist" line, so each level header is
		// followed by entries or by that line.
		if (connsStats != null && connsStats.length != 0) {
			for (int j = 0; j < connsStats.length; j++) {
				connStats = (JMSConnectionStatsImpl)connsStats[j];

				out.append("\tName:" + connStats.getName()).append("\n");
				out.append("\tSession count:" + connStats.getSessionCount().getCount()).append("\n");

				sessionsStats = connStats.getSessions();
				// Sessions are written right after their connection's lines, so the output nests
				// depth first. With one connection holding two sessions, both session blocks
				// follow that connection's Name and Session count lines.
				showSessionInfo(sessionsStats, out);
			}
		} else {
			out.append("\tConnection does not exist").append("\n");
		}
	}

	private void showSessionInfo(JMSSessionStats[] sessionsStats, StringBuffer out) {
		JMSConsumerStats[] consumersStats;
		JMSSessionStatsImpl sessionStats;

		out.append("\t\tSession:").append("\n");
		if (sessionsStats != null && sessionsStats.length != 0) {
			for (int k = 0; k < sessionsStats.length; k++) {
				sessionStats = (JMSSessionStatsImpl)sessionsStats[k];

				out.append("\t\tName:" + sessionStats.getName()).append("\n");
				out.append("\t\tDurable Subscriber Count:" + sessionStats.getDurableSubscriptionCount().getCount()).append(
						"\n");

				consumersStats = sessionStats.getConsumers();
				showConsumerInfo(consumersStats, out);
			}
		} else {
			out.append("\t\tSession does not exist").append("\n");
		}
	}

	private void showConsumerInfo(JMSConsumerStats[] consumersStats, StringBuffer out) {
		JMSConsumerStatsImpl consStats;
		CountStatisticImpl msgCount, pendingCount;

		out.append("\t\t\tConsumer:").append("\n");
		if (consumersStats != null && consumersStats.length != 0) {
			for (int i = 0; i < consumersStats.length; i++) {
				consStats = (JMSConsumerStatsImpl)consumersStats[i];

				out.append("\t\t\tName:" + consStats.getName()).append("\n");
				out.append("\t\t\tisDurable:" + consStats.isDurable()).append("\n");

				msgCount = (CountStatisticImpl)consStats.getMessageCount();
				pendingCount = (CountStatisticImpl)consStats.getPendingMessageCount();
				// The label comes from the statistic's own description rather than fixed text.
				out.append("\t\t\t" + msgCount.getDescription() + ":" + msgCount.getCount()).append("\n");
				out.append("\t\t\t" + pendingCount.getDescription() + ":" + pendingCount.getCount())
				.append("\n");
			}
		} else {
			out.append("\t\t\tConsumer does not exist").append("\n");
		}
	}
}
