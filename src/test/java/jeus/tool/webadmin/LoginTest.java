/*
 * Logs a Console session in and out and checks the pages returned. After logout the home page no
 * longer shows the node tree pane. A wrong password and an unknown user name both get the login
 * form with a fail marker.
 */
package jeus.tool.webadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Logging in and out of the console with the stand-in node's accounts. */
public class LoginTest {
	@BeforeClass
	public static void start() throws Exception {
		Console.start();
	}

	@Test
	public void administratorLogsInAndOut() throws Exception {
		Console browser = new Console();
		String home = browser.login("administrator", "jeusadmin");
		assertTrue(home, home.contains("node1"));
		assertTrue(home, home.contains("nodetreePane"));
		// The init service answers the plain text init; trim drops surrounding whitespace before
		// the comparison.
		assertEquals("init", browser.get("/webadmin/app?service=init&type=init").trim());
		String login = browser.get("/webadmin/app?service=logout");
		assertTrue(login, login.contains("id=\"loginForm\""));
		assertFalse(login, browser.get("/webadmin/app?page=Home&service=page").contains("nodetreePane"));
	}

	@Test
	public void wrongPasswordStaysOnLogin() throws Exception {
		Console browser = new Console();
		String page = browser.login("administrator", "wrong");
		assertTrue(page, page.contains("class=\"fail\""));
		assertTrue(page, page.contains("id=\"loginForm\""));
		page = browser.login("nobody", "jeusadmin");
		assertTrue(page, page.contains("class=\"fail\""));
	}
}
