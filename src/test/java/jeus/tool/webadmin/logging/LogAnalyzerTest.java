/*
 * Exercises the log analyzer end to end: a warning logged with a unique marker is found by an
 * analysis task made on the rule page, its result rows, download and stack trace are read, and the
 * task is removed. Task existence and state are read straight from the analyzer bean's Tasks
 * attribute instead of from pages. openRule reaches the rule page through the analyzer's tree and
 * returns the log file name that the stack trace request needs. The last test runs a headless
 * browser over a local HTML fixture rather than the console.
 */
package jeus.tool.webadmin.logging;

import static jeus.tool.webadmin.logging.LogServiceTest.link;
import static jeus.tool.webadmin.logging.LogServiceTest.login;
import static jeus.tool.webadmin.logging.LogServiceTest.open;
import static jeus.tool.webadmin.logging.LogServiceTest.shows;
import static jeus.tool.webadmin.logging.LogServiceTest.treeActions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.ObjectName;

import jeus.loganalyzer.analysis.Task;
import jeus.management.enterprise.agent.MEJBUtility;
import jeus.tool.webadmin.Console;

import org.junit.BeforeClass;
import org.junit.Test;

/** The log analyzer: a rule over the log file the node writes, the tasks, the result rows and the stack traces. */
public class LogAnalyzerTest {
	static final String ANALYZER = "JEUS:JMXManager=node1,JeusManager=node1,j2eeType=JeusService,jeusType=LogAnalyzerService,name=node1";

	@BeforeClass
	public static void start() throws Exception {
		Console.start();
		MEJBUtility.getMEJBUtility();
	}

	/**
	 * Scans the analyzer's Tasks attribute for a task of that name; null means none, which the
	 * tests use to check removal and refusal.
	 */
	static Task task(String name) throws Exception {
		for (Task t : (Task[]) MEJBUtility.getMEJBUtility().getAttribute(new ObjectName(ANALYZER), "Tasks"))
			if (t.getName().equals(name))
				return t;
		return null;
	}

	/**
	 * Opens the rule page of the node's logger "jeus" from the analyzer's tree; answers the log file's name,
	 * whole as the rule page shows it (the analysis page shortens names over 50 characters).
	 */
	static String openRule(Console browser) throws Exception {
		List<String> jeus = treeActions(browser, "JeusServiceLogAnalyzerService_Tree", ANALYZER, "name%3Dnode1&sp=SOnLine&sp=Sjeus");
		// The matching tree actions may include another one first; the first is taken when it ends
		// with Sjeus, otherwise the second.
		browser.get(jeus.get(0).endsWith("Sjeus") ? jeus.get(0) : jeus.get(1));
		// Captures a table cell whose text ends in JeusServer.log; the dot there matches any
		// character.
		Pattern log = Pattern.compile("<td>([^<]*JeusServer.log)</td>");
		assertTrue(browser.page, log.matcher(browser.page).find());
		browser.get(link(browser, "JeusServiceLogAnalyzerService_Rule"));
		Matcher file = log.matcher(browser.page);
		assertTrue(browser.page, file.find());
		return file.group(1);
	}

