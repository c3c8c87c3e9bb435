/* Stand-in for the host application server's API: a role known by its name. */
package jeus.security.resource;

import java.io.Serializable;

import jeus.security.base.Role;

public class RoleImpl implements Role, Serializable {
    private final String name;

    public RoleImpl(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean equals(Object obj) {
        return obj instanceof Role && name.equals(((Role) obj).getName());
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return name;
    }
}
