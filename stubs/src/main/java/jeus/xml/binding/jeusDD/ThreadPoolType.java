/* Stand-in for the host application server's API: JAXB binding of the descriptor type thread-pool. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A thread pool of a listener.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "thread-poolType", propOrder = {"min", "max", "threadStateNotify"})
public class ThreadPoolType extends JeusBinding {

    @XmlElement(name = "min")
    protected Long min;

    @XmlElement(name = "max")
    protected Long max;

    @XmlElement(name = "thread-state-notify")
    protected ThreadStateNotifyType threadStateNotify;

    public Long getMin() {
        return min;
    }

    public void setMin(Long value) {
        this.min = value;
    }

    public Long getMax() {
        return max;
    }

    public void setMax(Long value) {
        this.max = value;
    }

    public ThreadStateNotifyType getThreadStateNotify() {
        return threadStateNotify;
    }

    public void setThreadStateNotify(ThreadStateNotifyType value) {
        this.threadStateNotify = value;
    }
}
