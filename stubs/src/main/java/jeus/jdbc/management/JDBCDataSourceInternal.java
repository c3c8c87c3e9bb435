/* Stand-in for the host application server's API: the MBean of a data source's connection pool in an engine container. */
package jeus.jdbc.management;

import java.util.Hashtable;

import jeus.jdbc.connectionpool.ConnectionPoolImpl;
import jeus.jdbc.info.CPInfo;
import jeus.jdbc.info.ConnectionPoolInfo;
import jeus.management.j2ee.J2EEManagedObject;
import jeus.management.j2ee.statistics.JDBCConnectionPoolStatsImpl;

public class JDBCDataSourceInternal extends J2EEManagedObject implements JDBCDataSourceInternalMBean {
    private final ConnectionPoolImpl pool;

    public JDBCDataSourceInternal(ConnectionPoolImpl pool) {
        super(JDBCDataSourceInternalMBean.class);
        this.pool = pool;
    }

    public CPInfo getCPInfo() {
        return pool.getCPInfo();
    }

    public ConnectionPoolInfo getConnectionPoolInfo() {
        return pool.getConnectionPoolInfo();
    }

    public JDBCConnectionPoolStatsImpl getstats() {
        return pool.getStats();
    }

    public boolean isWorking() {
        return pool.isWorking();
    }

    public void enableCP() {
        pool.enable();
    }

    public void disableCP() {
        pool.disable();
    }

    public void shrink() {
        pool.shrink();
    }

    public void resync() {
        pool.resync();
    }

    public void updateCP(Hashtable properties) {
        pool.update(properties);
    }
}
