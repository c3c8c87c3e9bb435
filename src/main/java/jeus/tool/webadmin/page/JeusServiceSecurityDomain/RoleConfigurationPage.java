/*
 * Edits one role permission in a security domain's policy tree, choosing its principals from the
 * user accounts of the same domain. activateExternalPage records the role name and seeds the
 * principal selection from the matching role entry, which getRolePermission caches until
 * pageDetached clears it. On submit, onRepositoryRoleOk copies the chosen principals into the
 * entry, either replaces the old entry in place or appends it, writes the policies tree back
 * through the JAXB source and redirects to the policies page. Policies and accounts are read under
 * separate object names built from this page's own name.
 */
package jeus.tool.webadmin.page.JeusServiceSecurityDomain;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.GeneralPropertySelectionModel;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.JAXBUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.tool.webadmin.xml.IJAXBSource;
import jeus.xml.binding.jeusDD.AccountsType;
import jeus.xml.binding.jeusDD.EmptyType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.PoliciesType;
import jeus.xml.binding.jeusDD.PolicyType;
import jeus.xml.binding.jeusDD.RolePermissionType;
import jeus.xml.binding.jeusDD.UserType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.form.IPropertySelectionModel;

public abstract class RoleConfigurationPage extends JEUSBasePage implements PageDetachListener {
	private ObjectFactory objFact;
	private EmptyType empty;

	/**
	 * Per-request cache of the edited role entry; the flag accessors act on it only once it has
	 * been loaded.
	 */
	private RolePermissionType rolePermission;

	private final static String ACCOUNTS_SERVICE_TYPE = "AccountsService";
	private final static String POLICIES_SERVICE_TYPE = "PoliciesService";

	/**
	 * Principal names chosen in the form; seeded from the entry on activation.
	 */
	private List selectedRepositoryPrincipal;

	@InjectObject("service:webadmin.state.JAXBSource")
	public abstract IJAXBSource getJaxbSource();

	@Persist
	public abstract String getRoleName();

	public abstract void setRoleName(String roleName);

	public void pageDetached(PageEvent event) {
		rolePermission = null;
	}

