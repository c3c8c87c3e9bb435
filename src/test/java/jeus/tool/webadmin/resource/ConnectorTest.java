/*
 * Checks the connector pages for the adapter sample-ra in container1 against the pools themselves:
 * after each page action the factory and resource beans are read through JMX proxies. ids lists a
 * pool's physical connection ids, so comparing lists taken before and after an action shows
 * whether connections were kept, closed or replaced. The resource is reached through the tree's
 * JSON, as in openFromTree, or directly by object name through the Pages helpers.
 */
package jeus.tool.webadmin.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.JMX;
import javax.management.ObjectName;
import javax.management.j2ee.statistics.JCAConnectionPoolStats;

import org.junit.Test;

import jeus.connector.management.JCAConnectionFactoryInternalMBean;
import jeus.connector.management.JCAResourceInternalMBean;
import jeus.connector.pool.PhysicalConnectionInfo;
import jeus.management.enterprise.agent.MEJBUtility;

import jeus.tool.webadmin.Console;

/** The connector resource of the deployed adapter sample-ra: its pools, their statistics and connections. */
public class ConnectorTest {
	static final String RESOURCE = "JEUS:J2EEApplication=null,J2EEServer=node1_container1,JMXManager=node1_container1,JeusManager=node1,"
			+ "ResourceAdapter=sample-ra,ResourceAdapterModule=sample-ra,j2eeType=JCAResource,name=sample-ra";

	static String factory(String name) {
		// Swaps the resource's type and name keys for a connection factory's; factory("sampleCF1")
		// ends in JCAResource=sample-ra,j2eeType=JCAConnectionFactory,name=sampleCF1.
		return RESOURCE.replace("j2eeType=JCAResource,name=sample-ra", "JCAResource=sample-ra,j2eeType=JCAConnectionFactory,name=" + name);
	}

	static JCAConnectionFactoryInternalMBean pool(String name) throws Exception {
		// The proxy sends each method call to the factory's bean through MEJBUtility's connection.
		return JMX.newMBeanProxy(MEJBUtility.getMEJBUtility(), new ObjectName(factory(name)), JCAConnectionFactoryInternalMBean.class);
	}

	static JCAResourceInternalMBean resource() throws Exception {
		return JMX.newMBeanProxy(MEJBUtility.getMEJBUtility(), new ObjectName(RESOURCE), JCAResourceInternalMBean.class);
	}

	static List<String> ids(String name) throws Exception {
		// Holds the ids in the order getPooledConnectionInfo returns them, which assertEquals
		// compares below.
		List<String> ids = new ArrayList<String>();
		for (PhysicalConnectionInfo info : pool(name).getPooledConnectionInfo())
			ids.add(info.getConnectionId());
		return ids;
	}

	/** Expands the tree down to the container and opens its connector resource item. */
	static String openFromTree(Console browser) throws Exception {
		String tree = "/webadmin/app?component=tree&json=true&page=NodeTree&service=direct&session=T&updateParts=tree&load=true";
		browser.get(tree + "&refresh=true");
		// The tree must be expanded one level at a time, node1's container folder first, before
		// container1's items can be asked for.
		browser.get(tree + "&expand=true&uniqueKey=" + URLEncoder.encode("JMXManager=node1,JeusManager=node1,j2eeType=Folder,jeusType=J2EEServer,name=node1", StandardCharsets.UTF_8));
		String items = browser.get(tree + "&expand=true&uniqueKey=" + URLEncoder.encode(
				"JMXManager=node1_container1,JeusManager=node1,isTargetable=true,j2eeType=J2EEServer,name=node1_container1", StandardCharsets.UTF_8));
		// [^}]* keeps the match inside the JSON object whose label is sample-ra, so the href taken
		// is that item's overview address.
		Matcher m = Pattern.compile("\"label\":\"sample-ra\"[^}]*\"href\":\"([^\"]*page=JCAResource_Overview&[^\"]*)\"").matcher(items);
		assertTrue(items, m.find());
		return browser.get(m.group(1));
	}

