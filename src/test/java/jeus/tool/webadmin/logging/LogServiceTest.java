/*
 * Tests the node's log service through console pages while reading and restoring its state over a
 * management proxy, and holds the page helpers the other logging tests import statically. open
 * builds an external-service address from a page name and its parameters, link and treeActions
 * pull addresses out of the last page or its tree JSON, and shows looks for a message in plain or
 * URL-encoded form. nodeLog gives the service bean and handler finds a logger's handler by name,
 * so assertions check stored configuration rather than page text. Tests undo their changes through
 * the pages or the bean.
 */
package jeus.tool.webadmin.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.ObjectName;

import jeus.management.JMXUtility;
import jeus.management.enterprise.agent.MEJBUtility;
import jeus.server.service.JeusLogServiceMBean;
import jeus.tool.webadmin.Console;
import jeus.xml.binding.jeusDD.CommonHandlerType;
import jeus.xml.binding.jeusDD.FileHandlerType;

import org.junit.BeforeClass;
import org.junit.Test;

/** The log service of the node: its loggers, their levels and handlers. */
public class LogServiceTest {
	/**
	 * Used both as a page parameter and as the ObjectName of the bean, so pages and assertions
	 * address the same service.
	 */
	static final String NODE_LOG = "JEUS:J2EEServer=null,JMXManager=node1,JeusManager=node1,j2eeType=JeusService,jeusType=JeusLogService,name=node1";

	@BeforeClass
	public static void start() throws Exception {
		Console.start();
	}

	/**
	 * Each call makes a new logged-in Console, so a test can hold two independent sessions at
	 * once.
	 */
	static Console login() throws Exception {
		Console browser = new Console();
		browser.login("administrator", "jeusadmin");
		return browser;
	}

	/**
	 * Each parameter is URL-encoded and prefixed with sp=S: open(b, "P", "a b") requests
	 * /webadmin/app?service=external&page=P&sp=Sa+b and returns the page text.
	 */
	static String open(Console browser, String page, String... params) throws Exception {
		StringBuilder url = new StringBuilder("/webadmin/app?service=external&page=" + page);
		for (String p : params)
			url.append("&sp=S").append(URLEncoder.encode(p, "UTF-8"));
		return browser.get(url.toString());
	}

	/** The address of the last page's link whose address holds all parts. */
	static String link(Console browser, String... parts) {
		// Scans href attributes in page order; addresses in the page are HTML-escaped, so &amp; is
		// turned back into & before returning.
		Matcher m = Pattern.compile("href=\"([^\"]*)\"").matcher(browser.page);
		while (m.find()) {
			boolean all = true;
			for (String part : parts)
				all &= m.group(1).contains(part);
			if (all)
				return m.group(1).replace("&amp;", "&");
		}
		// Fails the test with the searched parts and the whole page in the message.
		throw new AssertionError("no link with " + String.join(", ", parts) + " in " + browser.page);
	}

	/** The addresses of the tree of an XTree page (its JSON) whose action holds part. */
	static List<String> treeActions(Console browser, String page, String objectName, String part) throws Exception {
		// The tree page embeds the JSON's address in a url attribute; only the first such address
		// is fetched.
		Matcher url = Pattern.compile("url=\"([^\"]*)\"").matcher(open(browser, page, objectName));
		assertTrue(browser.page, url.find());
		String json = browser.get(url.group(1).replace("&amp;", "&"));
		List<String> actions = new ArrayList<String>();
		Matcher action = Pattern.compile("\"action\":\"([^\"]*)\"").matcher(json);
		// Keeps every matching action in document order; the list may be empty.
		while (action.find())
			if (action.group(1).contains(part))
				actions.add(action.group(1));
		return actions;
	}

	static boolean shows(String page, String message) {
		// Both forms are tried, so "x was removed." also matches the encoded x+was+removed.
		return page.contains(message) || page.contains(URLEncoder.encode(message, StandardCharsets.UTF_8));
	}

	static JeusLogServiceMBean nodeLog() throws Exception {
		// Builds a new proxy on each call, so every read goes to the bean.
		return (JeusLogServiceMBean) JMXUtility.getProxy(MEJBUtility.getMEJBUtility(), new ObjectName(NODE_LOG),
				JeusLogServiceMBean.class, false);
	}

