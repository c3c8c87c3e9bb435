/* Stand-in for the host application server's API: an enterprise bean of a deployed EJB module. */
package jeus.management.j2ee;

import jeus.management.j2ee.statistics.EJBStatsImpl;

public interface EJBMBean extends J2EEManagedObjectMBean {
    EJBStatsImpl getstats();

    /** The bean's local JNDI name, null when it has no local view. */
    String getLocalJndiName();

    /** The bean's remote JNDI name, null when it has no remote view. */
    String getRemoteJndiName();

    /** True when the bean is also a web service endpoint. */
    boolean isWebserviceProvider();
}
