/* Stand-in for the host application server's API: JAXB binding of the descriptor type policies. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * Root of a security domain's policies.xml.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "policiesType", propOrder = {"policy"})
@XmlRootElement(name = "policies")
public class PoliciesType extends JeusBinding {

    @XmlElement(name = "policy")
    protected PolicyType policy;

    public PolicyType getPolicy() {
        return policy;
    }

    public void setPolicy(PolicyType value) {
        this.policy = value;
    }
}
