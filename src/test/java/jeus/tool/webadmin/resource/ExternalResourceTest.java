/*
 * Checks the console's external resources against the node descriptor config/node1/JEUSMain.xml.
 * The first test builds a resource with one property and one property group through the Pages
 * helpers, then checks that the descriptor holds both names. It then removes the resource by the
 * number of its row. The second test checks that a save is refused with no property or under a
 * name already in use, and that the refused saves leave the descriptor byte for byte as it was.
 */
package jeus.tool.webadmin.resource;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import jeus.tool.webadmin.Console;

/** External resources of the node: properties, property groups and the rules of a save. */
public class ExternalResourceTest {
	/**
	 * Reads the whole descriptor again on each call, so every check sees what the last request
	 * wrote to disk; the path is built under the jeus.home system property.
	 */
	static String descriptor() throws Exception {
		return new String(Files.readAllBytes(new File(System.getProperty("jeus.home"), "config/node1/JEUSMain.xml").toPath()), "UTF-8");
	}

	@Test
	public void externalResourceWithGroupIsAddedAndRemoved() throws Exception {
		// The nanoTime suffix makes the name new for this run, so the final absence check does not
		// trip over entries other tests left.
		String name = "ext" + System.nanoTime();
		Console browser = Pages.login();
		Pages.openFromTree(browser, "ExternalResource_Overview");
		Pages.click(browser, "create", null);
		Pages.click(browser, "createProperty", null);
		browser.submit("subForm", "name", name, "key", "url", "value", "http://127.0.0.1/", "propertyOk", "Set property");
		assertTrue(browser.page, browser.page.contains(">url</a>"));

		// The group is filled in on its own form and closed with its own OK before the outer save;
		// the descriptor is read only after the outer save.
		Pages.click(browser, "createGroup", null);
		Pages.click(browser, "createProperty", null);
		browser.submit("form", "name", "group1", "key", "timeout", "value", "10", "propertyOk", "Set property");
		browser.submit("form", "save", "OK");
		assertTrue(browser.page, browser.page.contains(">group1</a>") && browser.page.contains("[timeout]"));
		browser.submit("subForm", "save", "OK");
		String xml = descriptor();
		assertTrue(xml, xml.contains("<name>" + name + "</name>") && xml.contains("<name>group1</name>"));

		// Captures the sp number of the select link whose text is the new name; the number goes to
		// click with a leading '#', so it is matched as a raw sp value instead of an encoded "S"
		// string.
		Matcher row = Pattern.compile("component=select&amp;[^\"]*sp=(\\d+)\"[^>]*>" + name + "<").matcher(browser.page);
		assertTrue(browser.page, row.find());
		String removed = Pages.click(browser, "remove", "#" + row.group(1));
		assertTrue(removed, Pages.alerts(removed).contains(name + " was removed."));
		assertTrue(!descriptor().contains(name));
	}

	@Test
	public void saveNeedsPropertyAndUnusedName() throws Exception {
		Console browser = Pages.login();
		String before = descriptor();
		Pages.openFromTree(browser, "ExternalResource_Overview");
		Pages.click(browser, "create", null);
		// A save before any property is set must bring up the alert asking for at least one
		// property.
		browser.submit("subForm", "name", "external1", "save", "OK");
		assertTrue(browser.page, Pages.alerts(browser.page).contains("Add at least one property."));
		Pages.click(browser, "createProperty", null);
		browser.submit("subForm", "name", "external1", "key", "k", "value", "v", "propertyOk", "Set property");
		browser.submit("subForm", "save", "OK");
		// With a property set, the save still fails because external1 is expected to exist already
		// in the descriptor.
		assertTrue(browser.page, Pages.alerts(browser.page).contains("already exists"));
		// Exact equality proves that neither refused save wrote anything.
		assertTrue(descriptor().equals(before));
	}
}
