/* Stand-in for the host application server's API: JAXB binding of the descriptor type jms-fail-over. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The fail-over pair of a JMS engine.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jms-fail-overType", propOrder = {"active", "standby"})
public class JmsFailOverType extends JeusBinding {

    @XmlElement(name = "active")
    protected JmsActiveType active;

    @XmlElement(name = "standby")
    protected JmsStandbyType standby;

    public JmsActiveType getActive() {
        return active;
    }

    public void setActive(JmsActiveType value) {
        this.active = value;
    }

    public boolean isSetActive() {
        return (this.active != null);
    }

    public JmsStandbyType getStandby() {
        return standby;
    }

    public void setStandby(JmsStandbyType value) {
        this.standby = value;
    }

    public boolean isSetStandby() {
        return (this.standby != null);
    }
}
