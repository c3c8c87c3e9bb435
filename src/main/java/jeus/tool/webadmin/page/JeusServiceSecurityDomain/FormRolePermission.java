/*
 * Backs a form that edits one role permission, together with the principals that hold it. Role
 * permissions are read from and written to the policy's role policy, which is not per context. The
 * context id is kept only so that each policy it builds also touches a resource policy for that
 * context. getAssignPolicy and getCheckPolicy rebuild one-permission Policy objects from the form
 * fields.
 */
package jeus.tool.webadmin.page.JeusServiceSecurityDomain;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jeus.security.base.Policy;
import jeus.security.util.Constants;
import jeus.security.util.PermissionMaker;

public class FormRolePermission
{
    private String name;
    private String actions;
    /**
     * Default role-permission class for a blank form; replaced by the loaded permission's class in
     * the other constructor.
     */
    private String classname = Constants.DEFAULT_PR_PERMISSION_CLASSNAME;
    private boolean unchecked;
    private boolean excluded;
    private List principals = new ArrayList();
    private String contextId;

    public FormRolePermission(String contextId)
    {
        this.contextId = contextId;
    }

    public FormRolePermission(String contextId, Policy policy, Permission role)
    {
        this.name = role.getName();
        this.actions = role.getActions();
        this.classname = role.getClass().getName();
        
        
        // Principal owners come from the role policy's checked permissions; excluded and unchecked
        // membership is then tested against that same role policy.
        Collection owners = policy.getRolePolicy().getCheckedPermissionOwners(role);
        principals = PermissionUtils.toPrincipalNameList(owners);

        this.excluded = policy.getRolePolicy().getExcludedPermissions().contains(role);
        this.unchecked = policy.getRolePolicy().getUncheckedPermissions().contains(role);
        this.contextId = contextId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getActions()
    {
        return actions;
    }

    public void setActions(String actions)
    {
        this.actions = actions;
    }

    public String getClassname()
    {
        return classname;
    }

    public void setClassname(String classname)
    {
        this.classname = classname;
    }

    public boolean isUnchecked()
    {
        return unchecked;
    }

    public void setUnchecked(boolean unchecked)
    {
        this.unchecked = unchecked;
    }

    public boolean isExcluded()
    {
        return excluded;
    }

    public void setExcluded(boolean excluded)
    {
        this.excluded = excluded;
    }

    public List getPrincipals()
    {
        return principals;
    }

    public void setPrincipals(List principals)
    {
        this.principals = principals;
    }

    /**
     * Assigns the permission to the form's principals with both flags false, in a fresh Policy.
     */
    public Policy getAssignPolicy()
        throws Exception
    {
        Permission p = null;
        try
        {
            p = PermissionMaker.makePermission(this.classname, this.name, this.actions);
        }
        catch(Exception e)
        {
            // Retries without actions when the permission class rejects them, and leaves the field
            // null. If the retry also fails, the exception reaches the caller.
            p = PermissionMaker.makePermission(this.classname, this.name, this.actions = null);
        }
        Policy policy = new Policy();
        policy.getRolePolicy().addPermission(p, PermissionUtils.toPrincipalArray(this.principals), false, false);
        // Called for its effect on policy; the returned resource policy is not kept.
        policy.getResourcePolicy(contextId, true);
        return policy;
    }

    public Policy getCheckPolicy(boolean excluded, boolean unchecked)
        throws Exception
    {
        Permission p = null;
        try
        {
            p = PermissionMaker.makePermission(this.classname, this.name, this.actions);
        }
        catch(Exception e)
        {
            // does not support actions.
            p = PermissionMaker.makePermission(this.classname, this.name, this.actions = null);
        }
        Policy policy = new Policy();
        // Records only the given excluded and unchecked flags, with no principal owners.
        policy.getRolePolicy().addPermission(p, null, excluded, unchecked);
        policy.getResourcePolicy(contextId, true);
        return policy;
    }
}
