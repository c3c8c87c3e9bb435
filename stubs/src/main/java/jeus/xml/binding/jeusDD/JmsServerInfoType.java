/* Stand-in for the host application server's API: JAXB binding of the descriptor type jms-server-info. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A JMS engine of a cluster.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jms-server-infoType", propOrder = {"brokerName", "brokerId"})
public class JmsServerInfoType extends JeusBinding {

    @XmlElement(name = "broker-name")
    protected String brokerName;

    @XmlElement(name = "broker-id")
    protected Short brokerId;

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String value) {
        this.brokerName = value;
    }

    public Short getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(Short value) {
        this.brokerId = value;
    }

    public JmsServerInfoType cloneJmsServerInfoType() {
        return (JmsServerInfoType) cloneType();
    }
}
