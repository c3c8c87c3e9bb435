/*
 * Drives the console against node1's scheduler, JMX export, SNMP agent and session server pages,
 * opened from the node tree's JSON or by ObjectName, and checks JEUSMain.xml under jeus.home. Each
 * test keeps the file's text first and writes it back in finally, so its edits, even after a
 * failed assertion, do not carry into other tests. Most tests first post an out-of-range value and
 * require an error marker and an unchanged file, then post a valid one and match the saved XML
 * with (?s) regexes that allow whitespace between elements. follow and click search the last page
 * the Console holds, so each acts on the page the previous call left.
 */
package jeus.tool.webadmin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jeus.tool.webadmin.Console;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The node's and a container's scheduler and its jobs, JMX export and the SNMP agent, the session
 * server and the distributed session servers with their routers: each opened from the node tree
 * or the page that leads to it, checked in the stand-in's JEUSMain.xml.
 */
public class ServiceTest {
	/**
	 * The path is relative to jeus.home; when that property is unset, new File with a null parent
	 * resolves the path against the working directory.
	 */
	static final String MAIN = "config/node1/JEUSMain.xml";

	@BeforeClass
	public static void start() throws Exception {
		// login() here does not start the console, so it is started once for the whole class.
		Console.start();
	}

	@Test
	public void schedulerJobIsAddedChangedAndRemoved() throws Exception {
		String before = read(MAIN);
		try {
			Console browser = login();
			openFromTree(browser, "JeusServiceSchedulerService_Configuration");
			assertTrue(browser.page, browser.page.contains("hello.ReportJob") && browser.page.contains("10 Minutes"));
			follow(browser, "JeusServiceSchedulerJob_Create");
			// An empty class name must be refused with the file unchanged.
			String refused = browser.submit("form", "className", "", "create", "OK");
			assertTrue(refused, refused.contains("class=\"error\""));
			assertEquals(before, read(MAIN));
			// Interval 2 with unit 2 is shown as 2 Hours and stored as an hourly element with
			// value 2.
			String created = browser.submit("form", "name", "nightly", "className", "hello.NightlyJob",
					"beginTime", "2026-02-01 03:00:00", "interval", "2", "unit", "2", "count", "5", "create", "OK");
			assertTrue(created, alerts(created).contains("hello.NightlyJob was created.") && created.contains("2 Hours"));
			// The begin time is written in ISO form with a T, and [^<]* accepts anything after the
			// seconds.
			assertTrue(read(MAIN), read(MAIN).matches("(?s).*<job>\\s*<name>nightly</name>\\s*<class-name>hello.NightlyJob</class-name>"
					+ "\\s*<begin-time>2026-02-01T03:00:00[^<]*</begin-time>\\s*<interval>\\s*<hourly>2</hourly>\\s*</interval>\\s*<count>5</count>.*"));

			// The Configuration link followed is the first one whose URL contains the job id
			// 1_hello.NightlyJob.
			follow(browser, "JeusServiceSchedulerJob_Configuration", "1_hello.NightlyJob");
			assertTrue(browser.page, browser.page.contains("value=\"2026-02-01 03:00:00\""));
			browser.submit("form", "interval", "30", "unit", "1", "ok", "OK");
			// Unit 1 stores minutely; the lazy .*? ties the check to the first interval after this
			// job's class name.
			assertTrue(read(MAIN), read(MAIN).matches("(?s).*<class-name>hello.NightlyJob</class-name>.*?<interval>\\s*<minutely>30</minutely>\\s*</interval>.*"));

			openFromTree(browser, "JeusServiceSchedulerService_Configuration");
			// %24 is the URL-encoded $, so this matches the DirectLink component's links and picks
			// the one whose decoded parameters name the job.
			click(browser, "%24DirectLink", "1_hello.NightlyJob");
			assertTrue(alerts(browser.page).contains("hello.NightlyJob was removed."));
			assertFalse(read(MAIN).contains("hello.NightlyJob"));
		} finally {
			// Restores the file whatever happened above.
			write(MAIN, before);
		}
	}

