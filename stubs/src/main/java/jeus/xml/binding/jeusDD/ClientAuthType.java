/* Stand-in for the host application server's API: JAXB binding of the descriptor type client-auth. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * Whether a JMS SSL channel asks for client certificates.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "client-authType", propOrder = {})
public class ClientAuthType extends JeusBinding {

}
