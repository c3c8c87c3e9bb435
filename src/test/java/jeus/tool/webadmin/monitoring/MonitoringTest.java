/*
 * Exercises the console's monitoring pages for node1 by driving a Console session and
 * cross-checking the effects through a JMX MBeanServerConnection. Console.start runs once for the
 * class, and each test then logs in with its own Console and connection. The static helpers build
 * external-service URLs, pull decoded alert texts out of answers, and extract link or attribute
 * addresses as host-less paths that can be passed straight back to browser.get. Tests that change
 * the live system thread pool put it back to core 2 and maximum 20 in finally blocks, because
 * other tests assert those values.
 */
package jeus.tool.webadmin.monitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.management.enterprise.agent.MEJBUtility;
import jeus.tool.webadmin.Console;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Monitoring of the node: MBeans, threads, request threads, transactions, web server connections, web servers. */
public class MonitoringTest {
	/**
	 * Ends in "jeusType=" so that callers append the service type, as in SERVICE +
	 * "ThreadMonitoringService".
	 */
	static final String SERVICE = "JEUS:JMXManager=node1,JeusManager=node1,Monitoring=node1,j2eeType=JeusMonitoring,name=node1,jeusType=";
	/**
	 * Used both as a page parameter and as the MBean name read back through mbeans, so the page
	 * and the server are checked against the same pool.
	 */
	static final String SYSTEM_POOL = "JEUS:JMXManager=node1,JeusManager=node1,j2eeType=JeusService,jeusType=ThreadPool,name=system";
	/**
	 * Its IncompletedTransactionInfos, RetryingXAResourceInfos and TransactionInfos arrays are
	 * counted after commits and rollbacks.
	 */
	static final String JTA = "JEUS:JMXManager=node1_container1,JeusManager=node1,J2EEServer=node1_container1,j2eeType=JTAResource,name=node1_container1";

	/**
	 * Replaced by login before every test, so pages and session state never carry over from one
	 * test to the next.
	 */
	private Console browser;
	private MBeanServerConnection mbeans;

	@BeforeClass
	public static void start() throws Exception {
		Console.start();
	}

	@Before
	public void login() throws Exception {
		browser = new Console();
		browser.login("administrator", "jeusadmin");
		mbeans = MEJBUtility.getMEJBUtility();
	}

	/**
	 * Each parameter is URL-encoded and appended as sp=S plus the value, in the given order; for
	 * example open("P", "a b") gives "/webadmin/app?service=external&page=P&sp=Sa+b".
	 */
	static String open(String page, String... params) {
		StringBuilder url = new StringBuilder("/webadmin/app?service=external&page=" + page);
		for (String p : params)
			url.append("&sp=S").append(URLEncoder.encode(p, StandardCharsets.UTF_8));
		return url.toString();
	}

	/**
	 * Returns every alert text on the page, one per line, or an empty string when there is none,
	 * so a missing alert fails a contains check instead of throwing.
	 */
	static String alerts(String page) {
		StringBuilder all = new StringBuilder();
		// The captured argument stops at the first single quote, so each match covers one encoded
		// decodeURL argument.
		Matcher m = Pattern.compile("jeus\\.alert\\(decodeURL\\('([^']*)'\\)\\)").matcher(page);
		while (m.find())
			all.append(URLDecoder.decode(m.group(1), StandardCharsets.UTF_8)).append('\n');
		return all.toString();
	}

	/** The address of the first link in the part of the page after marker whose text is label. */
	static String link(String page, String marker, String label) {
		// The label must be followed directly by "<", so it has to be the whole link text; quoting
		// keeps object names with "=" and "," literal.
		Matcher m = Pattern.compile("<a [^>]*href=\"([^\"]*)\"[^>]*>" + Pattern.quote(label) + "<").matcher(page);
		// Searching from the first occurrence of marker skips earlier links with the same label; a
		// missing marker or link fails with the whole page in the message.
		if (page.indexOf(marker) < 0 || !m.find(page.indexOf(marker)))
			throw new AssertionError("no link " + label + " after " + marker + " in " + page);
		return m.group(1).replace("&amp;", "&").replaceFirst("^http://[^/]*", "");
	}

