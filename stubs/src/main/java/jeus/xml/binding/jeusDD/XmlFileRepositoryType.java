/* Stand-in for the host application server's API: JAXB binding of the descriptor type xml-file-repository. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A repository in a file.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "xml-file-repositoryType", propOrder = {"configFile"})
public class XmlFileRepositoryType extends JeusBinding {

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
