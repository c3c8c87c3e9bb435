/* Stand-in for the host application server's API: JAXB binding of the descriptor type jeus-client-dd. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * Root of an application client module's server descriptor (jeus-client-dd.xml).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jeus-client-ddType", propOrder = {})
@XmlRootElement(name = "jeus-client-dd")
public class JeusClientDdType extends JeusBinding {

}
