/* Stand-in for the host application server's API: JAXB binding of the descriptor type encoding-sub. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * An encoding setting of a context group.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "encoding-subType", propOrder = {})
public class EncodingSubType extends JeusBinding {

}
