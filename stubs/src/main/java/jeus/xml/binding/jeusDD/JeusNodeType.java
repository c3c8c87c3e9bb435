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
@XmlType(name = "jeus-nodeType", propOrder = {"name", "autoRestart", "logStdoutToRawFormat", "enableWebadmin", "listener", "webadminConfig", "engineContainer", "systemThreadPool", "jmxManager", "scheduler", "sessionServer", "sessionRouterConfig", "systemLogging"})
public class JeusNodeType extends JeusBinding {

    @XmlElement(name = "name")
    protected String name;

    @XmlElement(name = "auto-restart")
    protected Boolean autoRestart;

    @XmlElement(name = "log-stdout-to-raw-format")
    protected Boolean logStdoutToRawFormat;

    @XmlElement(name = "enable-webadmin")
    protected Boolean enableWebadmin;

    @XmlElement(name = "listener")
    protected ListenerType listener;

    @XmlElement(name = "webadmin-config")
    protected WebadminConfigType webadminConfig;

    @XmlElement(name = "engine-container")
    protected List<EngineContainerType> engineContainer;

    @XmlElement(name = "system-thread-pool")
    protected SystemThreadPoolType systemThreadPool;

    @XmlElement(name = "jmx-manager")
    protected JmxManagerType jmxManager;

    @XmlElement(name = "scheduler")
    protected SchedulerType scheduler;

    @XmlElement(name = "session-server")
    protected JeusmainSessionServerType sessionServer;

    @XmlElement(name = "session-router-config")
    protected SessionRouterConfigType sessionRouterConfig;

    @XmlElement(name = "system-logging")
    protected List<SystemLoggingType> systemLogging;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name != null);
    }

    public Boolean isAutoRestart() {
        return autoRestart;
    }

    public void setAutoRestart(Boolean value) {
        this.autoRestart = value;
    }

    public boolean isSetAutoRestart() {
        return (this.autoRestart != null);
    }

    public Boolean isLogStdoutToRawFormat() {
        return logStdoutToRawFormat;
    }

    public void setLogStdoutToRawFormat(Boolean value) {
        this.logStdoutToRawFormat = value;
    }

    public boolean isSetLogStdoutToRawFormat() {
        return (this.logStdoutToRawFormat != null);
    }

    public Boolean isEnableWebadmin() {
        return enableWebadmin;
    }

    public void setEnableWebadmin(Boolean value) {
        this.enableWebadmin = value;
    }

    public boolean isSetEnableWebadmin() {
        return (this.enableWebadmin != null);
    }

    public ListenerType getListener() {
        return listener;
    }

    public void setListener(ListenerType value) {
        this.listener = value;
    }

    public boolean isSetListener() {
        return (this.listener != null);
    }

    public WebadminConfigType getWebadminConfig() {
        return webadminConfig;
    }

    public void setWebadminConfig(WebadminConfigType value) {
        this.webadminConfig = value;
    }

    public boolean isSetWebadminConfig() {
        return (this.webadminConfig != null);
    }

    public List<EngineContainerType> getEngineContainer() {
        if (engineContainer == null) {
            engineContainer = new ArrayList<EngineContainerType>();
        }
        return this.engineContainer;
    }

    public JmxManagerType getJmxManager() {
        return jmxManager;
    }

    public void setJmxManager(JmxManagerType value) {
        this.jmxManager = value;
    }

    public SchedulerType getScheduler() {
        return scheduler;
    }

    public void setScheduler(SchedulerType value) {
        this.scheduler = value;
    }

    public boolean isSetScheduler() {
        return (this.scheduler != null);
    }

    public JeusmainSessionServerType getSessionServer() {
        return sessionServer;
    }

    public void setSessionServer(JeusmainSessionServerType value) {
        this.sessionServer = value;
    }

    public boolean isSetSessionServer() {
        return (this.sessionServer != null);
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

    public List<SystemLoggingType> getSystemLogging() {
        if (systemLogging == null) {
            systemLogging = new ArrayList<SystemLoggingType>();
        }
        return this.systemLogging;
    }

    public boolean isSetSystemLogging() {
        return ((this.systemLogging != null) && (!this.systemLogging.isEmpty()));
    }

    public void unsetSystemLogging() {
        this.systemLogging = null;
    }

    public JeusNodeType cloneJeusNodeType() {
        return (JeusNodeType) cloneType();
    }
}
