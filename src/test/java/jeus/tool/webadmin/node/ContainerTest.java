/*
 * Drives the console's engine container pages and checks their effects in node1's descriptor
 * files, in the node tree's JSON and in MBean registrations or states. Pages are opened, followed
 * and reloaded with NodeTest's open, follow and get, and answers are checked with shows. Most
 * tests read JEUSMain.xml first and write it back in a finally block, so a failing test still
 * leaves the descriptor content as it found it; the server channel test does the same for
 * JMSMain.xml. Restoring the file does not undo anything the server did while the test ran, such
 * as registering an MBean.
 */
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.ObjectName;

import jeus.management.enterprise.agent.MEJBUtility;
import jeus.tool.webadmin.Console;

import org.apache.tapestry.util.io.SerializableAdaptor;
import org.junit.BeforeClass;
import org.junit.Test;

/** Engine containers: create, configure, resource references, overview, statistics, their engines and system loggers, their server channels. */
public class ContainerTest {
	/**
	 * Also used, without its "JEUS:" prefix, as the uniqueKey of the tree node that treeContainers
	 * expands.
	 */
	static final String FOLDER = "JEUS:JMXManager=node1,JeusManager=node1,j2eeType=Folder,jeusType=J2EEServer,name=node1";
	/**
	 * C1 and C2 carry isTargetable=true, which the page parameters and the state lookups include.
	 */
	static final String C1 = "JEUS:JMXManager=node1_container1,JeusManager=node1,j2eeType=J2EEServer,name=node1_container1,isTargetable=true";
	static final String C2 = "JEUS:JMXManager=node1_container2,JeusManager=node1,j2eeType=J2EEServer,name=node1_container2,isTargetable=true";

	@BeforeClass
	public static void start() throws Exception {
		Console.start();
	}

	/** The items under "Engine containers" in the node tree's JSON. */
	static String treeContainers(Console browser) throws Exception {
		// Shared by both requests below. The refresh request goes first, and only the answer of
		// the expand request is returned.
		String tree = "/webadmin/app?component=tree&json=true&page=NodeTree&service=direct&session=T&updateParts=tree&load=true";
		browser.get(tree + "&refresh=true");
		// The key is URL-encoded because it contains "=" and ","; for example
		// "JMXManager=node1,JeusManager=node1,..." follows uniqueKey=.
		return browser.get(tree + "&expand=true&uniqueKey=" + URLEncoder.encode(FOLDER.substring("JEUS:".length()), "UTF-8"));
	}

	@Test
	public void createAddsAContainer() throws Exception {
		String before = read("node1/JEUSMain.xml");
		try {
			Console browser = open("J2EEServer_Overview", FOLDER);
			follow(browser, "Create an engine container");
			// createEjbEngine plus ejbEngName makes the new container's EJB engine, whose
			// descriptor must then exist at node1/node1_ejb_cnewejb/EJBMain.xml.
			String created = browser.submit("createForm", "name", "cnew", "createEjbEngine", "on", "ejbEngName", "cnewejb", "create", "OK");
			assertTrue(created, shows(created, "The engine container cnew was created."));
			assertTrue(read("node1/JEUSMain.xml").contains("<name>cnew</name>"));
			assertTrue(file("node1/node1_ejb_cnewejb/EJBMain.xml").isFile());
			// The match text ends with an escaped "&", so the Duplicate link of container1 is
			// chosen and not that of a container whose name only begins with container1.
			follow(browser, "Duplicate", "container1&amp;");
			// commandName, commandName_0 and commandName_1 give the names of the copied EJB,
			// servlet and JMS engines; the web files of the copy must equal those of engine1.
			String copied = browser.submit("createForm", "name", "ccopy", "commandName", "cpejb", "commandName_0", "cpweb", "commandName_1", "cpjms", "create", "OK");
			assertTrue(copied, shows(copied, "The engine container ccopy was created as a copy."));
			for (String f : new String[] { "web.xml", "webcommon.xml" })
				assertEquals(read("node1/node1_servlet_engine1/" + f), read("node1/node1_servlet_cpweb/" + f));
			String tree = treeContainers(browser);
			// Tree labels carry the node prefix, so the container cnew is listed as node1_cnew.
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
			// Only the descriptor's <name> element is checked here; the tree check below shows
			// that the refresh request sees the removal.
			assertFalse(read("node1/JEUSMain.xml").contains("<name>container2</name>"));
			assertFalse(treeContainers(browser).contains("\"label\":\"node1_container2\""));
		} finally {
			write("node1/JEUSMain.xml", before);
		}
	}

