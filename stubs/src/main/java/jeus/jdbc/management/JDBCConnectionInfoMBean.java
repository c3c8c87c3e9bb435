/* Stand-in for the host application server's API: the connections of one JDBC connection pool of an engine container. */
package jeus.jdbc.management;

import java.util.List;

import jeus.jdbc.info.JDBCPooledConnectionInfo;

public interface JDBCConnectionInfoMBean {
    JDBCPooledConnectionInfo[] getPooledConnectionInfo();

    /** Takes the connection back into the pool from whoever holds it. */
    void putConnectionBackForcibly(String connectionId) throws Exception;

    /** Takes the connections back; returns the ids that could not be (an empty list when all were). */
    List<String> putConnectionsBackForcibly(List<String> connectionIds);

    /** Closes the connection and drops it from the pool. */
    void destroyConnectionForcibly(String connectionId) throws Exception;

    /** Closes the connections; returns the ids that could not be (an empty list when all were). */
    List<String> destroyConnectionForcibly(List<String> connectionIds);
}
