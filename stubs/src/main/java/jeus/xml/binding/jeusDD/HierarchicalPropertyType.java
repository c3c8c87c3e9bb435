/* Stand-in for the host application server's API: JAXB binding of the descriptor type hierarchical-property. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A named group of properties and groups.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hierarchical-propertyType", propOrder = {"name", "property", "propertyGroup"})
public class HierarchicalPropertyType extends JeusBinding {

    @XmlElement(name = "name")
    protected String name;

    @XmlElement(name = "property")
    protected List<PropertyType> property;

    @XmlElement(name = "property-group")
    protected List<HierarchicalPropertyType> propertyGroup;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name != null);
    }

    public List<PropertyType> getProperty() {
        if (property == null) {
            property = new ArrayList<PropertyType>();
        }
        return this.property;
    }

    public void unsetProperty() {
        this.property = null;
    }

    public List<HierarchicalPropertyType> getPropertyGroup() {
        if (propertyGroup == null) {
            propertyGroup = new ArrayList<HierarchicalPropertyType>();
        }
        return this.propertyGroup;
    }
}
