/* Stand-in for the host application server's API: JAXB binding of the descriptor type app-target. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A deployment target: a node or an engine container.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "app-targetType", propOrder = {"nodeName", "engineContainerName", "webContextGroup"})
public class AppTargetType extends JeusBinding {

    @XmlElement(name = "node-name")
    protected String nodeName;

    @XmlElement(name = "engine-container-name")
    protected String engineContainerName;

    @XmlElement(name = "web-context-group")
    protected WebContextGroupType webContextGroup;

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String value) {
        this.nodeName = value;
    }

    public boolean isSetNodeName() {
        return (this.nodeName != null);
    }

    public String getEngineContainerName() {
        return engineContainerName;
    }

    public void setEngineContainerName(String value) {
        this.engineContainerName = value;
    }

    public boolean isSetEngineContainerName() {
        return (this.engineContainerName != null);
    }

    public WebContextGroupType getWebContextGroup() {
        return webContextGroup;
    }

    public void setWebContextGroup(WebContextGroupType value) {
        this.webContextGroup = value;
    }
}
