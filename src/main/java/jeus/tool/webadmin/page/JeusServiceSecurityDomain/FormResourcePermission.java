/*
 * Backs a form that edits one resource permission inside a given policy context. One constructor
 * starts a blank entry with a default class name. The other loads the name, actions, class, owning
 * roles and the excluded and unchecked flags from an existing Policy. getAssignPolicy and
 * getCheckPolicy turn the form values back into new, single-permission Policy objects for the
 * context.
 */
package jeus.tool.webadmin.page.JeusServiceSecurityDomain;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jeus.security.base.Policy;
import jeus.security.util.Constants;
import jeus.security.util.PermissionMaker;

public class FormResourcePermission
{
    private String name;
    private String actions;
    /**
     * Default permission class used when the form starts blank; the loading constructor replaces
     * it with the real permission's class.
     */
    private String classname = Constants.DEFAULT_RR_PERMISSION_CLASSNAME;
    private boolean unchecked;
    private boolean excluded;
    private List roles = new ArrayList();
    private String contextId;

    public FormResourcePermission(String contextId)
    {
        this.contextId = contextId;
    }

    /**
     * Roles are the owners of the permission among the context's checked permissions, converted to
     * names. The flags record whether the same permission sits in the context's excluded or
     * unchecked sets.
     */
    public FormResourcePermission(String contextId, Policy policy, Permission resource)
    {
        this.name = resource.getName();
        this.actions = resource.getActions();
        this.classname = resource.getClass().getName();

        Collection roles = policy.getResourcePolicy(contextId, true).getCheckedPermissionOwners(resource);

        this.roles = PermissionUtils.toRoleNameList(roles);

        this.excluded = policy.getResourcePolicy(contextId).getExcludedPermissions().contains(resource);
        this.unchecked = policy.getResourcePolicy(contextId).getUncheckedPermissions().contains(resource);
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

    public List getRoles()
    {
        return roles;
    }

    public void setRoles(List roles)
    {
        this.roles = roles;
    }

    /**
     * Builds a fresh Policy holding only this permission, owned by the form's roles, with both the
     * excluded and unchecked flags false.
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
            // If building the permission with actions fails, the actions field is set to null and
            // the build is retried. The form then shows no actions afterwards, and a second
            // failure propagates to the caller.
            p = PermissionMaker.makePermission(this.classname, this.name, this.actions= null);
        }
        Policy policy = new Policy();
        policy.getResourcePolicy(contextId, true).addPermission(p, PermissionUtils.toRoleArray(this.roles), false, false);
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
        // No owners are passed here; only the caller-supplied excluded and unchecked flags are
        // recorded for the permission.
        policy.getResourcePolicy(contextId, true).addPermission(p, null, excluded, unchecked);
        return policy;
    }
}
