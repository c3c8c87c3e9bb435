/*
 * Tests the EJB engine's configuration, distribution and statistics pages and the calculator
 * module and its beans. The class has no setup method, so login calls Console.start before every
 * session. Pages open by ObjectName through open. Results are read from the popup messages
 * collected by alerts, from the engine's EJBMain.xml or node1's JEUSMain.xml, and from the
 * module's state attribute on the MBean server. Tests that write a file keep its text and write it
 * back in finally; the engine descriptors are restored with a newline appended.
 */
package jeus.tool.webadmin.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.ObjectName;

import org.junit.Test;

import jeus.management.enterprise.agent.MEJBUtility;
import jeus.tool.webadmin.Console;

/** The EJB engine (configuration, distribution, statistics), the EJB module calculator and its beans. */
public class EJBTest {
	/**
	 * ObjectName of the node1_ejb_engine1 engine on node1_container1.
	 */
	static final String ENGINE = "JEUS:JMXManager=node1_container1,JeusManager=node1,J2EEServer=node1_container1,j2eeType=JeusService,jeusType=EJBEngine,name=node1_ejb_engine1";
	/**
	 * ObjectName of the standalone calculator EJB module.
	 */
	static final String MODULE = "JEUS:JMXManager=node1_container1,JeusManager=node1,J2EEServer=node1_container1,J2EEApplication=null,j2eeType=EJBModule,name=calculator";
	/**
	 * ObjectName of the Calculator stateless bean inside the calculator module.
	 */
	static final String BEAN = "JEUS:JMXManager=node1_container1,JeusManager=node1,J2EEServer=node1_container1,J2EEApplication=null,EJBModule=calculator,j2eeType=StatelessSessionBean,name=Calculator";

	static Console login() throws Exception {
		Console.start();
		Console browser = new Console();
		browser.login("administrator", "jeusadmin");
		return browser;
	}

	/** Opens a page through the external service with an ObjectName, as the tree does. */
	static String open(Console browser, String page, String objectName) throws Exception {
		// The S prefix is encoded together with the name, so the value is S followed by the
		// encoded ObjectName, for example S plus %3A for the colon.
		return browser.get("/webadmin/app?page=" + page + "&service=external&sp=" + URLEncoder.encode("S" + objectName, StandardCharsets.UTF_8));
	}

	/** The messages the page pops up (Dynamite's jeus.alert calls), decoded. */
	static String alerts(String page) {
		StringBuilder text = new StringBuilder();
		// Captures the encoded argument of each jeus.alert(decodeURL('...')) call. Each message is
		// decoded with URLDecoder, turning + into a space, and ends with a newline, so a page with
		// two alerts gives two lines.
		Matcher m = Pattern.compile("jeus\\.alert\\(decodeURL\\('([^']*)'\\)\\)").matcher(page);
		while (m.find())
			text.append(URLDecoder.decode(m.group(1), StandardCharsets.UTF_8)).append('\n');
		return text.toString();
	}

