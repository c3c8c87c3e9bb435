/* Stand-in for the host application server's API: JAXB binding of the descriptor type engine-command. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * An engine of an engine container.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "engine-commandType", propOrder = {"type", "name", "startOnBoot", "systemLogging"})
public class EngineCommandType extends JeusBinding {

    @XmlElement(name = "type")
    protected EngineTypeType type;

    @XmlElement(name = "name")
    protected String name;

    @XmlElement(name = "start-on-boot")
    protected Boolean startOnBoot;

    @XmlElement(name = "system-logging")
    protected SystemLoggingType systemLogging;

    public EngineTypeType getType() {
        return type;
    }

    public void setType(EngineTypeType value) {
        this.type = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name != null);
    }

    public void setStartOnBoot(Boolean value) {
        this.startOnBoot = value;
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
