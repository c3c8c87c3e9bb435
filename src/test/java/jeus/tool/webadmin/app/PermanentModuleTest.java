/*
 * Tests the boot-module pages, which edit the application entries of node1's JEUSMain.xml, by
 * navigating from the node tree and then reading the file with regular expressions. Tests that add
 * an entry put it just before </jeus-system>, so it becomes the last application. The tests that
 * write keep the file's text and restore it in finally, and the refusal test compares the file
 * with its kept text. openApplication reads a number from the sp values in the module's link and
 * passes it as the second sp of the Options link. Navigation and reading come from LibraryTest.
 */
package jeus.tool.webadmin.app;

import static jeus.tool.webadmin.app.LibraryTest.follow;
import static jeus.tool.webadmin.app.LibraryTest.openFromTree;
import static jeus.tool.webadmin.app.LibraryTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jeus.tool.webadmin.Console;

import org.junit.BeforeClass;
import org.junit.Test;

/** The modules deployed at boot (the application entries of the node's JEUSMain.xml). */
public class PermanentModuleTest {
	@BeforeClass
	public static void start() throws Exception {
		Console.start();
	}

	static File jeusMain() {
		return new File(System.getProperty("jeus.home"), "config/node1/JEUSMain.xml");
	}

	/** The application entry of JEUSMain.xml whose first module has the name given. */
	static String entry(String name) throws Exception {
		// The lazy .*? ends at the first </application>, so one entry is answered, for example
		// <application><name>greeting</name>...</application>; null when no entry starts with that
		// name.
		Matcher m = Pattern.compile("<application>\\s*<name>" + name + "</name>.*?</application>", Pattern.DOTALL).matcher(read(jeusMain()));
		return m.find() ? m.group() : null;
	}

	/** Opens the boot modules' page from the tree, then the options and targets page of the application of the module. */
	static String openApplication(Console browser, String module) throws Exception {
		openFromTree(browser, "PermanentModule_Configuration");
		// The digits after the first sp= in the module's link are passed as the second sp of the
		// Options link, which opens that module's application.
		Matcher m = Pattern.compile("sp=(\\d+)&amp;sp=[^\"]*\">" + module + "</a>").matcher(browser.page);
		assertTrue(browser.page, m.find());
		return follow(browser, "page=PermanentModule_AppConfiguration&amp;service=external&amp;sp=SJEUS%3AJMXManager%3Dnode1%2CJeusManager%3Dnode1%2Cj2eeType%3DFolder%2CjeusType%3DPermanentModule%2Cname%3Dnode1&amp;sp=" + m.group(1), "Options");
	}

	static Console login() throws Exception {
		Console browser = new Console();
		browser.login("administrator", "jeusadmin");
		return browser;
	}

	@Test
	public void bootModulesAreListedWithTheirDescriptors() throws Exception {
		Console browser = login();
		String page = openFromTree(browser, "PermanentModule_Configuration");
		assertTrue(page, page.contains(">greeting</a>") && page.contains("<td>war</td>") && page.contains(">sample-ear</a>"));
		page = follow(browser, "page=PermanentModule_Overview", "Overview");
		assertTrue(page, page.contains("&lt;name&gt;calculator&lt;/name&gt;") && page.contains("&lt;ejb-component/&gt;"));
	}

	@Test
	public void targetsOptionsAndModuleOfAnApplicationAreSaved() throws Exception {
		String before = read(jeusMain());
		try {
			Console browser = login();
			openApplication(browser, "greeting");
			// Both container checkboxes are sent; the saved entry must then name both containers.
			String page = browser.submit("targetsForm", "container_0", "on", "container_1", "on");
			assertTrue(page, page.contains("were+saved."));
			String greeting = entry("greeting");
			assertTrue(greeting, greeting.contains("node1_container1") && greeting.contains("node1_container2"));

			openApplication(browser, "greeting");
			page = browser.submit("optionsForm", "autoDeployCheck", "on", "autoDeployCheckInterval", "5000");
			assertTrue(page, page.contains("were+saved."));
			assertTrue(entry("greeting"), entry("greeting").contains("<auto-deploy-check-interval>5000</auto-deploy-check-interval>"));

			// This session opens greeting's module page first; the later save must still go to
			// greeting even though another session has opened calculator's page in between.
			follow(browser, "page=PermanentModule_ModuleConfiguration", "greeting");
			// another session opens the page of another application's module before this one saves
			Console other = login();
			openFromTree(other, "PermanentModule_Configuration");
			follow(other, "page=PermanentModule_ModuleConfiguration", "calculator");
			page = browser.submit("componentsForm", "webUri", "/greet");
			assertTrue(page, page.contains("greeting+were+saved."));
			assertTrue(entry("greeting"), entry("greeting").contains("<uri>/greet</uri>"));
			// the other entries are kept
			assertTrue(entry("sample-ear") != null && entry("calculator") != null);
		} finally {
			Files.write(jeusMain().toPath(), before.getBytes("UTF-8"));
		}
	}

