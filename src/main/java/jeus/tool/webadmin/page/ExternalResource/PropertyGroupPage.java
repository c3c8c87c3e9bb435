/*
 * A Tapestry page that edits one hierarchical property group: its own key/value properties and its
 * nested property groups. activateExternalPage takes the group, its index and the return page from
 * the ExternalResourceData passed in, and keeps them in persisted page properties. Property edits
 * change the group's live property list in place, using a selected property and index where -1
 * marks a new entry. Opening a nested group records the current group and then the child on the
 * ExternalResourceData and redirects back to this same page. onAddPropertyGroup writes the group
 * back and redirects to the return page, but only if the group has at least one property.
 */
package jeus.tool.webadmin.page.ExternalResource;

import java.util.List;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.HierarchicalPropertyType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.PropertyType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.InitialValue;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageEvent;

public abstract class PropertyGroupPage extends JAXBBasePage {
    private ObjectFactory objFactory;

    /**
     * The factory is created once per page load and is used by onCreateProperty and
     * onModifyPropertyGroup to build new, empty JAXB objects.
     */
    protected void finishLoad() {
        objFactory = new ObjectFactory();
    }

    public void pageDetached(PageEvent event) {
        super.pageDetached(event);
    }

    public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
        super.activateExternalPage(parameters, cycle);

        // The links this page builds pass the object name at index 0 and the ExternalResourceData
        // at index 1, so anything else at index 1 fails this cast.
        ExternalResourceData ext = (ExternalResourceData) parameters[1];

