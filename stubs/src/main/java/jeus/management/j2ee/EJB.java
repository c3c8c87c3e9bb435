/* Stand-in for the host application server's API: the MBean of an enterprise bean of a deployed EJB module. */
package jeus.management.j2ee;

import jeus.management.j2ee.statistics.EJBStatsImpl;

/** The stand-in serves no calls of its beans, so the statistics stay at zero. */
public class EJB extends J2EEManagedObject implements EJBMBean {
    private final EJBStatsImpl stats = new EJBStatsImpl();
    private final String localJndiName;
    private final String remoteJndiName;

    public EJB(String localJndiName, String remoteJndiName) {
        super(EJBMBean.class);
        this.localJndiName = localJndiName;
        this.remoteJndiName = remoteJndiName;
    }

    public EJBStatsImpl getstats() {
        return stats;
    }

    public String getLocalJndiName() {
        return localJndiName;
    }

    public String getRemoteJndiName() {
        return remoteJndiName;
    }

    public boolean isWebserviceProvider() {
        return false;
    }
}
