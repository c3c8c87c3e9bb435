/* Stand-in for the host application server's API: the MBean giving the connections of one connection pool. */
package jeus.jdbc.management;

import java.util.ArrayList;
import java.util.List;

import javax.management.StandardMBean;

import jeus.jdbc.connectionpool.ConnectionPoolImpl;
import jeus.jdbc.info.JDBCPooledConnectionInfo;

public class JDBCConnectionInfo extends StandardMBean implements JDBCConnectionInfoMBean {
    private final ConnectionPoolImpl pool;

    public JDBCConnectionInfo(ConnectionPoolImpl pool) {
        super(JDBCConnectionInfoMBean.class, false);
        this.pool = pool;
    }

    public JDBCPooledConnectionInfo[] getPooledConnectionInfo() {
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
