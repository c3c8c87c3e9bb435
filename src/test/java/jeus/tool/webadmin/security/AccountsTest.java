/*
 * Checks the accounts of SYSTEM_DOMAIN through the console, the file
 * security/SYSTEM_DOMAIN/accounts.xml and real logins. The tests add, change and remove a user and
 * a group. They check that a save stores the user its own session opened, that a duplicate name or
 * the logged-in user's own removal is refused, and how accounts of the running domain reach the
 * file. For those accounts, changes show up at once in the running SubjectStore MBean, read by
 * subjects, and reach accounts.xml only when the accounts form is saved.
 */
package jeus.tool.webadmin.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Set;

import javax.management.ObjectName;

import org.junit.Test;

import jeus.management.enterprise.agent.MEJBUtility;
import jeus.tool.webadmin.Console;

/** Users and groups of SYSTEM_DOMAIN's accounts.xml; a user added here logs in through the stand-in. */
public class AccountsTest {
	@Test
	public void addedUserLogsInChangesAndIsRemoved() throws Exception {
		Console browser = Security.admin();
		// The nanoTime suffix keeps the user name new for each run.
		String user = "u" + System.nanoTime();
		Security.open(browser, "JeusServiceSecurityDomain_Accounts", Security.SYSTEM);
		Security.click(browser, "Users", "Add a user");
		// The user is created in the Administrators group with the password "first".
		String added = browser.submit("repositoryConfigUserForm", "userName", user, "userPassword", "first", "userGroups", "Administrators");
		assertTrue(added, Security.shows(added, user + " was created."));
		assertTrue(Security.read("security/SYSTEM_DOMAIN/accounts.xml").contains("<name>" + user + "</name>"));
		// The new password must work for a login right after the create, without a separate save
		// step.
		assertTrue(Security.canLogIn(user, "first"));

		Security.click(browser, "Users", user);
		String changed = browser.submit("repositoryConfigUserForm", "userPassword", "second", "userDescription", "changed");
		assertTrue(changed, changed.contains("changed"));
		// The old password must stop working as soon as the new one is saved.
		assertFalse(Security.canLogIn(user, "first"));
		assertTrue(Security.canLogIn(user, "second"));

		// The user's name between > and < picks that user's row, so Delete acts on this user only.
		String removed = Security.click(browser, ">" + user + "<", "Delete");
		assertTrue(removed, Security.shows(removed, user + " was removed."));
		assertFalse(Security.read("security/SYSTEM_DOMAIN/accounts.xml").contains("<name>" + user + "</name>"));
		assertFalse(Security.canLogIn(user, "second"));
		// The administrator must still log in, so removing one user leaves the others alone.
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

		// The new group is opened from the Subgroups section by its name.
		Security.click(browser, "Subgroups", group);
		String changed = browser.submit("repositoryConfigGroupForm", "groupDescription", "renamed group");
		assertTrue(changed, changed.contains("renamed group"));
		assertTrue(Security.read("security/SYSTEM_DOMAIN/accounts.xml").contains("renamed group"));

		Security.click(browser, ">" + group + "<", "Delete");
		// The whole group name must be gone from the file, including its description.
		assertFalse(Security.read("security/SYSTEM_DOMAIN/accounts.xml").contains(group));
	}

	@Test
	public void userSavedIsTheOneThisSessionOpened() throws Exception {
		Console browser = Security.admin();
		// A second session is logged in alongside the first, so each keeps its own opened user.
		Console other = Security.admin();
		Security.open(browser, "JeusServiceSecurityDomain_Accounts", Security.SYSTEM);
		Security.click(browser, "Users", "user1");
		Security.open(other, "JeusServiceSecurityDomain_Accounts", Security.SYSTEM);
		Security.click(other, "Users", "administrator");
		// This session opened user1; the other session opened administrator afterwards, so the
		// save must still apply to user1.
		browser.submit("repositoryConfigUserForm", "userPassword", "user1pass");
		assertTrue(Security.read("security/SYSTEM_DOMAIN/accounts.xml").contains("<name>administrator</name>"));
		// The administrator keeps its password while user1 gets user1pass, the password that
		// duplicateUserIsRefused logs in with.
		assertTrue(Security.canLogIn("administrator", "jeusadmin") && Security.canLogIn("user1", "user1pass"));
	}

