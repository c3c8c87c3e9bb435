/* Stand-in for the host application server's API: JAXB binding of the descriptor type pooling. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A pool of threads or objects.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "poolingType", propOrder = {"min", "max", "step", "period"})
public class PoolingType extends JeusBinding {

    @XmlElement(name = "min")
    protected Integer min;

    @XmlElement(name = "max")
    protected Integer max;

    @XmlElement(name = "step")
    protected Integer step;

    @XmlElement(name = "period")
    protected Long period;

    public Integer getMin() {
        return min;
    }

    public void setMin(Integer value) {
        this.min = value;
    }

    public Integer getMax() {
        return max;
    }

    public Integer getDefaultMax() {
        return Integer.valueOf(10);
    }

    public void setMax(Integer value) {
        this.max = value;
    }

    public Integer getStep() {
        return step;
    }

    public void setStep(Integer value) {
        this.step = value;
    }

    public Long getPeriod() {
        return period;
    }

    public Long getDefaultPeriod() {
        return Long.valueOf(3600000);
    }

    public void setPeriod(Long value) {
        this.period = value;
    }
}
