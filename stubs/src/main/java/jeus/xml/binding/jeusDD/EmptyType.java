/* Stand-in for the host application server's API: JAXB binding of the descriptor type empty. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * An element that counts by being there.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "emptyType", propOrder = {})
public class EmptyType extends JeusBinding {

}
