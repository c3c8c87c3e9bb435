/* Stand-in for the host application server's API: what a connection pool tells about one of its physical connections. */
package jeus.connector.pool;

import java.io.Serializable;
import java.util.Map;

public class PhysicalConnectionInfo implements Serializable {
    private final String connectionId;
    private final boolean active;
    private final long stateChangedTime;
    private final int useCount;
    private final boolean disposable;
    private final Map<String, Throwable> connectionTraces;

    /**
     * connectionTraces holds, by connection id, where the connection was taken from the pool (a
     * Throwable made at that moment); empty when nobody holds it.
     */
    public PhysicalConnectionInfo(String connectionId, boolean active, long stateChangedTime, int useCount, boolean disposable,
            Map<String, Throwable> connectionTraces) {
        this.connectionId = connectionId;
        this.active = active;
        this.stateChangedTime = stateChangedTime;
        this.useCount = useCount;
        this.disposable = disposable;
        this.connectionTraces = connectionTraces;
    }

    public String getConnectionId() {
        return connectionId;
    }

    /** True while an application holds the connection, false while it is idle in the pool. */
    public boolean isActive() {
        return active;
    }

    /** When the connection last became active or idle, in epoch milliseconds. */
    public long getStateChangedTime() {
        return stateChangedTime;
    }

    /** How many times the connection was taken from the pool. */
    public int getUseCount() {
        return useCount;
    }

    /** True for a connection made beyond the pool's maximum, closed when it is given back. */
    public boolean isDisposable() {
        return disposable;
    }

    /** True when there is a trace of who holds the connection. */
    public boolean shouldShowTraceInformation() {
        return connectionTraces != null && !connectionTraces.isEmpty();
    }

    public Map<String, Throwable> getConnectionTraces() {
        return connectionTraces;
    }
}
