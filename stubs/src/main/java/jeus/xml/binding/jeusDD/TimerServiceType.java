/* Stand-in for the host application server's API: JAXB binding of the descriptor type timer-service. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The EJB timer service.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "timer-serviceType", propOrder = {"threadPool", "durableSetting"})
public class TimerServiceType extends JeusBinding {

    @XmlElement(name = "thread-pool")
    protected PoolingType threadPool;

    @XmlElement(name = "durable-setting")
    protected DurableSettingType durableSetting;

    public PoolingType getThreadPool() {
        return threadPool;
    }

    public void setThreadPool(PoolingType value) {
        this.threadPool = value;
    }

    public boolean isSetThreadPool() {
        return (this.threadPool != null);
    }

    public DurableSettingType getDurableSetting() {
        return durableSetting;
    }

    public void setDurableSetting(DurableSettingType value) {
        this.durableSetting = value;
    }
}
