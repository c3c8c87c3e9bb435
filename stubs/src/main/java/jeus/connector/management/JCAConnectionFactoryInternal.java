/* Stand-in for the host application server's API: the MBean of a resource adapter connection factory's pool. */
package jeus.connector.management;

import java.util.ArrayList;
import java.util.List;

import jeus.connector.pool.ConnectionPoolImpl;
import jeus.connector.pool.PhysicalConnectionInfo;
import jeus.management.j2ee.J2EEManagedObject;
import jeus.management.j2ee.statistics.JCAConnectionPoolStatsImpl;

public class JCAConnectionFactoryInternal extends J2EEManagedObject implements JCAConnectionFactoryInternalMBean {
    private final ConnectionPoolImpl pool;

    public JCAConnectionFactoryInternal(ConnectionPoolImpl pool) {
        super(JCAConnectionFactoryInternalMBean.class);
        this.pool = pool;
    }

    public JCAConnectionPoolStatsImpl getstats() {
        return pool.getStats();
    }

    public PhysicalConnectionInfo[] getPooledConnectionInfo() {
        return pool.getPooledConnectionInfo();
    }

    public void putConnectionBackForcibly(String connectionId) {
        pool.putBack(connectionId);
    }

    public List<String> putConnectionsBackForcibly(List<String> connectionIds) {
        List<String> fails = new ArrayList<String>();
        for (String id : connectionIds) {
            try {
                pool.putBack(id);
            } catch (RuntimeException e) {
                fails.add(id);
            }
        }
        return fails;
    }

    public void destroyConnectionForcibly(String connectionId) {
        pool.destroy(connectionId);
    }

    public List<String> destroyConnectionForcibly(List<String> connectionIds) {
        List<String> fails = new ArrayList<String>();
        for (String id : connectionIds) {
            try {
                pool.destroy(id);
            } catch (RuntimeException e) {
                fails.add(id);
            }
        }
        return fails;
    }
}
