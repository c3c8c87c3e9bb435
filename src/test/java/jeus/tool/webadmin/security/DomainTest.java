/*
 * Checks security domains through the console, the node descriptor JEUSMain.xml, the per-domain
 * security folder and MBean registration. One test creates a domain copied from SYSTEM_DOMAIN and
 * removes it, checking all three places each time. Other tests check that a reserved name or an
 * existing name is refused without touching the descriptor. users reads the user count the
 * overview shows for SYSTEM_DOMAIN, so the last test can follow one added and removed account.
 */
package jeus.tool.webadmin.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.ObjectName;

import org.junit.Test;

import jeus.management.enterprise.agent.MEJBUtility;
import jeus.tool.webadmin.Console;

/** Security domains: create from a source domain, list, remove; reserved and duplicate names. */
public class DomainTest {
	@Test
	public void createAndRemoveDomain() throws Exception {
		Console browser = Security.admin();
		String name = "d" + System.nanoTime();
		Security.open(browser, "JeusServiceSecurityDomain_Overview", Security.SERVICE);
		Security.click(browser, "Name", "Create a security domain");
		// getCanonicalName puts the key properties in sorted order, so the source domain is posted
		// in that form.
		String created = browser.submit("createForm", "name", name, "srcDomain", new ObjectName(Security.SYSTEM).getCanonicalName());
		assertTrue(created, Security.shows(created, name + " was created."));
		assertTrue(created, created.contains(">" + name + "<"));
		assertTrue(Security.read("JEUSMain.xml").contains("<name>" + name + "</name>"));
		// The new domain's accounts.xml must contain administrator, so the accounts were copied
		// from the source domain.
		assertTrue(Security.read("security/" + name + "/accounts.xml").contains("administrator"));
		// The new domain's MBean name is SYSTEM's name with the domain part replaced.
		ObjectName domain = new ObjectName(Security.SYSTEM.replace("SYSTEM_DOMAIN", name));
		assertTrue(MEJBUtility.getMEJBUtility().isRegistered(domain));

		String removed = Security.click(browser, ">" + name + "<", "Delete");
		assertTrue(removed, Security.shows(removed, name + " was removed."));
		assertFalse(Security.read("JEUSMain.xml").contains("<name>" + name + "</name>"));
		// Removing the domain also deletes its security folder.
		assertFalse(Security.file("security/" + name).exists());
		assertFalse(MEJBUtility.getMEJBUtility().isRegistered(domain));
	}

	@Test
	public void reservedNameIsRefused() throws Exception {
		Console browser = Security.admin();
		String before = Security.read("JEUSMain.xml");
		Security.open(browser, "JeusServiceSecurityDomain_Create", Security.SERVICE);
		// DEFAULT_APPLICATION_DOMAIN must be refused as a reserved name.
		String page = browser.submit("createForm", "name", "DEFAULT_APPLICATION_DOMAIN", "srcDomain", new ObjectName(Security.SYSTEM).getCanonicalName());
		assertTrue(page, page.contains("The name is reserved or invalid"));
		assertTrue(before.equals(Security.read("JEUSMain.xml")));
	}

	@Test
	public void duplicateNameIsRefused() throws Exception {
		Console browser = Security.admin();
		String name = "d" + System.nanoTime();
		String source = new ObjectName(Security.SYSTEM).getCanonicalName();
		Security.open(browser, "JeusServiceSecurityDomain_Create", Security.SERVICE);
		browser.submit("createForm", "name", name, "srcDomain", source);
		// The descriptor is read after the first create, so the comparison below proves that the
		// second create of the same name wrote nothing.
		String before = Security.read("JEUSMain.xml");
		Security.open(browser, "JeusServiceSecurityDomain_Create", Security.SERVICE);
		String page = browser.submit("createForm", "name", name, "srcDomain", source);
		assertTrue(page, Security.shows(page, name + " could not be created."));
		assertTrue(before.equals(Security.read("JEUSMain.xml")));
		Security.open(browser, "JeusServiceSecurityDomain_Overview", Security.SERVICE);
		// Removes the domain this test created.
		Security.click(browser, ">" + name + "<", "Delete");
	}

	/** The user count the overview shows for SYSTEM_DOMAIN. */
	private static int users(Console browser) throws Exception {
		String page = Security.open(browser, "JeusServiceSecurityDomain_Overview", Security.SERVICE);
		// Captures the number in the table cell that follows the SYSTEM_DOMAIN link; \s* allows
		// whitespace between the two cells.
		Matcher m = Pattern.compile(">SYSTEM_DOMAIN</a></td>\\s*<td>(\\d+)</td>").matcher(page);
		assertTrue(page, m.find());
		return Integer.parseInt(m.group(1));
	}

	@Test
	public void userCountFollowsAddedAccount() throws Exception {
		Console browser = Security.admin();
		String user = "n" + System.nanoTime();
		int before = users(browser);
		Security.open(browser, "JeusServiceSecurityDomain_Accounts", Security.SYSTEM);
		Security.click(browser, "Users", "Add a user");
		browser.submit("repositoryConfigUserForm", "userName", user, "userPassword", "pw");
		// The count must go up by exactly one after the add and return to its first value after
		// the delete.
		assertEquals(before + 1, users(browser));
		Security.open(browser, "JeusServiceSecurityDomain_Accounts", Security.SYSTEM);
		Security.click(browser, ">" + user + "<", "Delete");
		assertEquals(before, users(browser));
	}
}
