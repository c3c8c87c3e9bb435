package jeus.tool.webadmin.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jeus.tool.webadmin.Console;

/** The security services, keystore and cache of SYSTEM_DOMAIN in JEUSMain.xml. */
public class ServicesTest {
	@Test
	public void servicesAreChanged() throws Exception {
		Console browser = Security.admin();
		String file = "accounts" + System.nanoTime() + ".xml";
		Security.open(browser, "JeusServiceSecurityDomain_Services", Security.SYSTEM);
		String changed = browser.submit("authen_xml_repositoryForm", "authenConfigFile", file);
		assertTrue(changed, Security.shows(changed, "The settings were saved."));
		assertTrue(Security.read("JEUSMain.xml").contains(file));

		String custom = "example.CustomService" + System.nanoTime();
		browser.submit("customServiceForm", "classname", custom);
		assertTrue(Security.read("JEUSMain.xml").contains("<classname>" + custom + "</classname>"));
		Security.click(browser, "Custom services", custom);
		String edited = browser.submit("customServiceForm", "classname", custom + "B");
		assertTrue(edited, Security.read("JEUSMain.xml").contains(custom + "B"));
		Security.click(browser, "Custom services", "Delete");
		assertFalse(Security.read("JEUSMain.xml").contains(custom));
		assertTrue(Security.canLogIn("administrator", "jeusadmin"));
	}

	@Test
	public void keystoreAndCacheAreChanged() throws Exception {
		Console browser = Security.admin();
		Security.open(browser, "JeusServiceSecurityDomain_Keystore", Security.SYSTEM);
		browser.submit("keystoreForm", "keystorePassword", "{base64}c2VjcmV0");
		assertTrue(Security.read("JEUSMain.xml").contains("<keystore-password>{base64}c2VjcmV0</keystore-password>"));
		Security.open(browser, "JeusServiceSecurityDomain_Keystore", Security.SYSTEM);
		assertTrue(browser.page, browser.page.contains("(base64)"));

		Security.open(browser, "JeusServiceSecurityDomain_Cache", Security.SYSTEM);
		browser.submit("cacheForm", "maxSize", "500", "timeout", "60000");
		assertTrue(Security.read("JEUSMain.xml").contains("<max-size>500</max-size>"));
	}

	@Test
	public void negativeCacheSizeIsRefused() throws Exception {
		Console browser = Security.admin();
		String before = Security.read("JEUSMain.xml");
		Security.open(browser, "JeusServiceSecurityDomain_Cache", Security.SYSTEM);
		String page = browser.submit("cacheForm", "maxSize", "-1");
		assertTrue(page, page.contains("class=\"error\""));
		assertTrue(before.equals(Security.read("JEUSMain.xml")));
	}
}
