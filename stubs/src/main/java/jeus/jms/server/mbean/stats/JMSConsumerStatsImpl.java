/* Stand-in for the host application server's API: the statistics of a JMS consumer. */
package jeus.jms.server.mbean.stats;

import javax.management.j2ee.statistics.JMSConsumerStats;

import jeus.management.j2ee.statistics.CountStatisticImpl;
import jeus.management.j2ee.statistics.StatsImpl;
import jeus.management.j2ee.statistics.TimeStatisticImpl;

public class JMSConsumerStatsImpl extends StatsImpl implements JMSConsumerStats {
    private final String name;
    private final String origin;
    private final boolean durable;
    private final CountStatisticImpl messageCount = add(new CountStatisticImpl("MessageCount", "count", "messages consumed"));
    private final CountStatisticImpl pendingMessageCount = add(new CountStatisticImpl("PendingMessageCount", "count",
            "messages waiting for the consumer"));
    private final CountStatisticImpl expiredMessageCount = add(new CountStatisticImpl("ExpiredMessageCount", "count", "messages expired"));
    private final TimeStatisticImpl messageWaitTime = add(new TimeStatisticImpl("MessageWaitTime", "ms", "time messages waited"));

    public JMSConsumerStatsImpl(String name, String origin, boolean durable) {
        this.name = name;
        this.origin = origin;
        this.durable = durable;
    }

    public String getName() {
        return name;
    }

    /** The destination the consumer takes messages from. */
    public String getOrigin() {
        return origin;
    }

    public boolean isDurable() {
        return durable;
    }

    public CountStatisticImpl getMessageCount() {
        return messageCount;
    }

    public CountStatisticImpl getPendingMessageCount() {
        return pendingMessageCount;
    }

    public CountStatisticImpl getExpiredMessageCount() {
        return expiredMessageCount;
    }

    public TimeStatisticImpl getMessageWaitTime() {
        return messageWaitTime;
    }
}
