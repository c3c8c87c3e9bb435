/* Stand-in for the host application server's API: JAXB binding of the standard descriptor connector. */
package jeus.xml.binding.j2ee;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The standard descriptor of a resource adapter module (META-INF/ra.xml). The console reads it whole and names none of its elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "connectorType")
@XmlRootElement(name = "connector")
public class ConnectorType extends JeusBinding {
}
