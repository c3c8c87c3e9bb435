/* Stand-in for the host application server's API: JAXB binding of the descriptor type system-logging. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The settings of a logger of a node, engine container or engine.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "system-loggingType", propOrder = {"name", "level", "useParentHandlers", "handler"})
public class SystemLoggingType extends JeusBinding {

    @XmlElement(name = "name")
    protected String name;

    @XmlElement(name = "level")
    protected LoggingLevelType level;

    @XmlElement(name = "use-parent-handlers")
    protected Boolean useParentHandlers;

    @XmlElement(name = "handler")
    protected HandlerType handler;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name != null);
    }

    public LoggingLevelType getLevel() {
        return level;
    }

    public LoggingLevelType getDefaultLevel() {
        return LoggingLevelType.INFO;
    }

    public void setLevel(LoggingLevelType value) {
        this.level = value;
    }

    public boolean isSetLevel() {
        return (this.level != null);
    }

    public Boolean isUseParentHandlers() {
        return useParentHandlers;
    }

    public void setUseParentHandlers(Boolean value) {
        this.useParentHandlers = value;
    }

    public boolean isSetUseParentHandlers() {
        return (this.useParentHandlers != null);
    }

    public HandlerType getHandler() {
        return handler;
    }

    public void setHandler(HandlerType value) {
        this.handler = value;
    }

    public boolean isSetHandler() {
        return (this.handler != null);
    }
}
