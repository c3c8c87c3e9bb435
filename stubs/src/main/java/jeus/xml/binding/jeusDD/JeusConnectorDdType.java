/* Stand-in for the host application server's API: JAXB binding of the descriptor type jeus-connector-dd. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * Root of a resource adapter module's server descriptor (jeus-connector-dd.xml).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jeus-connector-ddType", propOrder = {"resourceadapterName"})
@XmlRootElement(name = "jeus-connector-dd")
public class JeusConnectorDdType extends JeusBinding {

    @XmlElement(name = "resourceadapter-name")
    protected String resourceadapterName;
}