	static String attribute(String page, String id, String name) {
		// The alternation accepts id before or after the wanted attribute inside one tag: group 1
		// is set in the first case and group 2 in the second. Neither id nor name is quoted, so
		// they are read as regular expressions.
		Matcher m = Pattern.compile("id=\"" + id + "\"[^>]*" + name + "=\"([^\"]*)\"|" + name + "=\"([^\"]*)\"[^>]*id=\"" + id + "\"").matcher(page);
		assertTrue(page, m.find());
		return (m.group(1) != null ? m.group(1) : m.group(2)).replace("&amp;", "&").replaceFirst("^http://[^/]*", "");
	}

	/**
	 * This instance overload takes two arguments and reads a live MBean attribute; the static
	 * three-argument one parses page markup.
	 */
	private Object attribute(String name, String attribute) throws Exception {
		return mbeans.getAttribute(new ObjectName(name), attribute);
	}

	@Test
	public void threadPoolIsShownAndReconfigured() throws Exception {
		String page = browser.get(open("JeusMonitoringThreadMonitoringService_Overview", SERVICE + "ThreadMonitoringService"));
		assertTrue(page, page.contains(">system<") && page.contains(">TMLink<") && page.contains("node1_container1"));
		// The marker "<h3>node1" picks the node's own system pool rather than a container's pool
		// of the same name.
		browser.get(link(page, "<h3>node1", "system"));
		assertTrue(browser.page, browser.page.contains("node1-system-"));
		browser.submit("infosForm", "corePoolSize", "3", "maxPoolSize", "25");
		try {
			// The int is boxed, so assertEquals(Object, Object) holds only if the MBean returns an
			// Integer; a Long 25 would not be equal.
			assertEquals(25, attribute(SYSTEM_POOL, "MaximumPoolSize"));
			assertEquals(3, attribute(SYSTEM_POOL, "CorePoolSize"));
			assertTrue(browser.page, alerts(browser.page).contains("The settings of thread pool system were applied."));
		} finally {
			// Reopens the pool page directly because the previous answer may not hold infosForm,
			// and restores the defaults even when an assertion above fails.
			browser.get(open("JeusMonitoringThreadMonitoringService_Infos", SYSTEM_POOL));
			browser.submit("infosForm", "corePoolSize", "2", "maxPoolSize", "20");
		}
		assertEquals(20, attribute(SYSTEM_POOL, "MaximumPoolSize"));
	}

	@Test
	public void threadPoolMistakesChangeNothing() throws Exception {
		browser.get(open("JeusMonitoringThreadMonitoringService_Overview", SERVICE + "ThreadMonitoringService"));
		// A filter that matches no pool has to produce an alert naming the filter text.
		browser.submit("threadPoolForm", "filter", "nosuchpool");
		assertTrue(browser.page, alerts(browser.page).contains("No thread pool has a name containing \"nosuchpool\"."));
		browser.get(open("JeusMonitoringThreadMonitoringService_Infos", SYSTEM_POOL));
		// A non-numeric value is rejected by form validation (class "error"). The negative
		// keep-alive time below gets past validation but fails when applied (class "fail").
		browser.submit("infosForm", "maxPoolSize", "many");
		assertTrue(browser.page, browser.page.contains("class=\"error\""));
		browser.submit("infosForm", "keepAliveTime", "-1", "maxPoolSize", "5");
		assertTrue(browser.page, browser.page.contains("class=\"fail\""));
		// The maximum stays at 20, so neither "many" nor the 5 that came with the bad keep-alive
		// time was applied.
		assertEquals(20, attribute(SYSTEM_POOL, "MaximumPoolSize"));
	}

	@Test
	public void threadsAreDumped() throws Exception {
		String page = browser.get(open("JeusMonitoringThreadMonitoringService_Overview", SERVICE + "ThreadMonitoringService"));
		// Dump requests sit in script "url:" entries. The first match is the node and the second
		// the container, in the order the page lists them.
		Matcher dump = Pattern.compile("url: '([^']*service=dump[^']*)'").matcher(page);
		assertTrue(page, dump.find());
		assertEquals("The threads of node node1 were dumped.", browser.get(dump.group(1).replace("&amp;", "&")));
		assertTrue(dump.find());
		assertEquals("The threads of engine container node1_container1 were dumped.", browser.get(dump.group(1).replace("&amp;", "&")));
		// An object name for an unknown server must not produce a "dumped" answer.
		assertFalse(browser.get("/webadmin/app?service=dump&objectName=JEUS:j2eeType=J2EEServer,name=node1_nosuch").contains("dumped"));
	}

