/*
 * Deploys, controls and inspects modules and applications through the console and checks each
 * result on the MBean server obtained from MEJBUtility. Pages open through the external service
 * with sp parameters built by open. The field names of each deploy or control row are scraped from
 * the returned HTML by field, because the page generates them per row. The server checks read the
 * state attribute and whether the ObjectName is registered, so every step is confirmed outside the
 * page too.
 */
package jeus.tool.webadmin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.management.enterprise.agent.MEJBUtility;
import jeus.tool.webadmin.Console;

import org.junit.BeforeClass;
import org.junit.Test;

/** Deploying, controlling and showing applications and modules of the stand-in node. */
public class ApplicationTest {
	/**
	 * ObjectName of the application-module folder on node1_container2, passed as the first sp
	 * parameter of the deploy page.
	 */
	private static final String FOLDER2 = "JEUS:JMXManager=node1_container2,JeusManager=node1,J2EEServer=node1_container2,"
			+ "j2eeType=Folder,jeusType=ApplicationModule,name=node1_container2";
	/**
	 * ObjectName of the sample-ear application on node1_container1.
	 */
	private static final String EAR = "JEUS:JMXManager=node1_container1,JeusManager=node1,J2EEServer=node1_container1,"
			+ "j2eeType=J2EEApplication,name=sample-ear";

	@BeforeClass
	public static void start() throws Exception {
		Console.start();
	}

	/**
	 * Each parameter is prefixed with S and URL-encoded as its own sp value; open(b, "X", "a=b",
	 * "New") requests /webadmin/app?service=external&page=X&sp=Sa%3Db&sp=SNew.
	 */
	private static String open(Console browser, String page, String... params) throws Exception {
		StringBuilder url = new StringBuilder("/webadmin/app?service=external&page=" + page);
		for (String p : params)
			url.append("&sp=S").append(URLEncoder.encode(p, "UTF-8"));
		return browser.get(url.toString());
	}

	/** The name of the check box (or text field) in the row of the deploy page that shows text. */
	private static String field(String page, String prefix, String text) {
		// Takes the first name attribute that starts with prefix and is followed within the same
		// table row by the quoted text; (?!</tr>) stops the lazy scan at a row end, and DOTALL
		// lets the row span lines. The assertion fails the test when no such row exists.
		Matcher m = Pattern.compile("name=\"(" + prefix + "[^\"]*)\"((?!</tr>).)*?" + Pattern.quote(text), Pattern.DOTALL).matcher(page);
		assertTrue(text + " in " + page, m.find());
		return m.group(1);
	}

	/**
	 * Builds the ObjectName of a standalone module (J2EEApplication=null) on the given container
	 * of node1.
	 */
	private static ObjectName module(String container, String type, String name) throws Exception {
		return new ObjectName("JEUS:JMXManager=" + container + ",JeusManager=node1,J2EEServer=" + container
				+ ",J2EEApplication=null,j2eeType=" + type + ",name=" + name);
	}

	private static int state(ObjectName name) throws Exception {
		// The attribute is cast to Number, so any numeric type of state is accepted.
		return ((Number) MEJBUtility.getMEJBUtility().getAttribute(name, "state")).intValue();
	}

