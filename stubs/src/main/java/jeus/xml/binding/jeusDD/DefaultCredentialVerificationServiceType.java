/* Stand-in for the host application server's API: JAXB binding of the descriptor type default-credential-verification-service. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The default credential verification service.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "default-credential-verification-serviceType", propOrder = {"passwordVerification", "jeusCertificateVerification"})
public class DefaultCredentialVerificationServiceType extends JeusBinding {

    @XmlElement(name = "password-verification")
    protected EmptyType passwordVerification;

    @XmlElement(name = "jeus-certificate-verification")
    protected EmptyType jeusCertificateVerification;

    public EmptyType getPasswordVerification() {
        return passwordVerification;
    }

    public void setPasswordVerification(EmptyType value) {
        this.passwordVerification = value;
    }

    public EmptyType getJeusCertificateVerification() {
        return jeusCertificateVerification;
    }

    public void setJeusCertificateVerification(EmptyType value) {
        this.jeusCertificateVerification = value;
    }
}
