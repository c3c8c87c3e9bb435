/* Stand-in for the host application server's API: JAXB binding of the descriptor type jeus-system. */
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
 * Root of the node descriptor (JEUSMain.xml).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jeus-systemType", propOrder = {"node", "resource", "application"})
@XmlRootElement(name = "jeus-system")
public class JeusSystemType extends JeusBinding {

    @XmlAttribute(name = "version")
    protected String version;

    @XmlElement(name = "node")
    protected List<JeusNodeType> node;

    @XmlElement(name = "resource")
    protected ResourceType resource;

    @XmlElement(name = "application")
    protected List<ApplicationType> application;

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

    public List<JeusNodeType> getNode() {
        if (node == null) {
            node = new ArrayList<JeusNodeType>();
        }
        return this.node;
    }

    public boolean isSetNode() {
        return ((this.node != null) && (!this.node.isEmpty()));
    }

    public void unsetNode() {
        this.node = null;
    }

    public ResourceType getResource() {
        return resource;
    }

    public void setResource(ResourceType value) {
        this.resource = value;
    }

    public boolean isSetResource() {
        return (this.resource != null);
    }

    public void unsetResource() {
        this.resource = null;
    }

    public List<ApplicationType> getApplication() {
        if (application == null) {
            application = new ArrayList<ApplicationType>();
        }
        return this.application;
    }

    public boolean isSetApplication() {
        return ((this.application != null) && (!this.application.isEmpty()));
    }

    public void unsetApplication() {
        this.application = null;
    }
}
