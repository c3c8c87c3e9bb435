/* Stand-in for the host application server's API: the statistics of a JMS destination. */
package jeus.jms.server.mbean.stats;

import jeus.management.j2ee.statistics.BoundedRangeStatisticImpl;
import jeus.management.j2ee.statistics.CountStatisticImpl;
import jeus.management.j2ee.statistics.StatsImpl;
import jeus.management.j2ee.statistics.TimeStatisticImpl;

public class JMSDestinationStats extends StatsImpl {
    private final CountStatisticImpl messageCount = add(new CountStatisticImpl("MessageCount", "count", "messages received"));
    private final CountStatisticImpl pendingMessageCount = add(new CountStatisticImpl("PendingMessageCount", "count",
            "messages waiting for delivery"));
    private final CountStatisticImpl deliveredMessageCount = add(new CountStatisticImpl("DeliveredMessageCount", "count",
            "messages delivered"));
    private final CountStatisticImpl expiredMessageCount = add(new CountStatisticImpl("ExpiredMessageCount", "count", "messages expired"));
    private final TimeStatisticImpl messageWaitTime = add(new TimeStatisticImpl("MessageWaitTime", "ms", "time messages waited"));
    private final TimeStatisticImpl sendTime = add(new TimeStatisticImpl("SendTime", "ms", "time taking messages in"));
    private final BoundedRangeStatisticImpl consumerCount = add(new BoundedRangeStatisticImpl("ConsumerCount", "count", "consumers",
            0, Long.MAX_VALUE));
    private final BoundedRangeStatisticImpl usingBytes = add(new BoundedRangeStatisticImpl("UsingBytes", "bytes",
            "bytes of the waiting messages", 0, Long.MAX_VALUE));

    public CountStatisticImpl getMessageCount() {
        return messageCount;
    }

    public CountStatisticImpl getPendingMessageCount() {
        return pendingMessageCount;
    }

    public CountStatisticImpl getDeliveredMessageCount() {
        return deliveredMessageCount;
    }

    public CountStatisticImpl getExpiredMessageCount() {
        return expiredMessageCount;
    }

    public TimeStatisticImpl getMessageWaitTime() {
        return messageWaitTime;
    }

    public TimeStatisticImpl getSendTime() {
        return sendTime;
    }

    public BoundedRangeStatisticImpl getCosnsumerCount() {
        return consumerCount;
    }

    public BoundedRangeStatisticImpl getUsingBytes() {
        return usingBytes;
    }
}
