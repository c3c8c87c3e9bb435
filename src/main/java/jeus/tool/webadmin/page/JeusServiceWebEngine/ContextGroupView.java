/*
 * Holds one context group's row data: its MBean ObjectName, the group name copied from the JAXB
 * element at construction, and whether that MBean reported runtime-deployed modules. Constructing
 * it needs a non-null ContextGroupType.
 */
package jeus.tool.webadmin.page.JeusServiceWebEngine;

import java.io.Serializable;

import javax.management.ObjectName;

import jeus.xml.binding.jeusDD.ContextGroupType;

public class ContextGroupView implements Serializable {
	private ObjectName objectName;
	private String name;
	private boolean existRuntimeModules;

	public ContextGroupView(ObjectName objectName, ContextGroupType contextGroup, boolean existRuntimeModules) {
		this.objectName = objectName;
		this.name = contextGroup.getGroupName();
		this.existRuntimeModules = existRuntimeModules;
	}

	public ObjectName getObjectName() {
		return objectName;
	}

	public String getName() {
		return name;
	}

	public boolean isExistRuntimeModules() {
		return existRuntimeModules;
	}
}
