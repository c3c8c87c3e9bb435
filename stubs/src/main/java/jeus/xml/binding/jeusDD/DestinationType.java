/* Stand-in for the host application server's API: JAXB binding of the descriptor type destination. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A JMS destination.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "destinationType", propOrder = {"type", "name", "exportName"})
public class DestinationType extends JeusBinding {

    @XmlElement(name = "type")
    protected DestinationTypeType type;

    @XmlElement(name = "name")
    protected String name;

    @XmlElement(name = "export-name")
    protected String exportName;

    public DestinationTypeType getType() {
        return type;
    }

    public void setType(DestinationTypeType value) {
        this.type = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name != null);
    }

    public String getExportName() {
        return exportName;
    }

    public void setExportName(String value) {
        this.exportName = value;
    }
}
