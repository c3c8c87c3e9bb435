/* Stand-in for the host application server's API: JAXB binding of the descriptor type durable-setting. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * Where the EJB timer service keeps durable timers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "durable-settingType", propOrder = {})
public class DurableSettingType extends JeusBinding {

}
