/* Stand-in for the host application server's API: a connection of a JMS client. */
package jeus.jms.server.mbean;

import java.util.List;

import javax.management.ObjectName;

import jeus.jms.server.mbean.stats.JMSConnectionStatsImpl;
import jeus.management.j2ee.J2EEManagedObjectMBean;

public interface JMSConnectionResourceMBean extends J2EEManagedObjectMBean {
    JMSConnectionStatsImpl getstats();

    boolean isTransactional();

    /** The ObjectNames of the connection's open sessions. */
    List<ObjectName> getJMSSessionResourceNames();
}
