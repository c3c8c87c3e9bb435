/* Stand-in for the host application server's API: what a JDBC connection pool tells about one of its connections. */
package jeus.jdbc.info;

import java.util.Map;

import jeus.connector.pool.PhysicalConnectionInfo;

public class JDBCPooledConnectionInfo extends PhysicalConnectionInfo {
    private final SQLTraceInfo currentSQLTraceInfo;

    public JDBCPooledConnectionInfo(String connectionId, boolean active, long stateChangedTime, int useCount, boolean disposable,
            Map<String, Throwable> connectionTraces, SQLTraceInfo currentSQLTraceInfo) {
        super(connectionId, active, stateChangedTime, useCount, disposable, connectionTraces);
        this.currentSQLTraceInfo = currentSQLTraceInfo;
    }

    /** The statement the connection runs now, or null. */
    public SQLTraceInfo getCurrentSQLTraceInfo() {
        return currentSQLTraceInfo;
    }
}
