/* Stand-in for the host application server's API: JAXB binding of the descriptor type identity-assertion. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The identity assertion services of a security domain.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "identity-assertionType", propOrder = {"defaultIdentityAssertionService", "customIdentityAssertionService"})
public class IdentityAssertionType extends JeusBinding {

    @XmlElement(name = "default-identity-assertion-service")
    protected DefaultIdentityAssertionType defaultIdentityAssertionService;

    @XmlElement(name = "custom-identity-assertion-service")
    protected SecurityServiceType customIdentityAssertionService;

    public DefaultIdentityAssertionType getDefaultIdentityAssertionService() {
        return defaultIdentityAssertionService;
    }

    public void setDefaultIdentityAssertionService(DefaultIdentityAssertionType value) {
        this.defaultIdentityAssertionService = value;
    }

    public boolean isSetDefaultIdentityAssertionService() {
        return (this.defaultIdentityAssertionService != null);
    }

    public SecurityServiceType getCustomIdentityAssertionService() {
        return customIdentityAssertionService;
    }

    public void setCustomIdentityAssertionService(SecurityServiceType value) {
        this.customIdentityAssertionService = value;
    }

    public boolean isSetCustomIdentityAssertionService() {
        return (this.customIdentityAssertionService != null);
    }
}
