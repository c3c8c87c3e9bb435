/* Stand-in for the host application server's API: JAXB binding of the descriptor type access-log. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The access logger.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "access-logType", propOrder = {"handler"})
public class AccessLogType extends JeusBinding {

    @XmlElement(name = "handler")
    protected HandlerType handler;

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