	@Test
	public void containersSchedulerPoolIsSaved() throws Exception {
		String before = read(MAIN);
		try {
			Console browser = login();
			// The container's scheduler page is opened by its ObjectName instead of from the node
			// tree.
			open(browser, "JeusServiceSchedulerService_Configuration", "JEUS:J2EEServer=node1_container1,JMXManager=node1_container1,"
					+ "JeusManager=node1,j2eeType=JeusService,jeusType=SchedulerService,name=node1_container1");
			assertTrue(browser.page, browser.page.contains("hello.CleanupJob") && browser.page.contains("1 Hours"));
			String refused = browser.submit("poolForm", "min", "-1", "poolOk", "OK");
			assertTrue(refused, refused.contains("class=\"error\""));
			assertEquals(before, read(MAIN));
			browser.submit("poolForm", "min", "3", "max", "7", "poolOk", "OK");
			// The thread-pool values must be written inside container1's scheduler and not in the
			// node's.
			assertTrue(read(MAIN), read(MAIN).matches("(?s).*<name>container1</name>.*?<scheduler>\\s*<thread-pool>\\s*<min>3</min>\\s*<max>7</max>.*"));
		} finally {
			write(MAIN, before);
		}
	}

	@Test
	public void jmxExportPortAndSnmpVersionAreSaved() throws Exception {
		String before = read(MAIN);
		try {
			Console browser = login();
			openFromTree(browser, "JeusServiceJMXExportService_Configuration");
			assertTrue(browser.page, browser.page.contains("value=\"9737\"") && browser.page.contains("node1JMXConnector"));
			// 99999 is above the largest TCP port, 65535, so the form must refuse it.
			String refused = browser.submit("rmiForm", "rmiPort", "99999", "rmiOk", "OK");
			assertTrue(refused, refused.contains("class=\"error\""));
			assertEquals(before, read(MAIN));
			browser.submit("rmiForm", "rmiPort", "9738", "rmiOk", "OK");
			// The newline and exact indentation in this check also require export-name to follow
			// the port directly.
			assertTrue(read(MAIN), read(MAIN).contains("<rmi-connector-port>9738</rmi-connector-port>\n                    <export-name>node1JMXConnector"));
			browser.submit("snmpForm", "snmpVersion", "2", "snmpOk", "OK");
			// The version must be the first element inside snmp-adaptor.
			assertTrue(read(MAIN), read(MAIN).matches("(?s).*<snmp-adaptor>\\s*<snmp-version>2</snmp-version>.*"));
		} finally {
			write(MAIN, before);
		}
	}

	@Test
	public void httpAdaptorAndMletAreSaved() throws Exception {
		String before = read(MAIN);
		try {
			Console browser = login();
			openFromTree(browser, "JeusServiceJMXExportService_Configuration");
			// Only the OK buttons are posted, and the RMI port must still be 9737 afterwards, so
			// these forms leave the other settings alone.
			String saved = browser.submit("httpForm", "httpOk", "OK");
			assertTrue(saved, alerts(saved).contains("The settings were saved."));
			saved = browser.submit("mletForm", "mletOk", "OK");
			assertTrue(saved, alerts(saved).contains("The settings were saved."));
			assertTrue(read(MAIN), read(MAIN).contains("<rmi-connector-port>9737</rmi-connector-port>"));
		} finally {
			write(MAIN, before);
		}
	}

	@Test
	public void snmpTrapDaemonIsAddedAndRemoved() throws Exception {
		String before = read(MAIN);
		try {
			Console browser = login();
			openFromTree(browser, "JeusServiceSnmpAgentService_Configuration");
			assertTrue(browser.page, browser.page.contains("127.0.0.1"));
			// Port 70000 is above 65535 and must be refused with the file unchanged.
			String refused = browser.submit("addForm", "ipAddress", "10.0.0.9", "port", "70000", "add", "Add");
			assertTrue(refused, refused.contains("class=\"error\""));
			assertEquals(before, read(MAIN));
			browser.submit("addForm", "ipAddress", "10.0.0.9", "port", "1162", "add", "Add");
			assertTrue(read(MAIN), read(MAIN).matches("(?s).*<trap-demon>\\s*<ip-address>10.0.0.9</ip-address>\\s*<port>1162</port>.*"));
			click(browser, "%24DirectLink", "10.0.0.9");
			// The removal message names the daemon as address:port.
			assertTrue(alerts(browser.page).contains("10.0.0.9:1162 was removed."));
			assertFalse(read(MAIN).contains("10.0.0.9"));
		} finally {
			write(MAIN, before);
		}
	}

