/* Stand-in for the host application server's API: JAXB binding of the descriptor type credential-verification. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The credential verification services of a security domain.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "credential-verificationType", propOrder = {"defaultCredentialVerificationService", "customCredentialVerificationService"})
public class CredentialVerificationType extends JeusBinding {

    @XmlElement(name = "default-credential-verification-service")
    protected DefaultCredentialVerificationServiceType defaultCredentialVerificationService;

    @XmlElement(name = "custom-credential-verification-service")
    protected List<SecurityServiceType> customCredentialVerificationService;

    public DefaultCredentialVerificationServiceType getDefaultCredentialVerificationService() {
        return defaultCredentialVerificationService;
    }

    public void setDefaultCredentialVerificationService(DefaultCredentialVerificationServiceType value) {
        this.defaultCredentialVerificationService = value;
    }

    public boolean isSetDefaultCredentialVerificationService() {
        return (this.defaultCredentialVerificationService != null);
    }

    public List<SecurityServiceType> getCustomCredentialVerificationService() {
        if (customCredentialVerificationService == null) {
            customCredentialVerificationService = new ArrayList<SecurityServiceType>();
        }
        return this.customCredentialVerificationService;
    }

    public boolean isSetCustomCredentialVerificationService() {
        return ((this.customCredentialVerificationService != null) && (!this.customCredentialVerificationService.isEmpty()));
    }

    public void unsetCustomCredentialVerificationService() {
        this.customCredentialVerificationService = null;
    }
}
