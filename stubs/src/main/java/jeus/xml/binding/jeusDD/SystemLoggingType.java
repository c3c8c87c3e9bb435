/* Stand-in for the host application server's API: JAXB binding of the descriptor type system-logging. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The logger settings of a node or engine.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "system-loggingType", propOrder = {"level", "useParentHandlers"})
public class SystemLoggingType extends JeusBinding {

    @XmlElement(name = "level")
    protected LoggingLevelType level;

    @XmlElement(name = "use-parent-handlers")
    protected Boolean useParentHandlers;

    public LoggingLevelType getLevel() {
        return level;
    }

    public void setLevel(LoggingLevelType value) {
        this.level = value;
    }

    public boolean isSetLevel() {
        return (this.level != null);
    }

    public void unsetLevel() {
        this.level = null;
    }

    public Boolean getUseParentHandlers() {
        return useParentHandlers;
    }

    public void setUseParentHandlers(Boolean value) {
        this.useParentHandlers = value;
    }

    public boolean isSetUseParentHandlers() {
        return (this.useParentHandlers != null);
    }

    public void unsetUseParentHandlers() {
        this.useParentHandlers = null;
    }
}
