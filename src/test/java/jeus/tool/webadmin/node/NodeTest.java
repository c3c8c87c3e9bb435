/*
 * Drives node1's manager pages in the web console through a logged-in Console and checks the
 * effect on configuration files under the JEUS home and on management beans read through
 * MEJBUtility. The helpers open a page by its external-service address, follow links found in the
 * returned HTML, read and write descriptors, and look for a message in plain or URL-encoded form.
 * Several tests that change node1's or node2's JEUSMain.xml or vhost.properties keep the old text
 * and write it back in a finally block, so later tests start from the same content. The console is
 * started once for the class before any test runs.
 */
package jeus.tool.webadmin.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.ObjectName;

import jeus.management.enterprise.agent.MEJBUtility;
import jeus.tool.webadmin.Console;

import org.junit.BeforeClass;
import org.junit.Test;

/** The node's manager: its configuration, control of its engine containers, its cluster and distribution. */
public class NodeTest {
	/**
	 * Object name of node1's manager service, sent as the page parameter so the opened pages act
	 * on node1.
	 */
	static final String MANAGER = "JEUS:j2eeType=JeusService,jeusType=JeusManager,JMXManager=node1,name=node1";

	/**
	 * Runs once for the class before its first test, so the console is up before any page is
	 * requested.
	 */
	@BeforeClass
	public static void start() throws Exception {
		Console.start();
	}

	/** Logs in and opens a page through the external service, as the tree and the pages' links do. */
	static Console open(String page, String... params) throws Exception {
		// Each call makes its own Console and logs it in, so every opened page starts from a new
		// browser object.
		Console browser = new Console();
		browser.login("administrator", "jeusadmin");
		get(browser, page, params);
		return browser;
	}

	/**
	 * Builds the external-service address and sends each parameter as sp=S followed by its
	 * URL-encoded text; with MANAGER the address ends in &sp=SJEUS%3Aj2eeType%3DJeusService%2C...,
	 * because URLEncoder turns ':' into %3A, '=' into %3D and ',' into %2C.
	 */
	static String get(Console browser, String page, String... params) throws Exception {
		StringBuilder url = new StringBuilder("/webadmin/app?service=external&page=" + page);
		for (String p : params)
			url.append("&sp=S").append(URLEncoder.encode(p, "UTF-8"));
		// Answers the text of the requested page, which is also left as the browser's current page
		// for submit and follow.
		return browser.get(url.toString());
	}

	/** Follows the link of the last page whose text is label. */
	static String follow(Console browser, String label) throws Exception {
		return follow(browser, label, "");
	}

	/** Follows the link of the last page whose text is label and whose address holds part. */
	static String follow(Console browser, String label, String part) throws Exception {
		// Matches an anchor whose href contains part and whose text, optionally wrapped in a span,
		// starts with label directly followed by '<'; find takes the first such link in document
		// order. With label "Remove" and part "sp=SconsoleHandler", only the Remove link of that
		// handler's row matches.
		Matcher m = Pattern.compile("<a [^>]*href=\"([^\"]*" + Pattern.quote(part) + "[^\"]*)\"[^>]*>(?:<span[^>]*>)?"
				+ Pattern.quote(label) + "<").matcher(browser.page);
		// The failure message carries the whole page, so a missing link shows what was rendered
		// instead.
		assertTrue("no link " + label + " in " + browser.page, m.find());
		// Inside an HTML attribute '&' is written as &amp;, so it is turned back before the
		// address is requested.
		return browser.get(m.group(1).replace("&amp;", "&"));
	}

	/**
	 * Resolves a path under config/ of the home named by the jeus.home property, or
	 * target/jeus-home when it is unset; node1/JEUSMain.xml becomes
	 * target/jeus-home/config/node1/JEUSMain.xml.
	 */
	static File file(String path) {
		return new File(System.getProperty("jeus.home", "target/jeus-home"), "config/" + path);
	}