	public void finishLoad() {
		objFact = new ObjectFactory();
	}

	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);
		// Slot 1 of the external parameters is the role name.
		setRoleName((String) parameters[1]);

		try {
			// Loads the entry, which fills the cache, and starts the selection from its current
			// principals; failures are only printed.
			setSelectedRepositoryPrincipal(getRolePermission().getPrincipal());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Accept return to Repository Role page
	 *
	 * @param cycle
	 */
	@SuppressWarnings("unchecked")
	public void onRepositoryRoleOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("repositoryConfigRoleForm");
		if (form.hasFieldErrors()) {
			return;
		}

		try {
			PoliciesType policies = getPoliciesType();

			RolePermissionType role = getRolePermission();

			IJAXBSource source = getJaxbSource();

			JAXBUtils.unsetBindings(policies);

			// Principals are copied one by one as Strings; a null selection fails here and reaches
			// the framework as a runtime exception.
			List principalList = getSelectedRepositoryPrincipal();
			role.getPrincipal().clear();
			Iterator itr = principalList.iterator();
			String principal;
			while (itr.hasNext()) {
				principal = (String) itr.next();
				role.getPrincipal().add(principal);
			}

			PolicyType policy = policies.getPolicy();

			// Iterates a copy so the live role list can be changed by index. Removing and
			// re-inserting at the same index keeps the role's position: [admin, user] with user
			// edited becomes [admin, user']. With no match, index equals the size and the role is
			// appended.
			List tmpList = new ArrayList();
			tmpList.addAll(policy.getRolePermissions().getRolePermission());
			RolePermissionType rpt;
			Iterator rpItr = tmpList.iterator();

			int index = 0;
			while (rpItr.hasNext()) {
				rpt = (RolePermissionType) rpItr.next();
				if (rpt.getRole().equals(getRoleName())) {
					policy.getRolePermissions().getRolePermission().remove(index);
					break;
				}
				index++;
			}

			policy.getRolePermissions().getRolePermission().add(index, role);

			// Saves the full tree only after the splice.
			source.setInstance(getSecurityObjectName(POLICIES_SERVICE_TYPE), policies, false);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.config.success", role.getRole()));
			Dynamite.redirect(cycle, explosive, "JeusServiceSecurityDomain_Policies",
					getObjectName().getCanonicalName());

			// After saving, the edited instance is cleared and the selection is re-pointed at its
			// emptied principal list.
			role.setRole(null);
			role.unsetPrincipal();
			setSelectedRepositoryPrincipal(role.getPrincipal());
			role.setActions(null);
			role.setClassname(null);
			role.setUnchecked(null);
			role.setExcluded(null);
		} catch (RuntimeException re) {
			// Runtime exceptions propagate; checked ones are reported on the form.
			throw re;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	public PoliciesType getPoliciesType() throws Exception {
		IJAXBSource source = getJaxbSource();
		final ObjectName objectName = getSecurityObjectName(POLICIES_SERVICE_TYPE);
		return (PoliciesType) source.getInstance(objectName);
	}

	/**
	 * Builds the object name of the security domain service of the given type.
	 */
	private ObjectName getSecurityObjectName(String jeusType) throws MalformedObjectNameException {

		// Keeps the domain, JMXManager, JeusManager and name of this page's object name and fixes
		// SecurityService and j2eeType, so only jeusType differs between the policies and accounts
		// names.
		ObjectName objectName = getObjectName();
		String securityObjectName = objectName.getDomain() + ":" + "JMXManager" + "="
				+ objectName.getKeyProperty("JMXManager") + "," + "JeusManager" + "="
				+ objectName.getKeyProperty("JeusManager") + "," + "SecurityService" + "="
				+ "SecurityService" + "," + "j2eeType" + "=" + "SecurityDomain" + ","
				+ "jeusType" + "=" + jeusType + "," + "name" + "=" + objectName.getKeyProperty("name");
		return new ObjectName(securityObjectName);
	}

	public RolePermissionType getRolePermission() throws Exception {
		if (rolePermission != null)
			return rolePermission;

		// Matches by role name in tree order; with no match, a new detached entry is cached, and
		// the save step appends it later.
		Iterator itr = getPoliciesType().getPolicy().getRolePermissions().getRolePermission().iterator();
		RolePermissionType rpt;
		while (itr.hasNext()) {
			rpt = (RolePermissionType) itr.next();
			if (rpt.getRole().equals(getRoleName())) {
				rolePermission = rpt;
				return rolePermission;
			}
		}
		rolePermission = objFact.createRolePermissionType();
		return rolePermission;
	}

	public IPropertySelectionModel getRepositoryPrincipalModel() throws Exception {
		List userList = getAccountsType().getUsers().getUser();
		Iterator itr = userList.iterator();
		GeneralPropertySelectionModel model = new GeneralPropertySelectionModel();
		// "anonymous" is always offered first, followed by each user name from the domain's
		// accounts tree, with each used as both label and value.
		model.addOption("anonymous", "anonymous");
		UserType user;
		while (itr.hasNext()) {
			user = (UserType) itr.next();
			model.addOption(user.getName(), user.getName());
		}
		return model;
	}

	public AccountsType getAccountsType() throws Exception {
		IJAXBSource source = getJaxbSource();
		final ObjectName objectName = getSecurityObjectName(ACCOUNTS_SERVICE_TYPE);
		return (AccountsType) source.getInstance(objectName);
	}

	public void setSelectedRepositoryPrincipal(List principal) {
		this.selectedRepositoryPrincipal = principal;
	}

	public List getSelectedRepositoryPrincipal() {
		return selectedRepositoryPrincipal;
	}

	public boolean getSelectedRoleUnchecked() throws Exception {
		// A present marker means the flag is on; an entry not yet loaded reads as false.
		if (rolePermission != null)
			return rolePermission.getUnchecked() != null ? true : false;
		return false;
	}

	public boolean getSelectedRoleExcluded() throws Exception {
		if (rolePermission != null)
			return rolePermission.getExcluded() != null ? true : false;
		return false;
	}

	public void setSelectedRoleUnchecked(boolean selected) throws Exception {
		// Does nothing before the entry is loaded; true stores a fresh EmptyType and false removes
		// the marker. The excluded setter follows the same rule.
		if (rolePermission != null) {
			if (selected) {
				empty = objFact.createEmptyType();
				rolePermission.setUnchecked(empty);
			} else {
				rolePermission.setUnchecked(null);
			}
		}
	}

	public void setSelectedRoleExcluded(boolean selected) throws Exception {
		if (rolePermission != null) {
			if (selected) {
				empty = objFact.createEmptyType();
				rolePermission.setExcluded(empty);
			} else {
				rolePermission.setExcluded(null);
			}
		}
	}
}
