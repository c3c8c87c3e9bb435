/*
 * Carries an external resource under edit and its list index to the property-group page. It also
 * keeps a stack of nested property groups that are open for editing. modifyHierarchicalProperty
 * writes an edited group into the group on top of the stack, or into the resource itself when the
 * stack is empty. getHierarchicalProperty pops, so each call removes the top entry.
 */
package jeus.tool.webadmin.page.ExternalResource;

import java.io.Serializable;
import java.util.List;
import java.util.Stack;

import jeus.xml.binding.jeusDD.ExternalResourceType;
import jeus.xml.binding.jeusDD.HierarchicalPropertyType;

public class ExternalResourceData implements Serializable {

	private ExternalResourceType externalResource;
	private int index;
	private Stack<HierarchicalPropertyData> stack;
	
	public ExternalResourceData(ExternalResourceType ext, int index) {
		externalResource = ext;
		this.index = index;
		stack = new Stack<HierarchicalPropertyData>();
	}

	public ExternalResourceType getExternalResource() {
		return externalResource;
	}
	
	public int getIndex() {
		return index;
	}
	
	public HierarchicalPropertyData getHierarchicalProperty() {
		return stack.pop();
	}

	public void addHierarchicalProperty(HierarchicalPropertyType property, int index, String returnPage) {
		stack.push(new HierarchicalPropertyData(property, index, returnPage));
	} 

	public void modifyHierarchicalProperty(HierarchicalPropertyType property, int index) {
		if(stack.size() == 0) {
			List<HierarchicalPropertyType> propertyGroup = externalResource.getPropertyGroup();
			// Index -1 appends a new group; any other index replaces the group there, so index 2
			// is removed and the new group is inserted at 2.
			if( index == -1 ) {
				propertyGroup.add(property);
			} else {
				propertyGroup.remove(index);
				propertyGroup.add(index, property);
			}			
		} else {
			// The top entry is popped, changed and pushed back, so the stack depth stays the same.
			HierarchicalPropertyData propertyData = stack.pop();
			propertyData.addHierarchicalProperty(property, index);
			stack.push(propertyData);
		}
	}
}
