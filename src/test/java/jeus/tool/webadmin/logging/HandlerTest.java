/*
 * Drives the web console page by page to add, edit and remove loggers and handlers, then checks
 * each result by reading the node's descriptor file as text and matching it with regular
 * expressions. Most tests take a snapshot of the file first and write it back in a finally block,
 * so the file on disk is restored whatever the assertions do. Names get a System.nanoTime suffix
 * so repeated runs do not clash. Navigation relies on the static helpers of LogServiceTest.
 */
package jeus.tool.webadmin.logging;

import static jeus.tool.webadmin.logging.LogServiceTest.link;
import static jeus.tool.webadmin.logging.LogServiceTest.login;
import static jeus.tool.webadmin.logging.LogServiceTest.open;
import static jeus.tool.webadmin.logging.LogServiceTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jeus.tool.webadmin.Console;

import org.junit.BeforeClass;
import org.junit.Test;

/** Handlers of the descriptor's loggers: a system logger's and, through the resolvers, a container's user logging. */
public class HandlerTest {
	/**
	 * Object name passed as the first page parameter to open the container's pages; N1 plays the
	 * same part for the node's pages.
	 */
	static final String C1 = "JEUS:JMXManager=node1_container1,JeusManager=node1,j2eeType=J2EEServer,name=node1_container1,isTargetable=true";
	static final String N1 = "JEUS:JMXManager=node1,JeusManager=node1,j2eeType=JeusService,jeusType=JeusManager,name=node1";

	@BeforeClass
	public static void start() throws Exception {
		Console.start();
	}

	/**
	 * Falls back to target/jeus-home when the jeus.home system property is unset; every read and
	 * restore goes through this one path, so both always touch the same file.
	 */
	static File jeusMain() {
		return new File(System.getProperty("jeus.home", "target/jeus-home"), "config/node1/JEUSMain.xml");
	}

