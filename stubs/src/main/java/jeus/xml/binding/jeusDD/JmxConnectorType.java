/* Stand-in for the host application server's API: JAXB binding of the descriptor type jmx-connector. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The JMX connectors.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jmx-connectorType", propOrder = {"rmiConnector", "jmxmpConnector"})
public class JmxConnectorType extends JeusBinding {

    @XmlElement(name = "rmi-connector")
    protected RmiConnectorType rmiConnector;

    @XmlElement(name = "jmxmp-connector")
    protected JmxmpConnectorType jmxmpConnector;

    public RmiConnectorType getRmiConnector() {
        return rmiConnector;
    }

    public void setRmiConnector(RmiConnectorType value) {
        this.rmiConnector = value;
    }

    public JmxmpConnectorType getJmxmpConnector() {
        return jmxmpConnector;
    }

    public void setJmxmpConnector(JmxmpConnectorType value) {
        this.jmxmpConnector = value;
    }
}
