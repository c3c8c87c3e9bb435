/*
 * Drives the web console as the administrator, and in one test as a newly created user, through
 * the security domains' Policies pages, then checks both the pages returned and the policies.xml
 * written under the configured home. Every test starts from Security.admin(), which starts the
 * console and logs the administrator in. Security.click searches the page the previous call left
 * in the Console, so the order of open, click and submit calls matters. Names built from
 * System.nanoTime keep the contains checks from matching leftovers of earlier runs, and tests that
 * add entries delete them and read the file again to confirm.
 */
package jeus.tool.webadmin.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jeus.tool.webadmin.Console;

/** Role and resource permissions of SYSTEM_DOMAIN's policies.xml, checked on every page request. */
public class PoliciesTest {
	/**
	 * Security.shows matches this text either as written or URL-encoded.
	 */
	private static final String DENIED = "You may not open the page Settings.";

	/**
	 * The second session, other, stays logged in from start to end, so each check shows that a
	 * permission change takes effect on that session's next request without a new login.
	 */
	@Test
	public void pagePermissionTakenFromUserIsRefusedOnNextRequest() throws Exception {
		Console admin = Security.admin();
		String user = "p" + System.nanoTime();
		String role = "r" + System.nanoTime();
		// click searches admin's current page for the Users text before looking for the link, so
		// the Accounts page must be opened first.
		Security.open(admin, "JeusServiceSecurityDomain_Accounts", Security.SYSTEM);
		Security.click(admin, "Users", "Add a user");
		admin.submit("repositoryConfigUserForm", "userName", user, "userPassword", "pw");
		Console other = new Console();
		other.login(user, "pw");
		// This first refusal comes before any permission exists, so the later success can only
		// come from the role and resource permission added below.
		assertTrue(Security.shows(other.get("/webadmin/app?page=Settings&service=page"), DENIED));

		Security.open(admin, "JeusServiceSecurityDomain_Policies", Security.SYSTEM);
		Security.click(admin, "Role permissions", "Add a role permission");
		// The role's only principal is the new user's name, which ties the account to the role.
		admin.submit("repositoryConfigRoleForm", "roleName", role, "principals", user);
		Security.click(admin, "Resource permissions", "Add a resource permission");
		// jeus.webadmin.page.* with the show action covers the Settings page; the page submit
		// returns becomes the assertion's message.
		String added = admin.submit("repositoryConfigResourceForm", "resource", "jeus.webadmin.page.*", "actions", "show", "resourceRoles", role);
		assertTrue(added, Security.read("security/SYSTEM_DOMAIN/policies.xml").contains("<principal>" + user + "</principal>"));
		String settings = other.get("/webadmin/app?page=Settings&service=page");
		// The request goes through the same session as the refused one, so the new permission was
		// applied without logging in again.
		assertFalse(settings, Security.shows(settings, DENIED));

		Security.click(admin, "Resource permissions", "jeus.webadmin.page.*");
		// Replacing the actions with edit removes show, so the next request for Settings is
		// refused again.
		admin.submit("repositoryConfigResourceForm", "actions", "edit");
		assertTrue(Security.shows(other.get("/webadmin/app?page=Settings&service=page"), DENIED));

		// The Policies list is reopened because click only searches admin's current page for the
		// entries to delete.
		Security.open(admin, "JeusServiceSecurityDomain_Policies", Security.SYSTEM);
		// The > and < around the name make indexOf find it as the text between tags; the Delete
		// link taken is the first one after that position.
		Security.click(admin, ">jeus.webadmin.page.*<", "Delete");
		// The resource permission that names the role is deleted before the role itself.
		Security.click(admin, ">" + role + "<", "Delete");
		String policies = Security.read("security/SYSTEM_DOMAIN/policies.xml");
		// Neither the role nor the resource pattern may be left anywhere in the file.
		assertFalse(policies, policies.contains(role) || policies.contains("jeus.webadmin.page.*"));
		Security.open(admin, "JeusServiceSecurityDomain_Accounts", Security.SYSTEM);
		Security.click(admin, ">" + user + "<", "Delete");
		// The administrator must still be able to log in after these policy edits.
		assertTrue(Security.canLogIn("administrator", "jeusadmin"));
	}

	@Test
	public void principalsColumnShowsTheirNames() throws Exception {
		Console admin = Security.admin();
		String page = Security.open(admin, "JeusServiceSecurityDomain_Policies", Security.SYSTEM);
		assertTrue(page, page.matches("(?s).*<td><span[^>]*>administrator </span></td>.*"));
		assertFalse(page, page.contains("RolePrincipalView"));
	}

