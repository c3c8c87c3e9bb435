/* Stand-in for the host application server's API: JAXB binding of the descriptor type custom-header. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * TODO
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "custom-headerType", propOrder = {})
public class CustomHeaderType extends JeusBinding {

}
