/* Stand-in for the host application server's API: the MBean of a resource adapter module's connector resource. */
package jeus.connector.management;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.management.j2ee.statistics.JCAConnectionPoolStats;
import javax.management.j2ee.statistics.Stats;

import jeus.connector.pool.ConnectionPoolImpl;
import jeus.management.j2ee.J2EEManagedObject;
import jeus.management.j2ee.statistics.JCAStatsImpl;

/** Keeps the pools of the adapter's connection factories by connection factory name. */
public class JCAResourceInternal extends J2EEManagedObject implements JCAResourceInternalMBean {
    private final Map<String, ConnectionPoolImpl> pools = new LinkedHashMap<String, ConnectionPoolImpl>();

    public JCAResourceInternal() {
        super(JCAResourceInternalMBean.class);
    }

    public synchronized void addPool(String connectionFactory, ConnectionPoolImpl pool) {
        pools.put(connectionFactory, pool);
    }

    public synchronized Stats getstats() {
        JCAConnectionPoolStats[] stats = new JCAConnectionPoolStats[pools.size()];
        int i = 0;
        for (ConnectionPoolImpl pool : pools.values()) stats[i++] = pool.getStats();
        return new JCAStatsImpl(stats);
    }

    private synchronized ConnectionPoolImpl pool(String connectionFactory) {
        ConnectionPoolImpl pool = pools.get(connectionFactory);
        if (pool == null) throw new IllegalArgumentException("no connection factory " + connectionFactory);
        return pool;
    }

    public boolean isWorking(String connectionFactory) {
        return pool(connectionFactory).isWorking();
    }

    public void enableConnectionFactory(String connectionFactory) {
        pool(connectionFactory).enable();
    }

    public void disableConnectionFactory(String connectionFactory) {
        pool(connectionFactory).disable();
    }

    public void shrinkConnectionFactory(String connectionFactory) {
        pool(connectionFactory).shrink();
    }

    public void refreshConnectionFactory(String connectionFactory) {
        pool(connectionFactory).refresh();
    }

    public void resyncCM(String connectionFactory) {
        pool(connectionFactory).resync();
    }
}
