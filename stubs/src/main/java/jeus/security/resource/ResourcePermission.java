/* Stand-in for the host application server's API: the permission to act on a named resource. */
package jeus.security.resource;

import java.security.Permission;
import java.util.Arrays;
import java.util.List;

/**
 * A name ending in "*" covers every name starting with the part before it ("jeus.*" covers
 * "jeus.webadmin.page.Home"); actions "*" cover every action, otherwise a comma list covers the
 * actions it lists.
 */
public class ResourcePermission extends Permission {
    private final String actions;

    public ResourcePermission(String resource, String actions) {
        super(resource);
        this.actions = actions == null ? "" : actions;
    }

    public boolean implies(Permission permission) {
        if (!(permission instanceof ResourcePermission)) return false;
        String name = getName();
        String other = permission.getName();
        boolean nameMatches = name.endsWith("*") ? other.startsWith(name.substring(0, name.length() - 1)) : name.equals(other);
        if (!nameMatches) return false;
        if (actions.trim().equals("*")) return true;
        List<String> mine = split(actions);
        return mine.containsAll(split(permission.getActions()));
    }

    private static List<String> split(String actions) {
        String[] parts = actions.split(",");
        for (int i = 0; i < parts.length; i++) parts[i] = parts[i].trim();
        return Arrays.asList(parts);
    }

    public String getActions() {
        return actions;
    }

    public boolean equals(Object obj) {
        return obj instanceof ResourcePermission && obj.getClass() == getClass()
                && getName().equals(((ResourcePermission) obj).getName()) && actions.equals(((ResourcePermission) obj).actions);
    }

    public int hashCode() {
        return getName().hashCode() ^ actions.hashCode();
    }
}
