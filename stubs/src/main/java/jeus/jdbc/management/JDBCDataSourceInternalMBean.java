/* Stand-in for the host application server's API: a JDBC data source (its connection pool) in an engine container. */
package jeus.jdbc.management;

import java.util.Hashtable;

import jeus.jdbc.info.CPInfo;
import jeus.jdbc.info.ConnectionPoolInfo;
import jeus.management.j2ee.J2EEManagedObjectMBean;
import jeus.management.j2ee.statistics.JDBCConnectionPoolStatsImpl;

public interface JDBCDataSourceInternalMBean extends J2EEManagedObjectMBean {
    CPInfo getCPInfo();

    ConnectionPoolInfo getConnectionPoolInfo();

    JDBCConnectionPoolStatsImpl getstats();

    /** True while the pool hands out connections. */
    boolean isWorking();

    void enableCP();

    /** Stops handing out connections and closes the idle ones. */
    void disableCP();

    /** Closes idle connections down to the minimum. */
    void shrink();

    /** Replaces the idle connections by new ones. */
    void resync();

    /** Changes the pool's sizes: keys MinPoolSize, MaxPoolSize, PoolSizeStep with number values (as text). */
    void updateCP(Hashtable properties);
}
