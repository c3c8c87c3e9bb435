/* Stand-in for the host application server's API: JAXB binding of the descriptor type web-context-group. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The context group (and virtual hosts) a web module is deployed to.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "web-context-groupType", propOrder = {"name", "virtualHostName"})
public class WebContextGroupType extends JeusBinding {

    @XmlElement(name = "name")
    protected String name;

    @XmlElement(name = "virtual-host-name")
    protected List<String> virtualHostName;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name != null);
    }

    public List<String> getVirtualHostName() {
        if (virtualHostName == null) {
            virtualHostName = new ArrayList<String>();
        }
        return this.virtualHostName;
    }
}
