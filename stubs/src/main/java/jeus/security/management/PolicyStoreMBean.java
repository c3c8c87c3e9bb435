/* Stand-in for the host application server's API: the policies of a security domain, by context id. */
package jeus.security.management;

import java.util.Set;

import jeus.security.base.Policy;

public interface PolicyStoreMBean {
    /** The context ids of the domain's resource policies. */
    Set<String> getPolicyIds() throws Exception;

    /** A copy of the role policy and the resource policy of the context id. */
    Policy getPolicy(String policyId) throws Exception;

    /** Adds what the policy holds to the domain's policy and writes policies.xml. */
    void addPolicy(Policy policy) throws Exception;

    /** Takes what the policy holds from the domain's policy and writes policies.xml. */
    void removePolicy(Policy policy) throws Exception;

    /** Drops the resource policy of the context id and writes policies.xml. */
    void removePolicy(String policyId) throws Exception;
}