	@Test
	public void sessionServerIsSavedAndItsStatisticsShown() throws Exception {
		String before = read(MAIN);
		try {
			Console browser = login();
			openFromTree(browser, "JeusServiceSessionServerService_Configuration");
			assertTrue(browser.page, browser.page.contains("value=\"SessionDB\""));
			// A resolution of 0 must be refused.
			String refused = browser.submit("generalForm", "resolution", "0", "generalOk", "OK");
			assertTrue(refused, refused.contains("class=\"error\""));
			assertEquals(before, read(MAIN));
			browser.submit("generalForm", "resolution", "30000", "backupName", "node3", "generalOk", "OK");
			String main = read(MAIN);
			// the session server and the distributed session servers are not kept together
			assertTrue(main, main.matches("(?s).*<session-server>\\s*<resolution>30000</resolution>\\s*<backup-name>node3</backup-name>.*")
					&& !main.contains("<session-router-config>"));
			// The statistics page is reached through a link on the configuration page, not from
			// the tree.
			String stats = follow(browser, "JeusServiceSessionServerService_Statistics");
			assertTrue(stats, stats.contains("SessionCount") && stats.contains("sessions created"));
		} finally {
			write(MAIN, before);
		}
	}

	@Test
	public void sessionServerResetAndRemoveRunOnlyTheirOwnListener() throws Exception {
		String before = read(MAIN);
		try {
			Console browser = login();
			openFromTree(browser, "JeusServiceSessionServerService_Configuration");
			String reset = browser.submit("storageForm", "storageReset", "Reset");
			// Resetting the storage form must not report a save.
			assertFalse(reset, alerts(reset).contains("The settings were saved."));
			browser.submit("generalForm", "generalReset", "Remove");
			String main = read(MAIN);
			// Removing the general settings deletes session-server but must leave the router
			// configuration in place.
			assertTrue(main, !main.contains("<session-server>") && main.contains("<session-router-config>"));
		} finally {
			write(MAIN, before);
		}
	}

	@Test
	public void sessionRouterIsCreatedConfiguredAndRemoved() throws Exception {
		String before = read(MAIN);
		try {
			Console browser = login();
			openFromTree(browser, "JeusServiceP2PSessionServerService_Configuration");
			assertTrue(browser.page, browser.page.contains("node1_servlet_engine1") && browser.page.contains("value=\"sessionrouterdb\""));
			follow(browser, "JeusServiceSessionRouter_Create");
			// The engine is selected by the option value found for its label, not by the label
			// itself.
			String created = browser.submit("session_routerForm", "engineName", option(browser.page, "node1_ejb_engine1"), "location", "rack1", "path", "ejbdb",
					"create", "OK");
			assertTrue(created, alerts(created).contains("node1_ejb_engine1 was created.") && created.contains("rack1"));
			assertTrue(read(MAIN), read(MAIN).matches("(?s).*<session-router>\\s*<engine-name>node1_ejb_engine1</engine-name>\\s*"
					+ "<location>rack1</location>\\s*<file-db>\\s*<path>ejbdb</path>.*"));

			// %3D is the URL-encoded =, so this picks the configuration link of the router just
			// created.
			follow(browser, "JeusServiceSessionRouter_Configuration", "name%3Dnode1_ejb_engine1");
			browser.submit("session_routerForm", "location", "rack2", "replicationGroup", "group1", "generalOk", "OK");
			// The replication group must be written directly after the location, with this exact
			// indentation.
			assertTrue(read(MAIN), read(MAIN).contains("<location>rack2</location>\n                <replication-group>group1</replication-group>"));
			String refused = browser.submit("session_router_file_dbForm", "packingRate", "2", "fileDbOk", "OK");
			// A packing rate of 2 must be refused, and the router's path must still be ejbdb.
			assertTrue(refused, refused.contains("class=\"error\"") && read(MAIN).contains("<path>ejbdb</path>\n"));

			openFromTree(browser, "JeusServiceP2PSessionServerService_Configuration");
			click(browser, "%24DirectLink", "node1_ejb_engine1");
			assertTrue(alerts(browser.page).contains("node1_ejb_engine1 was removed."));
			// After removal the engine name may not appear anywhere in the file.
			assertFalse(read(MAIN).contains("node1_ejb_engine1"));
		} finally {
			write(MAIN, before);
		}
	}

