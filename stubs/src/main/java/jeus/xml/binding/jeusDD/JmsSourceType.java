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
 * An external JMS resource.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jms-sourceType", propOrder = {"vendor", "exportName", "property"})
public class JmsSourceType extends JeusBinding {

    @XmlElement(name = "vendor")
    protected String vendor;

    @XmlElement(name = "export-name")
    protected String exportName;

    @XmlElement(name = "property")
    protected List<PropertyType> property;

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String value) {
        this.vendor = value;
    }

    public boolean isSetVendor() {
        return (this.vendor != null);
    }

    public void unsetVendor() {
        this.vendor = null;
    }

    public String getExportName() {
        return exportName;
    }

    public void setExportName(String value) {
        this.exportName = value;
    }

    public boolean isSetExportName() {
        return (this.exportName != null);
    }

    public void unsetExportName() {
        this.exportName = null;
    }

    public List<PropertyType> getProperty() {
        if (property == null) {
            property = new ArrayList<PropertyType>();
        }
        return this.property;
    }

    public boolean isSetProperty() {
        return ((this.property != null) && (!this.property.isEmpty()));
    }

    public void unsetProperty() {
        this.property = null;
    }
}
