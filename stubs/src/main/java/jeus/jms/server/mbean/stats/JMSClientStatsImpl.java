/* Stand-in for the host application server's API: the statistics of a JMS client (one connected process). */
package jeus.jms.server.mbean.stats;

import java.util.ArrayList;
import java.util.List;

import javax.management.j2ee.statistics.JMSConnectionStats;

import jeus.management.j2ee.statistics.CountStatisticImpl;
import jeus.management.j2ee.statistics.StatsImpl;

public class JMSClientStatsImpl extends StatsImpl {
    private final String name;
    private final String remoteAddress;
    private final List<JMSConnectionStatsImpl> connections = new ArrayList<JMSConnectionStatsImpl>();
    private final CountStatisticImpl connectionCount = add(new CountStatisticImpl("ConnectionCount", "count", "connections"));

    public JMSClientStatsImpl(String name, String remoteAddress) {
        this.name = name;
        this.remoteAddress = remoteAddress;
    }

    public String getName() {
        return name;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public synchronized JMSConnectionStats[] getConnections() {
        return connections.toArray(new JMSConnectionStats[connections.size()]);
    }

    /** A connection opened; the count is that of the open connections. */
    public synchronized void addConnection(JMSConnectionStatsImpl connection) {
        connections.add(connection);
        connectionCount.setValue(connections.size());
    }

    public synchronized void removeConnection(JMSConnectionStatsImpl connection) {
        connections.remove(connection);
        connectionCount.setValue(connections.size());
    }

    public CountStatisticImpl getConnectionCount() {
        return connectionCount;
    }
}