	static CommonHandlerType handler(String logger, String name) throws Exception {
		// Gives null both when the logger has no handler element and when no handler carries the
		// name; calling equals on name keeps a handler without a name from throwing.
		if (nodeLog().getSystemLogging(logger).getHandler() == null)
			return null;
		for (CommonHandlerType h : nodeLog().getSystemLogging(logger).getHandler().getConsoleHandlerOrFileHandlerOrSmtpHandler())
			if (name.equals(h.getName()))
				return h;
		return null;
	}

	@Test
	public void treeShowsTheLoggersAndTheirLevelChanges() throws Exception {
		Console browser = login();
		open(browser, "JeusServiceJeusLogService_Frameset", NODE_LOG);
		String tree = link(browser, "JeusServiceJeusLogService_Tree");
		// Called only to require a Control link on the frameset; link throws when there is none.
		link(browser, "JeusServiceJeusLogService_Control");
		List<String> loggers = treeActions(browser, "JeusServiceJeusLogService_Tree", NODE_LOG, "sp=Sjeus.security");
		// Exactly one tree action must address jeus.security.
		assertEquals(loggers.toString(), 1, loggers.size());
		// The node's tree also reaches container loggers, addressed with the container name before
		// the logger.
		assertFalse(treeActions(browser, "JeusServiceJeusLogService_Tree", NODE_LOG, "node1_container1&sp=Sjeus.ejb").isEmpty());
		assertTrue(tree, tree.contains("JeusLogService"));
		// the control page's tree opens the same form on the level page
		List<String> levels = treeActions(browser, "JeusServiceJeusLogService_Control", NODE_LOG, "_Level&");
		// Opens the last level action found and requires the level form on that page.
		assertTrue(browser.get(levels.get(levels.size() - 1)), browser.page.contains("id=\"levelForm\""));

		// Saved so the finally block can restore the level and the parent-handler flag directly
		// through the bean.
		String before = nodeLog().getLogLevel("jeus.security");
		try {
			String page = browser.get(loggers.get(0));
			// the parent "jeus" lends its handlers to jeus.security
			assertTrue(page, page.matches("(?s).*<td>jeus</td>\\s*<td><a [^>]*>File</a></td>.*fileHandler.*"));
			// After this submit the bean must report severe and no parent handlers, and the page
			// must stop listing the parent's fileHandler.
			browser.submit("levelForm", "level", "severe", "useParentHandlers", null);
			assertEquals("severe", nodeLog().getLogLevel("jeus.security"));
			assertFalse(nodeLog().getUseParentHandlers("jeus.security"));
			assertFalse(browser.page, browser.page.contains("<td>fileHandler"));
		} finally {
			nodeLog().setLogLevel("jeus.security", before);
			nodeLog().setUseParentHandlers("jeus.security", true);
		}
	}

	@Test
	public void handlerIsAddedChangedAndRemoved() throws Exception {
		String name = "file" + System.nanoTime();
		Console browser = login();
		open(browser, "JeusServiceJeusLogService_Analysis", NODE_LOG, "jeus.security");
		browser.get(link(browser, "JeusServiceJeusLogService_Create"));
		// Creating a handler takes three forms in order: type, general settings, then the
		// confirming createForm.
		browser.submit("typeForm", "selectedType", "File");
		browser.submit("generalForm", "handlerName", name, "handlerLevel", "INFO", "fileName", name + ".log", "validUnit", "Days");
		assertTrue(browser.page, browser.page.contains("createForm"));
		browser.submit("createForm");
		FileHandlerType added = (FileHandlerType) handler("jeus.security", name);
		assertEquals(name + ".log", added.getFileName());
		// INFO is submitted in capitals but stored in lower case.
		assertEquals("info", added.getLevel().value());

		// the handler's configuration page: Next lists the logger's handlers with the one of the form added, saving nothing
		String configuration = link(browser, "JeusServiceJeusLogService_Configuration", "sp=S" + name);
		browser.get(configuration);
		// Next with a new name must list both names on the following page while the bean still
		// holds no handler of the new name.
		browser.submit("generalForm", "handlerName", name + "-next", "next", "", "validUnit", "Days");
		assertTrue(browser.page, browser.page.contains("<td>" + name + "</td>") && browser.page.contains("<td>" + name + "-next</td>"));
		assertEquals(null, handler("jeus.security", name + "-next"));
		// OK changes the handler, then the level of the handler on the logger's page
		browser.get(configuration);
		browser.submit("generalForm", "fileName", name + "-2.log", "handlerLevel", "WARNING", "validUnit", "Days", "ok", "");
		assertEquals(name + "-2.log", ((FileHandlerType) handler("jeus.security", name)).getFileName());
		assertEquals("warning", handler("jeus.security", name).getLevel().value());
		// The changeHandlerType page must list the handler; its direct link carrying the name
		// opens the form where the handler's level is set.
		browser.get(link(browser, "component=changeHandlerType"));
		assertTrue(browser.page, browser.page.contains(">" + name + "<"));
		browser.get(link(browser, "component=%24DirectLink&", "sp=S" + name));
		browser.submit("handlerForm", "handlerLevel", "fine");
		assertEquals("fine", handler("jeus.security", name).getLevel().value());

		// The _0 direct link carrying the name removes the handler.
		browser.get(link(browser, "component=%24DirectLink_0", "sp=S" + name));
		assertTrue(browser.page, shows(browser.page, name + " was removed."));
		assertEquals(null, handler("jeus.security", name));
	}

