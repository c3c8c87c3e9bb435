/* Stand-in for the host application server's API: a session of a JMS client connection. */
package jeus.jms.server.mbean;

import java.util.List;

import javax.management.ObjectName;
import javax.management.j2ee.statistics.CountStatistic;
import javax.management.j2ee.statistics.TimeStatistic;

public interface JMSSessionResourceMBean {
    CountStatistic getDurableSubscriptionCount();

    CountStatistic getMessageCount();

    CountStatistic getExpiredMessageCount();

    CountStatistic getPendingMessageCount();

    TimeStatistic getMessageWaitTime();

    TimeStatistic getSendTime();

    /** The ObjectNames of the session's open consumers. */
    List<ObjectName> getJMSEndPointConsumerNames();
}
