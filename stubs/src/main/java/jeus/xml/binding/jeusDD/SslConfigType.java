/* Stand-in for the host application server's API: JAXB binding of the descriptor type ssl-config. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The SSL settings of a listener.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ssl-configType", propOrder = {})
public class SslConfigType extends JeusBinding {

}
