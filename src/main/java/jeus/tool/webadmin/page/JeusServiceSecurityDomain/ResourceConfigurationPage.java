/*
 * Edits one resource permission inside a security domain's policy tree and writes the tree back
 * through the injected JAXB source. activateExternalPage takes the resource name, context id and a
 * Ctxid flag from the external link. getResourcePermissions and getResourcePermission then find
 * the matching context container and resource entry, and cache both for the request until
 * pageDetached drops them. The form binds to the cached entry and the selected role list.
 * onRepositoryResourceOk splices the edited entry back into the policy, moving it between context
 * containers when its context id changed, then saves the tree and redirects to the policies page.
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
import jeus.xml.binding.jeusDD.EmptyType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.PoliciesType;
import jeus.xml.binding.jeusDD.PolicyType;
import jeus.xml.binding.jeusDD.ResourcePermissionType;
import jeus.xml.binding.jeusDD.ResourcePermissionsType;
import jeus.xml.binding.jeusDD.RolePermissionType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.form.IPropertySelectionModel;

public abstract class ResourceConfigurationPage extends JEUSBasePage implements PageDetachListener {
	/**
	 * Created in finishLoad; it supplies new containers, entries and EmptyType marker objects.
	 */
	private ObjectFactory objFact;

	/**
	 * Per-request cache of the context container matching getContextID(), or of a new detached
	 * one; pageDetached resets it so that each request re-reads the tree.
	 */
	private ResourcePermissionsType resourcePermissions;
	/**
	 * Per-request cache of the entry being edited; the flag getters and setters act on it only
	 * once it has been loaded.
	 */
	private ResourcePermissionType resourcePermission;

	private final static String ACCOUNTS_SERVICE_TYPE = "AccountsService";
	private final static String POLICIES_SERVICE_TYPE = "PoliciesService";

	/**
	 * Roles chosen in the form; seeded from the entry's role list when the page is activated, and
	 * copied into the entry on save.
	 */
	private List selectedRole = null;
	private EmptyType empty;

	@InjectObject("service:webadmin.state.JAXBSource")
	public abstract IJAXBSource getJaxbSource();

	@Persist
	public abstract String getResourceName();

	public abstract void setResourceName(String resourceName);

	@Persist
	public abstract String getContextID();

	public abstract void setContextID(String contextID);

	@Persist
	public abstract boolean isCtxid();

	public abstract void setCtxid(boolean ctxid);

	public void pageDetached(PageEvent event) {
		resourcePermissions = null;
		resourcePermission = null;
	}

	public void finishLoad() {
		objFact = new ObjectFactory();
	}

	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);
		setResourceName((String) parameters[1]);
		setContextID((String) parameters[2]);
		setCtxid(parameters[3].equals("Ctxid") ? true : false);

		try {
			// Loading the entry here fills both caches and starts the role selection from the
			// entry's current roles; lookup failures are only printed, so the page is shown
			// without a selection.
			setSelectedRepositoryRole(getResourcePermission().getRole());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Accept return to Repository Resource page
	 *
	 * @param cycle
	 */
	@SuppressWarnings("unchecked")
	public void onRepositoryResourceOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("repositoryConfigResourceForm");
		// Validation errors keep the user on the form without touching the policy tree.
		if (form.hasFieldErrors()) {
			return;
		}

		try {
			PoliciesType policies = getPoliciesType();
			// Taken from the cached container rather than from the persisted getContextID(); when
			// the two differ, the non-Ctxid branch below moves the entry to the container for this
			// id.
			String inputCtxid = getResourcePermissions().getContextId();

			ResourcePermissionType resource = getResourcePermission();

			IJAXBSource source = getJaxbSource();

			JAXBUtils.unsetBindings(policies);

			List roleList = getSelectedRepositoryRole();
			resource.getRole().clear();
			resource.getRole().addAll(roleList);

			PolicyType policy = policies.getPolicy();
			// With the Ctxid flag the entry stays in the container for getContextID(); otherwise
			// it may be moved to the container for inputCtxid.
			if (isCtxid()) {
				Iterator itr = policy.getResourcePermissions().iterator();
				ResourcePermissionsType rps;
				while (itr.hasNext()) {
					rps = (ResourcePermissionsType) itr.next();
					if (rps.getContextId() != null && rps.getContextId().equals(getContextID())) {

						// Scanning a copy lets the live list be changed by index without
						// disturbing the iterator.
						List tmpRp = new ArrayList();
						tmpRp.addAll(rps.getResourcePermission());
						Iterator rpItr = tmpRp.iterator();
						ResourcePermissionType rpt;

						int index = 0;
						while (rpItr.hasNext()) {
							rpt = (ResourcePermissionType) rpItr.next();
							if (rpt.getResource().equals(getResourceName())) {
								rps.getResourcePermission().remove(index);
								break;
							}
							index++;
						}

						// Re-inserting at the removed index keeps the entry's position: for [a, b,
						// c], editing b gives [a, b', c]. When no name matches, index equals the
						// size and the entry is appended. If no container has this context id,
						// nothing is inserted.
						rps.getResourcePermission().add(index, resource);

						break;
					}
				}
			} else {
				Iterator itr = policy.getResourcePermissions().iterator();
				ResourcePermissionsType currentRpt = null;
				ResourcePermissionsType newRpt = null;
				ResourcePermissionsType rps;
				// The loop never stops early, so currentRpt ends as the last container with the
				// persisted id and newRpt as the last one with the new id.
				while (itr.hasNext()) {
					rps = (ResourcePermissionsType) itr.next();

					if (rps.getContextId() != null && rps.getContextId().equals(getContextID())) {
						currentRpt = rps;
					}
					if (rps.getContextId() != null && rps.getContextId().equals(inputCtxid)) {
						newRpt = rps;
					}
				}

				// A missing target container is created with the new id and attached to the policy
				// before the entry is placed.
				if (newRpt == null) {
					newRpt = objFact.createResourcePermissionsType();
					newRpt.setContextId(inputCtxid);
					policy.getResourcePermissions().add(newRpt);
				}

				// With no container for the old id, the entry is treated as new and appended.
				if (currentRpt == null) {
					newRpt.getResourcePermission().add(resource);
				} else if (currentRpt.getContextId().equals(newRpt.getContextId())) {
					ResourcePermissionType rp;
					List rpList = currentRpt.getResourcePermission();

					List tmpList = new ArrayList();
					tmpList.addAll(rpList);
					Iterator itrRp = tmpList.iterator();

					int index = 0;
					while (itrRp.hasNext()) {
						rp = (ResourcePermissionType) itrRp.next();
						if (rp.getResource().equals(getResourceName())) {
							rpList.remove(index);
							break;
						}
						index++;
					}
					rpList.add(index, resource);
				} else {
					// When the context changed, matching entries are taken out of the old
					// container and the edited entry is appended to the new one; it is appended
					// even when the old container had no match.
					ResourcePermissionType rp;
					List newRpList = newRpt.getResourcePermission();

					List tmpList = new ArrayList();
					tmpList.addAll(currentRpt.getResourcePermission());

					Iterator itrCurRp = tmpList.iterator();
					int index = 0;
					boolean moved = false;
					while (itrCurRp.hasNext()) {
						rp = (ResourcePermissionType) itrCurRp.next();
						if (rp.getResource().equals(getResourceName())) {
							currentRpt.getResourcePermission().remove(index);
							newRpList.add(resource);
							moved = true;
						}
						index++;
					}
					if (!moved) {
						newRpList.add(resource);
					}
				}
			}

			// Writes the whole policies tree back under the PoliciesService object name, after all
			// the splicing above has run.
			source.setInstance(getSecurityObjectName(POLICIES_SERVICE_TYPE), policies, false);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.config.success", resource.getResource()));
			Dynamite.redirect(cycle, explosive, "JeusServiceSecurityDomain_Policies",
					getObjectName().getCanonicalName());

			resource.setResource(null);
			resource.unsetRole();
			resource.setActions(null);
			resource.setClassname(null);
			resource.setUnchecked(null);
			resource.setExcluded(null);
		} catch (RuntimeException re) {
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

		// Keeps the domain and the JMXManager, JeusManager and name keys of this page's object
		// name and fixes the rest. For example, d:JMXManager=m,JeusManager=j,name=s with
		// PoliciesService gives
		// d:JMXManager=m,JeusManager=j,SecurityService=SecurityService,j2eeType=SecurityDomain,jeusType=PoliciesService,name=s.
		// A key absent from the page's name is written as the text null.
		ObjectName objectName = getObjectName();
		String securityObjectName = objectName.getDomain() + ":" + "JMXManager" + "="
				+ objectName.getKeyProperty("JMXManager") + "," + "JeusManager" + "="
				+ objectName.getKeyProperty("JeusManager") + "," + "SecurityService" + "="
				+ "SecurityService" + "," + "j2eeType" + "=" + "SecurityDomain" + ","
				+ "jeusType" + "=" + jeusType + "," + "name" + "=" + objectName.getKeyProperty("name");
		return new ObjectName(securityObjectName);
	}

	public ResourcePermissionsType getResourcePermissions() throws Exception {
		if (resourcePermissions != null)
			return resourcePermissions;
		Iterator irps = getPoliciesType().getPolicy().getResourcePermissions().iterator();
		ResourcePermissionsType rpst;
		while (irps.hasNext()) {
			rpst = (ResourcePermissionsType) irps.next();
			// The first container whose non-null context id equals getContextID() wins.
			if (rpst.getContextId() != null && rpst.getContextId().equals(getContextID())) {
				resourcePermissions = rpst;
				return resourcePermissions;
			}
		}
		// With no match, a new empty container is cached; it is not attached to the policy tree.
		resourcePermissions = objFact.createResourcePermissionsType();
		return resourcePermissions;
	}

	public ResourcePermissionType getResourcePermission() throws Exception {
		if (resourcePermission != null)
			return resourcePermission;
		// Fills the container cache first, so both caches come from the same lookup.
		if (resourcePermissions == null)
			resourcePermissions = getResourcePermissions();
		Iterator itr = resourcePermissions.getResourcePermission().iterator();
		ResourcePermissionType tmpPermission;
		while (itr.hasNext()) {
			tmpPermission = (ResourcePermissionType) itr.next();
			// Matched by resource name, skipping entries with a null name. With no match, a new
			// detached entry is cached, and the save step adds it to the tree.
			if (tmpPermission.getResource() != null && tmpPermission.getResource().equals(getResourceName())) {
				resourcePermission = tmpPermission;
				return resourcePermission;
			}
		}
		resourcePermission = objFact.createResourcePermissionType();
		return resourcePermission;
	}

	public void setSelectedRepositoryRole(List role) {
		this.selectedRole = role;
	}

	public List getSelectedRepositoryRole() {
		return this.selectedRole;
	}

	public boolean getConditionCtxID() {
		return isCtxid();
	}

	/**
	 * Offers every role defined in the policy's role permissions, in tree order, with the role
	 * name as both label and value.
	 */
	public IPropertySelectionModel getRepositoryRoleModel() throws Exception {
		PolicyType policy = getPoliciesType().getPolicy();
		List roleList = policy.getRolePermissions().getRolePermission();
		Iterator itr = roleList.iterator();
		GeneralPropertySelectionModel model = new GeneralPropertySelectionModel();
		RolePermissionType role;
		while (itr.hasNext()) {
			role = (RolePermissionType) itr.next();

			model.addOption(role.getRole(), role.getRole());
		}

		return model;
	}

	public boolean getSelectedResourceUnchecked() throws Exception {
		// The flag is the presence of an EmptyType marker; before the entry is loaded in this
		// request it reads as false.
		if (resourcePermission != null)
			return resourcePermission.getUnchecked() != null ? true : false;
		return false;
	}

	public boolean getSelectedResourceExcluded() throws Exception {
		if (resourcePermission != null)
			return resourcePermission.getExcluded() != null ? true : false;
		return false;
	}

	public void setSelectedResourceUnchecked(boolean selected) throws Exception {
		// Does nothing until the entry is cached; true stores a fresh marker and false removes it.
		if (resourcePermission != null) {
			if (selected) {
				EmptyType unchecked = objFact.createEmptyType();
				resourcePermission.setUnchecked(unchecked);
			} else {
				resourcePermission.setUnchecked(null);
			}
		}
	}

	public void setSelectedResourceExcluded(boolean selected) throws Exception {
		// Same rule as the unchecked setter, applied to the excluded marker.
		if (resourcePermission != null) {
			if (selected) {
				EmptyType exclude = objFact.createEmptyType();
				resourcePermission.setExcluded(exclude);
			} else {
				resourcePermission.setExcluded(null);
			}
		}
	}
}
