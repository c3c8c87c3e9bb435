/* Stand-in for the host application server's API: JAXB binding of the descriptor type user-handler. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A handler of a user's class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "user-handlerType", propOrder = {"handlerClass", "handlerProperty", "formatterClass", "formatterProperty"})
public class UserHandlerType extends CommonHandlerType {

    @XmlElement(name = "handler-class")
    protected String handlerClass;

    @XmlElement(name = "handler-property")
    protected HandlerPropertySetType handlerProperty;

    @XmlElement(name = "formatter-class")
    protected String formatterClass;

    @XmlElement(name = "formatter-property")
    protected HandlerPropertySetType formatterProperty;

    public String getHandlerClass() {
        return handlerClass;
    }

    public void setHandlerClass(String value) {
        this.handlerClass = value;
    }

    public HandlerPropertySetType getHandlerProperty() {
        return handlerProperty;
    }

    public void setHandlerProperty(HandlerPropertySetType value) {
        this.handlerProperty = value;
    }

    public String getFormatterClass() {
        return formatterClass;
    }

    public void setFormatterClass(String value) {
        this.formatterClass = value;
    }

    public HandlerPropertySetType getFormatterProperty() {
        return formatterProperty;
    }

    public void setFormatterProperty(HandlerPropertySetType value) {
        this.formatterProperty = value;
    }
}
