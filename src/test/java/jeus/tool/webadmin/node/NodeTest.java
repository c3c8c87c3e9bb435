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
	static final String MANAGER = "JEUS:j2eeType=JeusService,jeusType=JeusManager,JMXManager=node1,name=node1";

	@BeforeClass
	public static void start() throws Exception {
		Console.start();
	}

	/** Logs in and opens a page through the external service, as the tree and the pages' links do. */
	static Console open(String page, String... params) throws Exception {
		Console browser = new Console();
		browser.login("administrator", "jeusadmin");
		get(browser, page, params);
		return browser;
	}

	static String get(Console browser, String page, String... params) throws Exception {
		StringBuilder url = new StringBuilder("/webadmin/app?service=external&page=" + page);
		for (String p : params)
			url.append("&sp=S").append(URLEncoder.encode(p, "UTF-8"));
		return browser.get(url.toString());
	}

	/** Follows the link of the last page whose text is label. */
	static String follow(Console browser, String label) throws Exception {
		return follow(browser, label, "");
	}

	/** Follows the link of the last page whose text is label and whose address holds part. */
	static String follow(Console browser, String label, String part) throws Exception {
		Matcher m = Pattern.compile("<a [^>]*href=\"([^\"]*" + Pattern.quote(part) + "[^\"]*)\"[^>]*>(?:<span[^>]*>)?"
				+ Pattern.quote(label) + "<").matcher(browser.page);
		assertTrue("no link " + label + " in " + browser.page, m.find());
		return browser.get(m.group(1).replace("&amp;", "&"));
	}

	static File file(String path) {
		return new File(System.getProperty("jeus.home", "target/jeus-home"), "config/" + path);
	}

	static String read(String path) throws Exception {
		return new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8);
	}

	static void write(String path, String content) throws Exception {
		Files.write(file(path).toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	/** Whether the page shows the message (Dynamite's alert carries it URL-encoded) or a form's failure. */
	static boolean shows(String page, String message) {
		return page.contains(message) || page.contains(URLEncoder.encode(message, StandardCharsets.UTF_8));
	}

	static int state(String objectName) throws Exception {
		return ((Number) MEJBUtility.getMEJBUtility().getAttribute(new ObjectName(objectName), "state")).intValue();
	}

	@Test
	public void configurationSavesTheNodesSettings() throws Exception {
		Console browser = open("JeusServiceJEUSManager_Configuration", MANAGER);
		assertTrue(browser.page, browser.page.contains("SYSTEM_DOMAIN"));
		browser.submit("generalForm", "autoRestart", "1", "generalOk", "OK");
		assertTrue(read("node1/JEUSMain.xml").contains("<auto-restart>true</auto-restart>"));
		browser.submit("generalForm", "autoRestart", "2", "generalOk", "OK");
		assertTrue(read("node1/JEUSMain.xml").contains("<auto-restart>false</auto-restart>"));
	}

	@Test
	public void controlStopsAndStartsTheEngineContainers() throws Exception {
		String container = "JEUS:JMXManager=node1_container1,JeusManager=node1,j2eeType=J2EEServer,name=node1_container1,isTargetable=true";
		Console browser = open("JeusServiceJEUSManager_Control", MANAGER);
		String stopped = browser.submit("controlForm", "downNode", "on", "down", "Stop");
		assertEquals(3, state(container));
		assertTrue(stopped, shows(stopped, "The engine containers of [node1] were stopped."));
		browser.submit("controlForm", "bootNode", "on", "boot", "Start");
		assertEquals(1, state(container));
	}

	@Test
	public void controlWithoutAChosenNodeChangesNothing() throws Exception {
		Console browser = open("JeusServiceJEUSManager_Control", MANAGER);
		String answer = browser.submit("controlForm", "down", "Stop");
		assertTrue(answer, shows(answer, "Choose at least one node."));
		assertEquals(1, state("JEUS:JMXManager=node1_container2,JeusManager=node1,j2eeType=J2EEServer,name=node1_container2,isTargetable=true"));
	}

	@Test
	public void clusterShowsTheOtherNodes() throws Exception {
		Console browser = open("JeusServiceJEUSManager_Cluster", MANAGER);
		assertTrue(browser.page, browser.page.contains("node2"));
		String answer = browser.submit("add_nodeForm", "addNodeName", "node1", "add", "OK");
		assertTrue(answer, shows(answer, "node1 cannot be added to the cluster."));
	}

	@Test
	public void virtualNodeOfARunningNodeIsRunning() throws Exception {
		String vnodes = read("vhost.properties");
		try {
			write("vhost.properties", vnodes + "vnode2=node2\n");
			Console browser = open("JeusServiceJEUSManager_Cluster", MANAGER);
			String answer = browser.submit("add_nodeForm", "addNodeName", "vnode2", "add", "OK");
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
			assertFalse(original.contains("node1_container1") || original.contains("<export-name>"));
			String answer = browser.submit("distributeForm", "targetNode", "on", "distribute", "OK");
			assertTrue(answer, shows(answer, "JEUSMain.xml was distributed."));
			String distributed = read("node2/JEUSMain.xml");
			assertTrue(distributed, distributed.contains("<export-name>"));
			assertTrue(distributed, distributed.contains("<name>node2</name>"));
		} finally {
			write("node2/JEUSMain.xml", original);
		}
	}

	@Test
	public void distributeWithoutATargetIsRefused() throws Exception {
		String original = read("node2/JEUSMain.xml");
		Console browser = open("JeusServiceJEUSManager_Distribute", MANAGER);
		String answer = browser.submit("distributeForm", "distribute", "OK");
		assertTrue(answer, shows(answer, "Choose at least one target."));
		assertEquals(original, read("node2/JEUSMain.xml"));
	}
}
