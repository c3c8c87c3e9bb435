/*
 * Serializable snapshot of a role permission for display, or, through the name-only constructor,
 * just a role name as used in a resource's role list. The full constructor wraps each principal in
 * RolePrincipalView and turns the excluded and unchecked markers into "true" or "false".
 */
package jeus.tool.webadmin.page.JeusServiceSecurityDomain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.management.ObjectName;

import jeus.xml.binding.jeusDD.RolePermissionType;

public class RoleView implements Serializable {

	private ObjectName objectName;
	private String name;
	private String actions;
	private String classname;
	private List principal;
	private String excluded;
	private String unchecked;

	@SuppressWarnings("unchecked")
	public RoleView(ObjectName objectName, RolePermissionType role) {
		this.objectName = objectName;
		this.name = role.getRole();
		this.principal = setPrincipal(role.getPrincipal());
		this.actions = role.getActions();
		this.classname = role.getClassname();
		this.excluded = role.isSetExcluded() ? "true" : "false";
		this.unchecked = role.isSetUnchecked() ? "true" : "false";
	}

	/**
	 * Leaves the object name, principals, actions, classname and flags null.
	 */
	public RoleView(String name) {
		this.name = name;
	}

	@SuppressWarnings("unchecked")
	private List setPrincipal(List principalList) {
		List principalView = new ArrayList();
		Iterator itr = principalList.iterator();
		String principal;
		while (itr.hasNext()) {
			principal = (String) itr.next();
			principalView.add(new RolePrincipalView(principal));
		}
		return principalView;
	}

	public ObjectName getObjectName() {
		return objectName;
	}

	public String getName() {
		return name;
	}

	public List getPrincipal() {
		return principal;
	}

	public String getActions() {
		return actions;
	}

	public String getClassname() {
		return classname;
	}

	public String getExcluded() {
		return excluded;
	}

	public String getUnchecked() {
		return unchecked;
	}
}