        HierarchicalPropertyData hierarchicalPropertyData = ext.getHierarchicalProperty();
        setSelectedHierarchicalProperty(hierarchicalPropertyData.getHierarchicalProperty());
        setSelectedIndex(hierarchicalPropertyData.getIndex());
        setReturnPage(hierarchicalPropertyData.getReturnPage());
        setExternalResourceData(ext);
    }

    @Persist
    public abstract String getReturnPage();

    public abstract void setReturnPage(String returnPage);

    @Persist
    public abstract ExternalResourceData getExternalResourceData();

    public abstract void setExternalResourceData(ExternalResourceData externalResourceData);

    @Persist
    public abstract HierarchicalPropertyType getSelectedHierarchicalProperty();

    public abstract void setSelectedHierarchicalProperty(HierarchicalPropertyType selectedHierarchicalProperty);

    /**
     * Starts at -1 until activateExternalPage copies in the index stored with the group; that
     * index is handed back unchanged to addHierarchicalProperty and modifyHierarchicalProperty.
     */
    @Persist
    @InitialValue("-1")
    public abstract int getSelectedIndex();

    public abstract void setSelectedIndex(int selectedIndex);

    // ================================================================================
    // Properties in this property group.
    public List<PropertyType> getProperties() throws Exception {
        // The returned list belongs to the selected group, so every add or remove below edits the
        // group directly rather than a copy.
        HierarchicalPropertyType hierarchicalProperty = getSelectedHierarchicalProperty();
        return hierarchicalProperty.getProperty();
    }

    public abstract PropertyType getProperty();

    public abstract int getPropertyIndex();

    @Persist
    public abstract PropertyType getSelectedProperty();

    public abstract void setSelectedProperty(PropertyType selectedProperty);

    /**
     * A value of -1 means the property being edited is new and will be appended; any other value
     * is its position in the group's property list.
     */
    @Persist
    @InitialValue("-1")
    public abstract int getSelectedPropertyIndex();

    public abstract void setSelectedPropertyIndex(int selectedPropertyIndex);

    public void onCreateProperty(IRequestCycle cycle) {
        setSelectedPropertyIndex(-1);
        setSelectedProperty(objFactory.createPropertyType());
    }

    public void onPropertyOK(IRequestCycle cycle) throws Exception {
        JEUSForm2 subForm = (JEUSForm2) getComponent("form");
        subForm.clearErrors();

        PropertyType property = getSelectedProperty();
        // A property needs both a key and a value. If either is missing, an error message is laid
        // through Dynamite and the selection is kept, so the user can correct the entry.
        if (!(property.isSetKey() && property.isSetValue())) {
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.property"));
            Dynamite.lay(cycle, explosive);
        } else {
            List<PropertyType> properties = getProperties();
            int index = getSelectedPropertyIndex();
            // For an existing entry, say index 2, element 2 is removed and the edited property is
            // inserted at 2, which replaces it without changing the order of the others.
            if (index == -1) {
                properties.add(getSelectedProperty());
            } else {
                properties.remove(index);
                properties.add(index, getSelectedProperty());
            }
            // Clearing both values leaves no property under edit, so the next create or select
            // starts fresh.
            setSelectedPropertyIndex(-1);
            setSelectedProperty(null);
        }
    }

    public void onSelectProperty(int index, IRequestCycle cycle) throws Exception {
        List<PropertyType> properties = getProperties();

        // An index outside the list makes get throw before any selection state changes.
        PropertyType property = properties.get(index);
        setSelectedPropertyIndex(index);
        setSelectedProperty(property);
    }

    public void onDeleteProperty(int index, IRequestCycle cycle) throws Exception {
        List<PropertyType> properties = getProperties();

        // The whole selection is cleared even if a different property was being edited, because
        // removing an element can shift the stored index.
        properties.remove(index);
        setSelectedPropertyIndex(-1);
        setSelectedProperty(null);
    }

    // =========================================================================
    // Property group in this property group.
    public List<HierarchicalPropertyType> getPropertyGroups() throws Exception {
        HierarchicalPropertyType hierarchicalProperty = getSelectedHierarchicalProperty();
        return hierarchicalProperty.getPropertyGroup();
    }

    public abstract HierarchicalPropertyType getPropertyGroup();

    public abstract int getPropertyGroupIndex();

    /**
     * Builds a summary of the current nested group's keys, each in brackets: keys "a" and "b" give
     * "[a][b]", and a group with no properties gives an empty string.
     */
    public String getPropertyGroupProperties() throws Exception {
        StringBuffer buffer = new StringBuffer();

        HierarchicalPropertyType propertyGroup = getPropertyGroup();
        List<PropertyType> properties = propertyGroup.getProperty();
        int length = properties.size();
        for (int i = 0; i < length; i++) {
            PropertyType property = properties.get(i);
            buffer.append("[");
            buffer.append(property.getKey());
            buffer.append("]");
        }
        return buffer.toString();
    }

    public void onModifyPropertyGroup(int index, IRequestCycle cycle) throws Exception {
        ExternalResourceData ext = getExternalResourceData();

        // The current group, its index and its return page are recorded before the child, so that
        // the child can later come back to this group.
        ext.addHierarchicalProperty(getSelectedHierarchicalProperty(), getSelectedIndex(), getReturnPage());
        // With -1 a new, empty group is created from the factory. It is not added to
        // propertyGroups here, only recorded on ext with this page's name as its return page.
        if (index == -1) {
            ext.addHierarchicalProperty(objFactory.createHierarchicalPropertyType(), index, getPageName());
        } else {
            List<HierarchicalPropertyType> propertyGroups = getPropertyGroups();
            ext.addHierarchicalProperty(propertyGroups.get(index), index, getPageName());
        }

        // Throwing RedirectException makes Tapestry send the browser to the new URL, which reopens
        // this PropertyGroup page with the object name and the updated ext.
        throw new RedirectException(WebUtils.createExternalLink(getExternalService(),
                "ExternalResource_PropertyGroup", new Object[] { getObjectName(), ext}).getURL());
    }

    public void onDeletePropertyGroup(int index, IRequestCycle cycle) throws Exception {
        List<HierarchicalPropertyType> propertyGroups = getPropertyGroups();
        // Only the nested group is removed; the property selection is left as it is.
        propertyGroups.remove(index);
    }

    public void onAddPropertyGroup(IRequestCycle cycle) throws Exception {
        // A group with no properties is refused with a message, and the page stays where it is.
        if (getProperties().size() != 0) {
            ExternalResourceData ext = getExternalResourceData();
            // The edited group is written back under its index before leaving, so the page it
            // returns to sees the changes.
            ext.modifyHierarchicalProperty(getSelectedHierarchicalProperty(), getSelectedIndex());

            throw new RedirectException(WebUtils.createExternalLink(getExternalService(),
                    getReturnPage(), new Object[] { getObjectName(), ext}).getURL());
        } else {
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.property.2"));
            Dynamite.lay(cycle, explosive);
        }
    }
}