	@Test
	public void requestThreadsOfServletsAndBeans() throws Exception {
		String page = browser.get(open("JeusMonitoringRequestThreadMonitoringService_Servlet", SERVICE + "RequestThreadMonitoringService"));
		assertTrue(page, page.contains(">http1<") && page.contains(">webtob1<") && page.contains("node1_container2"));
		page = browser.get(link(page, "tabs", "EJB"));
		assertTrue(page, page.contains("node1_ejb_engine1") && page.contains("node1_ejb_engine1-rmi-1"));
		// Interrupting a thread that is not running a call has to be reported as an alert rather
		// than as an error page.
		browser.get(link(page, "node1_ejb_engine1-rmi-1", "Interrupt"));
		assertTrue(browser.page, alerts(browser.page).contains("is not running a call and was not interrupted"));
	}

	@Test
	public void transactionsAreShownAndFinished() throws Exception {
		String page = browser.get(open("JeusMonitoringTransactionMonitoringService_Overview", SERVICE + "TransactionMonitoringService"));
		assertTrue(page, page.contains("2001-0a0b0c01-01") && page.contains("datasource1, datasource2") && page.contains(">COMMITTING<"));
		assertTrue(page, page.substring(page.indexOf("id=\"retrying\"")).contains("2001-0a0b0d01-01"));
		// The Commit link is kept so that it can be replayed after its transaction is gone.
		String commit = link(page, "2001-0a0b0d01-01", "Commit");
		browser.get(commit);
		assertTrue(browser.page, alerts(browser.page).contains("Incomplete transaction 2001-0a0b0d01-01 was committed."));
		// Only the part between the incompleted list and the first alert script is searched,
		// because the alert text itself also names the transaction.
		assertFalse(browser.page, browser.page.substring(browser.page.indexOf("id=\"incompleted\""), browser.page.indexOf("jeus.alert")).contains("2001-0a0b0d01-01"));
		assertEquals(2, ((Object[]) attribute(JTA, "IncompletedTransactionInfos")).length);
		assertEquals(0, ((Object[]) attribute(JTA, "RetryingXAResourceInfos")).length);

		browser.get(link(browser.page, "2001-0a0b0c02-01", "Roll back"));
		assertTrue(browser.page, alerts(browser.page).contains("Transaction 2001-0a0b0c02-01 was rolled back."));
		assertEquals(2, ((Object[]) attribute(JTA, "TransactionInfos")).length);
		// the same link again: the transaction is gone, the manager says so
		browser.get(commit);
		assertTrue(browser.page, alerts(browser.page).contains("no such transaction: 2001-0a0b0d01-01"));
	}

	@Test
	public void webServerConnectionsAreListed() throws Exception {
		String page = browser.get(open("JeusMonitoringWebserverConnectionService_Overview", SERVICE + "WebserverConnectionService"));
		// The element's url attribute points at the JSON data behind the connection view.
		String json = browser.get(attribute(page, "webserverconnection", "url"));
		assertTrue(json, json.contains("\"name\":\"node1\"") && json.contains("\"context_group\""));
		// The name, type and port must appear in this exact key order.
		assertTrue(json, json.contains("\"name\":\"http1\",\"type\":\"http\",\"port\":8088"));
		assertTrue(json, json.contains("\"name\":\"webtob1\",\"type\":\"webtob\",\"port\":9900"));
	}

