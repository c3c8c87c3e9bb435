/* Stand-in for the host application server's API: JAXB binding of the descriptor type jmx-manager. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The JMX services of a node or engine container.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jmx-managerType", propOrder = {"jmxConnector", "snmpAdaptor"})
public class JmxManagerType extends JeusBinding {

    @XmlElement(name = "jmx-connector")
    protected JmxConnectorType jmxConnector;

    @XmlElement(name = "snmp-adaptor")
    protected SnmpAdaptorType snmpAdaptor;

    public JmxConnectorType getJmxConnector() {
        return jmxConnector;
    }

    public void setJmxConnector(JmxConnectorType value) {
        this.jmxConnector = value;
    }

    public SnmpAdaptorType getSnmpAdaptor() {
        return snmpAdaptor;
    }

    public void setSnmpAdaptor(SnmpAdaptorType value) {
        this.snmpAdaptor = value;
    }
}