	/** Deploy page: pick the resource adapter folder and a container, deploy; then stop, redeploy and undeploy it. */
	@Test
	public void deployControlAndUndeployAModule() throws Exception {
		Console browser = new Console();
		browser.login("administrator", "jeusadmin");
		String page = open(browser, "FolderApplicationModule_Deploy", FOLDER2, "New");
		assertTrue(page, page.contains("app_home/sample-ra</td>"));
		// The nanoTime suffix keeps the module name different on every run.
		String name = "ra" + System.nanoTime();
		String row = field(page, "selected", "app_home/sample-ra</td>");
		String nameField = field(page, "moduleName", "app_home/sample-ra</td>");
		// Sends the row's checkbox, the module name and the node1_container2 checkbox together;
		// the response must hold the URL-encoded fragment deployed+on.
		page = browser.submit("deployForm", row, "on", nameField, name, field(page, "container", ">node1_container2<"), "on");
		assertTrue(page, page.contains("deployed+on"));
		ObjectName ra = module("node1_container2", "ResourceAdapterModule", name);
		MBeanServerConnection mbeans = MEJBUtility.getMEJBUtility();
		assertTrue(mbeans.isRegistered(ra));
		// A freshly deployed module is expected in state 1; after a stop the test expects 3, and
		// after a redeploy 1 again.
		assertEquals(1, state(ra));
		// the module's pages: its descriptors, statistics and control
		page = open(browser, "ResourceAdapterModule_Configuration", ra.toString());
		assertTrue(page, page.contains("&lt;display-name&gt;sample-ra&lt;/display-name&gt;"));
		page = open(browser, "ResourceAdapterModule_Statistics", ra.toString());
		assertTrue(page, page.contains("Threads created"));
		page = open(browser, "ResourceAdapterModule_Control", ra.toString(), "stop");
		page = browser.submit("controlForm", field(page, "container", ">node1_container2<"), "on");
		assertEquals(3, state(ra));
		open(browser, "ResourceAdapterModule_Control", ra.toString(), "redeploy");
		page = browser.submit("controlForm", field(browser.page, "container", ">node1_container2<"), "on");
		assertTrue(mbeans.isRegistered(ra));
		assertEquals(1, state(ra));
		open(browser, "ResourceAdapterModule_Control", ra.toString(), "undeploy");
		page = browser.submit("controlForm", field(browser.page, "container", ">node1_container2<"), "on");
		assertFalse(mbeans.isRegistered(ra));
		// After undeploy the console's answer must be the deploy page, recognised by its page name
		// or its form.
		assertTrue(page, page.contains("FolderApplicationModule_Deploy") || page.contains("deployForm"));
	}

	/** Without a target or with an empty name the deploy page says so and nothing is deployed. */
	@Test
	public void deployNeedsATargetAndAName() throws Exception {
		Console browser = new Console();
		browser.login("administrator", "jeusadmin");
		String page = open(browser, "FolderApplicationModule_Deploy", FOLDER2, "New");
		String row = field(page, "selected", "app_home/hello</td>");
		String nameField = field(page, "moduleName", "app_home/hello</td>");
		String name = "h" + System.nanoTime();
		ObjectName webModules = new ObjectName("JEUS:J2EEServer=node1_container2,j2eeType=WebModule,*");
		// Counts the WebModules on node1_container2 first, so the end can check that neither
		// refused submit added one.
		int deployed = MEJBUtility.getMEJBUtility().queryNames(webModules, null).size();
		// No container checkbox is sent, so the console must refuse with the target message and
		// register nothing.
		page = browser.submit("deployForm", row, "on", nameField, name);
		assertTrue(page, page.contains("Choose+at+least+one+target."));
		assertFalse(MEJBUtility.getMEJBUtility().isRegistered(module("node1_container2", "WebModule", name)));
		// This time a target is given but the name is empty, which gives the required-field error.
		page = browser.submit("deployForm", row, "on", nameField, "", field(page, "container", ">node1_container2<"), "on");
		assertTrue(page, page.contains("You must enter a value for Name."));
		assertEquals(deployed, MEJBUtility.getMEJBUtility().queryNames(webModules, null).size());
	}

	/** An application's descriptors, stop and start; a client module's descriptors. */
	@Test
	public void applicationPagesShowDescriptorsAndControlIt() throws Exception {
		Console browser = new Console();
		browser.login("administrator", "jeusadmin");
		String page = open(browser, "J2EEApplication_Configuration", EAR);
		assertTrue(page, page.contains("&lt;web-uri&gt;sample-web.war&lt;/web-uri&gt;"));
		page = open(browser, "J2EEApplication_Control", EAR, "stop");
		browser.submit("controlForm", field(page, "container", ">node1_container1<"), "on");
		ObjectName ear = new ObjectName(EAR);
		// The application itself is checked on the server: 3 after stop, 1 after start.
		assertEquals(3, state(ear));
		page = open(browser, "J2EEApplication_Control", EAR, "start");
		browser.submit("controlForm", field(page, "container", ">node1_container1<"), "on");
		assertEquals(1, state(ear));
		page = open(browser, "AppClientModule_Configuration", module("node1_container1", "AppClientModule", "sample-client").toString());
		assertTrue(page, page.contains("&lt;display-name&gt;sample-client&lt;/display-name&gt;"));
		assertTrue(page, page.contains("jeus-client-dd.xml"));
	}
}
