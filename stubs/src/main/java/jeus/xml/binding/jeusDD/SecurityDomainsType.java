/* Stand-in for the host application server's API: JAXB binding of the descriptor type security-domains. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The security domains of a node.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "security-domainsType", propOrder = {"securityDomain"})
public class SecurityDomainsType extends JeusBinding {

    @XmlElement(name = "security-domain")
    protected List<SecurityDomainType> securityDomain;

    public List<SecurityDomainType> getSecurityDomain() {
        if (securityDomain == null) {
            securityDomain = new ArrayList<SecurityDomainType>();
        }
        return this.securityDomain;
    }
}
