/* Stand-in for the host application server's API: JAXB binding of the descriptor type jmxmp-connector. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The JMXMP connector.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jmxmp-connectorType", propOrder = {"jmxmpConnectorPort"})
public class JmxmpConnectorType extends JeusBinding {

    @XmlElement(name = "jmxmp-connector-port")
    protected Integer jmxmpConnectorPort;

    public Integer getJmxmpConnectorPort() {
        return jmxmpConnectorPort;
    }

    public void setJmxmpConnectorPort(Integer value) {
        this.jmxmpConnectorPort = value;
    }

    public boolean isSetJmxmpConnectorPort() {
        return (this.jmxmpConnectorPort != null);
    }
}
