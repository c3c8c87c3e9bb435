package jeus.tool.webadmin.node;

import static jeus.tool.webadmin.node.NodeTest.file;
import static jeus.tool.webadmin.node.NodeTest.follow;
import static jeus.tool.webadmin.node.NodeTest.open;
import static jeus.tool.webadmin.node.NodeTest.read;
import static jeus.tool.webadmin.node.NodeTest.shows;
import static jeus.tool.webadmin.node.NodeTest.state;
import static jeus.tool.webadmin.node.NodeTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;

import javax.management.ObjectName;

import jeus.management.enterprise.agent.MEJBUtility;
import jeus.tool.webadmin.Console;

import org.junit.BeforeClass;
import org.junit.Test;

/** Engine containers: create, configure, resource references, overview, statistics, their engines and system loggers. */
public class ContainerTest {
	static final String FOLDER = "JEUS:JMXManager=node1,JeusManager=node1,j2eeType=Folder,jeusType=J2EEServer,name=node1";
	static final String C1 = "JEUS:JMXManager=node1_container1,JeusManager=node1,j2eeType=J2EEServer,name=node1_container1,isTargetable=true";
	static final String C2 = "JEUS:JMXManager=node1_container2,JeusManager=node1,j2eeType=J2EEServer,name=node1_container2,isTargetable=true";

	@BeforeClass
	public static void start() throws Exception {
		Console.start();
	}

	/** The items under "Engine containers" in the node tree's JSON. */
	static String treeContainers(Console browser) throws Exception {
		String tree = "/webadmin/app?component=tree&json=true&page=NodeTree&service=direct&session=T&updateParts=tree&load=true";
		browser.get(tree + "&refresh=true");
		return browser.get(tree + "&expand=true&uniqueKey=" + URLEncoder.encode(FOLDER.substring("JEUS:".length()), "UTF-8"));
	}

	@Test
	public void createAddsAContainer() throws Exception {
		String before = read("node1/JEUSMain.xml");
		try {
			Console browser = open("J2EEServer_Overview", FOLDER);
			follow(browser, "Create an engine container");
			String created = browser.submit("createForm", "name", "cnew", "createEjbEngine", "on", "ejbEngName", "cnewejb", "create", "OK");
			assertTrue(created, shows(created, "The engine container cnew was created."));
			assertTrue(read("node1/JEUSMain.xml").contains("<name>cnew</name>"));
			assertTrue(file("node1/node1_ejb_cnewejb/EJBMain.xml").isFile());
			follow(browser, "Duplicate", "container1&amp;");
			String copied = browser.submit("createForm", "name", "ccopy", "commandName", "cpejb", "commandName_0", "cpweb", "commandName_1", "cpjms", "create", "OK");
			assertTrue(copied, shows(copied, "The engine container ccopy was created as a copy."));
			for (String f : new String[] { "web.xml", "webcommon.xml" })
				assertEquals(read("node1/node1_servlet_engine1/" + f), read("node1/node1_servlet_cpweb/" + f));
			String tree = treeContainers(browser);
			assertTrue(tree, tree.contains("\"label\":\"node1_cnew\"") && tree.contains("\"label\":\"node1_ccopy\""));
		} finally {
			write("node1/JEUSMain.xml", before);
		}
	}

	@Test
	public void overviewRemovesAContainerFromTheDescriptor() throws Exception {
		String before = read("node1/JEUSMain.xml");
		try {
			Console browser = open("J2EEServer_Overview", FOLDER);
			String removed = follow(browser, "Remove", "sp=Scontainer2&amp;");
			assertTrue(removed, shows(removed, "node1_container2 was removed."));
			assertFalse(read("node1/JEUSMain.xml").contains("<name>container2</name>"));
			assertFalse(treeContainers(browser).contains("\"label\":\"node1_container2\""));
		} finally {
			write("node1/JEUSMain.xml", before);
		}
	}

	@Test
	public void createRefusesAnExistingNameOrId() throws Exception {
		String before = read("node1/JEUSMain.xml");
		Console browser = open("J2EEServer_Create", FOLDER, "New");
		String answer = browser.submit("createForm", "name", "container1", "createEjbEngine", "on", "ejbEngName", "x", "create", "OK");
		assertTrue(answer, shows(answer, "The name container1 is already in use."));
		answer = browser.submit("createForm", "name", "cnew", "id", "1", "createEjbEngine", "on", "ejbEngName", "x", "create", "OK");
		assertTrue(answer, shows(answer, "The name 1 is already in use."));
		answer = browser.submit("createForm", "name", "cnew", "basePort", "port", "createEjbEngine", "on", "ejbEngName", "x", "create", "OK");
		assertTrue(answer, answer.contains("class=\"error\""));
		assertEquals(before, read("node1/JEUSMain.xml"));
	}

	@Test
	public void overviewStopsAndStartsAContainer() throws Exception {
		Console browser = open("J2EEServer_Overview", FOLDER);
		String stopped = follow(browser, "Stop", "sp=Snode1_container2");
		assertEquals(3, state(C2));
		assertTrue(stopped, stopped.contains("SHUTDOWN"));
		follow(browser, "Start", "sp=Snode1_container2");
		assertEquals(1, state(C2));
	}

