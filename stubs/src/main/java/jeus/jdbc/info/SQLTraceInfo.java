/* Stand-in for the host application server's API: a statement a pooled connection runs. */
package jeus.jdbc.info;

import java.io.Serializable;

public class SQLTraceInfo implements Serializable {
    private final String sql;
    private final long startingTime;

    public SQLTraceInfo(String sql, long startingTime) {
        this.sql = sql;
        this.startingTime = startingTime;
    }

    public String getSql() {
        return sql;
    }

    /** When the statement started, in epoch milliseconds. */
    public long getStartingTime() {
        return startingTime;
    }
}
