/* Stand-in for the host application server's API: JAXB binding of the descriptor type jms-active. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The active server of a JMS fail-over pair.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jms-activeType", propOrder = {"brokerName"})
public class JmsActiveType extends JeusBinding {
    /** The broker of the cluster that is active. */
    @XmlElement(name = "broker-name")
    protected String brokerName;

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String value) {
        this.brokerName = value;
    }
}
