/* Stand-in for the host application server's API: JAXB binding of the descriptor type smtp-sender. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * Where notification mail is sent from and to.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "smtp-senderType", propOrder = {})
public class SmtpSenderType extends JeusBinding {

}
