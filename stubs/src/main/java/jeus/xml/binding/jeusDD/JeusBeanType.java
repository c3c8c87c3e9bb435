/* Stand-in for the host application server's API: JAXB binding of the descriptor type jeus-bean. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A bean of an EJB module's server descriptor.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jeus-beanType", propOrder = {"ejbName", "exportName", "localExportName"})
public class JeusBeanType extends JeusBinding {

    @XmlElement(name = "ejb-name")
    protected String ejbName;

    @XmlElement(name = "export-name")
    protected String exportName;

    @XmlElement(name = "local-export-name")
    protected String localExportName;

    public String getEjbName() {
        return ejbName;
    }

    public void setEjbName(String value) {
        this.ejbName = value;
    }

    public String getExportName() {
        return exportName;
    }

    public void setExportName(String value) {
        this.exportName = value;
    }

    public String getLocalExportName() {
        return localExportName;
    }

    public void setLocalExportName(String value) {
        this.localExportName = value;
    }
}
