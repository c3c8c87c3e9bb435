/* Stand-in for the host application server's API: the statistics of a connector resource (its connection factories' pools). */
package jeus.management.j2ee.statistics;

import javax.management.j2ee.statistics.JCAConnectionPoolStats;
import javax.management.j2ee.statistics.JCAConnectionStats;
import javax.management.j2ee.statistics.JCAStats;

/** A snapshot of the pools' statistics; the stand-in's factories are all pooled. */
public class JCAStatsImpl extends StatsImpl implements JCAStats {
    private final JCAConnectionPoolStats[] connectionPools;

    public JCAStatsImpl(JCAConnectionPoolStats[] connectionPools) {
        this.connectionPools = connectionPools;
    }

    public JCAConnectionStats[] getConnections() {
        return new JCAConnectionStats[0];
    }

    public JCAConnectionPoolStats[] getConnectionPools() {
        return connectionPools;
    }
}
