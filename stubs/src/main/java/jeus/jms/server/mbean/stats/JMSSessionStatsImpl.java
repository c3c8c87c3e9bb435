/* Stand-in for the host application server's API: the statistics of a JMS session. */
package jeus.jms.server.mbean.stats;

import java.util.ArrayList;
import java.util.List;

import javax.management.j2ee.statistics.JMSConsumerStats;
import javax.management.j2ee.statistics.JMSProducerStats;
import javax.management.j2ee.statistics.JMSSessionStats;

import jeus.management.j2ee.statistics.CountStatisticImpl;
import jeus.management.j2ee.statistics.StatsImpl;
import jeus.management.j2ee.statistics.TimeStatisticImpl;

public class JMSSessionStatsImpl extends StatsImpl implements JMSSessionStats {
    private final String name;
    private final List<JMSConsumerStatsImpl> consumers = new ArrayList<JMSConsumerStatsImpl>();
    private final CountStatisticImpl messageCount = add(new CountStatisticImpl("MessageCount", "count", "messages of the session"));
    private final CountStatisticImpl pendingMessageCount = add(new CountStatisticImpl("PendingMessageCount", "count", "messages waiting"));
    private final CountStatisticImpl expiredMessageCount = add(new CountStatisticImpl("ExpiredMessageCount", "count", "messages expired"));
    private final CountStatisticImpl durableSubscriptionCount = add(new CountStatisticImpl("DurableSubscriptionCount", "count",
            "durable subscriptions"));
    private final TimeStatisticImpl messageWaitTime = add(new TimeStatisticImpl("MessageWaitTime", "ms", "time messages waited"));
    private final TimeStatisticImpl sendTime = add(new TimeStatisticImpl("SendTime", "ms", "time sending messages"));

    public JMSSessionStatsImpl(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public synchronized JMSConsumerStats[] getConsumers() {
        return consumers.toArray(new JMSConsumerStats[consumers.size()]);
    }

    /** A consumer created; a durable one counts as a durable subscription of the session while open. */
    public synchronized void addConsumer(JMSConsumerStatsImpl consumer) {
        consumers.add(consumer);
        if (consumer.isDurable()) durableSubscriptionCount.increase();
    }

    public synchronized void removeConsumer(JMSConsumerStatsImpl consumer) {
        consumers.remove(consumer);
        if (consumer.isDurable()) durableSubscriptionCount.setValue(durableSubscriptionCount.getCount() - 1);
    }

    /**
     * Always an empty array in this stub, whereas JMSSessionStats is meant to give the statistics
     * of the session's message producers; messages sent through JMSSessionResource.send are
     * counted, but no producer statistics are made for them.
     */
    public JMSProducerStats[] getProducers() {
        return new JMSProducerStats[0];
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

    public CountStatisticImpl getDurableSubscriptionCount() {
        return durableSubscriptionCount;
    }

    public TimeStatisticImpl getMessageWaitTime() {
        return messageWaitTime;
    }

    public TimeStatisticImpl getSendTime() {
        return sendTime;
    }
}