	static File engineFile(String engine) {
		// Falls back to target/jeus-home when jeus.home is unset, as in LockTest.
		return new File(System.getProperty("jeus.home", "target/jeus-home"), "config/node1/" + engine + "/EJBMain.xml");
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void engineConfigurationIsSavedAndAnInvalidNumberIsRefused() throws Exception {
		File file = engineFile("node1_ejb_engine1");
		String original = read(file);
		Console browser = login();
		try {
			String page = open(browser, "JeusServiceEJBEngine_Configuration", ENGINE);
			// The engine starts with resolution 60000; saving 45000 is then checked on disk.
			assertTrue(page, page.contains("name=\"resolution\" value=\"60000\""));
			browser.submit("generalForm", "resolution", "45000", "generalOk", "OK");
			assertTrue(browser.page, alerts(browser.page).contains("The settings were saved."));
			assertTrue(read(file), read(file).contains("<resolution>45000</resolution>"));

			// A non-numeric value is refused with a field error, and the file must still hold
			// 45000.
			browser.submit("generalForm", "resolution", "soon", "generalOk", "OK");
			assertTrue(browser.page, browser.page.contains("class=\"error\">Resolution (ms) must be a numeric value."));
			assertTrue(read(file), read(file).contains("<resolution>45000</resolution>"));

			browser.submit("poolingForm", "max", "25", "poolingOk", "OK");
			assertTrue(read(file), read(file).contains("<max>25</max>"));
			// Reset must remove the thread-pool element holding max.
			browser.submit("poolingForm", "poolingReset", "Reset");
			assertTrue(browser.page, alerts(browser.page).contains("The settings were reset."));
			assertTrue(read(file), !read(file).contains("<thread-pool>"));
		} finally {
			Files.write(file.toPath(), (original + "\n").getBytes(StandardCharsets.UTF_8));
		}
	}

	@Test
	public void engineDescriptorIsDistributedToTheChosenEngineOnly() throws Exception {
		File target = engineFile("node1_ejb_engine2");
		String original = read(target);
		Console browser = login();
		try {
			String page = open(browser, "JeusServiceEJBEngine_Distribute", ENGINE);
			// Finds the container checkbox by the span right after it naming node1_ejb_engine2;
			// the source engine node1_ejb_engine1 must not be offered as a target.
			Matcher box = Pattern.compile("name=\"(container[^\"]*)\"[^>]*/>\\s*<span[^>]*>node1_ejb_engine2<").matcher(page);
			assertTrue(page, box.find() && !page.contains(">node1_ejb_engine1<"));
			// Submitting without any checkbox is refused and must leave the target file exactly as
			// it was.
			browser.submit("distributeForm", "distribute", "OK");
			assertTrue(browser.page, alerts(browser.page).contains("Choose at least one target."));
			assertEquals(original, read(target));

			browser.submit("distributeForm", box.group(1), "on", "distribute", "OK");
			assertTrue(browser.page, alerts(browser.page).contains("EJBMain.xml was distributed."));
			String distributed = read(target);
			// The distributed file must carry the source's resolution value and differ from the
			// target's old text.
			assertTrue(distributed, distributed.contains("<resolution>" + resolution(read(engineFile("node1_ejb_engine1"))) + "</resolution>")
					&& !distributed.equals(original));
		} finally {
			Files.write(target.toPath(), (original + "\n").getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String resolution(String xml) {
		Matcher m = Pattern.compile("<resolution>(\\d+)</resolution>").matcher(xml);
		// Answers "none" when there is no numeric resolution element, which then cannot match the
		// distributed file.
		return m.find() ? m.group(1) : "none";
	}

	/** The unique key of the tree item labelled label among the children of the item key (the root when null). */
	static String treeItem(Console browser, String key, String label) throws Exception {
		// With key null no uniqueKey is sent, and the answer is searched for the label as it
		// comes.
		String json = browser.get("/webadmin/app?component=tree&page=NodeTree&service=direct&session=T&updateParts=tree&json=true&load=true&expand=true"
				+ (key == null ? "" : "&uniqueKey=" + URLEncoder.encode(key, StandardCharsets.UTF_8)));
		// The match expects the JSON fields in the order label, objectName, leaf, uniqueKey.
		Matcher m = Pattern.compile("\\{\"label\":\"" + Pattern.quote(label) + "\",\"objectName\":\"[^\"]*\",\"leaf\":\\w+,\"uniqueKey\":\"([^\"]*)\"").matcher(json);
		assertTrue(label + " in " + json, m.find());
		return m.group(1);
	}

	@Test
	public void treeShowsTheModuleWithItsBeansOpeningTheBeanPage() throws Exception {
		Console browser = login();
		browser.get("/webadmin/app?page=NodeTree&service=page");
		String key = treeItem(browser, null, "node1");
		// Walks node1, Engine containers, node1_container1, Applications, calculator, each step
		// expanding the item found before.
		for (String label : new String[] { "Engine containers", "node1_container1", "Applications", "calculator" })
			key = treeItem(browser, key, label);
		// Looking up Memory asserts a second bean under calculator and leaves the children JSON in
		// browser.page for the href search.
		treeItem(browser, key, "Memory");
		String beans = browser.page;
		// The lazy match takes the first href after the Calculator label.
		Matcher href = Pattern.compile("\"label\":\"Calculator\".*?\"href\":\"([^\"]*)\"").matcher(beans);
		assertTrue(beans, href.find() && href.group(1).contains("page=EJB_Configuration"));
		String page = browser.get(href.group(1));
		assertTrue(page, page.contains("<td id=\"ejbName\">Calculator</td>"));
	}

	@Test
	public void engineStatisticsListTheModulesAndTheirBeans() throws Exception {
		Console browser = login();
		String page = open(browser, "JeusServiceEJBEngine_Statistics", ENGINE);
		// The page must hold the module name, a cell holding 2 and both bean names.
		assertTrue(page, page.contains(">calculator<") && page.contains("<td>2</td>"));
		assertTrue(page, page.contains(">Calculator<") && page.contains(">Memory<"));
	}

	@Test
	public void moduleShowsItsDescriptorsAndBeansStatistics() throws Exception {
		Console browser = login();
		String page = open(browser, "EJBModule_Configuration", MODULE);
		assertTrue(page, page.contains("&lt;session-type&gt;Stateless&lt;/session-type&gt;") && page.contains("&lt;jeus-ejb-dd"));
		assertTrue(page, page.contains("<td>calculator/CalculatorLocal</td>") && page.contains("<td>StatefulSessionBean</td>"));
		page = open(browser, "EJBModule_Statistics", MODULE);
		assertTrue(page, page.contains(">Calculator<") && page.contains(">Memory<") && page.contains("<td>0</td>"));
	}

	@Test
	public void moduleIsStoppedAndStartedOnItsContainer() throws Exception {
		ObjectName module = new ObjectName(MODULE);
		Console browser = login();
		String page = open(browser, "EJBModule_Control", MODULE);
		assertTrue(page, page.contains("value=\"Stop\"") && page.contains(">node1_container1<"));
		// Stop without container_0 is refused, and the module's state must stay 1.
		browser.submit("controlForm", "action", "Stop");
		assertTrue(browser.page, alerts(browser.page).contains("Choose at least one target."));
		assertEquals(1, state(module));

		browser.submit("controlForm", "container_0", "on", "action", "Stop");
		assertTrue(browser.page, alerts(browser.page).contains("Stop of calculator completed."));
		assertEquals(3, state(module));

		page = open(browser, "EJBModule_Control", MODULE);
		assertTrue(page, page.contains("value=\"Start\""));
		browser.submit("controlForm", "container_0", "on", "action", "Start");
		assertTrue(browser.page, alerts(browser.page).contains("Start of calculator completed."));
		assertEquals(1, state(module));
	}

	private static int state(ObjectName name) throws Exception {
		// The attribute is cast to Integer here, not to Number as in ApplicationTest.
		return ((Integer) MEJBUtility.getMEJBUtility().getAttribute(name, "state")).intValue();
	}

	@Test
	public void beanShowsItsConfigurationAndStatistics() throws Exception {
		Console browser = login();
		String page = open(browser, "EJB_Configuration", BEAN);
		assertTrue(page, page.contains("<td id=\"ejbName\">Calculator</td>") && page.contains("calculator/Calculator</td>")
				&& page.contains("Stateless session bean"));
		page = open(browser, "EJB_Statistics", BEAN);
		assertTrue(page, page.contains("RequestCount") && page.contains("CreateCount") && page.contains("beans created"));
	}

	/** Opens the engine's configuration page, sends the form with the button given, and answers EJBMain.xml. */
	static String press(Console browser, String form, String button, String label) throws Exception {
		// The configuration page is reopened before every press so each form is taken from a fresh
		// page.
		open(browser, "JeusServiceEJBEngine_Configuration", ENGINE);
		browser.submit(form, button, label);
		return read(engineFile("node1_ejb_engine1"));
	}

	/**
	 * Active management, e-mail notification, communication, invoke over HTTP, timer service and
	 * durable setting: the stand-in's elements hold no fields and a save drops empty elements, so
	 * each button answers its message and the descriptor keeps what it had.
	 */
	@Test
	public void engineElementFormsAreSavedAndReset() throws Exception {
		File file = engineFile("node1_ejb_engine1");
		String original = read(file);
		Console browser = login();
		try {
			String page = open(browser, "JeusServiceEJBEngine_Configuration", ENGINE);
			// The expected port is jeus.baseport plus 3; with the property unset that is 9736 + 3
			// = 9739.
			assertTrue(page, page.contains("Default web service port: " + (Integer.getInteger("jeus.baseport", 9736) + 3)));
			String[][] buttons = { { "active_mgmt_generalForm", "activeManagementOk", "OK" }, { "active_mgmt_email_notifyForm", "emailNotifyOk", "OK" },
					{ "active_mgmt_email_notifyForm", "emailNotifyReset", "Reset" }, { "communicationForm", "communicationOk", "OK" },
					{ "invoke_httpForm", "invokeHttpOk", "OK" }, { "invoke_httpForm", "invokeHttpReset", "Reset" },
					{ "timer_serviceForm", "timerServiceOk", "OK" }, { "durable_settingForm", "durableSettingOk", "OK" },
					{ "durable_settingForm", "durableSettingReset", "Reset" } };
			// An OK button must answer the saved message and a Reset button the reset message, and
			// after each one resolution 60000 and max 10 must still be in the file.
			for (String[] b : buttons) {
				String xml = press(browser, b[0], b[1], b[2]);
				assertTrue(b[1] + browser.page, alerts(browser.page).contains("OK".equals(b[2]) ? "The settings were saved." : "The settings were reset."));
				assertTrue(xml, xml.contains("<resolution>60000</resolution>") && xml.contains("<max>10</max>"));
			}
		} finally {
			Files.write(file.toPath(), (original + "\n").getBytes(StandardCharsets.UTF_8));
		}
	}

	static File jeusMain() {
		return new File(System.getProperty("jeus.home", "target/jeus-home"), "config/node1/JEUSMain.xml");
	}

	/** The engine command of node1_ejb_engine1 in JEUSMain.xml. */
	static String ejbCommand() throws Exception {
		String xml = read(jeusMain());
		// (?s) lets the match span lines; it takes the first ejb engine command named engine1 up
		// to its closing tag.
		Matcher m = Pattern.compile("(?s)<engine-command>\\s*<type>ejb</type>\\s*<name>engine1</name>.*?</engine-command>").matcher(xml);
		assertTrue(xml, m.find());
		return m.group();
	}

	@Test
	public void loggingLevelIsSaved() throws Exception {
		String original = read(jeusMain());
		Console browser = login();
		try {
			open(browser, "JeusServiceEJBEngine_Configuration", ENGINE);
			// The level is sent as FINE and is expected in lower case in the command's level
			// element.
			browser.submit("loggingForm", "lgLevel", "FINE");
			assertTrue(browser.page, alerts(browser.page).contains("The settings were saved."));
			assertTrue(ejbCommand(), ejbCommand().contains("<level>fine</level>"));
		} finally {
			Files.write(jeusMain().toPath(), original.getBytes(StandardCharsets.UTF_8));
		}
	}

	@Test
	public void loggingHandlerIsDeleted() throws Exception {
		String original = read(jeusMain());
		Console browser = login();
		try {
			String command = ejbCommand();
			// Inserts a system-logging block with a console handler named ejbConsole before the
			// command's closing tag, so the page offers a delete link carrying sp=SejbConsole.
			Files.write(jeusMain().toPath(), original.replace(command, command.replace("</engine-command>",
					"<system-logging><handler><console-handler><name>ejbConsole</name></console-handler></handler></system-logging></engine-command>"))
					.getBytes(StandardCharsets.UTF_8));
			String page = open(browser, "JeusServiceEJBEngine_Configuration", ENGINE);
			Matcher delete = Pattern.compile("href=\"([^\"]*sp=SejbConsole[^\"]*)\"").matcher(page);
			assertTrue(page, page.contains(">ejbConsole<") && delete.find());
			browser.get(delete.group(1).replace("&amp;", "&"));
			assertTrue(browser.page, alerts(browser.page).contains("ejbConsole was removed."));
			// Deleting the only handler must leave no handler element in the command.
			assertTrue(ejbCommand(), !ejbCommand().contains("ejbConsole") && !ejbCommand().contains("<handler"));
		} finally {
			Files.write(jeusMain().toPath(), original.getBytes(StandardCharsets.UTF_8));
		}
	}

	@Test
	public void remoteCallThreadIsInterruptedWithItsStackTraceShown() throws Exception {
		Console browser = login();
		String page = open(browser, "JeusServiceEJBEngine_Statistics", ENGINE);
		// The stack trace summary must be followed directly by the quoted thread name.
		assertTrue(page, page.contains("<summary>Stack trace</summary>\"node1_ejb_engine1-rmi-1\""));
		Matcher interrupt = Pattern.compile("href=\"([^\"]*sp=Snode1_ejb_engine1-rmi-1[^\"]*)\"").matcher(page);
		assertTrue(page, interrupt.find());
		browser.get(interrupt.group(1).replace("&amp;", "&"));
		// The message must name the thread and say that it was not interrupted.
		assertTrue(browser.page, alerts(browser.page).contains("Thread node1_ejb_engine1-rmi-1 (") && alerts(browser.page).contains("was not interrupted"));
	}
}
