package jeus.tool.webadmin.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jeus.tool.webadmin.Console;

/** Users and groups of SYSTEM_DOMAIN's accounts.xml; a user added here logs in through the stand-in. */
public class AccountsTest {
	@Test
	public void addedUserLogsInChangesAndIsRemoved() throws Exception {
		Console browser = Security.admin();
		String user = "u" + System.nanoTime();
		Security.open(browser, "JeusServiceSecurityDomain_Accounts", Security.SYSTEM);
		Security.click(browser, "Users", "Add a user");
		String added = browser.submit("repositoryConfigUserForm", "userName", user, "userPassword", "first", "userGroups", "Administrators");
		assertTrue(added, Security.shows(added, user + " was created."));
		assertTrue(Security.read("security/SYSTEM_DOMAIN/accounts.xml").contains("<name>" + user + "</name>"));
		assertTrue(Security.canLogIn(user, "first"));

		Security.click(browser, "Users", user);
		String changed = browser.submit("repositoryConfigUserForm", "userPassword", "second", "userDescription", "changed");
		assertTrue(changed, changed.contains("changed"));
		assertFalse(Security.canLogIn(user, "first"));
		assertTrue(Security.canLogIn(user, "second"));

		String removed = Security.click(browser, ">" + user + "<", "Delete");
		assertTrue(removed, Security.shows(removed, user + " was removed."));
		assertFalse(Security.read("security/SYSTEM_DOMAIN/accounts.xml").contains("<name>" + user + "</name>"));
		assertFalse(Security.canLogIn(user, "second"));
		assertTrue(Security.canLogIn("administrator", "jeusadmin"));
	}

	@Test
	public void groupIsAddedChangedAndRemoved() throws Exception {
		Console browser = Security.admin();
		String group = "g" + System.nanoTime();
		Security.open(browser, "JeusServiceSecurityDomain_Accounts", Security.SYSTEM);
		Security.click(browser, "Groups", "Add a group");
		browser.submit("repositoryConfigGroupForm", "groupName", group, "groupDescription", "new group");
		assertTrue(Security.read("security/SYSTEM_DOMAIN/accounts.xml").contains("<name>" + group + "</name>"));

		Security.click(browser, "Subgroups", group);
		String changed = browser.submit("repositoryConfigGroupForm", "groupDescription", "renamed group");
		assertTrue(changed, changed.contains("renamed group"));
		assertTrue(Security.read("security/SYSTEM_DOMAIN/accounts.xml").contains("renamed group"));

		Security.click(browser, ">" + group + "<", "Delete");
		assertFalse(Security.read("security/SYSTEM_DOMAIN/accounts.xml").contains(group));
	}

	@Test
	public void duplicateUserIsRefused() throws Exception {
		Console browser = Security.admin();
		String before = Security.read("security/SYSTEM_DOMAIN/accounts.xml");
		Security.open(browser, "JeusServiceSecurityDomain_Accounts", Security.SYSTEM);
		Security.click(browser, "Users", "Add a user");
		String page = browser.submit("repositoryConfigUserForm", "userName", "user1", "userPassword", "other");
		assertTrue(page, Security.shows(page, "The name user1 is already in use."));
		assertTrue(before.equals(Security.read("security/SYSTEM_DOMAIN/accounts.xml")));
		assertTrue(Security.canLogIn("user1", "user1pass"));
	}

	@Test
	public void ownAccountIsNotRemoved() throws Exception {
		Console browser = Security.admin();
		String before = Security.read("security/SYSTEM_DOMAIN/accounts.xml");
		Security.open(browser, "JeusServiceSecurityDomain_Accounts", Security.SYSTEM);
		String page = Security.click(browser, ">administrator<", "Delete");
		assertTrue(page, Security.shows(page, "You cannot remove the user you are logged in as."));
		assertTrue(before.equals(Security.read("security/SYSTEM_DOMAIN/accounts.xml")));
	}
}