	@Test
	public void overviewDoesNotReportRemovingAContainerTwice() throws Exception {
		String before = read("node1/JEUSMain.xml");
		try {
			Console browser = open("J2EEServer_Overview", FOLDER);
			follow(browser, "Create an engine container");
			browser.submit("createForm", "name", "cthird", "createEjbEngine", "on", "ejbEngName", "cthirdejb", "create", "OK");
			// The Remove link of container2 is read from the page once and replayed, so the second
			// request reaches a container that is already gone.
			Matcher remove = Pattern.compile("href=\"([^\"]*sp=Scontainer2&amp;[^\"]*)\"").matcher(browser.page);
			assertTrue(browser.page, remove.find());
			String link = remove.group(1).replace("&amp;", "&");
			assertTrue(browser.page, shows(browser.get(link), "node1_container2 was removed."));
			String again = browser.get(link);
			// The replayed removal must not repeat the success message.
			assertFalse(again, shows(again, "node1_container2 was removed."));
		} finally {
			write("node1/JEUSMain.xml", before);
		}
	}

	@Test
	public void createRefusesAnExistingNameOrId() throws Exception {
		String before = read("node1/JEUSMain.xml");
		Console browser = open("J2EEServer_Create", FOLDER, "New");
		// The same form is submitted again after each refusal with one field changed: an existing
		// name, then an existing id of 1, then a non-numeric base port.
		String answer = browser.submit("createForm", "name", "container1", "createEjbEngine", "on", "ejbEngName", "x", "create", "OK");
		assertTrue(answer, shows(answer, "The name container1 is already in use."));
		answer = browser.submit("createForm", "name", "cnew", "id", "1", "createEjbEngine", "on", "ejbEngName", "x", "create", "OK");
		assertTrue(answer, shows(answer, "The name 1 is already in use."));
		answer = browser.submit("createForm", "name", "cnew", "basePort", "port", "createEjbEngine", "on", "ejbEngName", "x", "create", "OK");
		// A non-numeric base port is caught by form validation (class "error") rather than by the
		// name check.
		assertTrue(answer, answer.contains("class=\"error\""));
		// No finally is needed because none of the three submissions may change the descriptor.
		assertEquals(before, read("node1/JEUSMain.xml"));
	}

	@Test
	public void overviewStopsAndStartsAContainer() throws Exception {
		Console browser = open("J2EEServer_Overview", FOLDER);
		String stopped = follow(browser, "Stop", "sp=Snode1_container2");
		// The test expects state 3 after Stop and state 1 after Start, both read through
		// NodeTest.state.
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
			// 9760 clashes with a port already in use, so the save is refused and the descriptor
			// stays as it was; 9770 is then accepted together with the command option.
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
			// Adds jdbc/ref1 exported as ds1; the descriptor must then hold the new ref-name.
			browser.submit("jndi_infoForm", "refName", "jdbc/ref1", "exportName", "ds1", "jndiAdd", "Add");
			assertTrue(read("node1/JEUSMain.xml").contains("<ref-name>jdbc/ref1</ref-name>"));
			follow(browser, "jdbc/ref1");
			open("J2EEServer_ResRefConfiguration", C1, "jdbc/hello");
			browser.submit("form", "exportName", "ds2", "ok", "OK");
			assertTrue(read("node1/JEUSMain.xml").contains("<export-name>ds2</export-name>"));
			// The configuration page is reloaded, so the Remove link that follow picks belongs to
			// the reference added above.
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
		// The statistics page must include the java.vendor property of the running JVM.
		assertTrue(browser.page, browser.page.contains(System.getProperty("java.vendor")));
		assertTrue(browser.page, browser.page.contains("stand-in 1.0"));
	}

