/* Stand-in for the host application server's API: JAXB binding of the descriptor type jms-thread-pool. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A thread pool of a JMS engine or connection factory.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jms-thread-poolType", propOrder = {"min", "max"})
public class JmsThreadPoolType extends JeusBinding {

    @XmlElement(name = "min")
    protected Integer min;

    @XmlElement(name = "max")
    protected Integer max;

    public Integer getMin() {
        return min;
    }

    public void setMin(Integer value) {
        this.min = value;
    }

    public Integer getMax() {
        return max;
    }

    public void setMax(Integer value) {
        this.max = value;
    }
}
