package jeus.tool.webadmin.resource;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import jeus.tool.webadmin.Console;

/** The node's naming settings (naming-server of the node descriptor). */
public class NamingTest {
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
		String local = xml.substring(xml.indexOf("<local>"), xml.indexOf("</local>"));
		assertTrue(local, local.contains("<max>9</max>"));

		browser.submit("localPoolingForm", "localMax", "nine");
		assertTrue(browser.page, browser.page.contains("class=\"error\""));
		assertTrue(descriptor().equals(xml));
	}
}
