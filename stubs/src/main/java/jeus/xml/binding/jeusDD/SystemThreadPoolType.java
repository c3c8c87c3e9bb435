/* Stand-in for the host application server's API: JAXB binding of the descriptor type system-thread-pool. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The node's system thread pool.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "system-thread-poolType", propOrder = {"min", "max", "keepAliveTime"})
public class SystemThreadPoolType extends JeusBinding {

    @XmlElement(name = "min")
    protected Integer min;

    @XmlElement(name = "max")
    protected Integer max;

    @XmlElement(name = "keep-alive-time")
    protected Long keepAliveTime;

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

    public Long getKeepAliveTime() {
        return keepAliveTime;
    }

    public void setKeepAliveTime(Long value) {
        this.keepAliveTime = value;
    }
}
