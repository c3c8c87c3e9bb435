/* Stand-in for the host application server's API: makes permissions. */
package jeus.security.util;

import jeus.security.resource.ResourcePermission;

public class PermissionMaker {
    public static ResourcePermission makeResourcePermission(String resource, String actions) {
        return new ResourcePermission(resource, actions);
    }

    /** A permission of the named class, made with its (name, actions) constructor. */
    public static java.security.Permission makePermission(String className, String name, String actions) throws Exception {
        return (java.security.Permission) Class.forName(className).getConstructor(String.class, String.class).newInstance(name, actions);
    }
}
