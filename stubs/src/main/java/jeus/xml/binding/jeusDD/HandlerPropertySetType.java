/* Stand-in for the host application server's API: JAXB binding of the descriptor type handler-property-set. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The properties given to a user handler or its formatter.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "handler-property-setType", propOrder = {"property"})
public class HandlerPropertySetType extends JeusBinding {

    @XmlElement(name = "property")
    protected List<PropertyType> property;

    public List<PropertyType> getProperty() {
        if (property == null) {
            property = new ArrayList<PropertyType>();
        }
        return this.property;
    }

    public void unsetProperty() {
        this.property = null;
    }
}
