/* Stand-in for the host application server's API: JAXB binding of the descriptor type jndi-info. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A JNDI reference mapping.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jndi-infoType", propOrder = {"refName", "exportName"})
public class JndiInfoType extends JeusBinding {

    @XmlElement(name = "ref-name")
    protected String refName;

    @XmlElement(name = "export-name")
    protected String exportName;

    public String getRefName() {
        return refName;
    }

    public void setRefName(String value) {
        this.refName = value;
    }

    public String getExportName() {
        return exportName;
    }

    public void setExportName(String value) {
        this.exportName = value;
    }

    public JndiInfoType cloneJndiInfoType() {
        return (JndiInfoType) cloneType();
    }
}
