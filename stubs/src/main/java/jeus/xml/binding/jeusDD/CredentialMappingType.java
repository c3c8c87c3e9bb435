/* Stand-in for the host application server's API: JAXB binding of the descriptor type credential-mapping. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The credential mapping services of a security domain.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "credential-mappingType", propOrder = {"defaultCredentialMappingService", "customCredentialMappingService"})
public class CredentialMappingType extends JeusBinding {

    @XmlElement(name = "default-credential-mapping-service")
    protected DefaultCredentialMappingServiceType defaultCredentialMappingService;

    @XmlElement(name = "custom-credential-mapping-service")
    protected List<SecurityServiceType> customCredentialMappingService;

    public DefaultCredentialMappingServiceType getDefaultCredentialMappingService() {
        return defaultCredentialMappingService;
    }

    public void setDefaultCredentialMappingService(DefaultCredentialMappingServiceType value) {
        this.defaultCredentialMappingService = value;
    }

    public boolean isSetDefaultCredentialMappingService() {
        return (this.defaultCredentialMappingService != null);
    }

    public List<SecurityServiceType> getCustomCredentialMappingService() {
        if (customCredentialMappingService == null) {
            customCredentialMappingService = new ArrayList<SecurityServiceType>();
        }
        return this.customCredentialMappingService;
    }

    public boolean isSetCustomCredentialMappingService() {
        return ((this.customCredentialMappingService != null) && (!this.customCredentialMappingService.isEmpty()));
    }

    public void unsetCustomCredentialMappingService() {
        this.customCredentialMappingService = null;
    }
}