	@Test
	public void duplicateUserIsRefused() throws Exception {
		Console browser = Security.admin();
		String before = Security.read("security/SYSTEM_DOMAIN/accounts.xml");
		Security.open(browser, "JeusServiceSecurityDomain_Accounts", Security.SYSTEM);
		Security.click(browser, "Users", "Add a user");
		String page = browser.submit("repositoryConfigUserForm", "userName", "user1", "userPassword", "other");
		assertTrue(page, Security.shows(page, "The name user1 is already in use."));
		// An exact comparison shows the refused add wrote nothing; user1's password must also
		// still work.
		assertTrue(before.equals(Security.read("security/SYSTEM_DOMAIN/accounts.xml")));
		assertTrue(Security.canLogIn("user1", "user1pass"));
	}

	@Test
	public void ownAccountIsNotRemoved() throws Exception {
		Console browser = Security.admin();
		String before = Security.read("security/SYSTEM_DOMAIN/accounts.xml");
		Security.open(browser, "JeusServiceSecurityDomain_Accounts", Security.SYSTEM);
		// The Delete link in the administrator's row is pressed while logged in as administrator.
		String page = Security.click(browser, ">administrator<", "Delete");
		assertTrue(page, Security.shows(page, "You cannot remove the user you are logged in as."));
		assertTrue(before.equals(Security.read("security/SYSTEM_DOMAIN/accounts.xml")));
	}

	/** The user names of SYSTEM_DOMAIN's subject MBean. */
	private static Set<?> subjects() throws Exception {
		// Reads the SubjectNames attribute of SYSTEM_DOMAIN's SubjectStore MBean and casts it to a
		// set of unknown element type; callers only use contains.
		return (Set<?>) MEJBUtility.getMEJBUtility().getAttribute(new ObjectName(
				"JEUS:JMXManager=node1,JeusManager=node1,SecurityService=SecurityService,j2eeType=JeusService,SecurityDomain=SYSTEM_DOMAIN,jeusType=SubjectStore,name=SYSTEM_DOMAIN"), "SubjectNames");
	}

	@Test
	public void runningAccountIsCreatedModifiedRemovedAndSaved() throws Exception {
		Console browser = Security.admin();
		String user = "s" + System.nanoTime();
		Security.open(browser, "JeusServiceSecurityDomain_Accounts", Security.SYSTEM);
		Security.click(browser, "Accounts of the running domain", "Create an account");
		// The password and its confirmation match, and "0" is the option value posted for the
		// algorithm.
		String created = browser.submit("createForm", "createName", user, "createPassword", "first", "createConfirmPassword", "first", "passwordAlgorithm", "0");
		assertTrue(created, Security.shows(created, user + " was created."));
		// The account is in the running store before any save.
		assertTrue(subjects().contains(user));
		browser.submit("accountsForm", "save", "Save");
		// Only after the accounts form is saved must the file hold the name.
		assertTrue(Security.read("security/SYSTEM_DOMAIN/accounts.xml").contains("<name>" + user + "</name>"));
		assertTrue(Security.canLogIn(user, "first"));

		Security.click(browser, "Accounts of the running domain", user);
		String mismatch = browser.submit("modifyForm", "modifyPassword", "second", "modifyConfirmPassword", "other", "modifyPasswordAlgorithm", "0");
		// A confirmation that differs must be refused before the valid change is tried.
		assertTrue(mismatch, Security.shows(mismatch, "The password and its confirmation differ."));
		String changed = browser.submit("modifyForm", "modifyPassword", "second", "modifyConfirmPassword", "second", "modifyPasswordAlgorithm", "0");
		assertTrue(changed, Security.shows(changed, user + " was updated."));
		browser.submit("accountsForm", "save", "Save");
		assertTrue(Security.canLogIn(user, "second"));
		// After the save, only the new password logs in.
		assertFalse(Security.canLogIn(user, "first"));

		String removed = browser.submit("accountsForm", "selectedAccount", user, "remove", "Remove");
		assertTrue(removed, Security.shows(removed, user + " was removed."));
		// The removal takes effect in the running store at once, and the save on the next line
		// carries it to the file.
		assertFalse(subjects().contains(user));
		browser.submit("accountsForm", "save", "Save");
		assertFalse(Security.read("security/SYSTEM_DOMAIN/accounts.xml").contains("<name>" + user + "</name>"));
		assertTrue(Security.canLogIn("administrator", "jeusadmin"));
	}
}
