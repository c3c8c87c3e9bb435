/* Stand-in for the host application server's API: JAXB binding of the descriptor type x509-identity-assertion. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * Identity assertion from X.509 certificates.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x509-identity-assertionType", propOrder = {"configFile", "defaultUserMapper", "customUserMapper"})
public class X509IdentityAssertionType extends JeusBinding {

    @XmlElement(name = "config-file")
    protected ConfigFileType configFile;

    @XmlElement(name = "default-user-mapper")
    protected DefaultUserMapperType defaultUserMapper;

    @XmlElement(name = "custom-user-mapper")
    protected CustomPropertyType customUserMapper;

    public ConfigFileType getConfigFile() {
        return configFile;
    }

    public void setConfigFile(ConfigFileType value) {
        this.configFile = value;
    }

    public boolean isSetConfigFile() {
        return (this.configFile != null);
    }

    public DefaultUserMapperType getDefaultUserMapper() {
        return defaultUserMapper;
    }

    public void setDefaultUserMapper(DefaultUserMapperType value) {
        this.defaultUserMapper = value;
    }

    public boolean isSetDefaultUserMapper() {
        return (this.defaultUserMapper != null);
    }

    public CustomPropertyType getCustomUserMapper() {
        return customUserMapper;
    }

    public void setCustomUserMapper(CustomPropertyType value) {
        this.customUserMapper = value;
    }

    public boolean isSetCustomUserMapper() {
        return (this.customUserMapper != null);
    }
}