	@Test
	public void configurationSavesAndRefusesAnotherContainersBasePort() throws Exception {
		String before = read("node1/JEUSMain.xml");
		try {
			Console browser = open("J2EEServer_Configuration", C2);
			String refused = browser.submit("generalForm", "basePort", "9760", "generalOk", "OK");
			assertTrue(refused, shows(refused, "The name 9760 is already in use."));
			assertEquals(before, read("node1/JEUSMain.xml"));
			browser.submit("generalForm", "basePort", "9770", "commandOption", "-Xmx512m", "generalOk", "OK");
			assertTrue(read("node1/JEUSMain.xml").contains("<command-option>-Xmx512m</command-option>"));
		} finally {
			write("node1/JEUSMain.xml", before);
		}
	}

	@Test
	public void resourceReferencesAreAddedChangedAndRemoved() throws Exception {
		String before = read("node1/JEUSMain.xml");
		try {
			Console browser = open("J2EEServer_Configuration", C2);
			browser.submit("jndi_infoForm", "refName", "jdbc/ref1", "exportName", "ds1", "jndiAdd", "Add");
			assertTrue(read("node1/JEUSMain.xml").contains("<ref-name>jdbc/ref1</ref-name>"));
			follow(browser, "jdbc/ref1");
			browser.submit("form", "exportName", "ds2", "ok", "OK");
			assertTrue(read("node1/JEUSMain.xml").contains("<export-name>ds2</export-name>"));
			NodeTest.get(browser, "J2EEServer_Configuration", C2);
			String removed = follow(browser, "Remove");
			assertTrue(removed, shows(removed, "jdbc/ref1 was removed."));
			assertFalse(read("node1/JEUSMain.xml").contains("jdbc/ref1"));
		} finally {
			write("node1/JEUSMain.xml", before);
		}
	}

	@Test
	public void statisticsShowTheContainersVM() throws Exception {
		Console browser = open("J2EEServer_Statistics", C1);
		assertTrue(browser.page, browser.page.contains(System.getProperty("java.vendor")));
		assertTrue(browser.page, browser.page.contains("stand-in 1.0"));
	}

	@Test
	public void engineIsAddedToAContainerUnlessItsNameIsTaken() throws Exception {
		String before = read("node1/JEUSMain.xml");
		try {
			Console browser = open("J2EEServer_Configuration", C2);
			follow(browser, "ejb");
			String refused = browser.submit("createForm", "name", "engine2", "create", "OK");
			assertTrue(refused, shows(refused, "The name engine2 is already in use."));
			assertEquals(before, read("node1/JEUSMain.xml"));
			String created = browser.submit("createForm", "name", "enew", "create", "OK");
			assertTrue(created, shows(created, "enew was created."));
			assertTrue(read("node1/JEUSMain.xml").contains("<name>enew</name>"));
			assertTrue(file("node1/node1_ejb_enew/EJBMain.xml").isFile());
			assertTrue(MEJBUtility.getMEJBUtility().isRegistered(new ObjectName("JEUS:JMXManager=node1_container2,JeusManager=node1,"
					+ "J2EEServer=node1_container2,j2eeType=JeusService,jeusType=EJBEngine,name=node1_ejb_enew")));
			NodeTest.get(browser, "J2EEServer_Configuration", C2);
			follow(browser, "servlet");
			String web = browser.submit("createForm", "name", "wnew", "listenerId", "httpnew", "listenerPort", "8099", "create", "OK");
			assertTrue(web, shows(web, "wnew was created."));
			assertTrue(read("node1/node1_servlet_wnew/WEBMain.xml").contains("<port>8099</port>"));
			assertTrue(file("node1/node1_servlet_wnew/web.xml").isFile() && file("node1/node1_servlet_wnew/webcommon.xml").isFile());
		} finally {
			write("node1/JEUSMain.xml", before);
		}
	}

	@Test
	public void systemLoggerIsAddedAndChangedButNotTwice() throws Exception {
		String before = read("node1/JEUSMain.xml");
		try {
			Console browser = open("J2EEServer_Configuration", C2);
			follow(browser, "Add a system logger");
			String added = browser.submit("loggingForm", "name", "jeus.test", "level", "FINE", "ok", "OK");
			assertTrue(added, shows(added, "jeus.test was created."));
			assertTrue(read("node1/JEUSMain.xml").contains("<name>jeus.test</name>"));
			follow(browser, "Add a system logger");
			String twice = browser.submit("loggingForm", "name", "jeus.test", "ok", "OK");
			assertTrue(twice, shows(twice, "The name jeus.test is already in use."));
			NodeTest.get(browser, "J2EEServer_Configuration", C2);
			follow(browser, "jeus.test");
			browser.submit("loggingForm", "level", "SEVERE", "ok", "OK");
			String main = read("node1/JEUSMain.xml");
			assertTrue(main, main.matches("(?s).*<name>jeus.test</name>\\s*<level>severe</level>.*"));
		} finally {
			write("node1/JEUSMain.xml", before);
		}
	}
}
