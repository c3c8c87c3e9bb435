/* Stand-in for the host application server's API: JAXB binding of the descriptor type file-db. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The file store of sessions.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "file-dbType", propOrder = {"path", "minHole", "packingRate", "passivationTo", "startupClearTo"})
public class FileDbType extends JeusBinding {

    @XmlElement(name = "path")
    protected String path;

    @XmlElement(name = "min-hole")
    protected Integer minHole;

    @XmlElement(name = "packing-rate")
    protected Double packingRate;

    @XmlElement(name = "passivation-to")
    protected Long passivationTo;

    @XmlElement(name = "startup-clear-to")
    protected Long startupClearTo;

    public String getPath() {
        return path;
    }

    public void setPath(String value) {
        this.path = value;
    }

    public boolean isSetPath() {
        return (this.path != null);
    }

    public Integer getMinHole() {
        return minHole;
    }

    public Double getPackingRate() {
        return packingRate;
    }

    public Long getPassivationTo() {
        return passivationTo;
    }

    public Long getStartupClearTo() {
        return startupClearTo;
    }

    public void setMinHole(Integer value) {
        this.minHole = value;
    }

    public boolean isSetMinHole() {
        return (this.minHole != null);
    }

    public void setPackingRate(Double value) {
        this.packingRate = value;
    }

    public boolean isSetPackingRate() {
        return (this.packingRate != null);
    }

    public void setPassivationTo(Long value) {
        this.passivationTo = value;
    }

    public boolean isSetPassivationTo() {
        return (this.passivationTo != null);
    }

    public void setStartupClearTo(Long value) {
        this.startupClearTo = value;
    }

    public boolean isSetStartupClearTo() {
        return (this.startupClearTo != null);
    }
}
