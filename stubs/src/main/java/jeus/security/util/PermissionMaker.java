/* Stand-in for the host application server's API: makes permissions. */
package jeus.security.util;

import jeus.security.resource.ResourcePermission;

public class PermissionMaker {
    public static ResourcePermission makeResourcePermission(String resource, String actions) {
        return new ResourcePermission(resource, actions);
    }
}
