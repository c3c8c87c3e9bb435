/* Stand-in for the host application server's API: JAXB binding of the descriptor type interval. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * How often a job runs: one of the units.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "intervalType", propOrder = {"millisecond", "minutely", "hourly", "daily"})
public class IntervalType extends JeusBinding {

    @XmlElement(name = "millisecond")
    protected Long millisecond;

    @XmlElement(name = "minutely")
    protected Integer minutely;

    @XmlElement(name = "hourly")
    protected Integer hourly;

    @XmlElement(name = "daily")
    protected Integer daily;

    public Long getMillisecond() {
        return millisecond;
    }

    public void setMillisecond(Long value) {
        this.millisecond = value;
    }

    public boolean isSetMillisecond() {
        return (this.millisecond != null);
    }

    public Integer getMinutely() {
        return minutely;
    }

    public void setMinutely(Integer value) {
        this.minutely = value;
    }

    public boolean isSetMinutely() {
        return (this.minutely != null);
    }

    public Integer getHourly() {
        return hourly;
    }

    public void setHourly(Integer value) {
        this.hourly = value;
    }

    public boolean isSetHourly() {
        return (this.hourly != null);
    }

    public Integer getDaily() {
        return daily;
    }

    public void setDaily(Integer value) {
        this.daily = value;
    }

    public boolean isSetDaily() {
        return (this.daily != null);
    }
}