	/**
	 * Reads the whole file again on each call and decodes it as UTF-8, so each assertion sees the
	 * file as it is after the last submit.
	 */
	static String read() throws Exception {
		return new String(Files.readAllBytes(jeusMain().toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void systemLoggerIsAddedAndChanged() throws Exception {
		// Snapshot taken before any page is opened; the finally block writes exactly these bytes
		// back.
		String before = read();
		String name = "jeus.logger" + System.nanoTime();
		try {
			Console browser = login();
			open(browser, "SystemLogger_Create", C1, "J2EEServer");
			// A second session opens the node's create page while the first form is still pending;
			// the match below requires the new logger ahead of the container2 name, so the first
			// session's submit must still go to its own container.
			open(login(), "SystemLogger_Create", N1, "JeusManager");
			browser.submit("loggingForm", "name", name, "level", "FINE");
			// The (?s) flag lets .* cross line breaks; FINE is submitted in capitals but expected
			// in lower case in the file.
			assertTrue(read(), read().matches("(?s).*<name>" + name + "</name>\\s*<level>fine</level>.*<name>container2</name>.*"));
			open(browser, "SystemLogger_Configuration", C1, name, "J2EEServer");
			open(login(), "SystemLogger_Configuration", N1, "jeus.security", "JeusManager");
			browser.submit("loggingForm", "level", "SEVERE");
			assertTrue(read(), read().matches("(?s).*<name>" + name + "</name>\\s*<level>severe</level>.*"));
		} finally {
			// Runs even when an assertion fails, so a failed test leaves the descriptor as it
			// found it.
			Files.write(jeusMain().toPath(), before.getBytes(StandardCharsets.UTF_8));
		}
	}

	@Test
	public void systemLoggerHandlerIsAddedChangedAndRemoved() throws Exception {
		String before = read();
		String name = "sock" + System.nanoTime();
		try {
			Console browser = login();
			open(browser, "SystemLogger_Configuration", C1, "jeus", "J2EEServer");
			// The jeus logger's page must list the container's file handler before the link for a
			// new handler is looked up.
			assertTrue(browser.page, browser.page.contains("container1FileHandler"));
			// link returns the first address holding every given part, here the create-handler
			// page with sp=SSocket.
			browser.get(link(browser, "SystemLogger_CreateHandler", "sp=SSocket"));
			browser.submit("form", "name", name, "level", "WARNING", "address", "127.0.0.1", "port", "9999");
			// The child elements must appear in exactly this order, with only whitespace between
			// them.
			assertTrue(read(), read().matches("(?s).*<socket-handler>\\s*<name>" + name
					+ "</name>\\s*<level>warning</level>\\s*<address>127.0.0.1</address>\\s*<port>9999</port>.*"));

			open(browser, "SystemLogger_Configuration", C1, "jeus", "J2EEServer");
			// name%3D is the URL-encoded form of name=, so this picks the edit link of the handler
			// just added.
			browser.get(link(browser, "SystemLogger_EditHandler", "name%3D" + name));
			browser.submit("form", "port", "9998");
			assertTrue(read(), read().matches("(?s).*<name>" + name + "</name>.*<port>9998</port>.*"));

			open(browser, "SystemLogger_Configuration", C1, "jeus", "J2EEServer");
			// The Configuration link that carries the handler's name removes it; afterwards the
			// name must not appear anywhere in the file.
			browser.get(link(browser, "SystemLogger_Configuration", "sp=S" + name));
			assertTrue(browser.page, shows(browser.page, name + " was removed."));
			assertFalse(read().contains(name));
		} finally {
			Files.write(jeusMain().toPath(), before.getBytes(StandardCharsets.UTF_8));
		}
	}

	@Test
	public void containersUserLoggingTakesAHandlerThroughItsResolver() throws Exception {
		String before = read();
		String name = "userFile" + System.nanoTime();
		try {
			Console browser = login();
			open(browser, "Handler_Create", C1, "File");
			// A validity of 3 with the unit Days is expected as a valid-day element of 3.
			browser.submit("form", "name", name, "fileName", name + ".log", "valid", "3", "validUnit", "Days");
			// Cuts the text at the first user-logging element so the match can only succeed on a
			// handler inside that section; if the element were absent, indexOf would give -1 and
			// substring would throw.
			String user = read().substring(read().indexOf("<user-logging>"));
			assertTrue(user, user.matches("(?s)<user-logging>.*<file-handler>\\s*<name>" + name + "</name>\\s*<file-name>" + name
					+ ".log</file-name>\\s*<valid-day>3</valid-day>.*</user-logging>.*"));

			// The handler's own object name, built from the container and the new name, addresses
			// its configuration page.
			open(browser, "Handler_Configuration", "JEUS:JeusManager=node1,J2EEServer=node1_container1,j2eeType=Handler,jeusType=UserJ2EEServer,name="
					+ name, C1, "user");
			assertTrue(browser.page, browser.page.contains("value=\"" + name + ".log\""));
			// Switching the unit to Hours must replace the day element with valid-hour 12 right
			// after the file name.
			browser.submit("form", "valid", "12", "validUnit", "Hours");
			assertTrue(read(), read().matches("(?s).*<name>" + name + "</name>\\s*<file-name>" + name + ".log</file-name>\\s*<valid-hour>12</valid-hour>.*"));
		} finally {
			Files.write(jeusMain().toPath(), before.getBytes(StandardCharsets.UTF_8));
		}
	}

	@Test
	public void nodesHandlerGoesToItsLastSystemLoggerOnly() throws Exception {
		String before = read();
		String name = "console" + System.nanoTime();
		try {
			Console browser = login();
			open(browser, "Handler_Create", "JEUS:JMXManager=node1,JeusManager=node1,j2eeType=JeusService,jeusType=JeusManager,name=node1", "Console");
			browser.submit("form", "name", name, "level", "SEVERE");
			// Only text from jeus.security onward is matched, so the console handler must sit
			// after that logger's name.
			String security = read().substring(read().indexOf("<name>jeus.security</name>"));
			assertTrue(security, security.matches("(?s)<name>jeus.security</name>.*<console-handler>\\s*<name>" + name + "</name>\\s*<level>severe</level>.*"));
			// Equal first and last positions mean the name occurs once, so no other logger
			// received a copy.
			assertEquals(read().indexOf("<name>" + name + "</name>"), read().lastIndexOf("<name>" + name + "</name>"));
		} finally {
			Files.write(jeusMain().toPath(), before.getBytes(StandardCharsets.UTF_8));
		}
	}

	@Test
	public void nodesSystemLoggerEditsItsHandler() throws Exception {
		String before = read();
		// Login and page opening sit before the try, so a failure there has written nothing that
		// needs restoring.
		Console browser = login();
		open(browser, "SystemLogger_Configuration", "JEUS:JMXManager=node1,JeusManager=node1,j2eeType=JeusService,jeusType=JeusManager,name=node1",
				"jeus", "JeusManager");
		try {
			// consoleHandler is an existing handler of the node's jeus logger, reached through its
			// edit link.
			browser.get(link(browser, "SystemLogger_EditHandler", "name%3DconsoleHandler"));
			browser.submit("form", "level", "SEVERE");
			assertTrue(read(), read().matches("(?s).*<name>consoleHandler</name>\\s*<level>severe</level>.*"));
		} finally {
			Files.write(jeusMain().toPath(), before.getBytes(StandardCharsets.UTF_8));
		}
	}

	@Test
	public void handlerNameInUseOrEmptyIsRefused() throws Exception {
		String before = read();
		Console browser = login();
		open(browser, "SystemLogger_Configuration", C1, "jeus", "J2EEServer");
		browser.get(link(browser, "SystemLogger_CreateHandler", "sp=SConsole"));
		// An existing handler's name must be refused with the in-use message; the same form is
		// then resubmitted with an empty name.
		browser.submit("form", "name", "container1FileHandler");
		assertTrue(browser.page, browser.page.contains("The name container1FileHandler is already in use."));
		browser.submit("form", "name", "");
		assertTrue(browser.page, browser.page.contains("class=\"error\""));
		// No restore here: the whole file must equal the snapshot, showing that neither refused
		// submit wrote anything.
		assertEquals(before, read());
	}
}
