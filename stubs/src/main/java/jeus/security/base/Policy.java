/* Stand-in for the host application server's API: a security policy (a role policy and resource policies by context id). */
package jeus.security.base;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class Policy implements Serializable {
    private final PermissionMap rolePolicy = new PermissionMap();
    private final Map<String, PermissionMap> resourcePolicies = new LinkedHashMap<String, PermissionMap>();

    /** Which principals hold which roles. */
    public PermissionMap getRolePolicy() {
        return rolePolicy;
    }

    /** The resource policy of the context id, or null when the policy has none. */
    public PermissionMap getResourcePolicy(String contextId) {
        return resourcePolicies.get(contextId);
    }

    /** The resource policy of the context id, made (empty) when create is true and it has none. */
    public PermissionMap getResourcePolicy(String contextId, boolean create) {
        PermissionMap map = resourcePolicies.get(contextId);
        if (map == null && create) resourcePolicies.put(contextId, map = new PermissionMap());
        return map;
    }

    public Map<String, PermissionMap> getResourcePolicies() {
        return resourcePolicies;
    }
}
