/* Stand-in for the host application server's API: JAXB binding of the descriptor type jvm-config. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The JVM settings of an engine container.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jvm-configType", propOrder = {})
public class JvmConfigType extends JeusBinding {

}
