/* Stand-in for the host application server's API: the permissions of one policy part and who holds them. */
package jeus.security.base;

import java.io.Serializable;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A permission is checked (granted to owners: roles for a resource policy, principals for the role
 * policy), excluded (granted to nobody) or unchecked (granted to everybody).
 */
public class PermissionMap implements Serializable {
    private final Map<Permission, Set<Object>> checked = new LinkedHashMap<Permission, Set<Object>>();
    private final Set<Permission> excluded = new LinkedHashSet<Permission>();
    private final Set<Permission> unchecked = new LinkedHashSet<Permission>();

    /** Grants the permission to the owners (when given) and marks it excluded or unchecked when asked. */
    public void addPermission(Permission permission, Object[] owners, boolean excluded, boolean unchecked) {
        if (owners != null) {
            Set<Object> set = checked.get(permission);
            if (set == null) checked.put(permission, set = new LinkedHashSet<Object>());
            Collections.addAll(set, owners);
        }
        if (excluded) this.excluded.add(permission);
        if (unchecked) this.unchecked.add(permission);
    }

    /** Takes from this map what the other holds: its owners, excluded and unchecked marks. */
    public void removePermissions(PermissionMap other) {
        for (Map.Entry<Permission, Set<Object>> e : other.checked.entrySet()) {
            Set<Object> set = checked.get(e.getKey());
            if (set == null) continue;
            set.removeAll(e.getValue());
            if (set.isEmpty() || e.getValue().isEmpty()) checked.remove(e.getKey());
        }
        excluded.removeAll(other.excluded);
        unchecked.removeAll(other.unchecked);
    }

    /** Adds to this map what the other holds. */
    public void addPermissions(PermissionMap other) {
        for (Map.Entry<Permission, Set<Object>> e : other.checked.entrySet()) {
            addPermission(e.getKey(), e.getValue().toArray(), false, false);
        }
        excluded.addAll(other.excluded);
        unchecked.addAll(other.unchecked);
    }

    /** The owners the permission is granted to, as a new collection. */
    public Collection getCheckedPermissionOwners(Permission permission) {
        Set<Object> set = checked.get(permission);
        return set == null ? new ArrayList<Object>() : new ArrayList<Object>(set);
    }

    public Map<Permission, Set<Object>> getCheckedPermissions() {
        return checked;
    }

    public Collection getExcludedPermissions() {
        return excluded;
    }

    public Collection getUncheckedPermissions() {
        return unchecked;
    }

    /** Every permission of the map: checked, excluded or unchecked. */
    public Collection getAllPermissions() {
        Set<Permission> all = new LinkedHashSet<Permission>(checked.keySet());
        all.addAll(excluded);
        all.addAll(unchecked);
        return all;
    }

    public boolean isEmpty() {
        return checked.isEmpty() && excluded.isEmpty() && unchecked.isEmpty();
    }
}
