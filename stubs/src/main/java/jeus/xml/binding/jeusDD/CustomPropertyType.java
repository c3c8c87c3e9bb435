/* Stand-in for the host application server's API: JAXB binding of the descriptor type custom-property. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A service of a user's class with its properties.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "custom-propertyType", propOrder = {"classname"})
public class CustomPropertyType extends JeusBinding {

    @XmlElement(name = "classname")
    protected String classname;

    public String getClassname() {
        return classname;
    }

    public void setClassname(String value) {
        this.classname = value;
    }

    public boolean isSetClassname() {
        return (this.classname != null);
    }
}
