/* Stand-in for the host application server's API: JAXB binding of the descriptor type default-identity-assertion. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The default identity assertion service.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "default-identity-assertionType", propOrder = {"x509IdentityAssertion"})
public class DefaultIdentityAssertionType extends JeusBinding {

    @XmlElement(name = "x509-identity-assertion")
    protected X509IdentityAssertionType x509IdentityAssertion;

    public X509IdentityAssertionType getX509IdentityAssertion() {
        return x509IdentityAssertion;
    }

    public void setX509IdentityAssertion(X509IdentityAssertionType value) {
        this.x509IdentityAssertion = value;
    }

    public boolean isSetX509IdentityAssertion() {
        return (this.x509IdentityAssertion != null);
    }
}
