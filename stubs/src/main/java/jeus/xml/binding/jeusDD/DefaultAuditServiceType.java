/* Stand-in for the host application server's API: JAXB binding of the descriptor type default-audit-service. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The default audit service.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "default-audit-serviceType", propOrder = {"configFile"})
public class DefaultAuditServiceType extends JeusBinding {

    @XmlElement(name = "config-file")
    protected ConfigFileType configFile;

    public ConfigFileType getConfigFile() {
        return configFile;
    }

    public void setConfigFile(ConfigFileType value) {
        this.configFile = value;
    }

    public boolean isSetConfigFile() {
        return (this.configFile != null);
    }
}
