/* Stand-in for the host application server's API: JAXB binding of the descriptor type job. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

import jeus.xml.binding.util.JeusBinding;

/**
 * A scheduled job.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jobType", propOrder = {"name", "className", "beginTime", "endTime", "interval", "count"})
public class JobType extends JeusBinding {

    @XmlElement(name = "name")
    protected String name;

    @XmlElement(name = "class-name")
    protected String className;

    @XmlElement(name = "begin-time")
    protected XMLGregorianCalendar beginTime;

    @XmlElement(name = "end-time")
    protected XMLGregorianCalendar endTime;

    @XmlElement(name = "interval")
    protected IntervalType interval;

    @XmlElement(name = "count")
    protected Long count;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name != null);
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String value) {
        this.className = value;
    }

    public boolean isSetClassName() {
        return (this.className != null);
    }

    public XMLGregorianCalendar getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(XMLGregorianCalendar value) {
        this.beginTime = value;
    }

    public boolean isSetBeginTime() {
        return (this.beginTime != null);
    }

    public XMLGregorianCalendar getEndTime() {
        return endTime;
    }

    public void setEndTime(XMLGregorianCalendar value) {
        this.endTime = value;
    }

    public boolean isSetEndTime() {
        return (this.endTime != null);
    }

    public IntervalType getInterval() {
        return interval;
    }

    public void setInterval(IntervalType value) {
        this.interval = value;
    }

    public boolean isSetInterval() {
        return (this.interval != null);
    }

    public Long getCount() {
        return count;
    }

    public Long getDefaultCount() {
        return Long.valueOf(-1);
    }

    public void setCount(Long value) {
        this.count = value;
    }

    public boolean isSetCount() {
        return (this.count != null);
    }
}
