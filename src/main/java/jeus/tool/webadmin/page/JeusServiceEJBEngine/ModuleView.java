/*
 * Holds one EJB module's ObjectName and bean count for the statistics list, reading name and
 * application name from its key properties on first use.
 */
package jeus.tool.webadmin.page.JeusServiceEJBEngine;

import java.io.Serializable;

import javax.management.ObjectName;

/**
 * ejb module의 ObjectName과 bean 개수를 담는다.
 */
public class ModuleView implements Serializable {
	
	private ObjectName objName;

	private int beanCount=-1;

	private String name;
	
	private String applicationName;
	
	public ModuleView(ObjectName objName, int beanCount) {
		this.objName = objName;
		this.beanCount = beanCount;
	}
	
	/**
	 * Caches the name key on first call; if the key is absent the field stays null and is looked
	 * up again on each call.
	 */
	public String getName() {
		if (name == null) {
			name = objName.getKeyProperty("name");
		}
		return name;		
	}
	
	public ObjectName getObjectName() {
		return objName;
	}
	
	public String getApplicationName() {
		if (applicationName == null) {
			applicationName = objName.getKeyProperty("J2EEApplication"); 
		}
		return applicationName;
	}
	
	public int getBeanCount() {
		return beanCount;
	}

}
