/* Stand-in for the host application server's API: what kind of data source a connection pool draws on. */
package jeus.jdbc.info;

import java.io.Serializable;

public class ConnectionPoolInfo implements Serializable {
    private final int poolType;

    /** poolType: 0 DataSource, 1 ConnectionPoolDataSource, 2 XADataSource, 3 LocalXADataSource. */
    public ConnectionPoolInfo(int poolType) {
        this.poolType = poolType;
    }

    public int getPoolType() {
        return poolType;
    }
}
