/*
 * Exercises the configuration lock with two Console sessions that each turn on locking in the
 * settings form and then request the Home page's lock link. In the first test the second session
 * takes the lock by force, and the first session's next page must show the lock exception. The
 * second test checks that an edit to EJBMain.xml reaches the disk only after the changes are
 * activated. The descriptor's text is restored in a finally block so later tests see the original
 * file.
 */
package jeus.tool.webadmin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/** The configuration lock shared by all users, and the pages it sends to. */
public class LockTest {
	private static final String LOCK_LINK = "/webadmin/app?component=lockLink&page=Home&service=direct&session=T";

	@BeforeClass
	public static void start() throws Exception {
		Console.start();
	}

	/**
	 * Returns a logged-in session whose useLock setting is on, ready to request LOCK_LINK.
	 */
	private static Console lockingUser() throws Exception {
		Console browser = new Console();
		browser.login("administrator", "jeusadmin");
		browser.get("/webadmin/app?page=Settings&service=page");
		browser.submit("xmlForm", "useLock", "on");
		return browser;
	}

	@Test
	public void anotherUsersLockSendsToLockExceptionPage() throws Exception {
		Console first = lockingUser();
		String home = first.get(LOCK_LINK);
		assertTrue(home, home.contains("Activate changes"));

		Console second = lockingUser();
		home = second.get(LOCK_LINK);
		// Either the other-holder notice or a force link counts as the second user being told
		// someone else holds the lock.
		assertTrue(home, home.contains("otherHasLock") || home.contains("force=true"));
		second.get(LOCK_LINK + "&force=true");

		String page = first.get("/webadmin/app?page=Main&service=external&sp="
				+ URLEncoder.encode("SJEUS:j2eeType=JeusService,jeusType=JeusManager,JMXManager=node1,name=node1", "UTF-8"));
		assertTrue(page, page.contains("id=\"lockException\""));
		// %24 is the encoded $ of the Home page's $DirectLink component, requested here by the
		// session that took the lock by force.
		second.get("/webadmin/app?component=%24DirectLink&page=Home&service=direct&session=T");
	}

	@Test
	public void changeIsHeldUntilActivated() throws Exception {
		// Falls back to target/jeus-home when jeus.home is unset; the original text is kept so
		// that finally can write it back whatever the assertions do.
		File file = new File(System.getProperty("jeus.home", "target/jeus-home"), "config/node1/node1_ejb_engine1/EJBMain.xml");
		String original = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		Console browser = lockingUser();
		try {
			browser.get(LOCK_LINK);
			browser.get("/webadmin/app?page=JeusServiceEJBEngine_Configuration&service=external&sp=" + URLEncoder.encode("SJEUS:JMXManager=node1_container1,JeusManager=node1,"
					+ "J2EEServer=node1_container1,j2eeType=JeusService,jeusType=EJBEngine,name=node1_ejb_engine1", "UTF-8"));
			browser.submit("generalForm", "resolution", "41000", "generalOk", "OK");
			// While the lock is held, the form save must leave the file unchanged; only submitting
			// the ActivateChanges form with the checkbox on writes resolution 41000.
			assertFalse(read(file), read(file).contains("<resolution>41000</resolution>"));

			String changes = browser.get("/webadmin/app?page=ActivateChanges&service=external&sp=" + URLEncoder.encode("SJEUS:j2eeType=JeusService,jeusType=JeusManager,JMXManager=node1,name=node1", "UTF-8"));
			assertTrue(changes, changes.contains("EJBMain.xml"));
			browser.submit("form", "Checkbox", "on");
			// The failure message is browser.page, the console's answer to the activation, so a
			// missing write shows what the console said.
			assertTrue(browser.page, read(file).contains("<resolution>41000</resolution>"));
		} finally {
			Files.write(file.toPath(), original.getBytes(StandardCharsets.UTF_8));
			browser.get("/webadmin/app?component=%24DirectLink&page=Home&service=direct&session=T");
		}
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void exceptionPageShowsTheErrorAPageThrew() throws Exception {
		Console browser = new Console();
		browser.login("administrator", "jeusadmin");
		String page = browser.get("/webadmin/app?page=J2EEServer_Configuration&service=external&sp="
				+ URLEncoder.encode("SJEUS:j2eeType=J2EEServer,name=nosuch", "UTF-8"));
		assertTrue(page, page.contains("An error occurred"));
		assertTrue(page, page.contains("No result for the query"));
	}
}
