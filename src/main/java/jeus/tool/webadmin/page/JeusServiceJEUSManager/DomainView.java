package jeus.tool.webadmin.page.JeusServiceJEUSManager;

import java.io.Serializable;

import javax.management.ObjectName;

/**
 * Serializable list row for one security domain of the node: its object name and display name.
 */
public class DomainView implements Serializable {
	private ObjectName objectName;
	private String name;

	public DomainView(ObjectName objectName, String name) {
		this.objectName = objectName;
		this.name = name;
	}

	public ObjectName getObjectName() {
		return objectName;
	}

	public String getName() {
		return name;
	}
}
