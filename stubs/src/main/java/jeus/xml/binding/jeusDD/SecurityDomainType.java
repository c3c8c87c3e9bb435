/* Stand-in for the host application server's API: JAXB binding of the descriptor type security-domain. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A security domain and the services it runs.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "security-domainType", propOrder = {"name", "keystoreConfig", "cacheConfig", "subjectValidation", "login", "authentication", "authorization", "audit", "credentialMapping", "credentialVerification", "identityAssertion", "customService"})
public class SecurityDomainType extends JeusBinding {

    @XmlElement(name = "name")
    protected String name;

    @XmlElement(name = "keystore-config")
    protected KeystoreConfigType keystoreConfig;

    @XmlElement(name = "cache-config")
    protected CacheConfigType cacheConfig;

    @XmlElement(name = "subject-validation")
    protected SubjectValidationType subjectValidation;

    @XmlElement(name = "login")
    protected LoginServiceType login;

    @XmlElement(name = "authentication")
    protected AuthenticationType authentication;

    @XmlElement(name = "authorization")
    protected AuthorizationType authorization;

    @XmlElement(name = "audit")
    protected AuditType audit;

    @XmlElement(name = "credential-mapping")
    protected CredentialMappingType credentialMapping;

    @XmlElement(name = "credential-verification")
    protected CredentialVerificationType credentialVerification;

    @XmlElement(name = "identity-assertion")
    protected IdentityAssertionType identityAssertion;

    @XmlElement(name = "custom-service")
    protected List<SecurityServiceType> customService;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name != null);
    }

    public KeystoreConfigType getKeystoreConfig() {
        return keystoreConfig;
    }

    public void setKeystoreConfig(KeystoreConfigType value) {
        this.keystoreConfig = value;
    }

    public boolean isSetKeystoreConfig() {
        return (this.keystoreConfig != null);
    }

    public CacheConfigType getCacheConfig() {
        return cacheConfig;
    }

    public void setCacheConfig(CacheConfigType value) {
        this.cacheConfig = value;
    }

    public SubjectValidationType getSubjectValidation() {
        return subjectValidation;
    }

    public void setSubjectValidation(SubjectValidationType value) {
        this.subjectValidation = value;
    }

    public boolean isSetSubjectValidation() {
        return (this.subjectValidation != null);
    }

    public LoginServiceType getLogin() {
        return login;
    }

    public void setLogin(LoginServiceType value) {
        this.login = value;
    }

    public boolean isSetLogin() {
        return (this.login != null);
    }

    public AuthenticationType getAuthentication() {
        return authentication;
    }

    public void setAuthentication(AuthenticationType value) {
        this.authentication = value;
    }

    public boolean isSetAuthentication() {
        return (this.authentication != null);
    }

    public AuthorizationType getAuthorization() {
        return authorization;
    }

    public void setAuthorization(AuthorizationType value) {
        this.authorization = value;
    }

    public boolean isSetAuthorization() {
        return (this.authorization != null);
    }

    public AuditType getAudit() {
        return audit;
    }

    public void setAudit(AuditType value) {
        this.audit = value;
    }

    public boolean isSetAudit() {
        return (this.audit != null);
    }

    public CredentialMappingType getCredentialMapping() {
        return credentialMapping;
    }

    public void setCredentialMapping(CredentialMappingType value) {
        this.credentialMapping = value;
    }

    public boolean isSetCredentialMapping() {
        return (this.credentialMapping != null);
    }

    public CredentialVerificationType getCredentialVerification() {
        return credentialVerification;
    }

    public void setCredentialVerification(CredentialVerificationType value) {
        this.credentialVerification = value;
    }

    public boolean isSetCredentialVerification() {
        return (this.credentialVerification != null);
    }

    public IdentityAssertionType getIdentityAssertion() {
        return identityAssertion;
    }

    public void setIdentityAssertion(IdentityAssertionType value) {
        this.identityAssertion = value;
    }

    public boolean isSetIdentityAssertion() {
        return (this.identityAssertion != null);
    }

    public List<SecurityServiceType> getCustomService() {
        if (customService == null) {
            customService = new ArrayList<SecurityServiceType>();
        }
        return this.customService;
    }

    public boolean isSetCustomService() {
        return ((this.customService != null) && (!this.customService.isEmpty()));
    }

    public void unsetCustomService() {
        this.customService = null;
    }
}
