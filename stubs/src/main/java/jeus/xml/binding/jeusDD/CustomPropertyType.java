/* Stand-in for the host application server's API: JAXB binding of the descriptor type custom-property. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A service of a user's class with its properties.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "custom-propertyType", propOrder = {})
public class CustomPropertyType extends JeusBinding {

}