	@Test
	public void engineIsAddedToAContainerUnlessItsNameIsTaken() throws Exception {
		String before = read("node1/JEUSMain.xml");
		try {
			Console browser = open("J2EEServer_Configuration", C2);
			follow(browser, "ejb");
			// engine2 is already taken, so the refusal must leave the descriptor unchanged before
			// enew is created.
			String refused = browser.submit("createForm", "name", "engine2", "create", "OK");
			assertTrue(refused, shows(refused, "The name engine2 is already in use."));
			assertEquals(before, read("node1/JEUSMain.xml"));
			String created = browser.submit("createForm", "name", "enew", "create", "OK");
			assertTrue(created, shows(created, "enew was created."));
			assertTrue(read("node1/JEUSMain.xml").contains("<name>enew</name>"));
			assertTrue(file("node1/node1_ejb_enew/EJBMain.xml").isFile());
			// The new EJB engine must be registered as an MBean under container2, named
			// node1_ejb_enew.
			assertTrue(MEJBUtility.getMEJBUtility().isRegistered(new ObjectName("JEUS:JMXManager=node1_container2,JeusManager=node1,"
					+ "J2EEServer=node1_container2,j2eeType=JeusService,jeusType=EJBEngine,name=node1_ejb_enew")));
			NodeTest.get(browser, "J2EEServer_Configuration", C2);
			follow(browser, "servlet");
			// A servlet engine is created with its own listener; its WEBMain.xml must hold the
			// port 8099, and web.xml and webcommon.xml must be created next to it.
			String web = browser.submit("createForm", "name", "wnew", "listenerId", "httpnew", "listenerPort", "8099", "create", "OK");
			assertTrue(web, shows(web, "wnew was created."));
			assertTrue(read("node1/node1_servlet_wnew/WEBMain.xml").contains("<port>8099</port>"));
			assertTrue(file("node1/node1_servlet_wnew/web.xml").isFile() && file("node1/node1_servlet_wnew/webcommon.xml").isFile());
		} finally {
			write("node1/JEUSMain.xml", before);
		}
	}

	@Test
	public void servletEngineWithAnUnderscoreInItsNameIsAdded() throws Exception {
		String before = read("node1/JEUSMain.xml");
		try {
			Console browser = open("J2EEServer_Configuration", C2);
			follow(browser, "servlet");
			// The underscore is kept in the engine's directory name, node1_servlet_w_new.
			String web = browser.submit("createForm", "name", "w_new", "listenerId", "httpw", "listenerPort", "8098", "create", "OK");
			assertTrue(web, shows(web, "w_new was created."));
			assertTrue(read("node1/node1_servlet_w_new/WEBMain.xml").contains("<port>8098</port>"));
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
			// A second logger with the same name is refused with the name-in-use message.
			String twice = browser.submit("loggingForm", "name", "jeus.test", "ok", "OK");
			assertTrue(twice, shows(twice, "The name jeus.test is already in use."));
			NodeTest.get(browser, "J2EEServer_Configuration", C2);
			follow(browser, "jeus.test");
			browser.submit("loggingForm", "level", "SEVERE", "ok", "OK");
			String main = read("node1/JEUSMain.xml");
			// The level is stored in lower case right after the logger's name, so SEVERE is
			// written as <level>severe</level>.
			assertTrue(main, main.matches("(?s).*<name>jeus.test</name>\\s*<level>severe</level>.*"));
		} finally {
			write("node1/JEUSMain.xml", before);
		}
	}

