/* Stand-in for the host application server's API: JAXB binding of the descriptor type security-service. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A security service of a user's class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "security-serviceType", propOrder = {"classname", "property"})
public class SecurityServiceType extends JeusBinding {

    @XmlElement(name = "classname")
    protected String classname;

    @XmlElement(name = "property")
    protected List<SecurityServicePropertyType> property;

    public String getClassname() {
        return classname;
    }

    public void setClassname(String value) {
        this.classname = value;
    }

    public List<SecurityServicePropertyType> getProperty() {
        if (property == null) {
            property = new ArrayList<SecurityServicePropertyType>();
        }
        return this.property;
    }

    public void unsetProperty() {
        this.property = null;
    }

    public SecurityServiceType cloneSecurityServiceType() {
        return (SecurityServiceType) cloneType();
    }
}
