/*
 * Administers the policies of one security domain through two separate paths. The first works on
 * live jeus.security.base.Policy objects held by the domain's policy MBean: it reads them, builds
 * small Policy objects holding only the grants to change, and sends them to the MBean's addPolicy
 * and removePolicy operations over the visit's MBeanServerConnection. The second edits the
 * persisted JAXB configuration (PoliciesType and AccountsType), which it reads and writes through
 * IJAXBSource. Request-scoped caches for the policy, the selection models and the form wrappers
 * fill on first use and are cleared in pageDetached. Edit state kept across requests is set by the
 * onChange*Mode methods, consumed by the repository OK handlers and reset in activateExternalPage
 * and after deletes.
 */
package jeus.tool.webadmin.page.JeusServiceSecurityDomain;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import jeus.security.base.PermissionMap;
import jeus.security.base.Policy;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.GeneralPropertySelectionModel;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.JAXBUtils;
import jeus.tool.webadmin.util.WebAdminException;
import jeus.tool.webadmin.util.WebUtils;
import jeus.tool.webadmin.xml.IJAXBSource;
import jeus.xml.binding.jeusDD.AccountsType;
import jeus.xml.binding.jeusDD.EmptyType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.PoliciesType;
import jeus.xml.binding.jeusDD.PolicyType;
import jeus.xml.binding.jeusDD.ResourcePermissionType;
import jeus.xml.binding.jeusDD.ResourcePermissionsType;
import jeus.xml.binding.jeusDD.RolePermissionType;
import jeus.xml.binding.jeusDD.UserType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.form.IPropertySelectionModel;

public abstract class PoliciesPage extends JEUSBasePage implements PageDetachListener {
	/**
	 * Built once in finishLoad and used for every new JAXB element (role and resource permissions,
	 * context groups, the EmptyType marker), so it must exist before any listener runs.
	 */
	private ObjectFactory objFact;
	
	/**
	 * Lazily built option lists for the dropdowns, each filled by its getter on first use in a
	 * request and dropped in pageDetached so the next request reads fresh data.
	 */
	private IPropertySelectionModel policiesModel;
	private IPropertySelectionModel rolesModel;
	private IPropertySelectionModel resourcesModel;
	private IPropertySelectionModel principalsModel;

	/**
	 * Form backing objects built by getFormRole and getFormResource; within a request they are
	 * created once, so the create and modify handlers see the same values the form bound to.
	 */
	private FormRolePermission formRole;
	private FormResourcePermission formResource;
	
	/**
	 * The live Policy fetched from the policy MBean, cached for the current request by getPolicy.
	 */
	private Policy policy;
	
	/************************************************************************************************
	 * For JAXBSource
	 ***********************************************************************************************/
	@InjectObject("service:webadmin.state.JAXBSource")
    public abstract IJAXBSource getJaxbSource();

	/**
	 * Entering the page from outside clears every persisted repository edit field, so an edit left
	 * half done in an earlier visit is not shown again.
	 */
	@Override
	public void activateExternalPage(Object[] params, IRequestCycle cycle) {
		super.activateExternalPage(params, cycle);
		setResourcePermission(null);
		setResourcePermissions(null);
		setRolePermission(null);
		setCtxID(false);
		setCreateMode(false);
		setContextId(null);
		setResourceName(null);
	}
	
	/**
	 * Cleared at the end of each request so that the cached models, policy and forms never outlive
	 * a request in which the server side may have changed.
	 */
	public void pageDetached(PageEvent event) {

    	policiesModel = null;
    	rolesModel = null;
    	resourcesModel = null;
    	principalsModel = null;
    	
		policy = null;
		formRole = null;
		formResource = null;
    }
	
	/**
	 * Creates the JAXB factory once when the page loads.
	 */
	@Override
	public void finishLoad() {
		objFact = new ObjectFactory();
    }	
	
	/**
	 * The listener must be given exactly two parameters, and the second is taken as the policy id.
	 * With any other count the command is still switched to modify but the selected policy id is
	 * left as it was.
	 */
	public void onChangeTab(IRequestCycle cycle)
	{
		setCommand(SecurityCommand.MODIFY_COMMAND);
		
		Object[] params = cycle.getListenerParameters();
		if (params == null || params.length != 2)
    		return;
		
		// The new selected id takes effect for the cached lookups only from the next request,
		// because getPolicy and the role and resource models reuse whatever was cached earlier in
		// this request.
		setSelectedPolicyId(params[1].toString());
		
		setTabCommand(null);
	}
	
	/**
	 * Switches the page to modify mode for the selected policy. With no policy selected it only
	 * lays an error message and the mode stays unchanged.
	 */
	public void onModify(IRequestCycle cycle) 
	{
		if (getSelectedPolicyId() == null)
		{
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0056"));
			Dynamite.lay(cycle, explosive);
			return;
		}	

		// Clearing the tab command and the selected role and resource returns the page to the
		// policy-level view, with no role or resource panel open.
		setCommand(SecurityCommand.MODIFY_COMMAND);
		setTabCommand(null);
		setSelectedRole(null);
		setSelectedResource(null);
	}
	
	/**
	 * Opens the create form; nothing is sent to the server until onCreateOk runs.
	 */
	public void onCreate(IRequestCycle cycle) 
	{	
		setCommand(SecurityCommand.CREATE_COMMAND);
		setTabCommand(null);
		setSelectedRole(null);
		setSelectedResource(null);
	}    

