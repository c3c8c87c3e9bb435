/* Stand-in for the host application server's API: a client connected to a JMS engine. */
package jeus.jms.server.mbean;

import java.util.List;

import javax.management.ObjectName;

import jeus.jms.server.mbean.stats.JMSClientStatsImpl;
import jeus.management.j2ee.J2EEManagedObjectMBean;

public interface JMSClientResourceMBean extends J2EEManagedObjectMBean {
    String getHostName();

    int getPort();

    JMSClientStatsImpl getstats();

    /** The ObjectNames of the client's open connections. */
    List<ObjectName> getJMSConnectionResourceNames();
}
