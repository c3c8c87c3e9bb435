/* Stand-in for the host application server's API: a session of a JMS client connection. */
package jeus.jms.server.mbean;

import javax.management.j2ee.statistics.CountStatistic;
import javax.management.j2ee.statistics.TimeStatistic;

public interface JMSSessionResourceMBean {
    CountStatistic getDurableSubscriptionCount();

    CountStatistic getMessageCount();

    CountStatistic getExpiredMessageCount();

    CountStatistic getPendingMessageCount();

    TimeStatistic getMessageWaitTime();

    TimeStatistic getSendTime();
}
