/* Stand-in for the host application server's API: the permission to act in a role, granted to principals by a role policy. */
package jeus.security.resource;

import java.security.Permission;

/** Covers the role of the same name; actions are null unless given. */
public class RolePermission extends Permission {
    private final String actions;

    public RolePermission(String role, String actions) {
        super(role);
        this.actions = actions;
    }

    public boolean implies(Permission permission) {
        return permission instanceof RolePermission && getName().equals(permission.getName());
    }

    public String getActions() {
        return actions;
    }

    public boolean equals(Object obj) {
        return obj instanceof RolePermission && getName().equals(((RolePermission) obj).getName());
    }

    public int hashCode() {
        return getName().hashCode();
    }
}