	static Console login() throws Exception {
		Console browser = new Console();
		// Unlike Security.admin(), this does not start the console.
		browser.login("administrator", "jeusadmin");
		return browser;
	}

	static String open(Console browser, String page, String objectName) throws Exception {
		// Encoding S together with the name gives the same URL as Security.open, since S itself is
		// not changed by encoding.
		return browser.get("/webadmin/app?page=" + page + "&service=external&sp=" + URLEncoder.encode("S" + objectName, StandardCharsets.UTF_8));
	}

	/** Opens the page that an item under the node tree's root links to. */
	static String openFromTree(Console browser, String page) throws Exception {
		// The tree is fetched as JSON, so its hrefs hold plain & rather than &amp;.
		String root = browser.get("/webadmin/app?component=tree&json=true&page=NodeTree&service=direct&session=T&updateParts=tree&load=true&refresh=true");
		// The & required after the page name stops a page name from also matching a longer name
		// that starts with it.
		Matcher m = Pattern.compile("\"href\":\"([^\"]*page=" + page + "&[^\"]*)\"").matcher(root);
		assertTrue(root, m.find());
		return browser.get(m.group(1));
	}

	/** Follows the first link of the last page to the page given whose URL holds the text given. */
	static String follow(Console browser, String page, String... part) throws Exception {
		// In HTML the & after the page name appears as &amp;, which is turned back into & before
		// the request.
		Matcher m = Pattern.compile("href=\"([^\"]*page=" + page + "&amp;[^\"]*)\"").matcher(browser.page);
		// With no part the first matching link wins; otherwise it is the first whose URL contains
		// part[0], and any further parts are ignored.
		while (m.find())
			if (part.length == 0 || m.group(1).contains(part[0]))
				return browser.get(m.group(1).replace("&amp;", "&"));
		throw new AssertionError("no link to " + page + " in " + browser.page);
	}

	/** Follows the link of a component of the last page whose parameters hold the text given. */
	static String click(Console browser, String component, String param) throws Exception {
		Matcher m = Pattern.compile("href=\"([^\"]*component=" + Pattern.quote(component) + "[^\"]*)\"").matcher(browser.page);
		while (m.find()) {
			// The match is made against the decoded URL so that encoded parameters can be found in
			// plain text, but the request uses the raw URL with only &amp; replaced.
			String href = URLDecoder.decode(m.group(1).replace("&amp;", "&"), StandardCharsets.UTF_8);
			if (href.contains(param))
				return browser.get(m.group(1).replace("&amp;", "&"));
		}
		throw new AssertionError("no link " + component + " " + param + " in " + browser.page);
	}

	/** The value of the option with the label given (a StringPropertySelectionModel's index). */
	static String option(String page, String label) {
		// The label must be the option's entire text, and the first such option wins.
		Matcher m = Pattern.compile("<option value=\"([^\"]*)\"[^>]*>" + Pattern.quote(label) + "</option>").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	/** The messages the page pops up (Dynamite's jeus.alert calls), decoded. */
	static String alerts(String page) {
		StringBuilder text = new StringBuilder();
		// Each decodeURL argument inside a jeus.alert call is decoded and added as one line; a
		// page without alerts gives "", which fails every contains check.
		Matcher m = Pattern.compile("jeus\\.alert\\(decodeURL\\('([^']*)'\\)\\)").matcher(page);
		while (m.find())
			text.append(URLDecoder.decode(m.group(1), StandardCharsets.UTF_8)).append('\n');
		return text.toString();
	}

	static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(System.getProperty("jeus.home"), path).toPath()), StandardCharsets.UTF_8);
	}

	static void write(String path, String content) throws Exception {
		// Files.write truncates the file by default, so the whole file is replaced by content.
		Files.write(new File(System.getProperty("jeus.home"), path).toPath(), content.getBytes(StandardCharsets.UTF_8));
	}
}
