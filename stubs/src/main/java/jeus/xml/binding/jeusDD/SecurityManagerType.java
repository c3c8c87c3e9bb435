/* Stand-in for the host application server's API: JAXB binding of the descriptor type security-manager. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The node's security: its default security domain and its security domains.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "security-managerType", propOrder = {"defaultDomain", "securityDomains"})
public class SecurityManagerType extends JeusBinding {

    @XmlElement(name = "default-domain")
    protected String defaultDomain;

    @XmlElement(name = "security-domains")
    protected SecurityDomainsType securityDomains;

    public String getDefaultDomain() {
        return defaultDomain;
    }

    public void setDefaultDomain(String value) {
        this.defaultDomain = value;
    }

    public boolean isSetDefaultDomain() {
        return (this.defaultDomain != null);
    }

    public SecurityDomainsType getSecurityDomains() {
        return securityDomains;
    }

    public void setSecurityDomains(SecurityDomainsType value) {
        this.securityDomains = value;
    }

    public boolean isSetSecurityDomains() {
        return (this.securityDomains != null);
    }
}
