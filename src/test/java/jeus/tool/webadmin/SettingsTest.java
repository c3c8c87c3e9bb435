/*
 * Changes user settings through the console's forms and checks the effect on the next page
 * fetched: the chosen language, the lock option adding a lock element to the home page, and a
 * backup with an empty name giving a field error instead of a server exception.
 */
package jeus.tool.webadmin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The user's settings: the change shows on the next page. */
public class SettingsTest {
	@BeforeClass
	public static void start() throws Exception {
		Console.start();
	}

	@Test
	public void languageChangeShowsOnNextPage() throws Exception {
		Console browser = new Console();
		browser.login("administrator", "jeusadmin");
		browser.get("/webadmin/app?page=Settings&service=page");
		browser.submit("appearanceForm", "language", "ko");
		String settings = browser.get("/webadmin/app?page=Settings&service=page");
		assertTrue(settings, settings.contains("<option value=\"ko\" selected=\"selected\">"));
		// This escaped text must appear on the page once the ko language is chosen.
		assertTrue(settings, settings.contains("\uc124\uc815"));
	}

	@Test
	public void lockOptionTurnsOnLocking() throws Exception {
		Console browser = new Console();
		browser.login("administrator", "jeusadmin");
		browser.get("/webadmin/app?page=Settings&service=page");
		browser.submit("xmlForm", "useLock", "on");
		String home = browser.get("/webadmin/app?page=Home&service=page");
		assertTrue(home, home.contains("id=\"lock\""));
	}

	@Test
	public void backupWithoutANameShowsAFieldError() throws Exception {
		Console browser = new Console();
		browser.login("administrator", "jeusadmin");
		browser.get("/webadmin/app?page=Settings2&service=page");
		// The regex reduces the whole page to the href of the link whose text, possibly wrapped in
		// a span, reads Back up the configuration; &amp; is unescaped before that address is
		// requested.
		browser.get(browser.page.replaceAll("(?s).*href=\"([^\"]*)\"[^>]*>(?:<span[^>]*>)?Back up the configuration<.*", "$1").replace("&amp;", "&"));
		String page = browser.submit("settingForm", "targetName", "");
		assertTrue(page, page.contains("You must enter a value for Name."));
		// The page is checked for the exception name as well, so a server error is caught even if
		// the message happened to appear.
		assertFalse(page, page.contains("NullPointerException"));
	}
}
