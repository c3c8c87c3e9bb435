/*
 * Edits the external-resource list of the JeusSystemType document held by JAXBBasePage. Persisted
 * selections hold the resource under edit, new or existing with its index, and the property under
 * edit. The handlers change these selections and the selected resource's property and group lists
 * in memory; only onAddExternalResource and onDeleteExternalResource marshal the document.
 * Property groups are edited on a separate page reached by redirect with an ExternalResourceData,
 * and a two-parameter activation restores the resource and index from that object.
 */
package jeus.tool.webadmin.page.ExternalResource;

import java.util.Collections;
import java.util.List;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.ExternalResourceType;
import jeus.xml.binding.jeusDD.HierarchicalPropertyType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.PropertyType;
import jeus.xml.binding.jeusDD.ResourceType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.InitialValue;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageEvent;

@SuppressWarnings("unchecked")
public abstract class OverviewPage extends JAXBBasePage {

	private ObjectFactory objFactory;

	/**
	 * Creates the factory once when the page loads; it supplies new resources, properties, groups
	 * and resource sections.
	 */
	@Override
	protected void finishLoad() {
		objFactory = new ObjectFactory();
	}

	@Override
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);
		// Any length other than 2 starts with no resource selected.
		if (parameters.length == 2) {
			ExternalResourceData ext = (ExternalResourceData) parameters[1];
			setSelectedExtResouce(ext.getExternalResource());
			setSelectedIndex(ext.getIndex());
			
		} else {

			setSelectedExtResouce(null);
			setSelectedIndex(-1);
		}
		// The property selection is reset on every activation, whatever the parameters.
		setSelectedProperty(null);
		setSelectedPropertyIndex(-1);
	}
	
	@Override
	public void pageDetached(PageEvent event) {
		super.pageDetached(event);
		// Clearing the cache makes the next request read the list from the current document.
		extResources = null;
	}

	/**
	 * Either the document's live external-resource list or an immutable empty list when there is
	 * no resource section; onAddExternalResource replaces the empty list before adding.
	 */
	private List<ExternalResourceType> extResources;

	public List<ExternalResourceType> getExtResources() throws Exception {
		if (extResources != null) {
			return extResources;
		}
		JeusSystemType jeusSystem = (JeusSystemType) getJaxbInstance();

		ResourceType resource = jeusSystem.getResource();
		if (resource == null) {
			extResources = Collections.emptyList();
		} else {
			extResources = resource.getExternalResource();
		}
		return extResources;
	}

	public abstract ExternalResourceType getExtResource();

	public abstract int getIndex();

	public String getDescriptor() {
		ExternalResourceType ext = getExtResource();
		return ext.strip2();
	}
	
	public void onCreateExtResource(IRequestCycle cycle) {
		setSelectedIndex(-1);
		// Index -1 marks a resource that is not yet in the list.
		setSelectedExtResouce(objFactory.createExternalResourceType());
		setSelectedPropertyIndex(-1);
		setSelectedProperty(null);
	}

	public void onSelectExternalResource(int index, IRequestCycle cycle)
			throws Exception {
		setSelectedIndex(index);
		setSelectedExtResouce(getExtResources().get(index));
		setSelectedPropertyIndex(-1);
		setSelectedProperty(null);
	}

	public void onDeleteExternalResource(int index, IRequestCycle cycle) {

		JEUSForm2 form = (JEUSForm2) getComponent("form");
		if (form.hasFieldErrors()) {
			return;
		}

		try {
			List<ExternalResourceType> extrs = getExtResources();
			
			// Removing the entry from the live list and then marshalling writes the deletion to
			// the document; the success message uses the removed resource's name.
			ExternalResourceType ext = extrs.remove(index);
			super.marshallJaxbInstance(cycle);
			
			setSelectedExtResouce(null);
			setSelectedIndex(-1);
			setSelectedPropertyIndex(-1);
			setSelectedProperty(null);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle,
					"common.message.remove.success", ext.getName()));
			Dynamite.lay(cycle, explosive);
		} catch ( LockException e ) {
			throw e;
		}catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Persisted across requests; null means no resource editor is open.
	 */
	@Persist
	public abstract ExternalResourceType getSelectedExtResouce();

	public abstract void setSelectedExtResouce(ExternalResourceType extResource);

	@Persist
	@InitialValue("-1")
	public abstract int getSelectedIndex();

	public abstract void setSelectedIndex(int index);

	public List<PropertyType> getProperties() throws Exception {
		ExternalResourceType extResource = getSelectedExtResouce();
		// Returns the selected resource's live list, so adds and removes here change that resource
		// directly.
		return extResource.getProperty();
	}

	public abstract PropertyType getProperty();

	public abstract int getPropertyIndex();

	@Persist
	public abstract PropertyType getSelectedProperty();

	public abstract void setSelectedProperty(PropertyType property);

	@Persist
	@InitialValue("-1")
	public abstract int getSelectedPropertyIndex();

	public abstract void setSelectedPropertyIndex(int propertyIndex);

	public void onCreateProperty(IRequestCycle cycle) {
		setSelectedPropertyIndex(-1);

		setSelectedProperty(objFactory.createPropertyType());
	}

	public void onPropertyOK(IRequestCycle cycle) throws Exception {
		JEUSForm2 subForm = (JEUSForm2) getComponent("subForm");
		subForm.clearErrors();
		
		PropertyType property = getSelectedProperty();
		// Both key and value must be set; otherwise a message is shown and nothing is stored.
		if (!property.isSetKey() ||!property.isSetValue()) {
			
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle,
					"common.exception.property"));
			Dynamite.lay(cycle,explosive);
			return;
		}
		
		List<PropertyType> properties = getProperties();
		int index = getSelectedPropertyIndex();
		// -1 appends a new property; otherwise the property is replaced in place, so editing index
		// 1 of [a, b, c] gives [a, b', c].
		if (index == -1) {
			properties.add(getSelectedProperty());
		} else {
			properties.remove(index);
			properties.add(index, getSelectedProperty());
		}
		setSelectedPropertyIndex(-1);
		setSelectedProperty(null);
	}

	public void onSelectProperty(int index, IRequestCycle cycle) throws Exception {
		List<PropertyType> properties = getProperties();
		PropertyType property = properties.get(index);
		
		setSelectedPropertyIndex(index);
		setSelectedProperty(property);
	}

	public void onDeleteProperty(int index, IRequestCycle cycle) throws Exception {
		List<PropertyType> properties = getProperties();
		properties.remove(index);
		
		setSelectedPropertyIndex(-1);
		setSelectedProperty(null);
	}

	public List<HierarchicalPropertyType> getPropertyGroups() throws Exception {
		ExternalResourceType extResource = getSelectedExtResouce();
		return extResource.getPropertyGroup();
	}

	public abstract HierarchicalPropertyType getPropertyGroup();

	public abstract int getPropertyGroupIndex();

	/**
	 * Joins the keys of the current group row's properties, for example "[host][port]"; an empty
	 * group gives "".
	 */
	public String getPropertyGroupProperties() throws Exception {
		StringBuffer buffer = new StringBuffer();
		HierarchicalPropertyType propertyGroup = getPropertyGroup();
		List<PropertyType> properties = propertyGroup.getProperty();
		
		for (int i = 0, length = properties.size(); i < length; i++) {
			PropertyType property = properties.get(i);
			buffer.append("[");
			buffer.append(property.getKey());
			buffer.append("]");
		}
		return buffer.toString();

	}

	public void onModifyPropertyGroup(int index, IRequestCycle cycle) throws Exception {
		// Index -1 pushes a fresh group, and any other index pushes the existing group object
		// itself, together with this page's name for the return.
		ExternalResourceData ext = new ExternalResourceData(getSelectedExtResouce(), getSelectedIndex());
		if( index == -1 ) {
			ext.addHierarchicalProperty(objFactory.createHierarchicalPropertyType(), index, getPageName());
		} else {
			List<HierarchicalPropertyType> propertyGroups = getPropertyGroups();
			ext.addHierarchicalProperty(propertyGroups.get(index), index, getPageName());
		}
		
		// Throwing RedirectException ends this request and sends the browser to
		// ExternalResource_PropertyGroup with the object name and the data.
		throw new RedirectException(WebUtils.createExternalLink(getExternalService(), "ExternalResource_PropertyGroup", new Object[]{getObjectName(), ext }).getURL());
	}

	public void onDeletePropertyGroup(int index, IRequestCycle cycle) throws Exception {
		List<HierarchicalPropertyType> propertyGroups = getPropertyGroups();
		// The group is removed only from the selected resource in memory; the document is not
		// written until onAddExternalResource marshals it.
		propertyGroups.remove(index);
	}

	public void onAddExternalResource(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("subForm");
		if (form.hasFieldErrors()) {
			return;
		}

		try {
			// A resource needs at least one property before it is saved.
			if (getProperties().size() == 0) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle,"common.exception.property.2"));
				Dynamite.lay(cycle, explosive);				
				return;
			}

			boolean isValid = true;
			List<ExternalResourceType> extrs = getExtResources();
			
			String name = getSelectedExtResouce().getName();

			// Rejects a name already used at another position; when editing index 3 named "x",
			// only another entry named "x" fails, and a new resource (index -1) fails on any equal
			// name.
			for (int i = 0, length = extrs.size(); i < length; i++) {
				ExternalResourceType ext = extrs.get(i);

				if (ext.getName().equals(name) && i != getSelectedIndex()) {
					isValid = false;
					break;
				}
			}

			if (isValid) {

				int index = getSelectedIndex();
				// A new resource is appended; when the document has no resource section, one is
				// created, and both the local list and the cache are pointed at its list in place
				// of the empty placeholder.
				if (index == -1) {
					JeusSystemType jeusSystem = (JeusSystemType) getJaxbInstance();
					if (jeusSystem.getResource() == null) {
						jeusSystem.setResource(objFactory.createResourceType());
						extrs = jeusSystem.getResource().getExternalResource();
						extResources = extrs;
					}
					extrs.add(getSelectedExtResouce());
				} else {
					// An existing resource is replaced at its original position.
					extrs.remove(index);
					extrs.add(index, getSelectedExtResouce());
				}
				// The selections are cleared only after marshalling succeeds, so a failure keeps
				// the editor's state.
				super.marshallJaxbInstance(cycle);
				setSelectedExtResouce(null);
				setSelectedIndex(-1);
				setSelectedPropertyIndex(-1);
				setSelectedProperty(null);
			} else {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle,"common.exception.extresource.name"));
				Dynamite.lay(cycle,explosive );
			}
		}
      catch (LockException e) {
    	  // As in onDeleteExternalResource, a lock failure propagates instead of being shown on
    	  // the form.
    	  throw e;
      }
		catch (Exception e) {
			form.setFail(e);
		}
	}
}
