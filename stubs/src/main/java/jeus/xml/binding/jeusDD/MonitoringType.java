/* Stand-in for the host application server's API: JAXB binding of the descriptor type monitoring. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The monitoring settings of a web engine.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "monitoringType", propOrder = {})
public class MonitoringType extends JeusBinding {

}
