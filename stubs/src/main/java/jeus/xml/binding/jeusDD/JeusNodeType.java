/* Stand-in for the host application server's API: JAXB binding of the descriptor type jeus-node. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A node: its engine containers and the node services.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jeus-nodeType", propOrder = {"name", "engineContainer", "sessionServer", "sessionRouterConfig", "systemLogging"})
public class JeusNodeType extends JeusBinding {

    @XmlElement(name = "name")
    protected String name;

    @XmlElement(name = "engine-container")
    protected List<EngineContainerType> engineContainer;

    @XmlElement(name = "session-server")
    protected SessionServerType sessionServer;

    @XmlElement(name = "session-router-config")
    protected SessionRouterConfigType sessionRouterConfig;

    @XmlElement(name = "system-logging")
    protected SystemLoggingType systemLogging;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name != null);
    }

    public void unsetName() {
        this.name = null;
    }

    public List<EngineContainerType> getEngineContainer() {
        if (engineContainer == null) {
            engineContainer = new ArrayList<EngineContainerType>();
        }
        return this.engineContainer;
    }

    public boolean isSetEngineContainer() {
        return ((this.engineContainer != null) && (!this.engineContainer.isEmpty()));
    }

    public void unsetEngineContainer() {
        this.engineContainer = null;
    }

    public SessionServerType getSessionServer() {
        return sessionServer;
    }

    public void setSessionServer(SessionServerType value) {
        this.sessionServer = value;
    }

    public boolean isSetSessionServer() {
        return (this.sessionServer != null);
    }

    public void unsetSessionServer() {
        this.sessionServer = null;
    }

    public SessionRouterConfigType getSessionRouterConfig() {
        return sessionRouterConfig;
    }

    public void setSessionRouterConfig(SessionRouterConfigType value) {
        this.sessionRouterConfig = value;
    }

    public boolean isSetSessionRouterConfig() {
        return (this.sessionRouterConfig != null);
    }

    public void unsetSessionRouterConfig() {
        this.sessionRouterConfig = null;
    }

    public SystemLoggingType getSystemLogging() {
        return systemLogging;
    }

    public void setSystemLogging(SystemLoggingType value) {
        this.systemLogging = value;
    }

    public boolean isSetSystemLogging() {
        return (this.systemLogging != null);
    }

    public void unsetSystemLogging() {
        this.systemLogging = null;
    }
}
