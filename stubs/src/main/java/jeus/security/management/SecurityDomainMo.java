/* Stand-in for the host application server's API: the MBean of a security domain. */
package jeus.security.management;

import javax.management.StandardMBean;

public class SecurityDomainMo extends StandardMBean implements SecurityDomainMoMBean {
    private final String[] subjects;
    private final String[] policys;

    public SecurityDomainMo(String[] subjects, String[] policys) {
        super(SecurityDomainMoMBean.class, false);
        this.subjects = subjects;
        this.policys = policys;
    }

    public String[] getSubjects() {
        return subjects.clone();
    }

    public String[] getPolicys() {
        return policys.clone();
    }
}