	@Test
	public void systemLoggingIsSavedAndItsHandlerRemoved() throws Exception {
		String before = read("node1/JEUSMain.xml");
		try {
			// The form edits the container's unnamed system logging, the default logger.
			Console browser = open("J2EEServer_Configuration", C1);
			String tab = follow(browser, "System logging");
			// The tab opens with INFO selected and lists the container1FileHandler handler.
			assertTrue(tab, tab.matches("(?s).*<option value=\"INFO\" selected=\"selected\">.*container1FileHandler.*"));
			open("J2EEServer_Configuration", C1, "jeus.other");
			browser.submit("system_loggingForm", "systemLevel", "FINE", "systemLoggingOk", "OK");
			String main = read("node1/JEUSMain.xml");
			// Saving writes level fine, then use-parent-handlers false, then a handler, in that
			// order.
			assertTrue(main, main.matches("(?s).*<system-logging>\\s*<level>fine</level>\\s*<use-parent-handlers>false</use-parent-handlers>\\s*<handler>.*"));
			String removed = follow(browser, "Remove");
			assertTrue(removed, shows(removed, "container1FileHandler was removed."));
			assertFalse(read("node1/JEUSMain.xml").contains("container1FileHandler"));
		} finally {
			write("node1/JEUSMain.xml", before);
		}
	}

	@Test
	public void userLoggingIsSavedItsHandlerRemovedAndReset() throws Exception {
		String before = read("node1/JEUSMain.xml");
		try {
			Console browser = open("J2EEServer_Configuration", C1);
			follow(browser, "User logging");
			browser.submit("user_loggingForm", "userLevel", "FINE", "userLoggingOk", "OK");
			String main = read("node1/JEUSMain.xml");
			// The user logging element gets the name "user" before its level.
			assertTrue(main, main.matches("(?s).*<user-logging>\\s*<name>user</name>\\s*<level>fine</level>.*"));
			follow(browser, "Remove");
			assertFalse(read("node1/JEUSMain.xml").contains("userConsoleHandler"));
			// Reset removes the whole user-logging element, not only the handler removed just
			// before.
			browser.submit("user_loggingForm", "userLoggingReset", "Reset");
			assertFalse(read("node1/JEUSMain.xml").contains("<user-logging>"));
		} finally {
			write("node1/JEUSMain.xml", before);
		}
	}

	@Test
	public void interopIsEnabledWithItsKeystoreAndDisabled() throws Exception {
		String before = read("node1/JEUSMain.xml");
		try {
			Console browser = open("J2EEServer_Configuration", C2);
			follow(browser, "Interoperability");
			// What the checkbox's script does: the changeEnableInterop link with the checkbox's state.
			Matcher link = Pattern.compile("<a id=\"changeEnableInterop\"[^>]*href=\"([^\"]*)\"").matcher(browser.page);
			assertTrue(browser.page, link.find());
			// enable_interop=true is added to the link by hand; the answer must then offer the
			// keystore password field.
			String page = browser.get(link.group(1).replace("&amp;", "&") + "&enable_interop=true");
			assertTrue(page, page.contains("name=\"keystorePassword\""));
			browser.submit("interopForm", "enableInterop", "on", "keystorePassword", "secret", "interopOk", "OK");
			String main = read("node1/JEUSMain.xml");
			assertTrue(main, main.matches("(?s).*<enable-interop>\\s*<interop-ssl-config>\\s*<keystore-password>secret</keystore-password>.*"));
			// enableInterop is given as null, after which the descriptor must hold no
			// enable-interop element.
			browser.submit("interopForm", "enableInterop", null, "interopOk", "OK");
			assertFalse(read("node1/JEUSMain.xml").contains("<enable-interop>"));
		} finally {
			write("node1/JEUSMain.xml", before);
		}
	}

