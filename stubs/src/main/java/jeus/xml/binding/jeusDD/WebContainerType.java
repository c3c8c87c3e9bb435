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
@XmlType(name = "web-containerType", propOrder = {"monitoring", "properties", "sessionConfig", "sessionServer", "logging", "contextGroup"})
@XmlRootElement(name = "web-container")
public class WebContainerType extends JeusBinding {

    @XmlAttribute(name = "version")
    protected String version;

    @XmlElement(name = "monitoring")
    protected MonitoringType monitoring;

    @XmlElement(name = "properties")
    protected PropertiesType properties;

    @XmlElement(name = "session-config")
    protected SessionConfigType sessionConfig;

    @XmlElement(name = "session-server")
    protected SessionServerType sessionServer;

    @XmlElement(name = "logging")
    protected LoggingType logging;

    @XmlElement(name = "context-group")
    protected List<ContextGroupType> contextGroup;

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public MonitoringType getMonitoring() {
        return monitoring;
    }

    public void setMonitoring(MonitoringType value) {
        this.monitoring = value;
    }

    public PropertiesType getProperties() {
        return properties;
    }

    public void setProperties(PropertiesType value) {
        this.properties = value;
    }

    public SessionConfigType getSessionConfig() {
        return sessionConfig;
    }

    public void setSessionConfig(SessionConfigType value) {
        this.sessionConfig = value;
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

    public LoggingType getLogging() {
        return logging;
    }

    public void setLogging(LoggingType value) {
        this.logging = value;
    }

    public boolean isSetLogging() {
        return (this.logging != null);
    }

    public List<ContextGroupType> getContextGroup() {
        if (contextGroup == null) {
            contextGroup = new ArrayList<ContextGroupType>();
        }
        return this.contextGroup;
    }
}
