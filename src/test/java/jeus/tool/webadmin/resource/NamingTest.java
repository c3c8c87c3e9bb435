/*
 * Checks the node's naming settings page against the node descriptor. One test saves a local
 * pooling maximum and checks that a non-numeric value is refused. Others press the reset buttons
 * of the server, local and pooling sections and check which elements remain afterwards. The tests
 * that change the server section write the old descriptor back in finally. The last test goes from
 * the JNDI monitor page to the JSON tree and then to one binding, finding each link with href.
 */
package jeus.tool.webadmin.resource;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import jeus.tool.webadmin.Console;

/** The node's naming settings (naming-server of the node descriptor). */
public class NamingTest {
	/**
	 * Reads the whole descriptor from disk on every call, so each assertion sees the latest save.
	 */
	static String descriptor() throws Exception {
		return new String(Files.readAllBytes(new File(System.getProperty("jeus.home"), "config/node1/JEUSMain.xml").toPath()), "UTF-8");
	}

	@Test
	public void localPoolingIsSavedAndNumbersAreChecked() throws Exception {
		Console browser = Pages.login();
		Pages.openFromTree(browser, "JeusServiceJNDIResourceService_Configuration");
		browser.submit("localPoolingForm", "localMax", "9");
		assertTrue(browser.page, Pages.alerts(browser.page).contains("The naming settings were saved."));
		String xml = descriptor();
		// Takes the text from the first <local> up to the first </local>, so the max is looked for
		// only inside that section; if either tag is missing, indexOf gives -1 and substring
		// throws.
		String local = xml.substring(xml.indexOf("<local>"), xml.indexOf("</local>"));
		assertTrue(local, local.contains("<max>9</max>"));

		browser.submit("localPoolingForm", "localMax", "nine");
		assertTrue(browser.page, browser.page.contains("class=\"error\""));
		// A refused value must leave the file exactly as it was after the first save.
		assertTrue(descriptor().equals(xml));
	}

	@Test
	public void serverIsSavedAndReset() throws Exception {
		String before = descriptor();
		try {
			Console browser = Pages.login();
			Pages.openFromTree(browser, "JeusServiceJNDIResourceService_Configuration");
			browser.submit("serverForm", "backlogSize", "64", "serverOk", "OK");
			// (?s) lets .* run across lines; the pattern also needs use-nio true ahead of
			// backlog-size 64, although the form posts only backlogSize.
			assertTrue(descriptor(), descriptor().matches("(?s).*<use-nio>true</use-nio>.*<backlog-size>64</backlog-size>.*"));
			browser.submit("serverForm", "svrGeneralReset", "Reset");
			assertTrue(browser.page, Pages.alerts(browser.page).contains("The settings were reset."));
			// After a reset, both elements must be gone from the whole file.
			assertTrue(descriptor(), !descriptor().contains("<backlog-size>") && !descriptor().contains("<use-nio>"));
		} finally {
			// The reset removes elements, so the earlier descriptor is written back for later
			// tests.
			write(before);
		}
	}

	@Test
	public void localIsReset() throws Exception {
		Console browser = Pages.login();
		Pages.openFromTree(browser, "JeusServiceJNDIResourceService_Configuration");
		browser.submit("localForm", "localGeneralReset", "Reset");
		assertTrue(browser.page, Pages.alerts(browser.page).contains("The settings were reset."));
		// A reset of the local section still leaves a <local> element in the descriptor; this test
		// puts nothing back.
		assertTrue(descriptor(), descriptor().contains("<local>"));
	}

	@Test
	public void poolsAreReset() throws Exception {
		String before = descriptor();
		try {
			Console browser = Pages.login();
			Pages.openFromTree(browser, "JeusServiceJNDIResourceService_Configuration");
			browser.submit("poolingForm", "localPoolingReset", "Reset");
			// Resetting local pooling leaves an empty <local/> element behind.
			assertTrue(descriptor(), descriptor().contains("<local/>"));
			browser.submit("poolingForm", "poolingReset", "Reset");
			assertTrue(browser.page, Pages.alerts(browser.page).contains("The settings were reset."));
			String xml = descriptor();
			// Only the part between the first <server> and the first </server> must lack
			// <pooling>.
			assertTrue(xml, !xml.substring(xml.indexOf("<server>"), xml.indexOf("</server>")).contains("<pooling>"));
		} finally {
			write(before);
		}
	}

	/**
	 * Overwrites the descriptor with the given text, encoded as UTF-8.
	 */
	static void write(String content) throws Exception {
		Files.write(new File(System.getProperty("jeus.home"), "config/node1/JEUSMain.xml").toPath(), content.getBytes("UTF-8"));
	}

	/** The link of the page whose address holds the text given. */
	static String href(String page, String contains) {
		// Matches an href or a url attribute whose value contains the quoted text; the first match
		// in the page wins.
		Matcher m = Pattern.compile("(?:href|url)=\"([^\"]*" + Pattern.quote(contains) + "[^\"]*)\"").matcher(page);
		assertTrue(contains + " in " + page, m.find());
		// Undoes the &amp; escaping so that the link can be requested as a plain address.
		return m.group(1).replace("&amp;", "&");
	}

	@Test
	public void jndiBrowserListsTheDeployedBeansExportNames() throws Exception {
		Console browser = Pages.login();
		String monitor = Pages.openFromTree(browser, "Etc_JNDIMonitor");
		browser.get(href(monitor, "page=Etc_JNDITree"));
		// The tree arrives as JSON, so the same helper finds the component=jndiTree link on the
		// tree page.
		String tree = browser.get(href(browser.page, "component=jndiTree"));
		// The deployed beans are expected under calculator as Calculator and Memory.
		assertTrue(tree, tree.matches("(?s).*\"name\":\"calculator\".*") && tree.contains("\"name\":\"Calculator\"") && tree.contains("\"name\":\"Memory\""));
		// Turning each "action":" into href=" makes the JSON actions look like links for href; the
		// sp value is "S/calculator/Calculator" URL-encoded, the same form Pages.open builds.
		String binding = browser.get(href(tree.replace("\"action\":\"", "href=\""), "sp=S%2Fcalculator%2FCalculator"));
		assertTrue(binding, binding.contains("<td>/calculator/Calculator</td>"));
	}
}
