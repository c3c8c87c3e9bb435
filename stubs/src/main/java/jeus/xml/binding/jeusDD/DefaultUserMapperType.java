/* Stand-in for the host application server's API: JAXB binding of the descriptor type default-user-mapper. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The default user mapper of X.509 identity assertion.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "default-user-mapperType", propOrder = {})
public class DefaultUserMapperType extends JeusBinding {

}
