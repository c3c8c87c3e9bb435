/* Stand-in for the host application server's API: the connection pool of a resource adapter's connection factory. */
package jeus.connector.management;

import java.util.List;

import jeus.connector.pool.PhysicalConnectionInfo;
import jeus.management.j2ee.J2EEManagedObjectMBean;
import jeus.management.j2ee.statistics.JCAConnectionPoolStatsImpl;

public interface JCAConnectionFactoryInternalMBean extends J2EEManagedObjectMBean {
    /** The pool's statistics (attribute stats). */
    JCAConnectionPoolStatsImpl getstats();

    PhysicalConnectionInfo[] getPooledConnectionInfo();

    /** Takes the connection back into the pool from whoever holds it. */
    void putConnectionBackForcibly(String connectionId);

    /** Takes the connections back; returns the ids that could not be. */
    List<String> putConnectionsBackForcibly(List<String> connectionIds);

    /** Closes the connection and drops it from the pool. */
    void destroyConnectionForcibly(String connectionId);

    /** Closes the connections; returns the ids that could not be. */
    List<String> destroyConnectionForcibly(List<String> connectionIds);
}
