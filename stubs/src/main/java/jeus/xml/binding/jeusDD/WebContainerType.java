/* Stand-in for the host application server's API: JAXB binding of the descriptor type web-container. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * Root of a web engine descriptor (WEBMain.xml).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "web-containerType", propOrder = {"contextGroup"})
@XmlRootElement(name = "web-container")
public class WebContainerType extends JeusBinding {

    @XmlAttribute(name = "version")
    protected String version;

    @XmlElement(name = "context-group")
    protected List<ContextGroupType> contextGroup;

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public boolean isSetVersion() {
        return (this.version != null);
    }

    public void unsetVersion() {
        this.version = null;
    }

    public List<ContextGroupType> getContextGroup() {
        if (contextGroup == null) {
            contextGroup = new ArrayList<ContextGroupType>();
        }
        return this.contextGroup;
    }

    public boolean isSetContextGroup() {
        return ((this.contextGroup != null) && (!this.contextGroup.isEmpty()));
    }

    public void unsetContextGroup() {
        this.contextGroup = null;
    }
}