	@Test
	public void okChangesOnlyTheHandlerOfItsPage() throws Exception {
		String name = "file" + System.nanoTime();
		Console browser = login();
		// Two file handlers are made, differing in name and encoding: the first with an empty
		// encoding, the second with -b and UTF-8.
		for (String[] h : new String[][] { { name, "" }, { name + "-b", "UTF-8" } }) {
			open(browser, "JeusServiceJeusLogService_Analysis", NODE_LOG, "jeus.security");
			browser.get(link(browser, "JeusServiceJeusLogService_Create"));
			browser.submit("typeForm", "selectedType", "File");
			browser.submit("generalForm", "handlerName", h[0], "handlerLevel", "INFO", "encoding", h[1], "fileName", h[0] + ".log", "validUnit", "Days");
			browser.submit("createForm");
		}
		// The trailing & keeps sp=S plus the name from also matching the -b handler's link.
		browser.get(link(browser, "JeusServiceJeusLogService_Configuration", "sp=S" + name + "&"));
		// another session opens the page of the other handler before this one saves
		Console other = login();
		open(other, "JeusServiceJeusLogService_Analysis", NODE_LOG, "jeus.security");
		other.get(link(other, "JeusServiceJeusLogService_Configuration", "sp=S" + name + "-b&"));
		// The first session saves after the second opened the other page; its handler gets the new
		// level and keeps a null encoding, while the -b handler keeps info.
		browser.submit("generalForm", "handlerLevel", "WARNING", "validUnit", "Days", "ok", "");
		assertEquals("warning", handler("jeus.security", name).getLevel().value());
		assertEquals(null, handler("jeus.security", name).getEncoding());
		assertEquals("info", handler("jeus.security", name + "-b").getLevel().value());
		// Both handlers are removed through the bean, since the test follows no removal link.
		nodeLog().removeHandler("jeus.security", name);
		nodeLog().removeHandler("jeus.security", name + "-b");
	}

	@Test
	public void handlerNameInUseIsRefused() throws Exception {
		Console browser = login();
		open(browser, "JeusServiceJeusLogService_Analysis", NODE_LOG, "jeus");
		// Handler count before the attempt; the same count afterwards shows the refused name added
		// nothing.
		int handlers = nodeLog().getSystemLogging("jeus").getHandler().getConsoleHandlerOrFileHandlerOrSmtpHandler().size();
		browser.get(link(browser, "JeusServiceJeusLogService_Create"));
		browser.submit("typeForm", "selectedType", "Console");
		browser.submit("generalForm", "handlerName", "consoleHandler");
		assertTrue(browser.page, browser.page.contains("The name consoleHandler is already in use."));
		// No createForm means the sequence stopped at the general form and never reached the
		// confirming step.
		assertFalse(browser.page.contains("createForm"));
		assertEquals(handlers, nodeLog().getSystemLogging("jeus").getHandler().getConsoleHandlerOrFileHandlerOrSmtpHandler().size());
	}
}