	@Test
	public void overviewFromTreeDisablesEnablesAndResyncsPools() throws Exception {
		Console browser = Pages.login();
		String overview = openFromTree(browser);
		assertTrue(overview, overview.contains("Connector resource - sample-ra") && overview.contains(">sampleCF1</a>") && overview.contains(">sampleCF2</a>"));
		// The overview's actions are keyed by the factory's canonical name.
		String cf2 = new ObjectName(factory("sampleCF2")).getCanonicalName();

		Pages.click(browser, "enableDisable", cf2);
		// While disabled, the factory must not be working and must hold no pooled connection;
		// enabling refills it with one.
		assertTrue(browser.page, !resource().isWorking("sampleCF2") && ids("sampleCF2").isEmpty());
		Pages.click(browser, "enableDisable", cf2);
		assertTrue(browser.page, resource().isWorking("sampleCF2") && ids("sampleCF2").size() == 1);

		List<String> before = ids("sampleCF2");
		Pages.click(browser, "resync", cf2);
		List<String> after = ids("sampleCF2");
		// Resync must replace the single connection with one of a new id.
		assertTrue(before + " " + after, after.size() == 1 && !after.contains(before.get(0)));

		String refreshed = Pages.click(browser, "refresh", cf2);
		assertTrue(refreshed, Pages.alerts(refreshed).contains("The connection pool sampleCF2 was refreshed."));
		// Refresh also replaces the connection, so the id seen after resync must be gone.
		assertTrue(ids("sampleCF2").size() == 1 && !ids("sampleCF2").contains(after.get(0)));
	}

	@Test
	public void statisticsShowThePoolFromTheOverview() throws Exception {
		Console browser = Pages.login();
		Pages.open(browser, "JCAResource_Overview", RESOURCE);
		String stats = Pages.follow(browser, "JCAResource_Statistics");
		JCAConnectionPoolStats mbean = pool("sampleCF1").getstats();
		// The page's pool size and create count must equal the values the bean reports.
		assertTrue(stats, stats.contains("<td id=\"poolSize\">" + mbean.getPoolSize().getCurrent() + "</td>")
				&& stats.contains("<td id=\"createCount\">" + mbean.getCreateCount().getCount() + "</td>")
				&& stats.contains(">sampleCF1</h2>"));
	}

	@Test
	public void checkedConnectionsArePutBackAndDestroyed() throws Exception {
		Console browser = Pages.login();
		Pages.open(browser, "JCAResource_Connections", factory("sampleCF1"));
		List<String> before = ids("sampleCF1");
		for (String id : before)
			assertTrue(browser.page, browser.page.contains("<td>" + id + "</td>"));

		// Checking select with backAll must put the connections back, leaving the same ids in the
		// same order.
		browser.submit("form", "select", "on", "backAll", "x");
		assertTrue(browser.page, Pages.alerts(browser.page).contains("The connection was put back into the pool."));
		assertEquals(before, ids("sampleCF1"));

		// Destroying replaces both the first and second connections with new ones, so the pool
		// must keep its size and lose those two ids.
		browser.submit("form", "select", "on", "select_0", "on", "destroyAll", "x");
		assertTrue(browser.page, Pages.alerts(browser.page).contains("The connection was destroyed."));
		List<String> after = ids("sampleCF1");
		assertTrue(before + " " + after, after.size() == before.size() && !after.contains(before.get(0)) && !after.contains(before.get(1)));
		assertTrue(browser.page, browser.page.contains("<td>" + after.get(0) + "</td>") && !browser.page.contains("<td>" + before.get(0) + "</td>"));
	}

	@Test
	public void traceOfAConnectionLeadsBackToTheConnections() throws Exception {
		Console browser = Pages.login();
		String connections = Pages.open(browser, "JCAResource_Connections", factory("sampleCF1"));
		// Takes the first id of the form sampleCF1- followed by digits shown in the connections
		// table.
		Matcher id = Pattern.compile("<td>(sampleCF1-\\d+)</td>").matcher(connections);
		assertTrue(connections, id.find());
		// Opens the first trace link; the resulting page must name the connection and show its
		// trace in a pre element.
		String trace = Pages.click(browser, "trace", null);
		assertTrue(trace, trace.contains(id.group(1) + " Trace") && trace.contains("<pre id=\"trace\">"));
		String back = Pages.follow(browser, "JCAResource_Connections");
		assertTrue(back, back.contains("<td>" + id.group(1) + "</td>"));
	}

	@Test
	public void nothingCheckedOrAStaleConnectionLeavesThePool() throws Exception {
		Console browser = Pages.login();
		Pages.open(browser, "JCAResource_Connections", factory("sampleCF1"));
		List<String> before = ids("sampleCF1");
		browser.submit("form", "destroyAll", "x");
		assertTrue(browser.page, Pages.alerts(browser.page).contains("Check at least one connection."));
		assertEquals(before, ids("sampleCF1"));

		// another user destroyed the first connection after this page was shown
		pool("sampleCF1").destroyConnectionForcibly(before.get(0));
		List<String> now = ids("sampleCF1");
		// Destroying a connection that is already gone must be reported as a failure and leave the
		// pool as it was after the forced destroy.
		String stale = Pages.click(browser, "destroy", before.get(0));
		assertTrue(stale, Pages.alerts(stale).contains("The connection could not be destroyed."));
		assertEquals(now, ids("sampleCF1"));
	}
}