	@Test
	public void miscellaneousIsSavedAndReset() throws Exception {
		String before = read("node1/JEUSMain.xml");
		try {
			Console browser = open("J2EEServer_Configuration", C2);
			follow(browser, "Miscellaneous");
			browser.submit("miscellaneousForm", "applicationPath", "apps/c2", "invocationManagerAction", "Warning", "autoRestart", "0",
					"miscellaneousOk", "OK");
			String main = read("node1/JEUSMain.xml");
			assertTrue(main, main.contains("<application-path>apps/c2</application-path>") && main.contains("<invocation-manager-action>Warning</invocation-manager-action>"));
			// Reset removes the application path and the invocation-manager action that were saved
			// just before.
			browser.submit("miscellaneousForm", "applicationPath", "apps/c2", "autoRestart", "0", "miscellaneousReset", "Reset");
			main = read("node1/JEUSMain.xml");
			assertFalse(main, main.contains("<application-path>") || main.contains("<invocation-manager-action>"));
		} finally {
			write("node1/JEUSMain.xml", before);
		}
	}

	@Test
	public void lifecycleMethodIsCreatedModifiedAndRemoved() throws Exception {
		String before = read("node1/JEUSMain.xml");
		try {
			Console browser = open("J2EEServer_Configuration", C2);
			follow(browser, "Lifecycle methods");
			follow(browser, "Add a method");
			// The signature "int=5" gives a parameter type and its argument, so the descriptor
			// must hold invocation-argument 5 under class hello.Other.
			browser.submit("lifecycle_createModifyForm", "createClassName", "hello.Other", "methodName", "init", "signature", "int=5",
					"invocationType", "BEFORE_DEPLOY", "createModifyMethodOk", "OK");
			String main = read("node1/JEUSMain.xml");
			assertTrue(main, main.matches("(?s).*<class-name>hello.Other</class-name>\\s*<invocation>.*<invocation-argument>5</invocation-argument>.*"));
			// The method is picked by name, parameter types and invocation type, as in
			// "init(int):BEFORE_DEPLOY".
			browser.submit("lifecycleInvocationForm", "method", "init(int):BEFORE_DEPLOY", "modifyMethod", "Modify");
			browser.submit("lifecycle_createModifyForm", "signature", "int=6", "createModifyMethodOk", "OK");
			main = read("node1/JEUSMain.xml");
			// Modifying replaces the argument: 6 must be present and 5 gone.
			assertTrue(main, main.contains("<invocation-argument>6</invocation-argument>") && !main.contains("<invocation-argument>5</invocation-argument>"));
			browser.submit("lifecycleInvocationForm", "method", "init(int):BEFORE_DEPLOY", "removeMethod", "Remove");
			assertFalse(read("node1/JEUSMain.xml").contains("hello.Other"));
		} finally {
			write("node1/JEUSMain.xml", before);
		}
	}

	@Test
	public void lifecycleLibraryReferenceIsAddedAndRemoved() throws Exception {
		String before = read("node1/JEUSMain.xml");
		try {
			Console browser = open("J2EEServer_Configuration", C1);
			follow(browser, "Lifecycle methods");
			// Picks the existing started(java.lang.String) AFTER_DEPLOY method of
			// hello.ContainerLifecycle so that a library reference can be added to it.
			browser.submit("lifecycleInvocationForm", "className", "hello.ContainerLifecycle", "method", "started(java.lang.String):AFTER_DEPLOY", "modifyMethod", "Modify");
			follow(browser, "Add a library reference");
			browser.submit("libraryRefForm", "libraryRefCancel", "Cancel");
			// Cancel closes the library form without adding a reference.
			assertFalse(browser.page, browser.page.contains("id=\"libraryRefForm\""));
			follow(browser, "Add a library reference");
			browser.submit("libraryRefForm", "libraryName", "lib1", "enabledSpecificationVersion", "on", "specificationVersion", "1.0", "libraryRefOk", "OK");
			// The descriptor is read only after the method form is saved, which is when the new
			// library reference and the argument container1 are checked.
			browser.submit("lifecycle_createModifyForm", "signature", "java.lang.String=container1", "createModifyMethodOk", "OK");
			String main = read("node1/JEUSMain.xml");
			assertTrue(main, main.matches("(?s).*<library-name>lib1</library-name>\\s*<specification-version>1.0</specification-version>.*"));
			assertTrue(main, main.contains("<invocation-argument>container1</invocation-argument>"));
			follow(browser, "Remove");
			// After Remove, the method form is saved again, and lib1 must then be gone from the
			// descriptor.
			browser.submit("lifecycle_createModifyForm", "signature", "java.lang.String=container1", "createModifyMethodOk", "OK");
			assertFalse(read("node1/JEUSMain.xml").contains("lib1"));
		} finally {
			write("node1/JEUSMain.xml", before);
		}
	}

