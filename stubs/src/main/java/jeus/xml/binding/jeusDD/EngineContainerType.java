/* Stand-in for the host application server's API: JAXB binding of the descriptor type engine-container. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * An engine container of the node and the engines it runs.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "engine-containerType", propOrder = {"name", "id", "basePort", "commandOption", "jvmConfig", "userClassPath", "applicationPath", "sequentialStart", "startOnBoot", "autoRestart", "logStdoutToRawFormat", "invocationManagerAction", "useMEJB", "enableInterop", "engineCommand", "resRef", "lifecycleInvocation", "tmConfig", "jmxManager", "scheduler", "systemLogging", "userLogging"})
public class EngineContainerType extends JeusBinding {

    @XmlElement(name = "name")
    protected String name;

    @XmlElement(name = "id")
    protected Integer id;

    @XmlElement(name = "base-port")
    protected Integer basePort;

    @XmlElement(name = "command-option")
    protected String commandOption;

    @XmlElement(name = "jvm-config")
    protected JvmConfigType jvmConfig;

    @XmlElement(name = "user-class-path")
    protected String userClassPath;

    @XmlElement(name = "application-path")
    protected List<String> applicationPath;

    @XmlElement(name = "sequential-start")
    protected Boolean sequentialStart;

    @XmlElement(name = "start-on-boot")
    protected Boolean startOnBoot;

    @XmlElement(name = "auto-restart")
    protected Boolean autoRestart;

    @XmlElement(name = "log-stdout-to-raw-format")
    protected Boolean logStdoutToRawFormat;

    @XmlElement(name = "invocation-manager-action")
    protected String invocationManagerAction;

    @XmlElement(name = "use-mejb")
    protected Boolean useMEJB;

    @XmlElement(name = "enable-interop")
    protected EnableInteropType enableInterop;

    @XmlElement(name = "engine-command")
    protected List<EngineCommandType> engineCommand;

    @XmlElement(name = "res-ref")
    protected ResRefType resRef;

    @XmlElement(name = "lifecycle-invocation")
    protected List<LifecycleInvocationType> lifecycleInvocation;

    @XmlElement(name = "tm-config")
    protected TmConfigType tmConfig;

    @XmlElement(name = "jmx-manager")
    protected JmxManagerType jmxManager;

    @XmlElement(name = "scheduler")
    protected SchedulerType scheduler;

    @XmlElement(name = "system-logging")
    protected List<SystemLoggingType> systemLogging;

    @XmlElement(name = "user-logging")
    protected SystemLoggingType userLogging;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name != null);
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }

    public Integer getBasePort() {
        return basePort;
    }

    public void setBasePort(Integer value) {
        this.basePort = value;
    }

    public String getCommandOption() {
        return commandOption;
    }

    public void setCommandOption(String value) {
        this.commandOption = value;
    }

    public JvmConfigType getJvmConfig() {
        return jvmConfig;
    }

    public void setJvmConfig(JvmConfigType value) {
        this.jvmConfig = value;
    }

    public String getUserClassPath() {
        return userClassPath;
    }

    public void setUserClassPath(String value) {
        this.userClassPath = value;
    }

    public List<String> getApplicationPath() {
        if (applicationPath == null) {
            applicationPath = new ArrayList<String>();
        }
        return this.applicationPath;
    }

    public void setApplicationPath(List<String> value) {
        this.applicationPath = value;
    }

    public void unsetApplicationPath() {
        this.applicationPath = null;
    }

    public Boolean isSequentialStart() {
        return sequentialStart;
    }

    public void setSequentialStart(Boolean value) {
        this.sequentialStart = value;
    }

    public Boolean isStartOnBoot() {
        return startOnBoot;
    }

    public void setStartOnBoot(Boolean value) {
        this.startOnBoot = value;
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

    public String getInvocationManagerAction() {
        return invocationManagerAction;
    }

    public void setInvocationManagerAction(String value) {
        this.invocationManagerAction = value;
    }

    public Boolean isUseMEJB() {
        return useMEJB;
    }

    public void setUseMEJB(Boolean value) {
        this.useMEJB = value;
    }

    public EnableInteropType getEnableInterop() {
        return enableInterop;
    }

    public void setEnableInterop(EnableInteropType value) {
        this.enableInterop = value;
    }

    public boolean isSetEnableInterop() {
        return (this.enableInterop != null);
    }

    public List<EngineCommandType> getEngineCommand() {
        if (engineCommand == null) {
            engineCommand = new ArrayList<EngineCommandType>();
        }
        return this.engineCommand;
    }

    public ResRefType getResRef() {
        return resRef;
    }

    public void setResRef(ResRefType value) {
        this.resRef = value;
    }

    public List<LifecycleInvocationType> getLifecycleInvocation() {
        if (lifecycleInvocation == null) {
            lifecycleInvocation = new ArrayList<LifecycleInvocationType>();
        }
        return this.lifecycleInvocation;
    }

    public TmConfigType getTmConfig() {
        return tmConfig;
    }

    public void setTmConfig(TmConfigType value) {
        this.tmConfig = value;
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

    public SystemLoggingType getUserLogging() {
        return userLogging;
    }

    public void setUserLogging(SystemLoggingType value) {
        this.userLogging = value;
    }

    public EngineContainerType cloneEngineContainerType() {
        return (EngineContainerType) cloneType();
    }
}
