/* Stand-in for the host application server's API: JAXB binding of the descriptor type security-ssl. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The SSL settings of the node's listener.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "security-sslType", propOrder = {})
public class SecuritySslType extends JeusBinding {

}