	static String read(String path) throws Exception {
		return new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8);
	}

	static void write(String path, String content) throws Exception {
		// Replaces the whole file with content, which is how tests put back the text they read
		// before changing it.
		Files.write(file(path).toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	/** Whether the page shows the message (Dynamite's alert carries it URL-encoded) or a form's failure. */
	static boolean shows(String page, String message) {
		// URLEncoder writes blanks as '+', so "The settings were saved." is also searched as
		// The+settings+were+saved. and is found in either form.
		return page.contains(message) || page.contains(URLEncoder.encode(message, StandardCharsets.UTF_8));
	}

	static int state(String objectName) throws Exception {
		// Reads the "state" attribute of the named bean as a Number;
		// controlStopsAndStartsTheEngineContainers expects 3 after Stop and 1 after Start.
		return ((Number) MEJBUtility.getMEJBUtility().getAttribute(new ObjectName(objectName), "state")).intValue();
	}

	@Test
	public void configurationSavesTheNodesSettings() throws Exception {
		Console browser = open("JeusServiceJEUSManager_Configuration", MANAGER);
		assertTrue(browser.page, browser.page.contains("SYSTEM_DOMAIN"));
		// The two submits show the mapping of the form's choice: autoRestart 1 is stored as true
		// and 2 as false.
		browser.submit("generalForm", "autoRestart", "1", "generalOk", "OK");
		assertTrue(read("node1/JEUSMain.xml").contains("<auto-restart>true</auto-restart>"));
		browser.submit("generalForm", "autoRestart", "2", "generalOk", "OK");
		assertTrue(read("node1/JEUSMain.xml").contains("<auto-restart>false</auto-restart>"));
	}

	/** Sends a form of node1's configuration page and answers node1's JEUSMain.xml without blanks, restoring the file afterwards. */
	static String saveOnConfiguration(String form, String... fields) throws Exception {
		// Read before the submit so the finally block restores the file even when the assertion on
		// the answer fails.
		String before = read("node1/JEUSMain.xml");
		try {
			Console browser = open("JeusServiceJEUSManager_Configuration", MANAGER);
			String answer = browser.submit(form, fields);
			assertTrue(answer, shows(answer, "The settings were saved."));
			// All blanks, line breaks included, are stripped so callers can match nested elements
			// as one string such as <listener><port>9739</port>.
			return read("node1/JEUSMain.xml").replaceAll("\\s", "");
		} finally {
			write("node1/JEUSMain.xml", before);
		}
	}

	@Test
	public void listenerFormSavesThePort() throws Exception {
		// Expects the port as the first child of listener after the blanks are stripped.
		String main = saveOnConfiguration("listener_generalForm", "listenerPort", "9739", "listenerGeneralOk", "OK");
		assertTrue(main, main.contains("<listener><port>9739</port>"));
	}

	@Test
	public void poolingFormSavesTheListenersThreadPool() throws Exception {
		// min is not among the sent fields, yet the check expects 2 next to the sent max of 21, so
		// the form keeps the min it showed.
		String main = saveOnConfiguration("poolingForm", "max", "21", "period", "", "poolingOk", "OK");
		assertTrue(main, main.contains("<listener><thread-pool><min>2</min><max>21</max></thread-pool>"));
		// saveOnConfiguration has already restored the file; this second copy covers the submit on
		// the next line, which is not restored by it.
		String before = read("node1/JEUSMain.xml");
		try {
			open("JeusServiceJEUSManager_Configuration", MANAGER).submit("poolingForm", "min", "0", "poolingOk", "OK");
			// reopened, a stored 0 shows as 0 and an unchanged OK keeps it
			main = saveOnConfiguration("poolingForm", "poolingOk", "OK");
			// Expects the stored 0 to survive an OK with no fields changed, next to max 20 from
			// the restored file, followed by a period element.
			assertTrue(main, main.contains("<thread-pool><min>0</min><max>20</max><period>"));
		} finally {
			write("node1/JEUSMain.xml", before);
		}
	}

	@Test
	public void sslFormSavesTheKeystore() throws Exception {
		String main = saveOnConfiguration("sslForm", "keystoreFile", "node1.jks", "sslOk", "OK");
		assertTrue(main, main.contains("<ssl><keystore-file>node1.jks</keystore-file>"));
	}

	@Test
	public void webadminFormSavesTheConsolesListeners() throws Exception {
		String main = saveOnConfiguration("webadminForm", "plainPort", "9746", "sslPort", "9747", "webadminOk", "OK");
		assertTrue(main, main.contains("<webadmin-config><plain-listener><port>9746</port></plain-listener><ssl-listener><port>9747</port></ssl-listener></webadmin-config>"));
	}

	@Test
	public void servicesFormSavesTheWebConsoleSwitch() throws Exception {
		String main = saveOnConfiguration("servicesForm", "enableWebadmin", "on", "servicesOk", "OK");
		assertTrue(main, main.contains("<log-stdout-to-raw-format>false</log-stdout-to-raw-format><enable-webadmin>true</enable-webadmin>"));
	}

	@Test
	public void securityFormSavesTheDefaultDomain() throws Exception {
		String main = saveOnConfiguration("securityForm", "defaultDomain", "DEFAULT_APPLICATION_DOMAIN", "securityOk", "OK");
		assertTrue(main, main.contains("<security-manager><default-domain>DEFAULT_APPLICATION_DOMAIN</default-domain><security-domains>"));
	}

	@Test
	public void loggingFormSavesTheNodesLogger() throws Exception {
		Console browser = open("JeusServiceJEUSManager_Configuration", MANAGER);
		// The logging form must carry the tooltip for useParentHandlers as a title attribute.
		assertTrue(browser.page, browser.page.contains("title=\"When true, the logger's records also go to the handlers of its parent logger.\""));
		open("JeusServiceJEUSManager_Configuration", MANAGER, "jeus.security");
		String main = saveOnConfiguration("loggingForm", "loggingLevel", "FINE", "useParentHandlers", "on", "loggingOk", "OK");
		// The level sent as FINE is stored in lower case as fine, ahead of the existing console
		// handler.
		assertTrue(main, main.contains("<system-logging><level>fine</level><use-parent-handlers>true</use-parent-handlers><handler><console-handler>"));
	}

	@Test
	public void handlerIsRemovedFromTheNodesLogger() throws Exception {
		String before = read("node1/JEUSMain.xml");
		try {
			Console browser = open("JeusServiceJEUSManager_Configuration", MANAGER);
			// The part sp=SconsoleHandler picks that handler's Remove link among the page's other
			// Remove links.
			String answer = follow(browser, "Remove", "sp=SconsoleHandler");
			assertTrue(answer, shows(answer, "consoleHandler was removed."));
			assertFalse(read("node1/JEUSMain.xml").contains("<name>consoleHandler</name>"));
		} finally {
			write("node1/JEUSMain.xml", before);
		}
	}

	@Test
	public void securityDomainIsRemovedFromTheNode() throws Exception {
		String service = "JEUS:JMXManager=node1,JeusManager=node1,j2eeType=JeusService,jeusType=SecurityService,name=SecurityService";
		// The nanoTime suffix gives a name that an earlier run cannot have left in the file.
		String name = "d" + System.nanoTime();
		Console browser = open("JeusServiceSecurityDomain_Create", service);
		// The source domain's object name is derived from the service's by swapping its type and
		// name keys for those of SYSTEM_DOMAIN, then sent in canonical form.
		browser.submit("createForm", "name", name, "srcDomain", new ObjectName(service.replace("jeusType=SecurityService,name=SecurityService",
				"SecurityService=SecurityService,jeusType=SecurityDomain,name=SYSTEM_DOMAIN")).getCanonicalName());
		assertTrue(read("node1/JEUSMain.xml").contains("<name>" + name + "</name>"));
		get(browser, "JeusServiceJEUSManager_Configuration", MANAGER);
		String answer = follow(browser, "Remove", "sp=S" + name);
		assertTrue(answer, shows(answer, name + " was removed."));
		assertFalse(read("node1/JEUSMain.xml").contains("<name>" + name + "</name>"));
		// The domain's bean must also be gone from the server, not only its entry from the file.
		assertFalse(MEJBUtility.getMEJBUtility().isRegistered(new ObjectName(service.replace("jeusType=SecurityService,name=SecurityService",
				"SecurityService=SecurityService,jeusType=SecurityDomain,name=" + name))));
	}

	@Test
	public void otherNodesConfigurationOpens() throws Exception {
		Console browser = open("JeusServiceJEUSManager_Configuration", "JEUS:j2eeType=JeusService,jeusType=JeusManager,JMXManager=node2,name=node2");
		// node2's page must render its own general form and name, without an
		// InstanceNotFoundException in the text.
		assertFalse(browser.page, browser.page.contains("InstanceNotFoundException"));
		assertTrue(browser.page, browser.page.contains("id=\"generalForm\"") && browser.page.contains(">node2<"));
	}

	@Test
	public void controlStopsAndStartsTheEngineContainers() throws Exception {
		String container = "JEUS:JMXManager=node1_container1,JeusManager=node1,j2eeType=J2EEServer,name=node1_container1,isTargetable=true";
		Console browser = open("JeusServiceJEUSManager_Control", MANAGER);
		// Checking downNode chooses node1 for the Stop button.
		String stopped = browser.submit("controlForm", "downNode", "on", "down", "Stop");
		assertEquals(3, state(container));
		assertTrue(stopped, shows(stopped, "The engine containers of [node1] were stopped."));
		// Starting again leaves container1 running for the tests that follow.
		browser.submit("controlForm", "bootNode", "on", "boot", "Start");
		assertEquals(1, state(container));
	}

	@Test
	public void controlWithoutAChosenNodeChangesNothing() throws Exception {
		Console browser = open("JeusServiceJEUSManager_Control", MANAGER);
		// No downNode field is sent, so no node is chosen, and container2 must keep state 1.
		String answer = browser.submit("controlForm", "down", "Stop");
		assertTrue(answer, shows(answer, "Choose at least one node."));
		assertEquals(1, state("JEUS:JMXManager=node1_container2,JeusManager=node1,j2eeType=J2EEServer,name=node1_container2,isTargetable=true"));
	}

	@Test
	public void clusterShowsTheOtherNodes() throws Exception {
		Console browser = open("JeusServiceJEUSManager_Cluster", MANAGER);
		assertTrue(browser.page, browser.page.contains("node2"));
		// node1 is the manager's own node, so adding it to its cluster must be refused.
		String answer = browser.submit("add_nodeForm", "addNodeName", "node1", "add", "OK");
		assertTrue(answer, shows(answer, "node1 cannot be added to the cluster."));
	}

	@Test
	public void virtualNodeOfARunningNodeIsRunning() throws Exception {
		String vnodes = read("vhost.properties");
		try {
			// Appends a line that maps the virtual node vnode2 to node2.
			write("vhost.properties", vnodes + "vnode2=node2\n");
			Console browser = open("JeusServiceJEUSManager_Cluster", MANAGER);
			String answer = browser.submit("add_nodeForm", "addNodeName", "vnode2", "add", "OK");
			// vnode2 resolves to node2, which is running, so the refusal must be about the cluster
			// and not about a stopped node.
			assertTrue(answer, shows(answer, "vnode2 is already in another cluster.") && !shows(answer, "vnode2 is not running."));
		} finally {
			write("vhost.properties", vnodes);
		}
	}

	@Test
	public void distributeCopiesTheDescriptorToAnotherNode() throws Exception {
		String original = read("node2/JEUSMain.xml");
		try {
			Console browser = open("JeusServiceJEUSManager_Distribute", MANAGER);
			// Before distribution node2's file has neither node1's container nor an export-name,
			// so both can only come from the copy.
			assertFalse(original.contains("node1_container1") || original.contains("<export-name>"));
			String answer = browser.submit("distributeForm", "targetNode", "on", "distribute", "OK");
			assertTrue(answer, shows(answer, "JEUSMain.xml was distributed."));
			String distributed = read("node2/JEUSMain.xml");
			assertTrue(distributed, distributed.contains("<export-name>"));
			// The copied descriptor gains the export-name entries and still names node2.
			assertTrue(distributed, distributed.contains("<name>node2</name>"));
		} finally {
			write("node2/JEUSMain.xml", original);
		}
	}

	@Test
	public void distributeWithoutATargetIsRefused() throws Exception {
		String original = read("node2/JEUSMain.xml");
		Console browser = open("JeusServiceJEUSManager_Distribute", MANAGER);
		// No targetNode field is sent, so the form must refuse and node2's file must stay byte for
		// byte as before.
		String answer = browser.submit("distributeForm", "distribute", "OK");
		assertTrue(answer, shows(answer, "Choose at least one target."));
		assertEquals(original, read("node2/JEUSMain.xml"));
	}
}
