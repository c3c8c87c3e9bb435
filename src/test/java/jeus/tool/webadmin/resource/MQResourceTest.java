/*
 * Checks the MQ resources of the console against the node descriptor and the specifications file
 * config/mqresources.xml. The first test runs the create wizard in three steps: choose a vendor
 * and specification, give the export name, then create and bind. It then changes one property
 * through the configuration page and removes the resource, reading the descriptor after each step.
 * The second test breaks the specifications file and expects the create page to report an error;
 * it puts the file's old bytes back whatever the outcome.
 */
package jeus.tool.webadmin.resource;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import jeus.tool.webadmin.Console;

/** MQ resources (jms-source entries) made from the vendors' specifications of config/mqresources.xml. */
public class MQResourceTest {
	static String descriptor() throws Exception {
		return new String(Files.readAllBytes(new File(System.getProperty("jeus.home"), "config/node1/JEUSMain.xml").toPath()), "UTF-8");
	}

	@Test
	public void mqResourceIsCreatedFromSpecificationChangedAndRemoved() throws Exception {
		String name = "mq" + System.nanoTime();
		Console browser = Pages.login();
		Pages.openFromTree(browser, "JeusServiceMQExtResourceService_Overview");
		// The overview must list mq1, which the test expects in the descriptor before it runs.
		assertTrue(browser.page, browser.page.contains(">mq1</a>"));
		Pages.follow(browser, "JeusServiceMQExtResourceService_Create");
		// Each submit posts one step of the wizard, so the order of the three forms matters: the
		// specification is chosen first, and the export name belongs to the properties of that
		// specification.
		browser.submit("mqresourceForm", "selectedMq", "IBM MQ", "selectedMqResource", "ibmmq-qcf");
		browser.submit("propertiesForm", "exportName", name);
		browser.submit("createForm", "bindNow", "on");
		assertTrue(browser.page, Pages.alerts(browser.page).contains(name + " was created."));
		Pages.openFromTree(browser, "JeusServiceMQExtResourceService_Overview");
		assertTrue(browser.page, browser.page.contains(">" + name + "</a>"));
		String xml = descriptor();
		// QueueManager is a property name that comes from the chosen specification, not from
		// anything the test typed.
		assertTrue(xml, xml.contains("<export-name>" + name + "</export-name>") && xml.contains("<name>QueueManager</name>"));

		// The configuration page is reached by the resource's ObjectName, built from the node and
		// the new export name.
		Pages.open(browser, "JeusServiceMQExtResourceService_Configuration",
				"JEUS:JMXManager=node1,JeusManager=node1,j2eeType=JeusService,jeusType=MQExtResourceService,name=" + name);
		browser.submit("propertiesForm", "value_1", "2414");
		assertTrue(browser.page, Pages.alerts(browser.page).contains("The settings were saved."));
		// The typed value must land in the descriptor as a value element.
		assertTrue(descriptor().contains("<value>2414</value>"));

		Pages.openFromTree(browser, "JeusServiceMQExtResourceService_Overview");
		String removed = Pages.click(browser, "remove", name);
		assertTrue(removed, Pages.alerts(removed).contains(name + " was removed."));
		assertTrue(!descriptor().contains(name));
	}

	@Test
	public void malformedSpecificationsAreReported() throws Exception {
		// The file is read before the overwrite so that the finally block can restore it exactly.
		File file = new File(System.getProperty("jeus.home"), "config/mqresources.xml");
		byte[] before = Files.readAllBytes(file.toPath());
		try {
			// An unclosed root element makes the file impossible to parse.
			Files.write(file.toPath(), "<mqresource-specifications>".getBytes("UTF-8"));
			Console browser = Pages.login();
			Pages.openFromTree(browser, "JeusServiceMQExtResourceService_Overview");
			String page = Pages.follow(browser, "JeusServiceMQExtResourceService_Create");
			// The create page must show an error message instead of a failure.
			assertTrue(page, page.contains("An error occurred"));
		} finally {
			// Restoring in finally keeps later tests supplied with valid specifications even when
			// the assertion fails.
			Files.write(file.toPath(), before);
		}
	}
}
