/* Stand-in for the host application server's API: JAXB binding of the descriptor type security-ssl. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The SSL settings of the node's listener.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "security-sslType", propOrder = {"keystoreFile", "keystorePassword"})
public class SecuritySslType extends JeusBinding {

    @XmlElement(name = "keystore-file")
    protected String keystoreFile;

    @XmlElement(name = "keystore-password")
    protected String keystorePassword;

    public String getKeystoreFile() {
        return keystoreFile;
    }

    public void setKeystoreFile(String value) {
        this.keystoreFile = value;
    }

    public boolean isSetKeystoreFile() {
        return (this.keystoreFile != null);
    }

    public String getKeystorePassword() {
        return keystorePassword;
    }

    public void setKeystorePassword(String value) {
        this.keystorePassword = value;
    }

    public boolean isSetKeystorePassword() {
        return (this.keystorePassword != null);
    }
}
