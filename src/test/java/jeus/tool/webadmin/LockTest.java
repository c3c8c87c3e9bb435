package jeus.tool.webadmin;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The configuration lock shared by all users, and the pages it sends to. */
public class LockTest {
	private static final String LOCK_LINK = "/webadmin/app?component=lockLink&page=Home&service=direct&session=T";

	@BeforeClass
	public static void start() throws Exception {
		Console.start();
	}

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
		assertTrue(home, home.contains("otherHasLock") || home.contains("force=true"));
		second.get(LOCK_LINK + "&force=true");

		String page = first.get("/webadmin/app?page=Main&service=external&sp="
				+ java.net.URLEncoder.encode("SJEUS:j2eeType=JeusService,jeusType=JeusManager,JMXManager=node1,name=node1", "UTF-8"));
		assertTrue(page, page.contains("id=\"lockException\""));
		second.get("/webadmin/app?component=%24DirectLink&page=Home&service=direct&session=T");
	}

	@Test
	public void exceptionPageShowsTheErrorAPageThrew() throws Exception {
		Console browser = new Console();
		browser.login("administrator", "jeusadmin");
		String page = browser.get("/webadmin/app?page=J2EEServer_Configuration&service=external&sp="
				+ java.net.URLEncoder.encode("SJEUS:j2eeType=J2EEServer,name=nosuch", "UTF-8"));
		assertTrue(page, page.contains("An error occurred"));
		assertTrue(page, page.contains("No result for the query"));
	}
}
