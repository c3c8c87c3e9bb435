/* Stand-in for the host application server's API: a consumer of a JMS destination. */
package jeus.jms.server.mbean;

import javax.management.j2ee.statistics.CountStatistic;
import javax.management.j2ee.statistics.TimeStatistic;

public interface JMSConsumerResourceMBean {
    CountStatistic getMessageCount();

    CountStatistic getExpiredMessageCount();

    CountStatistic getPendingMessageCount();

    TimeStatistic getMessageWaitTime();

    TimeStatistic getSendTime();

    String getDestinationName();
}