	@Test
	public void applicationNeedsATargetAndAValidInterval() throws Exception {
		String before = read(jeusMain());
		Console browser = login();
		// all check boxes cleared
		browser.page = openApplication(browser, "calculator").replace("checked=\"checked\"", "");
		String page = browser.submit("targetsForm");
		assertTrue(page, page.contains("Choose+at+least+one+target."));
		openApplication(browser, "calculator");
		// -5 is below the minimum 0, so a field error is shown and the file must equal its kept
		// text.
		page = browser.submit("optionsForm", "autoDeployCheck", "on", "autoDeployCheckInterval", "-5");
		assertTrue(page, page.contains("<span class=\"error\">Check interval (ms) must not be smaller than 0.</span>"));
		assertEquals(before, read(jeusMain()));
	}

	@Test
	public void moduleAndApplicationAreRemoved() throws Exception {
		String before = read(jeusMain());
		String name = "boot" + System.nanoTime();
		try {
			// Appends a one-module application with a web component targeting node1_container1.
			Files.write(jeusMain().toPath(), before.replace("</jeus-system>", "<application><name>" + name + "</name><path>" + name
					+ "</path><deployment-type>COMPONENT</deployment-type><web-component/><deployment-target><target>"
					+ "<engine-container-name>node1_container1</engine-container-name></target></deployment-target></application>"
					+ "</jeus-system>").getBytes("UTF-8"));
			Console browser = login();
			String page = removeModule(browser, name);
			String xml = read(jeusMain());
			assertFalse(xml, xml.contains(name));
			// A text with n application tags splits into n+1 parts. With 3 entries before (4
			// parts) plus the added entry, 5 parts are expected, because removing the only module
			// keeps the empty entry.
			assertEquals(before.split("<application>").length + 1, xml.split("<application>").length);

			// the entry left without a module is the last one
			Matcher app = Pattern.compile("href=\"([^\"]*component=deleteApp[^\"]*)\"").matcher(page);
			// Keeps the last deleteApp link, since the added entry is the last application in the
			// file.
			String last = null;
			while (app.find())
				last = app.group(1);
			page = browser.get(last.replace("&amp;", "&"));
			assertTrue(page, page.contains("application+was+removed."));
			// Once the emptied entry is deleted, the part count equals the original's.
			assertEquals(before.split("<application>").length, read(jeusMain()).split("<application>").length);
		} finally {
			Files.write(jeusMain().toPath(), before.getBytes("UTF-8"));
		}
	}

	@Test
	public void removingANamedModuleKeepsTheUnnamedOneAfterIt() throws Exception {
		String before = read(jeusMain());
		String name = "boot" + System.nanoTime();
		try {
			// The entry holds the named web module, followed by a module without a name whose path
			// is name-unnamed and which has an ejb component.
			Files.write(jeusMain().toPath(), before.replace("</jeus-system>", "<application><name>" + name + "</name><path>" + name
					+ "</path><deployment-type>COMPONENT</deployment-type><web-component/><path>" + name + "-unnamed</path>"
					+ "<deployment-type>COMPONENT</deployment-type><ejb-component/><deployment-target><target>"
					+ "<engine-container-name>node1_container1</engine-container-name></target></deployment-target></application>"
					+ "</jeus-system>").getBytes("UTF-8"));
			Console browser = login();
			String page = removeModule(browser, name);
			// After the removal, the entry must start with the second module's path and carry only
			// its ejb component.
			Matcher app = Pattern.compile("<application>\\s*<path>" + name + "-unnamed</path>.*?</application>", Pattern.DOTALL).matcher(read(jeusMain()));
			assertTrue(read(jeusMain()), app.find());
			assertFalse(app.group(), app.group().contains("web-component"));
			assertTrue(app.group(), app.group().contains("<ejb-component/>"));
		} finally {
			Files.write(jeusMain().toPath(), before.getBytes("UTF-8"));
		}
	}

	/** Follows the named module's Remove link on the permanent modules page. */
	private static String removeModule(Console browser, String name) throws Exception {
		openFromTree(browser, "PermanentModule_Configuration");
		// Takes the first deleteModule link after the name's link; DOTALL lets the lazy scan cross
		// lines.
		Matcher row = Pattern.compile(">" + name + "</a>.*?href=\"([^\"]*component=deleteModule[^\"]*)\"", Pattern.DOTALL).matcher(browser.page);
		assertTrue(browser.page, row.find());
		String page = browser.get(row.group(1).replace("&amp;", "&"));
		assertTrue(page, page.contains(name + "+was+removed."));
		return page;
	}
}
