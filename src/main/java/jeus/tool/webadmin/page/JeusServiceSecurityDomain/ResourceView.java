/*
 * Serializable snapshot of one resource permission for display, taken when it is constructed. Role
 * names are copied into a new list of name-only RoleView objects. The excluded and unchecked
 * markers become the strings "true" or "false", and a missing context id reads as "default".
 */
package jeus.tool.webadmin.page.JeusServiceSecurityDomain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.management.ObjectName;

import jeus.xml.binding.jeusDD.ResourcePermissionType;

public class ResourceView implements Serializable {

	private ObjectName objectName;
	private String contextId;
	private List role;
	private String resource;
	private String actions;
	private String classname;
	private String excluded;
	private String unchecked;

	@SuppressWarnings("unchecked")
	public ResourceView(ObjectName objectName, String contextid, ResourcePermissionType rp) {
		this.objectName = objectName;
		this.contextId = contextid;
		this.role = setRole(rp.getRole());
		this.resource = rp.getResource();
		this.actions = rp.getActions();
		this.classname = rp.getClassname();
		this.excluded = rp.isSetExcluded() ? "true" : "false";
		this.unchecked = rp.isSetUnchecked() ? "true" : "false";
	}

	@SuppressWarnings("unchecked")
	private List setRole(List roleList) {
		List roleView = new ArrayList();
		Iterator itr = roleList.iterator();
		String role;
		while (itr.hasNext()) {
			role = (String) itr.next();
			roleView.add(new RoleView(role));
		}
		return roleView;
	}

	public ObjectName getObjectName() {
		return objectName;
	}

	public String getContextId() {
		// A null context id is shown as "default", while the stored field stays null.
		return this.contextId == null ? "default" : this.contextId;
	}

	public String getResource() {
		return resource;
	}

	public List getRole() {
		return role;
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
