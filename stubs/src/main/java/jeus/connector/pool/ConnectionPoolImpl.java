/* Stand-in for the host application server's API: the connection pool of a resource adapter's connection factory. */
package jeus.connector.pool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jeus.management.j2ee.statistics.JCAConnectionPoolStatsImpl;

/**
 * Keeps min..max physical connections to the adapter's EIS. The stand-in's adapters have no EIS:
 * a physical connection is a record of the pool, opened and closed by the pool's operations. No
 * application of the stand-in takes connections, so every connection stays idle in the pool.
 */
public class ConnectionPoolImpl {
    private static class PhysicalConnection {
        String id;
        long stateChangedTime = System.currentTimeMillis();
    }

    private final String name;
    private final int min;
    private boolean working = true;
    private int sequence;
    private final Map<String, PhysicalConnection> connections = new LinkedHashMap<String, PhysicalConnection>();
    private final JCAConnectionPoolStatsImpl stats;

    /** name: the connection factory's name (connection ids are name-1, name-2, ...). */
    public ConnectionPoolImpl(String name, String objectName, int min, int max) {
        this.name = name;
        this.min = min;
        stats = new JCAConnectionPoolStatsImpl(objectName, min, max);
        fill();
    }

    public JCAConnectionPoolStatsImpl getStats() {
        return stats;
    }

    public synchronized boolean isWorking() {
        return working;
    }

    public synchronized void enable() {
        working = true;
        fill();
    }

    /** Stops handing out connections and closes the idle ones. */
    public synchronized void disable() {
        working = false;
        closeIdle(0);
    }

    public synchronized void shrink() {
        closeIdle(min);
    }

    /** Replaces the idle connections by new ones. */
    public synchronized void resync() {
        closeIdle(0);
        fill();
    }

    /** Closes every connection and opens the minimum anew. */
    public synchronized void refresh() {
        for (PhysicalConnection c : new ArrayList<PhysicalConnection>(connections.values())) close(c);
        fill();
    }

    public synchronized PhysicalConnectionInfo[] getPooledConnectionInfo() {
        List<PhysicalConnectionInfo> infos = new ArrayList<PhysicalConnectionInfo>();
        for (PhysicalConnection c : connections.values()) {
            infos.add(new PhysicalConnectionInfo(c.id, false, c.stateChangedTime, 0, false, new HashMap<String, Throwable>()));
        }
        return infos.toArray(new PhysicalConnectionInfo[infos.size()]);
    }

    /** The connection is idle in the pool afterwards; a disabled pool closes it. */
    public synchronized void putBack(String id) {
        PhysicalConnection c = get(id);
        if (!working) close(c);
    }

    public synchronized void destroy(String id) {
        close(get(id));
        fill();
    }

    private PhysicalConnection get(String id) {
        PhysicalConnection c = connections.get(id);
        if (c == null) throw new IllegalArgumentException("no connection " + id + " in the pool of " + name);
        return c;
    }

    private void fill() {
        while (working && connections.size() < min) {
            PhysicalConnection c = new PhysicalConnection();
            c.id = name + "-" + (++sequence);
            connections.put(c.id, c);
            stats.getCreateCount().increase();
        }
        sizes();
    }

    private void closeIdle(int keep) {
        for (PhysicalConnection c : new ArrayList<PhysicalConnection>(connections.values())) {
            if (connections.size() <= keep) break;
            close(c);
        }
    }

    private void close(PhysicalConnection c) {
        connections.remove(c.id);
        stats.getCloseCount().increase();
        sizes();
    }

    private void sizes() {
        stats.getPoolSize().setCurrent(connections.size());
        stats.getFreePoolSize().setCurrent(connections.size());
    }
}
