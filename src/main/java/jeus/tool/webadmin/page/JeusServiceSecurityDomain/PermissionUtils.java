/*
 * Converts between name strings and security principals, roles and permissions. It also encodes a
 * permission as its name followed by its actions in braces, and getName and getActions split that
 * form again.
 */
package jeus.tool.webadmin.page.JeusServiceSecurityDomain;

import java.security.Permission;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import jeus.security.base.Role;
import jeus.security.resource.PrincipalImpl;
import jeus.security.resource.RoleImpl;

public class PermissionUtils {
	public static Principal[] toPrincipalArray(List names) {
		Principal[] principals = new Principal[names.size()];
		Iterator iter = names.iterator();

		// The index advances only inside the loop body, giving one array slot per name in
		// iteration order.
		for (int i = 0; iter.hasNext(); ) {
			String name = (String)iter.next();
			principals[(i++)] = new PrincipalImpl(name);
		}

		return principals;
	}

	public static List toPrincipalList(List names) {
		// Arrays.asList returns a fixed-size list backed by the array, so adding to it fails.
		return Arrays.asList(toPrincipalArray(names));
	}

	public static List toPrincipalNameList(Collection principals) {
		ArrayList names = new ArrayList(principals.size());
		Iterator iter = principals.iterator();
		while (iter.hasNext()) {
			Object o = iter.next();
			// Elements that are not principals are skipped, so the result can be shorter than the
			// input.
			if ((o instanceof Principal)) {
				Principal p = (Principal)o;
				names.add(p.getName());
			}
		}
		return names;
	}

	public static List toRoleNameList(Collection roles) {
		ArrayList names = new ArrayList(roles.size());
		Iterator iter = roles.iterator();
		while (iter.hasNext()) {
			// Unlike the principal version, every element is cast, so any element that is not a
			// role throws ClassCastException.
			Role r = (Role)iter.next();
			names.add(r.getName());
		}
		return names;
	}

	public static Role[] toRoleArray(List names) {
		Role[] roles = new Role[names.size()];
		Iterator iter = names.iterator();
		for (int i = 0; iter.hasNext(); ) {
			String name = (String)iter.next();
			roles[(i++)] = new RoleImpl(name);
		}
		return roles;
	}

	public static List toRoleList(List names) {
		return Arrays.asList(toRoleArray(names));
	}

	public static List toPermissionStringList(Collection permissions) {
		ArrayList names = new ArrayList(permissions.size());
		Iterator iter = permissions.iterator();
		while (iter.hasNext()) {
			Permission p = (Permission)iter.next();
			names.add(toPermissionString(p));
		}
		return names;
	}

	public static String toPermissionString(Permission permission) {
		// Name a with actions read gives a{read}; null actions give just a, while empty actions
		// give a{}.
		return permission.getName() + (permission.getActions() != null ? "{" + permission.getActions() + "}" : "");
	}

	public static String getName(String permissionString) {
		int i = permissionString.indexOf("{");
		// A brace at index 0 is not treated as a separator, so the whole string is returned.
		if (i > 0) {
			return permissionString.substring(0, i);
		}
		return permissionString;
	}

	public static String getActions(String permissionString) {
		int i = permissionString.indexOf("{");
		if (i > 0) {
			// The last character is assumed to be the closing brace: a{read} gives read.
			return permissionString.substring(i + 1, permissionString.length() - 1);
		}
		return null;
	}
}
