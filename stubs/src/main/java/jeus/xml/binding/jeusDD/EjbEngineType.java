/* Stand-in for the host application server's API: JAXB binding of the descriptor type ejb-engine. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * Root of an EJB engine descriptor (EJBMain.xml).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ejb-engineType", propOrder = {"resolution", "activeManagement", "invokeHttp", "timerService"})
@XmlRootElement(name = "ejb-engine")
public class EjbEngineType extends JeusBinding {

    @XmlAttribute(name = "version")
    protected String version;

    @XmlElement(name = "resolution")
    protected Long resolution;

    @XmlElement(name = "active-management")
    protected ActiveManagementType activeManagement;

    @XmlElement(name = "invoke-http")
    protected InvokeHttpType invokeHttp;

    @XmlElement(name = "timer-service")
    protected TimerServiceType timerService;

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public Long getResolution() {
        return resolution;
    }

    public void setResolution(Long value) {
        this.resolution = value;
    }

    public ActiveManagementType getActiveManagement() {
        return activeManagement;
    }

    public void setActiveManagement(ActiveManagementType value) {
        this.activeManagement = value;
    }

    public InvokeHttpType getInvokeHttp() {
        return invokeHttp;
    }

    public void setInvokeHttp(InvokeHttpType value) {
        this.invokeHttp = value;
    }

    public TimerServiceType getTimerService() {
        return timerService;
    }

    public void setTimerService(TimerServiceType value) {
        this.timerService = value;
    }
}
