/* Stand-in for the host application server's API: JAXB binding of the descriptor type jms-source. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * An external JMS (MQ) resource.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jms-sourceType", propOrder = {"vendor", "exportName", "resourceType", "factoryClassName", "property"})
public class JmsSourceType extends JeusBinding {

    @XmlElement(name = "vendor")
    protected JmsVendorType vendor;

    @XmlElement(name = "export-name")
    protected String exportName;

    @XmlElement(name = "resource-type")
    protected TypeResourceType resourceType;

    @XmlElement(name = "factory-class-name")
    protected String factoryClassName;

    @XmlElement(name = "property")
    protected List<TypePropertyType> property;

    public JmsVendorType getVendor() {
        return vendor;
    }

    public void setVendor(JmsVendorType value) {
        this.vendor = value;
    }

    public String getExportName() {
        return exportName;
    }

    public void setExportName(String value) {
        this.exportName = value;
    }

    public TypeResourceType getResourceType() {
        return resourceType;
    }

    public void setResourceType(TypeResourceType value) {
        this.resourceType = value;
    }

    public String getFactoryClassName() {
        return factoryClassName;
    }

    public void setFactoryClassName(String value) {
        this.factoryClassName = value;
    }

    public List<TypePropertyType> getProperty() {
        if (property == null) {
            property = new ArrayList<TypePropertyType>();
        }
        return this.property;
    }

    public void unsetProperty() {
        this.property = null;
    }
}
