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
@XmlType(name = "jeus-systemType", propOrder = {"node", "namingServer", "securityManager", "resource", "application"})
@XmlRootElement(name = "jeus-system")
public class JeusSystemType extends JeusBinding {

    @XmlAttribute(name = "version")
    protected String version;

    @XmlElement(name = "node")
    protected List<JeusNodeType> node;

    @XmlElement(name = "naming-server")
    protected NamingServerType namingServer;

    @XmlElement(name = "security-manager")
    protected SecurityManagerType securityManager;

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

    public List<JeusNodeType> getNode() {
        if (node == null) {
            node = new ArrayList<JeusNodeType>();
        }
        return this.node;
    }

    public void unsetNode() {
        this.node = null;
    }

    public NamingServerType getNamingServer() {
        return namingServer;
    }

    public void setNamingServer(NamingServerType value) {
        this.namingServer = value;
    }

    public SecurityManagerType getSecurityManager() {
        return securityManager;
    }

    public void setSecurityManager(SecurityManagerType value) {
        this.securityManager = value;
    }

    public boolean isSetSecurityManager() {
        return (this.securityManager != null);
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

    public List<ApplicationType> getApplication() {
        if (application == null) {
            application = new ArrayList<ApplicationType>();
        }
        return this.application;
    }

    public JeusSystemType cloneJeusSystemType() {
        return (JeusSystemType) cloneType();
    }
}
