/* Stand-in for the host application server's API: JAXB binding of the descriptor type jms-standby. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The standby server of a JMS fail-over pair.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jms-standbyType", propOrder = {"brokerName"})
public class JmsStandbyType extends JeusBinding {
    /** The broker of the cluster that stands by. */
    @XmlElement(name = "broker-name")
    protected String brokerName;

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String value) {
        this.brokerName = value;
    }
}
