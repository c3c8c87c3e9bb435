/* Stand-in for the host application server's API: JAXB binding of the descriptor type virtual-node. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A virtual node name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "virtual-nodeType", propOrder = {"name", "virtualName"})
public class VirtualNodeType extends JeusBinding {

    @XmlElement(name = "name")
    protected String name;

    @XmlElement(name = "virtual-name")
    protected String virtualName;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name != null);
    }

    public String getVirtualName() {
        return virtualName;
    }

    public void setVirtualName(String value) {
        this.virtualName = value;
    }
}
