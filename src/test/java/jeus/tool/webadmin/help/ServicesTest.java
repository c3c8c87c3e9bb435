/*
 * Checks two request services of the console: jnlp, which must build a launch descriptor from the
 * monitor_name and monitor_type parameters, and sync_direct, used here both to submit the help
 * search form and to call a component that does not exist.
 */
package jeus.tool.webadmin.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jeus.tool.webadmin.Console;

import org.junit.BeforeClass;
import org.junit.Test;

/** The JNLP service and the synchronized direct service. */
public class ServicesTest {
	@BeforeClass
	public static void start() throws Exception {
		Console.start();
	}

	@Test
	public void jnlpAnswersTheMonitorsDescriptor() throws Exception {
		Console browser = new Console();
		browser.login("administrator", "jeusadmin");
		// The monitor name heap <used> is sent URL-encoded; the descriptor must show it
		// HTML-escaped in the title and form-encoded (+ for the space) in the monitor URL, which
		// also carries the session id.
		String jnlp = browser.get("/webadmin/app?service=jnlp&monitor_name=heap%20%3Cused%3E&monitor_type=x");
		assertTrue(jnlp, jnlp.contains("codebase=\"" + Console.BASE + "/webadmin\""));
		assertTrue(jnlp, jnlp.contains("<title>heap &lt;used&gt;</title>"));
		assertTrue(jnlp, jnlp.contains("main-class=\"jeus.tool.webadmin.jnlp.XYChart\""));
		assertTrue(jnlp, jnlp.matches("(?s).*/webadmin/app;jsessionid=[^?]+\\?service=monitor&name=heap\\+%3Cused%3E.*"));
	}

	@Test
	public void syncDirectRunsTheListenerAndSwallowsFailures() throws Exception {
		Console browser = new Console();
		browser.get("/webadmin/app?page=OnlineHelp_Help&service=external");
		// The form's service field is overridden with sync_direct; the response must still be the
		// normal results list, with ch02.html for the query password.
		String results = browser.submit("searchForm", "service", "sync_direct", "query", "password");
		assertTrue(results, results.contains("path=help%2Fen%2Fonline-help%2Fch02.html"));
		assertTrue(results, results.contains("<ul class=\"results\">"));
		// A component the page does not have gives an empty body rather than an error page.
		assertEquals("", browser.get("/webadmin/app?component=none&page=OnlineHelp_Help&service=sync_direct&session=T"));
	}
}
