/* Stand-in for the host application server's API: a destination bound in a JMS engine. */
package jeus.jms.server.mbean;

import jeus.jms.server.mbean.stats.JMSDestinationStats;
import jeus.management.j2ee.J2EEManagedObjectMBean;

public interface JMSDestinationResourceMBean extends J2EEManagedObjectMBean {
    JMSDestinationStats getstats();

    /** The ObjectNames (as text) of the destination's consumers. */
    String[] getJMSConsumerResourceNames();
}