	/**
	 * Sends a new, otherwise empty Policy keyed by the entered id to the MBean. Field errors stop
	 * the handler before any remote call, and any failure from the MBean is shown on the form.
	 */
	public void onCreateOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2)getComponent("createForm");
    	
		if (form.hasFieldErrors())
        {
            return;
        }
        
    	try { 
    		Policy policy = new Policy();
    		
    		// The returned map is thrown away, so this call is made only for its effect on the new
    		// Policy: it names the policy id that the empty Policy carries to addPolicy.
    		policy.getResourcePolicy(getPolicyId(), true);

    		addPolicy(policy);
    		
    		Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.create.success", getPolicyId()));
			Dynamite.lay(cycle, explosive);

		    // Clearing both commands sends the user back to the policy list once the create has
		    // succeeded.
		    setCommand(null);
		    setTabCommand(null);
			setSelectedRole(null);
			setSelectedResource(null);
        } catch (Exception e) {
        	form.setFail(e);
        }    
	}
	
	/**
	 * Removes the whole selected policy by id and then removes its entry from the cached policies
	 * model. The order matters: if the remote call throws, the option stays in the list and the
	 * error goes to the form.
	 */
	public void onRemoveOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2)getComponent("policiesForm");
		
		if (getSelectedPolicyId() == null)
		{
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0055"));
			Dynamite.lay(cycle, explosive);
			return;
		}	
	
        try {
        	removePolicy(getSelectedPolicyId());
        	// Removing the option from the cached model keeps the dropdown correct for the rest of
        	// this request without fetching PolicyIds again.
        	GeneralPropertySelectionModel  model = (GeneralPropertySelectionModel) getPoliciesModel();
			model.removeOption(getSelectedPolicyId());
        	
        	Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", getSelectedPolicyId()));
			Dynamite.lay(cycle, explosive);
		    setSelectedPolicyId(null);
		    setCommand(null);
		    setTabCommand(null);
        } catch (Exception e) {
        	form.setFail(e);
        }
	}
	
	/**
	 * An empty string is treated like null, so a blank dropdown choice lays an error instead of
	 * opening the role editor.
	 */
	public void onModifyRole(IRequestCycle cycle)
	{		
		if (getSelectedRole() == null || getSelectedRole().equals(""))
		{
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0058"));
			Dynamite.lay(cycle, explosive);
			return;
		}

		setCommand(SecurityCommand.MODIFY_COMMAND);
		setTabCommand(SecurityCommand.MODIFY_COMMAND);
		setSelectedResource(null);
	}
	
	/**
	 * The page stays in policy modify mode while the tab switches to create; the selected resource
	 * is cleared so only the role panel is active.
	 */
	public void onCreateRole(IRequestCycle cycle)
	{
		setCommand(SecurityCommand.MODIFY_COMMAND);
		setTabCommand(SecurityCommand.CREATE_COMMAND);
		setSelectedResource(null);
	}

	/**
	 * Works like onModifyRole but for resources. The selected role is cleared instead, so the two
	 * editors never both hold a selection.
	 */
	public void onModifyResource(IRequestCycle cycle)
	{		
		if (getSelectedResource() == null || getSelectedResource().equals(""))
		{
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0060"));
			Dynamite.lay(cycle, explosive);
			return;
		}

		setCommand(SecurityCommand.MODIFY_COMMAND);
		setTabCommand(SecurityCommand.MODIFY_COMMAND);
		setSelectedRole(null);
	}
	
	public void onCreateResource(IRequestCycle cycle)
	{
		setCommand(SecurityCommand.MODIFY_COMMAND);
		setTabCommand(SecurityCommand.CREATE_COMMAND);
		setSelectedRole(null);
	}
	
	/**
	 * Returns the cached form if there is one. If a role is selected, the form is filled from the
	 * live policy and the matching role Permission; otherwise an empty form is made for the
	 * selected policy id. getRole throws when the name matches no role, and that exception reaches
	 * the caller.
	 */
	public FormRolePermission getFormRole() throws Exception {
		
		if (formRole != null)
		{
			return formRole;
		}
		else if (getSelectedRole() != null && !getSelectedRole().equals(""))
		{
			Policy policy = getPolicy(getSelectedPolicyId());
			Permission role = getRole(getSelectedPolicyId(), getSelectedRole());    	
			return formRole = new FormRolePermission(getSelectedPolicyId(), policy, role);
		}
		else
		{
			return formRole = new FormRolePermission(getSelectedPolicyId());
		}
	}

	/**
	 * Brings the live role grants into line with the form in three steps: it revokes principals
	 * that were dropped, adds the assign policy, and then adds or removes the excluded and
	 * unchecked markers to match the two checkboxes.
	 */
	public void onModifyRoleOk(IRequestCycle cycle) {
    	JEUSForm2 form = (JEUSForm2)getComponent("modify_roleForm");
    	
		if (form.hasFieldErrors())
        {
            return;
        }
    	
        try {
        	Permission role = getRole(getSelectedPolicyId(), getSelectedRole());
        	
        	if (role != null)
        	{
	    		FormRolePermission formRole = getFormRole();
	    		
	        	// Current owners minus the principals still chosen in the form gives the
	        	// principals to revoke. For example, owners {a, b, c} with {a, c} selected leaves
	        	// {b}.
	        	Collection ownersToRemove = getPolicy(getSelectedPolicyId()).getRolePolicy().getCheckedPermissionOwners(role);
	    		ownersToRemove.removeAll(PermissionUtils.toPrincipalList(formRole.getPrincipals()));
	    		if (ownersToRemove.size() > 0)
	    		{
		    		// The removal Policy holds only the revoked role-to-principal grants under
		    		// this policy id, so removePolicy takes away just those grants and leaves the
		    		// rest of the policy alone.
		    		Policy policy = new Policy();
		    		policy.getRolePolicy().addPermission(role, ownersToRemove.toArray(), false, false);
		    		policy.getResourcePolicy(getSelectedPolicyId(), true);
		    		removePolicy(policy);
	    		}

	    		// The assign policy is added after the revocation, so a principal both removed and
	    		// re-added in one submit ends up granted.
	    		addPolicy(formRole.getAssignPolicy());        		

				// Unlike create, modify must remove the marker when its box is cleared; otherwise
				// a flag set earlier would stay on the server.
				if (formRole.isExcluded())
				{
					addPolicy(formRole.getCheckPolicy(true, false));
				}
				else
				{
					removePolicy(formRole.getCheckPolicy(true, false));
				}        		
        		
				if (formRole.isUnchecked())
				{
					addPolicy(formRole.getCheckPolicy(false, true));
				}
				else
				{
					removePolicy(formRole.getCheckPolicy(false, true));
				}
        		
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.update.success", getSelectedRole()));
				Dynamite.lay(cycle, explosive);
    		    
			    // Only the tab closes, so the user stays in the modify view of the same policy.
			    setTabCommand(null);
    			setSelectedRole(null);
    			setSelectedResource(null);
        	}
    	} catch (Exception e) {
    		form.setFail(e);
    	}
	}

	/**
	 * Adds the new role's grants and then any excluded or unchecked marker. Nothing is removed,
	 * since a new role has no earlier state to undo.
	 */
	public void onCreateRoleOk(IRequestCycle cycle) {
    	JEUSForm2 form = (JEUSForm2)getComponent("create_roleForm");
    	
		if (form.hasFieldErrors())
        {
            return;
        }
        
    	try { 
    		FormRolePermission formRole = getFormRole();
    		addPolicy(formRole.getAssignPolicy());

			if (formRole.isExcluded())
			{
				addPolicy(formRole.getCheckPolicy(true, false));
			}
			
			if (formRole.isUnchecked())
			{
				addPolicy(formRole.getCheckPolicy(false, true));
			}

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.create.success", formRole.getName()));
			Dynamite.lay(cycle, explosive);
			
		    // Both setters dereference getRolePermission(), so the checkbox reset runs only when a
		    // persisted RolePermissionType exists.
		    if (getRolePermission() != null)
		    {
		    	setSelectedRoleUnchecked(false);
		    	setSelectedRoleExcluded(false);
		    }
		    setTabCommand(null);
			setSelectedRole(null);
			setSelectedResource(null);
        } catch (Exception e) {
        	form.setFail(e);
        }
	}
	
    /**
     * Removes a role fully from the live policy with three separate removePolicy calls: one for
     * all current owners, one for the excluded marker and one for the unchecked marker, each sent
     * under the selected policy id. Then the role is dropped from the cached roles model.
     */
    public void onRemoveRoleOk(IRequestCycle cycle) {
    	JEUSForm2 form = (JEUSForm2)getComponent("roleForm");

        try {
        	if (getSelectedPolicyId() != null && getSelectedRole() != null)
        	{
        		Permission role = getRole(getSelectedPolicyId(), getSelectedRole());
        		
        		// The owners are read before any removal, so the first call revokes exactly the
        		// grants the role had when the request began.
        		Object[] principals = getPolicy(getSelectedPolicyId()).getRolePolicy().getCheckedPermissionOwners(role).toArray();
	    		Policy policy = new Policy();
	    		policy.getRolePolicy().addPermission(role, principals, false, false);
	    		policy.getResourcePolicy(getSelectedPolicyId(), true);
	    		removePolicy(policy);
	    		
	    		policy = new Policy();
	    		policy.getRolePolicy().addPermission(role, null, true, false);
	    		policy.getResourcePolicy(getSelectedPolicyId(), true);
	    		removePolicy(policy);
	    		
	    		policy = new Policy();
	    		policy.getRolePolicy().addPermission(role, null, false, true);
	    		policy.getResourcePolicy(getSelectedPolicyId(), true);
	    		removePolicy(policy);
    			
	    		// Updating the cached roles model keeps the role list consistent within this
	    		// request, since the cached Policy is not fetched again.
	    		GeneralPropertySelectionModel  model = (GeneralPropertySelectionModel) getRolesModel();
				model.removeOption(getSelectedRole());
				
	        	Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", getSelectedRole()));
				Dynamite.lay(cycle, explosive);
				setTabCommand(null);
        	}
        	else
        	{
    			Explosive explosive = new Explosive();
    			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0057"));
    			Dynamite.lay(cycle, explosive);
        	}
        } catch (Exception e) {
        	form.setFail(e);
        }
    }
	
	/**
	 * Mirrors getFormRole for resource permissions, using getResource, which throws when the
	 * selected name matches no resource under the policy id.
	 */
	public FormResourcePermission getFormResource() throws Exception {
		
		if (formResource != null)
		{
			return formResource;
		}
		else if (getSelectedResource() != null && !getSelectedResource().equals(""))
		{
			Policy policy = getPolicy(getSelectedPolicyId());
			Permission resource = getResource(getSelectedPolicyId(), getSelectedResource());    	
			return formResource = new FormResourcePermission(getSelectedPolicyId(), policy, resource);
		}
		else
		{
			return formResource = new FormResourcePermission(getSelectedPolicyId());
		}	
	}
	
	/**
	 * Mirrors onModifyRoleOk, but the owners are the roles granted on the resource inside this
	 * policy id's resource map. Roles left out of the form are revoked first; then assign,
	 * excluded and unchecked are applied.
	 */
	public void onModifyResourceOk(IRequestCycle cycle) {
    	JEUSForm2 form = (JEUSForm2)getComponent("modify_resourceForm");
    	
		if (form.hasFieldErrors())
        {
            return;
        }
    	
        try {
        	Permission resource = getResource(getSelectedPolicyId(), getSelectedResource());
        	
        	if (resource != null)
        	{
	    		FormResourcePermission formResource = getFormResource();
	
	    		Collection ownersToRemove = getPolicy(getSelectedPolicyId()).getResourcePolicy(getSelectedPolicyId()).getCheckedPermissionOwners(resource);
	    		// Example: roles {admin, user} on the resource, with only {admin} ticked, gives
	    		// {user} to revoke.
	    		ownersToRemove.removeAll(PermissionUtils.toRoleList(formResource.getRoles()));
	    		if (ownersToRemove.size() > 0)
	    		{
		    		Policy policy = new Policy();
		    		policy.getResourcePolicy(getSelectedPolicyId(), true).addPermission(resource, ownersToRemove.toArray(), false, false);
		    		removePolicy(policy);	    			
	    		}
	    		
	    		addPolicy(formResource.getAssignPolicy());        		
    			
				if (formResource.isExcluded())
				{
					addPolicy(formResource.getCheckPolicy(true, false));
				}
				else
				{
					removePolicy(formResource.getCheckPolicy(true, false));
				}        		
        		
				if (formResource.isUnchecked())
				{
					addPolicy(formResource.getCheckPolicy(false, true));
				}
				else
				{
					removePolicy(formResource.getCheckPolicy(false, true));
				}
        		
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage( cycle, "common.message.update.success", getSelectedResource()));
				Dynamite.lay(cycle, explosive);
    		    
			    setTabCommand(null);
			    setSelectedRole(null);
    			setSelectedResource(null);
        	}
    	} catch (Exception e) {
    		form.setFail(e);
    	}
	}
	
	/**
	 * Adds the new resource's grants and any excluded or unchecked marker to the live policy;
	 * nothing is removed.
	 */
	public void onCreateResourceOk(IRequestCycle cycle) {
    	JEUSForm2 form = (JEUSForm2)getComponent("create_resourceForm");
    	
		if (form.hasFieldErrors())
        {
            return;
        }
    	
        try {
	    	FormResourcePermission formResource = getFormResource();
			addPolicy(formResource.getAssignPolicy());

			if (formResource.isExcluded())
			{
				addPolicy(formResource.getCheckPolicy(true, false));
			}
			
			if (formResource.isUnchecked())
			{
				addPolicy(formResource.getCheckPolicy(false, true));
			}

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.create.success", formResource.getName()));
			Dynamite.lay(cycle, explosive);

		    // These setters call getResourcePermission() without a null check, so this step needs
		    // a persisted ResourcePermissionType to be present.
		    setSelectedResourceUnchecked(false);
		    setSelectedResourceExcluded(false);
		    setTabCommand(null);
			setSelectedRole(null);
			setSelectedResource(null);
        } catch (Exception e) {
        	form.setFail(e);
        }
	}
	
    /**
     * Removes a resource from the live policy in the same three steps as a role: its role grants,
     * then the excluded marker, then the unchecked marker. After that the resource is removed from
     * the cached resources model.
     */
    public void onRemoveResourceOk(IRequestCycle cycle) {
    	JEUSForm2 form = (JEUSForm2)getComponent("resourceForm");

        try {
        	if (getSelectedPolicyId() != null && getSelectedResource() != null)
        	{
        		Permission resource = getResource(getSelectedPolicyId(), getSelectedResource());
        		PermissionMap resourceMap = getPolicy(getSelectedPolicyId()).getResourcePolicy(getSelectedPolicyId());
        		
        		Object[] roles = resourceMap.getCheckedPermissionOwners(resource).toArray();
	    		Policy policy = new Policy();
	    		policy.getResourcePolicy(getSelectedPolicyId(), true).addPermission(resource, roles, false, false);
	    		removePolicy(policy);

	    		policy = new Policy();
	    		policy.getResourcePolicy(getSelectedPolicyId(), true).addPermission(resource, null, true, false);
	    		removePolicy(policy);
	    		
	    		policy = new Policy();
	    		policy.getResourcePolicy(getSelectedPolicyId(), true).addPermission(resource, null, false, true);
	    		removePolicy(policy);
	    		
	    		GeneralPropertySelectionModel  model = (GeneralPropertySelectionModel) getResourcesModel();
				model.removeOption(getSelectedResource());
				
	        	Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", getSelectedResource()));
				Dynamite.lay(cycle, explosive);
				setTabCommand(null);
        	}
        	else
        	{
    			Explosive explosive = new Explosive();
    			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0059"));
    			Dynamite.lay(cycle, explosive);
        	}
        } catch (Exception e) {
        	form.setFail(e);
        }
    }
    
    /**
     * The principal list comes from the SubjectNames attribute of the subject MBean that
     * getSubjectName resolves, and is cached for the request.
     */
    public IPropertySelectionModel getPrincipalsModel() throws Exception {
		if (principalsModel != null)
		{
			return principalsModel;
		}
		else
		{
	    	ObjectName objectName = getSubjectName();
	
	    	MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();	
			
			Set subjects = (Set) msFacade.getAttribute(objectName, "SubjectNames");
			return principalsModel = new GeneralPropertySelectionModel(subjects);
		}
	}
    
    /**
     * The policy ids come from the PolicyIds attribute of the policy MBean, cached for the request
     * and pruned by onRemoveOk.
     */
    public IPropertySelectionModel getPoliciesModel() throws Exception {
		if (policiesModel != null)
		{
			return policiesModel;
		}
		else
		{
	    	ObjectName objectName = getPolicyName();
	
	    	MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();	
			
			Set ids = (Set) msFacade.getAttribute(objectName, "PolicyIds");
			return policiesModel = new GeneralPropertySelectionModel(ids);
		}
	}
	
	/**
	 * Built from the string form of every role permission in the selected policy, so it relies on
	 * getPolicy and the selected policy id; the same string form is what getRole matches against
	 * later.
	 */
	public IPropertySelectionModel getRolesModel() throws Exception {
		if (rolesModel != null)
		{
			return rolesModel;
		}
		else
		{
			Policy policy = getPolicy(getSelectedPolicyId());
			
			Collection roles = PermissionUtils.toPermissionStringList(policy.getRolePolicy().getAllPermissions());
			return rolesModel = new GeneralPropertySelectionModel(roles); 
		}
	}
	
	/**
	 * Like getRolesModel, but it lists the resource permissions held under the selected policy
	 * id's resource map.
	 */
	public IPropertySelectionModel getResourcesModel() throws Exception {
		if (resourcesModel != null)
		{
			return resourcesModel;
		}
		else
		{
			Policy policy = getPolicy(getSelectedPolicyId());
			
			Collection resources = PermissionUtils.toPermissionStringList(policy.getResourcePolicy(getSelectedPolicyId()).getAllPermissions());
			return resourcesModel = new GeneralPropertySelectionModel(resources);
		}
	}
	
	/**
	 * Searches the resource permissions in order and returns the first whose PermissionUtils
	 * string equals the given name. It throws WebAdminException instead of returning null, so
	 * callers receive either a Permission or an exception.
	 */
	private Permission getResource(String policyId, String resource) throws Exception {
		Policy policy = getPolicy(policyId);

		Collection resources = policy.getResourcePolicy(policyId).getAllPermissions();
		Iterator iter = resources.iterator();
		while (iter.hasNext())
		{
			Permission permission = (Permission)iter.next();
			if (PermissionUtils.toPermissionString(permission).equals(resource))
			{
				return permission;
			}
		}
		
		throw new WebAdminException("Unable to find " + resource + " resource permission in context " + policyId);
	}

	/**
	 * Same search over the role permissions; an unknown role name ends in a WebAdminException that
	 * names both the role and the policy id.
	 */
	private Permission getRole(String policyId, String role) throws Exception {
		Policy policy = getPolicy(policyId);

		Collection roles = policy.getRolePolicy().getAllPermissions();
		Iterator iter = roles.iterator();
		while (iter.hasNext())
		{
			Permission permission = (Permission)iter.next();
			if (PermissionUtils.toPermissionString(permission).equals(role))
			{
				return permission;
			}
		}
		
		throw new WebAdminException("Unable to find " + role + " role permission in context " + policyId);
	}
	
	/*
	 * Policy Operation
	 */
	private Policy getPolicy(String policyId) throws Exception {
		// The first Policy fetched in a request is cached and returned on later calls until
		// pageDetached clears the field, so every handler in one request works on the same object.
		if (policy != null)
		{
			return policy;
		}
		else
		{
	    	ObjectName objectName = getPolicyName();
	
	    	MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();	
			
			return policy = (Policy) msFacade.invoke(objectName, "getPolicy", new Object[] {policyId},	new String[] {String.class.getName()});
		}	
	}
	
	/**
	 * Sends a whole Policy object to the MBean's addPolicy operation; the signature array names
	 * the Policy class so the JMX call picks the right overload.
	 */
	private void addPolicy(Policy policy) throws Exception {
     	ObjectName objectName = getPolicyName();

    	MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();	
    	
    	msFacade.invoke(objectName, "addPolicy", new Object[] {policy},	new String[] {Policy.class.getName()});	
	}    
    
	/**
	 * This overload passes a Policy and so removes only the grants that Policy holds.
	 */
	private void removePolicy(Policy policy) throws Exception {
     	ObjectName objectName = getPolicyName();

    	MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();	
    	
    	msFacade.invoke(objectName, "removePolicy", new Object[] { policy }, new String[] { Policy.class.getName() });	
	}
	
	/**
	 * This overload passes a String id, which the signature array selects, and removes the whole
	 * policy with that id.
	 */
	private void removePolicy(String policyId) throws Exception {
     	ObjectName objectName = getPolicyName();

    	MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();	
    	
    	msFacade.invoke(objectName, "removePolicy", new Object[] { policyId },	new String[] { java.lang.String.class.getName() });	
	}		
    
    /*
     * Configuration Operation
     */
	private ObjectName getPolicyName() throws Exception
	{
    	// Reads the Policys attribute of the security domain MBean and uses only its first entry;
    	// an empty array would make the index step throw.
    	MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();	
		String[] ctxType = (String[])msFacade.getAttribute(getPageObjectName(), "Policys");
        return new ObjectName(ctxType[0]);
	}	
	
	private ObjectName getSubjectName() throws Exception 
	{
    	// Same pattern with the Subjects attribute, which gives the MBean that getPrincipalsModel
    	// reads.
    	MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();	
		String[] sbjType = (String[])msFacade.getAttribute(getPageObjectName(), "Subjects");
        
        return new ObjectName(sbjType[0]);
	}
	
	/**
	 * Returns the page's own MBean name when its jeusType is SecurityDomain; otherwise it builds
	 * the domain name from the page name's keys. For example, a page named
	 * d:...,j2eeType=T,jeusType=Other,name=N maps to
	 * d:...,SecurityService=SecurityService,j2eeType=T,jeusType=SecurityDomain,name=N. The page
	 * name must carry a jeusType key, because its value is compared directly.
	 */
	private ObjectName getPageObjectName() throws MalformedObjectNameException
	{
        ObjectName objectName = this.getObjectName();
        
    	if (objectName.getKeyProperty("jeusType").equals("SecurityDomain")) {
    		return objectName;
    	} else {
            String subjectName = objectName.getDomain() + ":" +
            		"JMXManager" + "=" + objectName.getKeyProperty("JMXManager") + "," +
            		"JeusManager" + "=" + objectName.getKeyProperty("JeusManager") + "," +
            		"SecurityService" + "=" + "SecurityService" + "," +
            		"j2eeType" + "=" + objectName.getKeyProperty("j2eeType") + "," +
            		"jeusType" + "=" + "SecurityDomain" + "," +
            		"name" + "=" + objectName.getKeyProperty("name");
            return new ObjectName(subjectName);
    	}
	}
	
	/**
	 * Since getPageObjectName always returns a name with jeusType=SecurityDomain, the result has
	 * j2eeType=SecurityDomain and jeusType set to the argument. For example, passing
	 * AccountsService gives ...,j2eeType=SecurityDomain,jeusType=AccountsService,name=N.
	 */
	private ObjectName getSecurityObjectName( String jeusType ) throws MalformedObjectNameException
	{
		ObjectName objectName = getPageObjectName();
		String securityObjectName = objectName.getDomain() + ":" +
				"JMXManager" + "=" + objectName.getKeyProperty("JMXManager") + "," +
        		"JeusManager" + "=" + objectName.getKeyProperty("JeusManager") + "," +
        		"SecurityService" + "=" + objectName.getKeyProperty("SecurityService") + "," +
        		"j2eeType" + "=" + objectName.getKeyProperty("jeusType") + "," +
        		"jeusType" + "=" + jeusType + "," +
        		"name" + "=" + objectName.getKeyProperty("name");
		ObjectName result = new ObjectName( securityObjectName );
		return result;
	}
	

	/**
	 * The jeusType values that name the accounts and policies configuration MBeans passed to
	 * IJAXBSource.
	 */
	private static final String ACCOUNTS_SERVICE_TYPE = "AccountsService";
	private static final String POLICIES_SERVICE_TYPE = "PoliciesService";
    
	/**
	 * Loads the accounts configuration tree from IJAXBSource; the principal dropdown reads its
	 * users from this tree.
	 */
	public AccountsType getAccountsType() throws Exception
	{
		IJAXBSource source = getJaxbSource();
		ObjectName objectName = getSecurityObjectName( ACCOUNTS_SERVICE_TYPE );
		return (AccountsType) source.getInstance( objectName );
	}
	
	/**
	 * Loads the policies configuration tree. Every repository handler reads this tree, changes it,
	 * and writes it back through setInstance.
	 */
	public PoliciesType getPoliciesType() throws Exception
	{
		IJAXBSource source = getJaxbSource();
		ObjectName objectName = getSecurityObjectName( POLICIES_SERVICE_TYPE );
		return (PoliciesType) source.getInstance( objectName );
	}
	
	/**
	 * Wraps each configured role permission in a RoleView for the role table, keeping the
	 * configuration order.
	 */
	public List<RoleView> getRoles() throws Exception
	{
		List<RoleView> roleView = new ArrayList<RoleView>();
		PolicyType policy = getPoliciesType().getPolicy();
		List roleList = policy.getRolePermissions().getRolePermission();
		Iterator itr = roleList.iterator();
		while( itr.hasNext() )
		{
			RolePermissionType role = (RolePermissionType)itr.next();
			roleView.add( new RoleView(getPageObjectName(), role) );
		}
		return roleView;
	}
	
	/**
	 * The option anonymous is always added first, followed by one option per configured user name
	 * in repository order.
	 */
	public IPropertySelectionModel getRepositoryPrincipalModel() throws Exception
	{
		List userList = getAccountsType().getUsers().getUser();
		Iterator itr = userList.iterator();
		GeneralPropertySelectionModel model = new GeneralPropertySelectionModel();
		model.addOption( "anonymous", "anonymous" );
		while( itr.hasNext() )
		{
			UserType user = (UserType)itr.next();
			model.addOption( user.getName(), user.getName() );
		}
		return model;
	}
	
	/**
	 * Persisted edit state for the repository editors: the role or resource being edited, its
	 * context group, whether this is a create, and the original context id and resource name used
	 * to find the entry again when saving.
	 */
	@Persist
	public abstract RolePermissionType getRolePermission();
	
	public abstract void setRolePermission( RolePermissionType role );
	
	@Persist
	public abstract ResourcePermissionType getResourcePermission();
	
	public abstract void setResourcePermission( ResourcePermissionType resource );

	@Persist
	public abstract ResourcePermissionsType getResourcePermissions();
	
	public abstract void setResourcePermissions( ResourcePermissionsType resources );

	@Persist
	abstract public boolean isCreateMode();

	abstract public void setCreateMode(boolean createMode);
	
	@Persist
	abstract public boolean isCtxID();

	abstract public void setCtxID(boolean ctxID);
	
	@Persist
	abstract public String getContextId();

	abstract public void setContextId(String ctxID);
	
	@Persist
	abstract public String getResourceName();

	abstract public void setResourceName(String resourceName);

	/**
	 * In create mode this starts a fresh role permission. Otherwise it loads the first role whose
	 * name matches through cloneRolePermissionType and marks the edit as a modify; if no role
	 * matches, the earlier persisted value stays. Resource edit state is cleared in every case, so
	 * only one editor is active.
	 */
	public void onChangeRoleMode( boolean isCreate, String name ) throws Exception
	{
		if( isCreate )
		{
			setRolePermission( objFact.createRolePermissionType() );
			setCreateMode( true );
		}
		else if( name != null )
		{
			List<RolePermissionType> rolePermissions = getPoliciesType().getPolicy().getRolePermissions().getRolePermission();
			int length = rolePermissions.size();
			for( int i = 0; i < length; i++ ) {
				RolePermissionType rolePermission = rolePermissions.get(i);
				if( rolePermission.getRole().equals(name) )
				{
					setRolePermission( rolePermission.cloneRolePermissionType() );
					setCreateMode( false );
					break;
				}
			}
		}
		setResourcePermission( null );
		setResourcePermissions( null );
	}
	
	/**
	 * In modify mode this first finds the context group whose context id equals contextID, where
	 * null matches a group with no id, and then finds the named resource in that group. It records
	 * the original context id, resource name and context flag so the save can find the entry
	 * again. In create mode it starts a new empty group and resource; role edit state is cleared
	 * in both modes.
	 */
	public void onChangeResourceMode( boolean isCreate, String contextID, String resourceName, boolean condCtxID ) throws Exception
	{
		if( !isCreate )
		{
			List<ResourcePermissionsType> resourcePermissionsList = getPoliciesType().getPolicy().getResourcePermissions(); 
			int length = resourcePermissionsList.size();
			
			for( int i = 0; i < length; i++ ) {
				ResourcePermissionsType resourcePermissions = resourcePermissionsList.get(i);
				if( contextID == null ? resourcePermissions.getContextId() == null : contextID.equals(resourcePermissions.getContextId()) )
				{
					setResourcePermissions( resourcePermissions.cloneResourcePermissionsType() );
					break;
				}
			}
			
			// If no group matched and none was persisted earlier, an empty list is searched, so no
			// resource is selected and the create mode flag is left unchanged.
			List<ResourcePermissionType> resourcePermissionList = getResourcePermissions() == null ? new ArrayList<ResourcePermissionType>() : getResourcePermissions().getResourcePermission();
			int length1 = resourcePermissionList.size();

			for( int i = 0; i < length1; i++ ) {
				ResourcePermissionType resourcePermission = resourcePermissionList.get(i);
				if( resourcePermission.getResource().equals(resourceName) )
				{
					setResourcePermission( resourcePermission.cloneResourcePermissionType() );
					setCreateMode( false );
					
					setCtxID(condCtxID);
					setContextId(contextID);
					setResourceName(resourceName);
					
					break;
				}
			}
		}
		else
		{
			setResourcePermissions( objFact.createResourcePermissionsType() );
			setResourcePermission( objFact.createResourcePermissionType() );
			setCreateMode( true );
			setCtxID(false);
		}
		setRolePermission( null );
	}
	
	/**
	 * Flattens the context groups into one row per resource, each tagged with its group's context
	 * id, which is null when the group sets none.
	 */
	public List<ResourceView> getResources() throws Exception
	{
		List<ResourceView> resourceView = new ArrayList<ResourceView>();
		List rpsList = (List)getPoliciesType().getPolicy().getResourcePermissions();
		Iterator itr = rpsList.iterator();
		while( itr.hasNext() )
		{
			ResourcePermissionsType rps = (ResourcePermissionsType)itr.next();
			String contextid = rps.getContextId();
			List rpList = rps.getResourcePermission();
			Iterator itr2 = rpList.iterator();
			while( itr2.hasNext() )
			{
				ResourcePermissionType rp = (ResourcePermissionType)itr2.next();
				resourceView.add( new ResourceView(getPageObjectName(), contextid, rp) );
			}
		}
		return resourceView;
	}
	
	/**
	 * Lists every configured role name, which the resource editor uses to pick the roles granted
	 * on a resource.
	 */
	public IPropertySelectionModel getRepositoryRoleModel() throws Exception
	{
		PolicyType policy = getPoliciesType().getPolicy();
		List roleList = policy.getRolePermissions().getRolePermission();
		Iterator itr = roleList.iterator();
		GeneralPropertySelectionModel model = new GeneralPropertySelectionModel();
		while( itr.hasNext() )
		{
			RolePermissionType role = (RolePermissionType)itr.next();
			model.addOption( role.getRole(), role.getRole() );
		}
		return model;
	}
	
	/**
	 * Saves the role being edited into the policies configuration. A modify replaces the entry
	 * with the same role name at its old position; a create appends the role. After a successful
	 * write the persisted role is cleared.
	 */
	public void onRepositoryRoleOk( IRequestCycle cycle ) 
	{
		JEUSForm2 form = (JEUSForm2)getComponent("repositoryConfigRoleForm");
		if( form.hasFieldErrors() )
			return;
		
		try
		{
			PoliciesType policies = getPoliciesType();
			RolePermissionType role = getRolePermission();
			
			IJAXBSource source = getJaxbSource();
			
			// Binding state is unset on the tree before it is changed and written back through
			// setInstance.
			JAXBUtils.unsetBindings(policies);
			
			EmptyType empty = objFact.createEmptyType();
			
			// Only a ticked box is written here, with a new EmptyType; a cleared box is already
			// null through the setters below.
			if( getSelectedRoleUnchecked() )
				role.setUnchecked(empty);
			if( getSelectedRoleExcluded() )
				role.setExcluded(empty);

			PolicyType policy = policies.getPolicy();
			
			if( !isCreateMode() )
			{
				// The loop runs over a snapshot while removing from the live list. The index where
				// the role was found is where the edited role goes back in. For example, [A, B, C]
				// with B edited gives index 1 and [A, B', C]; if no name matches, index equals the
				// size and the role is appended.
				List<RolePermissionType> tmpList = new ArrayList<RolePermissionType>();
				tmpList.addAll( policy.getRolePermissions().getRolePermission() );
				Iterator rpItr = tmpList.iterator();
				
				String roleName = role.getRole();
				int index = 0;
				while( rpItr.hasNext() )
				{
					RolePermissionType rpt = (RolePermissionType)rpItr.next();
					if( rpt.getRole().equals(roleName) )
					{
						policy.getRolePermissions().getRolePermission().remove(index);
						break;
					}
					index++;
				}
				policy.getRolePermissions().getRolePermission().add(index, role);
				
				source.setInstance(getSecurityObjectName(POLICIES_SERVICE_TYPE), policies, false);
				
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.config.success", role.getRole()));
				Dynamite.lay(cycle, explosive);				
			}
			else 
			{
				
				policy.getRolePermissions().getRolePermission().add(role);
				source.setInstance(getSecurityObjectName(POLICIES_SERVICE_TYPE), policies, false);
				
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.create.success", role.getRole()));
				Dynamite.lay(cycle, explosive);
			}
			
			setRolePermission(null);
		}
		catch(RuntimeException re)
		{
			throw re;
		}
		catch(Exception e)
		{
			form.setFail( e );
		}
	}
	
	/**
	 * Deletes the first role permission whose name equals the first listener parameter and writes
	 * the tree back. All persisted edit state is reset whether or not a role matched, and checked
	 * failures are wrapped in a RuntimeException.
	 */
	public void onRoleDeleteOk( IRequestCycle cycle )
	{
		Object[] params = cycle.getListenerParameters();
		if( params == null || params.length == 0 )
			return;
		
		String name = (String)params[0].toString();
		
		try
		{
			PoliciesType policies = getPoliciesType();
			List roles = policies.getPolicy().getRolePermissions().getRolePermission();
			Iterator itr = roles.iterator();
			
			boolean found = false;
			
			while( itr.hasNext() )
			{
				RolePermissionType role = (RolePermissionType)itr.next();
				if( role.getRole().equals(name) )
				{
					roles.remove( role );
					IJAXBSource source = getJaxbSource();
					JAXBUtils.unsetBindings(policies);
					source.setInstance(getSecurityObjectName(POLICIES_SERVICE_TYPE), policies, false);
					
					found = true;
					break;
				}
			}
			
			if( found )
			{
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", name));
				Dynamite.lay(cycle, explosive);
			}

			setResourcePermission(null);
			setResourcePermissions(null);
			setRolePermission(null);
			setCtxID(false);
			setCreateMode(false);
			setContextId(null);
			setResourceName(null);
		}
		catch(RuntimeException re)
		{
			throw re;
		}
		catch( Exception e )
		{
			throw new RuntimeException( e );
		}
	}
	
	/**
	 * Saves the resource being edited. A create puts it into the group for the entered context id,
	 * making that group if needed. A modify either replaces the resource inside its original group
	 * or moves it to another group when the context id changed. Every path writes the policies
	 * tree back through setInstance.
	 */
	public void onRepositoryResourceOk( IRequestCycle cycle )
	{
		JEUSForm2 form = (JEUSForm2)getComponent("repositoryConfigResourceForm");
		if( form.hasFieldErrors() )
			return;
		
		try
		{
			PoliciesType policies = getPoliciesType();

			// This is the context id the user entered for the resource; it may differ from the
			// original context id kept in getContextId when the resource was loaded.
			String inputCtxid = getResourcePermissions().getContextId();
			ResourcePermissionType resource = getResourcePermission();
			
			IJAXBSource source = getJaxbSource();
			
			JAXBUtils.unsetBindings(policies);

			EmptyType empty = objFact.createEmptyType();
			
			if( getSelectedResourceUnchecked() )
				resource.setUnchecked( empty );
			
			if( getSelectedResourceExcluded() )
				resource.setExcluded( empty );
			
			if( isCreateMode() )	// create
			{
				PolicyType policy = policies.getPolicy();
				
				List<ResourcePermissionsType> rpsList = policy.getResourcePermissions();
				boolean isAdded = false;
				Iterator<ResourcePermissionsType> irps = rpsList.iterator();
				
				while( irps.hasNext() )
				{
					ResourcePermissionsType rps = irps.next();
					String ctxid = rps.getContextId();
					
					if( ctxid == null )
						ctxid = rps.getDefaultContextId();
					
					// A group's effective id is its context id, or its default id when that is
					// null. For example, a group with no id and default D matches an input of null
					// or D, but not X.
					if( (ctxid.equals(rps.getDefaultContextId()) && inputCtxid == null) || ctxid.equals(inputCtxid) )
					{
						rps.getResourcePermission().add( resource );
						isAdded = true;
						break;
					}
				}
				
				// No matching group means the resource is put into a new group; a null input makes
				// that group's id its default id.
				if( !isAdded )
				{
					ResourcePermissionsType newRps = objFact.createResourcePermissionsType();
					newRps.setContextId( inputCtxid == null ? newRps.getDefaultContextId() : inputCtxid );
					newRps.getResourcePermission().add( resource );
					policy.getResourcePermissions().add( newRps );
				}
				
				source.setInstance(getSecurityObjectName(POLICIES_SERVICE_TYPE), policies, false);
				
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.create.success", resource.getResource()));
				Dynamite.lay(cycle, explosive);
			}
			else
			{
				PolicyType policy = policies.getPolicy();
				String contextID = getContextId();
				String resourceName = getResourceName();

				// This branch is taken when the resource was loaded with the context flag set: the
				// resource is replaced at the same index inside the group whose context id equals
				// the original one, and the group is not changed.
				if (isCtxID())
				{
					Iterator itr = policy.getResourcePermissions().iterator();
	
					while( itr.hasNext() )
					{
						ResourcePermissionsType rps = (ResourcePermissionsType)itr.next();
						
						if( contextID == null ? rps.getContextId() == null : contextID.equals(rps.getContextId()) )
						{						
							List tmpRp = new ArrayList();
							tmpRp.addAll(rps.getResourcePermission());
							Iterator rpItr = tmpRp.iterator();
							int index = 0;
							
							while( rpItr.hasNext() )
							{
								ResourcePermissionType rpt = (ResourcePermissionType)rpItr.next();
								if( rpt.getResource().equals(resourceName) )
								{
									rps.getResourcePermission().remove(index);
									break;
								}
								index++;
							}
							rps.getResourcePermission().add(index, resource);
							break;
						}
					}				
				}
				else
				{
					// In one pass this finds the group holding the resource now (currentRpt, from
					// the original context id) and the group it should go to (newRpt, from the
					// entered id). A null id or one equal to a group's default id picks the group
					// whose context id is null or equal to its default.
					Iterator itr = policy.getResourcePermissions().iterator();
					ResourcePermissionsType currentRpt = null;
					ResourcePermissionsType newRpt = null;
					
					while( itr.hasNext() )
					{
						ResourcePermissionsType rps = (ResourcePermissionsType)itr.next();
						if( contextID == null || contextID.equals(rps.getDefaultContextId()) )
						{
							if( rps.getContextId() == null || rps.getContextId().equals(rps.getDefaultContextId()))
								currentRpt = rps;
						}
						else if( contextID.equals(rps.getContextId()) )
							currentRpt = rps;
						
						if( inputCtxid == null || inputCtxid.equals(rps.getDefaultContextId()) )
						{
							if( rps.getContextId() == null || rps.getContextId().equals(rps.getDefaultContextId()))
								newRpt = rps;
						}
						else if ( inputCtxid.equals(rps.getContextId()) )
							newRpt = rps;
					}
					// The target group is created when it does not exist yet; if the source group
					// cannot be found either, the edit is treated as staying in that new group.
					if (newRpt == null) {
						newRpt = objFact.createResourcePermissionsType();
						newRpt.setContextId(inputCtxid);
						policy.getResourcePermissions().add(newRpt);
					}
					
					if ( currentRpt == null )
						currentRpt = newRpt;
					// Same group: the resource is replaced in place at its old index, or appended
					// if the original name is no longer there.
					if ( currentRpt == newRpt ) {
						List rpList = currentRpt.getResourcePermission(); 
						List tmpList = new ArrayList();
						tmpList.addAll( rpList );
						Iterator itrRp = tmpList.iterator();
						int index = 0;
						
						while( itrRp.hasNext() ) {
							ResourcePermissionType rp = (ResourcePermissionType)itrRp.next();
							if( rp.getResource().equals(resourceName) ) {
								rpList.remove( index );
								break;
							}
							index++;
						}
						rpList.add( index, resource );
					}
					else {
						// Different groups: each entry with the original resource name is removed
						// from the source group and the edited resource is appended to the target
						// group.
						List newRpList = newRpt.getResourcePermission();
						List tmpList = new ArrayList();
						tmpList.addAll(currentRpt.getResourcePermission());
						Iterator itrCurRp = tmpList.iterator();
						int index = 0;

						while(itrCurRp.hasNext())
						{
							ResourcePermissionType rp = (ResourcePermissionType)itrCurRp.next();
							if (rp.getResource().equals(resourceName))
							{
								currentRpt.getResourcePermission().remove(index);
								newRpList.add(resource);
							}
							index++;
						}
					}
				}
					
				source.setInstance(getSecurityObjectName(POLICIES_SERVICE_TYPE), policies, false);
				
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.config.success", resource.getResource()));
				Dynamite.lay(cycle, explosive);
			}
			
			// Clears the resource edit state after saving; the original context id and resource
			// name stay until the next mode change or delete.
			setResourcePermission(null);
			setResourcePermissions(null);
			setCreateMode( false );
			setCtxID(false);
		}
		catch(RuntimeException re)
		{
			throw re;
		}
		catch( Exception e )
		{
			form.setFail( e );
		}
	}
	
	/**
	 * Deletes a resource, taking its context id and resource name from the listener parameters.
	 * The context id is compared with each group's effective id, which is its context id or else
	 * its default id. Only the first match is removed.
	 */
	public void onResourceDeleteOk( IRequestCycle cycle )
	{
		Object[] params = cycle.getListenerParameters();
		if( params == null || params.length == 0 )
			return;
		
		String contextId = (String)params[0].toString();
		String resourceName = (String)params[1].toString();
		
		try
		{
			PoliciesType policies = getPoliciesType();
			List rpsList = policies.getPolicy().getResourcePermissions();
			Iterator irps = rpsList.iterator();
			
			boolean found = false;
			
			while( irps.hasNext() )
			{
				ResourcePermissionsType rps = (ResourcePermissionsType)irps.next();
				
				String ctxid = rps.getContextId()==null ? rps.getDefaultContextId() : rps.getContextId();
				if( !ctxid.equals(contextId) )
					continue;
				List rpList = rps.getResourcePermission();
				Iterator irp = rpList.iterator();
				while( irp.hasNext() )
				{
					ResourcePermissionType rp = (ResourcePermissionType)irp.next();
					if( !rp.getResource().equals(resourceName) )
						continue;
					rpList.remove( rp );				
					// A group left empty is removed too, so no empty context group is written
					// back.
					if( rpList.isEmpty() )
						rpsList.remove( rps );
					IJAXBSource source = getJaxbSource();
					JAXBUtils.unsetBindings( policies );
					source.setInstance(getSecurityObjectName(POLICIES_SERVICE_TYPE), policies, false);
					
					found = true;
					break;
				}
				if( found )
					break;
			}
			if( found )
			{
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", resourceName ));
				Dynamite.lay(cycle, explosive);
			}

			setResourcePermission(null);
			setResourcePermissions(null);
			setRolePermission(null);
			setCtxID(false);
			setCreateMode(false);
			setContextId(null);
			setResourceName(null);
		}
		catch(RuntimeException re)
		{
			throw re;
		}
		catch( Exception e )
		{
			throw new RuntimeException( e );
		}
	}
	
	/**
	 * The command selects the main panel (create or modify of a policy) and the tab command
	 * selects the role or resource sub-panel; null closes it.
	 */
	public abstract void setCommand(SecurityCommand command);
	
	public abstract void setTabCommand(SecurityCommand command);
	
	/**
	 * The selected policy id is persisted so it survives across requests, while the selected role
	 * and resource last for one request only.
	 */
	@Persist
	public abstract String getSelectedPolicyId();
    public abstract void setSelectedPolicyId(String id);
    
	public abstract String getSelectedRole();
    public abstract void setSelectedRole(String id);
    
	public abstract String getSelectedResource();
    public abstract void setSelectedResource(String id);
	
    /**
     * Adapts the JAXB EmptyType marker to a checkbox: the flag counts as set when the marker is
     * present. It needs a persisted role permission.
     */
    public boolean getSelectedRoleUnchecked()
    {
    	return getRolePermission().isSetUnchecked();
    }
    
    /**
     * A ticked box stores a new EmptyType marker and a cleared box sets it to null, which is how
     * the modify and create handlers later read the flag.
     */
    public void setSelectedRoleUnchecked(boolean id)
    {
    	if (id == true)
    	{
    		getRolePermission().setUnchecked(objFact.createEmptyType());
    	}
    	else
    	{
    		getRolePermission().setUnchecked(null);
    	}
    }
    
    public boolean getSelectedRoleExcluded()
    {
    	return getRolePermission().isSetExcluded();
    }
    
    public void setSelectedRoleExcluded(boolean id)
    {
    	if (id == true)
    	{
    		getRolePermission().setExcluded(objFact.createEmptyType());
    	}
    	else
    	{
    		getRolePermission().setExcluded(null);
    	}
    }
    
    /**
     * Same marker-to-boolean adapters for the persisted resource permission, which must not be
     * null when these run.
     */
    public boolean getSelectedResourceUnchecked()
    {
    	return getResourcePermission().isSetUnchecked();
    }    
    
    public boolean getSelectedResourceExcluded()
    {
    	return getResourcePermission().isSetExcluded();
    }
    
    public void setSelectedResourceUnchecked(boolean id)
    {
    	if (id == true)
    	{
    		getResourcePermission().setUnchecked(objFact.createEmptyType());
    	}
    	else
    	{
    		getResourcePermission().setUnchecked(null);
    	}
    }
    
    public void setSelectedResourceExcluded(boolean id)
    {
    	if (id == true)
    	{
    		getResourcePermission().setExcluded(objFact.createEmptyType());
    	}
    	else
    	{
    		getResourcePermission().setExcluded(null);
    	}
    }       
    
    /**
     * The setter replaces the contents of the role permission's own principal list in place, so
     * the persisted object holds the selection; the getter returns a copy for the component to
     * work with.
     */
    public void setSelectedRepositoryPrincipal( List<String> principal ) {
    	List<String> principals = getRolePermission().getPrincipal();
    	principals.clear();
    	principals.addAll(principal);
    }
    
    public List<String> getSelectedRepositoryPrincipal() {
    	List<String> principals = getRolePermission().getPrincipal();
    	return new ArrayList<String>(principals);
    }
    
    /**
     * Same in-place replacement for the roles granted on the persisted resource permission.
     */
    public void setSelectedRepositoryRole( List<String> role ) {
    	List<String> roles = getResourcePermission().getRole();
    	roles.clear();
    	roles.addAll(role);
    }
    
    public List<String> getSelectedRepositoryRole() {
    	List<String> roles = getResourcePermission().getRole();
    	return new ArrayList<String>(roles);
    }
	
    /**
     * The id typed into the create form, used only by onCreateOk.
     */
    public abstract String getPolicyId();
}
