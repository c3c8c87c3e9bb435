/* Stand-in for the host application server's API: JAXB binding of the descriptor type rmi-connector. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The RMI connector.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rmi-connectorType", propOrder = {"rmiConnectorPort", "exportName", "refExportName"})
public class RmiConnectorType extends JeusBinding {

    @XmlElement(name = "rmi-connector-port")
    protected Integer rmiConnectorPort;

    @XmlElement(name = "export-name")
    protected String exportName;

    @XmlElement(name = "ref-export-name")
    protected String refExportName;

    public void setRmiConnectorPort(Integer value) {
        this.rmiConnectorPort = value;
    }

    public Integer getRmiConnectorPort() {
        return rmiConnectorPort;
    }

    public String getExportName() {
        return exportName;
    }

    public void setExportName(String value) {
        this.exportName = value;
    }

    public void setRefExportName(String value) {
        this.refExportName = value;
    }

    public String getRefExportName() {
        return refExportName;
    }
}
