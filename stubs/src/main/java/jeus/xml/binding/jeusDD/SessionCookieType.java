/* Stand-in for the host application server's API: JAXB binding of the descriptor type session-cookie. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The session cookie settings.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "session-cookieType", propOrder = {})
public class SessionCookieType extends JeusBinding {

}