	@Test
	public void ruleOverTheNodesLogGivesItsRecordsAndStackTraces() throws Exception {
		// The marker serves as task name and search pattern, and appears both in the message and
		// in the exception's text.
		String marker = "marker" + System.nanoTime();
		Logger.getLogger("jeus").log(Level.WARNING, "failed " + marker, new IllegalStateException(marker));
		Console browser = login();
		open(browser, "JeusServiceLogAnalyzerService_Frameset", ANALYZER);
		String file = openRule(browser);
		// selected_3 and pattern_3 fill one pattern slot of the rule form with the marker.
		browser.submit("ruleForm", "taskName", marker, "endDate", "2030.01.01 00:00:00", "selected_3", "on", "pattern_3", marker);
		assertTrue(browser.page, browser.page.contains("The analysis was started"));
		// Polls at most 50 times with 100 ms pauses, about five seconds; if the task has not
		// completed by then, the Status assertion below fails.
		for (int i = 0; i < 50 && !"completed".equals(task(marker).getState()); i++)
			Thread.sleep(100);

		open(browser, "JeusServiceLogAnalyzerService_Status", ANALYZER);
		assertTrue(browser.page, browser.page.matches("(?s).*" + marker + "</a></td>\\s*<td>completed</td>.*"));
		browser.get(link(browser, "JeusServiceLogAnalyzerService_Result", "sp=S" + marker));
		// Chooses the error-log result of JeusServer.log with ten rows per page.
		browser.submit("resultForm", "result", "JeusServer.log_errorlog", "pageSize", "10");
		assertTrue(browser.page, browser.page.contains("Rows 1"));
		assertTrue(browser.page, browser.page.matches("(?s).*<td[^>]*>\\s*failed " + marker + "\\s*</td>.*"));
		// The download is tab-separated text whose header starts with record, time and level.
		String sheet = browser.get(link(browser, "service=download"));
		assertTrue(sheet, sheet.startsWith("record\ttime\tlevel") && sheet.contains("failed " + marker));

		open(browser, "JeusServiceLogAnalyzerService_StackTrace", ANALYZER, ".*");
		Matcher url = Pattern.compile("id=\"stackTraceURL\" type=\"hidden\" value=\"([^\"]*)\"").matcher(browser.page);
		assertTrue(browser.page, url.find());
		// The hidden stackTraceURL value is HTML-escaped, so &amp; is undone before the object
		// name, pattern, file name from openRule and start position 0 are appended; the answer
		// must hold the exception and a startPosition JSON field.
		String trace = browser.get(url.group(1).replace("&amp;", "&") + "&objectName=" + URLEncoder.encode(ANALYZER, "UTF-8")
				+ "&pattern=" + marker + "&fileName=" + URLEncoder.encode(file, "UTF-8") + "&startPosition=0");
		assertTrue(trace, trace.contains("java.lang.IllegalStateException: " + marker) && trace.contains("\"startPosition\":"));

		open(browser, "JeusServiceLogAnalyzerService_Status", ANALYZER);
		// The direct link carrying the task's name removes the task, after which task() must find
		// nothing.
		browser.get(link(browser, "JeusServiceLogAnalyzerService_Status", "service=direct", "sp=S" + marker));
		assertTrue(browser.page, shows(browser.page, marker + " was removed."));
		assertEquals(null, task(marker));
	}

	@Test
	public void ruleMistakesAreShownAndStartNoTask() throws Exception {
		String name = "task" + System.nanoTime();
		Console browser = login();
		openRule(browser);
		// A start after the end must be refused with a message and must not create a task.
		browser.submit("ruleForm", "taskName", name, "startDate", "2030.01.01 00:00:00", "endDate", "2020.01.01 00:00:00");
		assertTrue(browser.page, shows(browser.page, "The start of the period comes after its end."));
		assertEquals(null, task(name));
		browser.submit("ruleForm", "taskName", "");
		assertTrue(browser.page, browser.page.contains("class=\"error\""));
		// This submit is valid and starts the task; reopening the rule page and submitting the
		// same name must then be refused as a duplicate.
		browser.submit("ruleForm", "taskName", name, "endDate", "2030.01.01 00:00:00");
		openRule(browser);
		browser.submit("ruleForm", "taskName", name, "endDate", "2030.01.01 00:00:00");
		assertTrue(browser.page, shows(browser.page, "The task " + name + " exists already."));

		// the file pattern of an analysis of other log files is required
		open(browser, "JeusServiceLogAnalyzerService_Analysis", ANALYZER, "OffLine");
		browser.submit("offLineForm", "filePattern", "");
		assertTrue(browser.page, browser.page.contains("class=\"error\""));
		assertFalse(browser.page.contains("ruleForm"));
		// Removes the task started above through the bean, since this test never follows a remove
		// link.
		MEJBUtility.getMEJBUtility().invoke(new ObjectName(ANALYZER), "removeTask", new Object[] { name }, new String[] { String.class.getName() });
	}

	/**
	 * The Status page's links load their own pane: the main pane's link handler sends no second request; and a page's script
	 * that shows an answer in "rightPane" shows it in the main pane (in headless Chromium).
	 */
	@Test
	public void statusLinkSendsOneRequest() throws Exception {
		// Only standard output, which carries the dumped DOM, is read; standard error stays a
		// separate stream.
		Process chromium = new ProcessBuilder("chromium", "--headless", "--no-sandbox", "--disable-gpu", "--disable-background-networking",
				"--dump-dom", new java.io.File("src/test/js/pane-links.html").toURI().toString()).redirectErrorStream(false).start();
		// readAllBytes blocks until the browser closes its output, so the whole DOM is in hand
		// before waitFor.
		String dom = new String(chromium.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		chromium.waitFor();
		// The expected DOM has 1 in #result and the answer's markup shown as escaped text in
		// #shown.
		assertTrue(dom, dom.contains("<p id=\"result\">1</p>") && dom.contains("<p id=\"shown\">&lt;b&gt;answer&lt;/b&gt;</p>"));
	}
}
