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
@XmlType(name = "ejb-engineType", propOrder = {"resolution"})
@XmlRootElement(name = "ejb-engine")
public class EjbEngineType extends JeusBinding {

    @XmlAttribute(name = "version")
    protected String version;

    @XmlElement(name = "resolution")
    protected Long resolution;

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public boolean isSetVersion() {
        return (this.version != null);
    }

    public void unsetVersion() {
        this.version = null;
    }

    public Long getResolution() {
        return resolution;
    }

    public void setResolution(Long value) {
        this.resolution = value;
    }

    public boolean isSetResolution() {
        return (this.resolution != null);
    }

    public void unsetResolution() {
        this.resolution = null;
    }
}
