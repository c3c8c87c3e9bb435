/* Stand-in for the host application server's API: JAXB binding of the descriptor type policies. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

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
    protected List<PolicyType> policy;

    public List<PolicyType> getPolicy() {
        if (policy == null) {
            policy = new ArrayList<PolicyType>();
        }
        return this.policy;
    }

    public boolean isSetPolicy() {
        return ((this.policy != null) && (!this.policy.isEmpty()));
    }

    public void unsetPolicy() {
        this.policy = null;
    }
}
