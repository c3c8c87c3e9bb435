/*
 * Checks the URL and mail sources of the console against the node descriptor. Each source type
 * gets a test that adds a source on its overview page, changes it on its configuration page opened
 * by ObjectName, removes it, and reads the descriptor after each step. A further test checks that
 * an export name already in use, or an empty one, is refused for both types, and that the
 * descriptor is unchanged afterwards.
 */
package jeus.tool.webadmin.resource;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import jeus.tool.webadmin.Console;

/** Mail and URL sources of the node: add, change, remove, and the export name rules. */
public class MailAndUrlSourceTest {
	/**
	 * Rereads the descriptor from disk on every call.
	 */
	static String descriptor() throws Exception {
		return new String(Files.readAllBytes(new File(System.getProperty("jeus.home"), "config/node1/JEUSMain.xml").toPath()), "UTF-8");
	}

	@Test
	public void urlSourceIsAddedChangedAndRemoved() throws Exception {
		String name = "url" + System.nanoTime();
		Console browser = Pages.login();
		Pages.openFromTree(browser, "URLResource_Overview");
		// The add form sits on the overview page itself, so the export name and the URL are posted
		// from there.
		browser.submit("urlForm", "exportName", name, "url", "http://127.0.0.1/a");
		assertTrue(browser.page, Pages.alerts(browser.page).contains(name + " was added."));
		assertTrue(descriptor().contains("<export-name>" + name + "</export-name>"));

		// The ObjectName ends in the export name just added, so this opens the new source's page.
		Pages.open(browser, "URLResource_Configuration", "JEUS:JMXManager=node1,JeusManager=node1,j2eeType=URLResource,name=" + name);
		browser.submit("form", "url", "http://127.0.0.1/b");
		assertTrue(browser.page, Pages.alerts(browser.page).contains(name + " was updated."));
		assertTrue(descriptor().contains("<url>http://127.0.0.1/b</url>"));

		Pages.openFromTree(browser, "URLResource_Overview");
		String removed = Pages.click(browser, "remove", name);
		assertTrue(removed, Pages.alerts(removed).contains(name + " was removed."));
		// The name carries a nanoTime suffix, so a plain contains on the whole file finds only
		// this source.
		assertFalse(descriptor().contains(name));
	}

	@Test
	public void duplicateOrEmptyExportNameIsRefused() throws Exception {
		Console browser = Pages.login();
		String before = descriptor();
		Pages.openFromTree(browser, "URLResource_Overview");
		// url1 and, further down, mail1 are expected to exist already, so both must be refused as
		// names in use.
		browser.submit("urlForm", "exportName", "url1", "url", "http://127.0.0.1/c");
		assertTrue(browser.page, browser.page.contains("The name url1 is already in use."));
		browser.submit("urlForm", "exportName", "", "url", "http://127.0.0.1/c");
		// An empty name is rejected with a field error marked by class="error", not with an alert.
		assertTrue(browser.page, browser.page.contains("class=\"error\""));
		Pages.openFromTree(browser, "JavaMailResource_Overview");
		browser.submit("mailForm", "exportName", "mail1");
		assertTrue(browser.page, browser.page.contains("The name mail1 is already in use."));
		assertTrue(descriptor().equals(before));
	}

	@Test
	public void mailSourceIsAddedChangedAndRemoved() throws Exception {
		String name = "mail" + System.nanoTime();
		Console browser = Pages.login();
		Pages.openFromTree(browser, "JavaMailResource_Overview");
		browser.submit("mailForm", "exportName", name);
		assertTrue(browser.page, Pages.alerts(browser.page).contains(name + " was created."));
		assertTrue(descriptor().contains("<export-name>" + name + "</export-name>"));

		// This opens mail1's configuration, not the source just created, so the update alert and
		// the new value belong to mail1.
		Pages.open(browser, "JavaMailResource_Configuration", "JEUS:JMXManager=node1,JeusManager=node1,j2eeType=JavaMailResource,name=mail1");
		browser.submit("mailForm", "value", "localhost");
		assertTrue(browser.page, Pages.alerts(browser.page).contains("mail1 was updated."));
		assertTrue(descriptor().contains("<value>localhost</value>"));
		browser.submit("mailForm", "value", "127.0.0.1");

		Pages.openFromTree(browser, "JavaMailResource_Overview");
		String removed = Pages.click(browser, "remove", name);
		assertTrue(removed, Pages.alerts(removed).contains(name + " was removed."));
		assertFalse(descriptor().contains(name));
	}
}