	@Test
	public void groupPrincipalIsKeptWhenRoleIsModified() throws Exception {
		Console admin = Security.admin();
		// DEFAULT_APPLICATION_DOMAIN's ObjectName is SYSTEM with the domain name replaced.
		Security.open(admin, "JeusServiceSecurityDomain_Policies", Security.SYSTEM.replace("SYSTEM_DOMAIN", "DEFAULT_APPLICATION_DOMAIN"));
		Security.click(admin, "Policies of the running domain", "default");
		String page = admin.submit("roleForm", "selectedRole", "user", "modifyRole", "Modify");
		// The AppUsers group must already be ticked when the existing role user is opened for
		// modification.
		assertTrue(page, page.contains("value=\"AppUsers\" checked"));
		// The role name is shown only as cell text and no name field is offered on the modify
		// form.
		assertTrue(page, page.matches("(?s).*id=\"modify_roleForm\".*<td>user</td>.*") && !page.contains("modifyRoleFormName"));
		// A new name is posted anyway; the check that follows shows that AppUsers stays bound to
		// role user and that user2 is never written.
		admin.submit("modify_roleForm", "modifyRoleFormName", "user2");
		String policies = Security.read("security/DEFAULT_APPLICATION_DOMAIN/policies.xml");
		assertTrue(policies, policies.matches("(?s).*<principal>AppUsers</principal>\\s*<role>user</role>.*") && !policies.contains("user2"));
	}

	@Test
	public void runningPolicyRoleAndResourceAreCreatedAndRemoved() throws Exception {
		Console admin = Security.admin();
		String policy = "c" + System.nanoTime();
		String role = "r" + System.nanoTime();
		Security.open(admin, "JeusServiceSecurityDomain_Policies", Security.SYSTEM);
		Security.click(admin, "Policies of the running domain", "Create a policy");
		// Java evaluates arguments left to right, so admin.page is read before submit runs, and a
		// failure message shows the form rather than the response.
		assertTrue(admin.page, admin.submit("createForm", "policyId", "").contains("You must enter a value for Policy id."));
		admin.submit("createForm", "policyId", policy);
		assertTrue(Security.read("security/SYSTEM_DOMAIN/policies.xml").contains("<context-id>" + policy + "</context-id>"));

		Security.click(admin, "Policies of the running domain", policy);
		// The create link is the first one after the text Create a policy on the policy's own
		// page.
		Security.click(admin, "Create a policy", "Create a role permission");
		assertTrue(admin.page, admin.submit("create_roleForm", "createRoleFormName", "").contains("You must enter a value for Role."));
		admin.submit("create_roleForm", "createRoleFormName", role, "createRoleFormPrincipals", "user1");
		String policies = Security.read("security/SYSTEM_DOMAIN/policies.xml");
		assertTrue(policies, policies.matches("(?s).*<principal>user1</principal>\\s*<role>" + role + "</role>.*"));

		// Each create leaves a different page behind, so the policy is reopened from the
		// running-domain list before the next create.
		Security.click(admin, "Policies of the running domain", policy);
		Security.click(admin, "Create a policy", "Create a resource permission");
		assertTrue(admin.page, admin.submit("create_resourceForm", "createResourceFormName", "").contains("You must enter a value for Resource."));
		admin.submit("create_resourceForm", "createResourceFormName", "example.resource", "createResourceFormActions", "show", "createResourceFormRoles", role);
		policies = Security.read("security/SYSTEM_DOMAIN/policies.xml");
		// The resource permission must follow the context-id directly, with role, resource and
		// actions in that order.
		assertTrue(policies, policies.matches("(?s).*<context-id>" + policy + "</context-id>\\s*<resource-permission>\\s*<role>" + role
				+ "</role>\\s*<resource>example.resource</resource>\\s*<actions>show</actions>.*"));
		Security.click(admin, "Policies of the running domain", policy);
		// The selection value is the resource with its actions in braces, which picks the
		// permission created above.
		String modify = admin.submit("resourceForm", "selectedResource", "example.resource{show}", "modifyResource", "Modify");
		assertTrue(modify, modify.matches("(?s).*id=\"modify_resourceForm\".*<td>example.resource</td>.*<td>show</td>.*"));
		admin.submit("modify_resourceForm", "modifyResourceFormActions", "show,edit");
		policies = Security.read("security/SYSTEM_DOMAIN/policies.xml");
		// With one occurrence, split on the resource element gives two pieces, so modifying did
		// not add a second permission, and the text show,edit must not be written.
		assertTrue(policies, policies.split("<resource>example.resource</resource>").length == 2 && !policies.contains("show,edit"));

		Security.click(admin, "Policies of the running domain", policy);
		admin.submit("roleForm", "selectedRole", role, "removeRole", "Remove");
		// The role is removed before the policy that holds it.
		admin.submit("policiesForm", "selectedPolicyId", policy, "remove", "Remove");
		policies = Security.read("security/SYSTEM_DOMAIN/policies.xml");
		assertFalse(policies, policies.contains(role) || policies.contains(policy));
	}
}
