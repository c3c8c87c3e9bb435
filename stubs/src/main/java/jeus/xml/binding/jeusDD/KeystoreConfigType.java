/* Stand-in for the host application server's API: JAXB binding of the descriptor type keystore-config. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * Key store settings.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "keystore-configType", propOrder = {"keystorePassword", "keystoreKeypassword", "truststorePassword"})
public class KeystoreConfigType extends JeusBinding {

    @XmlElement(name = "keystore-password")
    protected String keystorePassword;

    @XmlElement(name = "keystore-keypassword")
    protected String keystoreKeypassword;

    @XmlElement(name = "truststore-password")
    protected String truststorePassword;

    public String getKeystorePassword() {
        return keystorePassword;
    }

    public void setKeystorePassword(String value) {
        this.keystorePassword = value;
    }

    public boolean isSetKeystorePassword() {
        return (this.keystorePassword != null);
    }

    public String getKeystoreKeypassword() {
        return keystoreKeypassword;
    }

    public void setKeystoreKeypassword(String value) {
        this.keystoreKeypassword = value;
    }

    public boolean isSetKeystoreKeypassword() {
        return (this.keystoreKeypassword != null);
    }

    public String getTruststorePassword() {
        return truststorePassword;
    }

    public void setTruststorePassword(String value) {
        this.truststorePassword = value;
    }

    public boolean isSetTruststorePassword() {
        return (this.truststorePassword != null);
    }
}
