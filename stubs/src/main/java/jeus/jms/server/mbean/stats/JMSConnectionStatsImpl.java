/* Stand-in for the host application server's API: the statistics of a JMS connection. */
package jeus.jms.server.mbean.stats;

import java.util.ArrayList;
import java.util.List;

import javax.management.j2ee.statistics.JMSConnectionStats;
import javax.management.j2ee.statistics.JMSSessionStats;

import jeus.management.j2ee.statistics.CountStatisticImpl;
import jeus.management.j2ee.statistics.StatsImpl;

public class JMSConnectionStatsImpl extends StatsImpl implements JMSConnectionStats {
    private final String name;
    private final boolean transactional;
    private final List<JMSSessionStatsImpl> sessions = new ArrayList<JMSSessionStatsImpl>();
    private final CountStatisticImpl sessionCount = add(new CountStatisticImpl("SessionCount", "count", "sessions"));

    public JMSConnectionStatsImpl(String name, boolean transactional) {
        this.name = name;
        this.transactional = transactional;
    }

    public String getName() {
        return name;
    }

    public boolean isTransactional() {
        return transactional;
    }

    public synchronized JMSSessionStats[] getSessions() {
        return sessions.toArray(new JMSSessionStats[sessions.size()]);
    }

    /** A session opened; the count is that of the open sessions. */
    public synchronized void addSession(JMSSessionStatsImpl session) {
        sessions.add(session);
        sessionCount.setValue(sessions.size());
    }

    public synchronized void removeSession(JMSSessionStatsImpl session) {
        sessions.remove(session);
        sessionCount.setValue(sessions.size());
    }

    public CountStatisticImpl getSessionCount() {
        return sessionCount;
    }
}
