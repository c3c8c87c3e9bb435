/* Stand-in for the host application server's API: JAXB binding of the descriptor type default-credential-mapping-service. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The default credential mapping service.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "default-credential-mapping-serviceType", propOrder = {"x509CredentialMapping"})
public class DefaultCredentialMappingServiceType extends JeusBinding {

    @XmlElement(name = "x509-credential-mapping")
    protected X509CredentialMappingType x509CredentialMapping;

    public X509CredentialMappingType getX509CredentialMapping() {
        return x509CredentialMapping;
    }

    public void setX509CredentialMapping(X509CredentialMappingType value) {
        this.x509CredentialMapping = value;
    }

    public boolean isSetX509CredentialMapping() {
        return (this.x509CredentialMapping != null);
    }
}
