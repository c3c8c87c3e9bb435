/*
 * Holds a display snapshot of one security service: its MBean name, class name, raw property list
 * and a derived option list. The constructor turns each SecurityServicePropertyType in the
 * property list into an OptionView name/value pair once, so getOption shows the properties as they
 * were at construction, not later changes to the list.
 */
package jeus.tool.webadmin.page.JeusServiceSecurityDomain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.management.ObjectName;

import jeus.xml.binding.jeusDD.SecurityServicePropertyType;

public class ServiceView implements Serializable {

	private ObjectName objectName;
	
	private String className;
	private List property;
	private String optionName;
	private String optionValue;
	private List option;

	public ServiceView(ObjectName objectName, String classname, List property) {
		this.className = classname;
		this.objectName = objectName;
		this.property = property;
		this.option = setProperty(property);
		
	}
	
	/**
	 * An empty list gives an empty option list. A null list throws on isEmpty. Any element that is
	 * not a SecurityServicePropertyType fails the cast.
	 */
	private List setProperty(List property) {
		
		List optionView = new ArrayList();
		if(!property.isEmpty()) {
			Iterator ipro = property.iterator();
			while(ipro.hasNext()) {
				SecurityServicePropertyType pro = (SecurityServicePropertyType)ipro.next();
				optionView.add(new OptionView(pro.getName(), pro.getValue()));
			}
		}
		return optionView;
	}

	public String getClassName() {
		return className;
	}

	public List getProperty() {
		return this.property;
	}

	public List getOption() {
		return this.option;
	}

	public String getOptionName() {
		return optionName;
	}

	public String getOptionValue() {
		return optionValue;
	}

	
	public ObjectName getObjectName() {
		return objectName;
	}
}