	@Test
	public void serverChannelShowsAndKeepsItsAddress() throws Exception {
		String jms = "node1/node1_jms_engine1/JMSMain.xml";
		String before = read(jms);
		try {
			// Inserts a server-address element right after channel1's name, so the page must show
			// that address.
			write(jms, before.replace("<name>channel1</name>", "<name>channel1</name>\n        <server-address>127.0.0.1</server-address>"));
			String engine = "JEUS:JMXManager=node1_container1,JeusManager=node1,J2EEServer=node1_container1,j2eeType=JeusService,jeusType=JMSEngine,name=node1_jms_engine1";
			// The channel is addressed with the "XML:" domain, not "JEUS:".
			String channel = "XML:JMXManager=node1_container1,JeusManager=node1,J2EEServer=node1_container1,JMSEngine=node1_jms_engine1,"
					+ "j2eeType=JeusService,jeusType=ServerChannel,name=channel1";
			Console browser = new Console();
			browser.login("administrator", "jeusadmin");
			// The second sp is the engine ObjectName squeezed by Tapestry's SerializableAdaptor,
			// so it is not sent with the "S" prefix used for strings.
			String page = browser.get("/webadmin/app?service=external&page=JeusServiceServerChannel_Configuration&sp=S" + URLEncoder.encode(channel, "UTF-8")
					+ "&sp=" + URLEncoder.encode(new SerializableAdaptor().squeeze(null, new ObjectName(engine)), "UTF-8"));
			assertTrue(page, page.matches("(?s).*name=\"serverAddress\"[^>]*value=\"127.0.0.1\".*"));
			// Saving without changes must keep the address in JMSMain.xml.
			browser.submit("form", "ok", "OK");
			assertTrue(read(jms), read(jms).contains("<server-address>127.0.0.1</server-address>"));
		} finally {
			write(jms, before);
		}
	}

	/** One of the heap sizes the statistics page shows. */
	static long heap(String page, String label) {
		// Reads the digits in the cell that follows the label's header cell. Only digits match, so
		// the value is never negative.
		Matcher m = Pattern.compile(label + "</th>\\s*<td>(\\d+)</td>").matcher(page);
		assertTrue(page, m.find());
		return Long.parseLong(m.group(1));
	}

	@Test
	public void statisticsKeepTheHeapsLowAndHigh() throws Exception {
		Console browser = open("J2EEServer_Statistics", C1);
		// The statistics page is loaded a second time, and the three heap sizes are read from that
		// answer.
		String page = NodeTest.get(browser, "J2EEServer_Statistics", C1);
		long low = heap(page, "Lowest heap size"), current = heap(page, "Current heap size"), high = heap(page, "Highest heap size");
		// Requires a positive lowest heap and the order lowest ≤ current ≤ highest, for example 10
		// ≤ 25 ≤ 40.
		assertTrue(page, 0 < low && low <= current && current <= high);
	}
}