	@Test
	public void mbeansAreBrowsedAndControlled() throws Exception {
		String page = browser.get(open("JeusMonitoringMBeanMonitoringService_Frameset", SERVICE + "MBeanMonitoringService"));
		assertTrue(page, page.contains("id=\"treePane\"") && page.contains("JeusMonitoringMBeanMonitoringService_Overview"));
		// The frameset's tree pane loads a page whose store url="..." holds the JSON for the MBean
		// tree.
		String tree = browser.get(attribute(page, "treePane", "href"));
		Matcher store = Pattern.compile("url=\"([^\"]*)\"").matcher(tree);
		assertTrue(tree, store.find());
		String json = browser.get(store.group(1));
		assertTrue(json, json.contains("\"name\":\"node1_container1\"") && json.contains("\"name\":\"MBean\""));

		page = browser.get("/webadmin/app?page=JeusMonitoringMBeanMonitoringService_Overview&service=page");
		assertTrue(page, page.contains("name=system"));
		// The link text is the full object name, found after the "mbeans" marker.
		page = browser.get(link(page, "mbeans", SYSTEM_POOL));
		assertTrue(page, page.contains("MaximumPoolSize") && page.contains("Statistics"));

		browser.get(link(page, "attributes", "CorePoolSize"));
		// A non-numeric value fails only when it is set on the MBean, so the page shows class
		// "fail" and no validation error.
		browser.submit("controlForm", "attributeValue", "many");
		assertTrue(browser.page, browser.page.contains("class=\"fail\""));
		browser.submit("controlForm", "attributeValue", "4");
		try {
			assertEquals(4, attribute(SYSTEM_POOL, "CorePoolSize"));
		} finally {
			// Sent from the same control form, which puts CorePoolSize back to 2 for the other
			// tests.
			browser.submit("controlForm", "attributeValue", "2");
		}

		// The key order of this object name differs from the other JEUS names used here.
		page = browser.get(open("JeusMonitoringMBeanMonitoringService_Configuration", "JEUS:j2eeType=JeusService,jeusType=JeusManager,JMXManager=node1,name=node1"));
		page = browser.get(link(page, "tabPanel", "Operations"));
		browser.get(link(page, "operations", "isInCluster"));
		// Invokes isInCluster with "node1" as its single parameter and expects the result on the
		// answer page.
		browser.submit("controlForm", "parameterValue", "node1");
		assertTrue(browser.page, browser.page.contains("Result: true"));
	}

	@Test
	public void statisticsAreWatched() throws Exception {
		String page = browser.get(open("JeusMonitoringMBeanMonitoringService_Statistics", SYSTEM_POOL));
		assertTrue(page, page.contains("ThreadExecutionTime") && page.contains("QueueWaitingTime"));
		page = browser.get(link(page, "ThreadExecutionTime", "Watch"));
		// The watch page's url attribute gives one JSON sample, with x values for each statistic
		// such as TotalTime and Count.
		String sample = browser.get(attribute(page, "statisticWatch", "url"));
		assertTrue(sample, sample.contains("\"TotalTime\":{\"x\":") && sample.contains("\"Count\":{"));
	}

	@Test
	public void webServerIsMonitoredOnItsAdminPort() throws Exception {
		String page = browser.get(open("JeusMonitoringWebtoBMonitoringService_Overview", SERVICE + "WebtoBMonitoringService"));
		assertTrue(page, page.contains(">webtob1<") && page.contains(">webtob2<") && page.contains(">127.0.0.1<"));
		// the listener's option value is its index: webtob1 is the first
		browser.submit("connectForm", "listener", "0", "adminPort", System.getProperty("jeus.webtob.adminport", "9889"));
		String tree = browser.get(attribute(browser.page, "webtobTreePane", "href"));
		Matcher store = Pattern.compile("url=\"([^\"]*)\"").matcher(tree);
		assertTrue(tree, store.find());
		// JSON may escape slashes as "\/", so they are unescaped before URLs are matched.
		String json = browser.get(store.group(1)).replace("\\/", "/");
		assertTrue(json, json.contains("\"name\":\"wtbnode1\"") && json.contains("\"name\":\"wtbnode2\"") && json.contains("node_stop_icon"));
		// Takes the first WebtoB server page address out of the tree JSON; it is requested again
		// after the disconnect.
		Matcher servers = Pattern.compile("\"(/webadmin/app[^\"]*JeusMonitoringWebtoBMonitoringService_Server[^\"]*)\"").matcher(json);
		assertTrue(json, servers.find());
		page = browser.get(servers.group(1));
		assertTrue(page, page.contains(">htmls<") && page.contains(">MyGroup<") && page.contains(">jsvg<"));

		page = browser.get(open("JeusMonitoringWebtoBMonitoringService_Overview", SERVICE + "WebtoBMonitoringService"));
		// The Disconnect link is searched for only after the views marker; afterwards the views
		// section must show false.
		page = browser.get(link(page, "id=\"views\"", "Disconnect"));
		assertTrue(page, page.substring(page.indexOf("id=\"views\"")).contains(">false<"));
		// The same server page, requested again after the disconnect, has to ask the user to
		// reconnect.
		page = browser.get(servers.group(1));
		assertTrue(page, page.contains("The web server gave no answer: connect to it again."));
	}
}
