/*
 * Holds one property group under edit, its index in the parent list (-1 when new) and the name of
 * the page to return to. addHierarchicalProperty appends a child group when given index -1, and
 * otherwise replaces the child at that index in this group's property-group list.
 */
package jeus.tool.webadmin.page.ExternalResource;

import java.io.Serializable;
import java.util.List;

import jeus.xml.binding.jeusDD.HierarchicalPropertyType;

public class HierarchicalPropertyData implements Serializable {

	private HierarchicalPropertyType hierarchicalProperty;
	private int index = -1;
	private String returnPage;
	
	public HierarchicalPropertyData(HierarchicalPropertyType property, int index, String returnPage ) {
		this.hierarchicalProperty = property;
		this.index = index;
		this.returnPage = returnPage;
	}
	
	public HierarchicalPropertyType getHierarchicalProperty() {
		return hierarchicalProperty;
	}

	public int getIndex() {
		return this.index;
	}
	
	public String getReturnPage() {
		return this.returnPage;
	}
	
	public void addHierarchicalProperty(HierarchicalPropertyType property, int index) {
		List<HierarchicalPropertyType> propertyGroup = this.hierarchicalProperty.getPropertyGroup();
		if( index == -1 ) {
			propertyGroup.add(property);
		} else {
			propertyGroup.remove(index);
			propertyGroup.add(index, property);
		}
	}
}
