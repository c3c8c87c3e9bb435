/* Stand-in for the host application server's API: the MBean of a consumer of a JMS client session. */
package jeus.jms.server.mbean;

import javax.management.ObjectName;
import javax.management.j2ee.statistics.CountStatistic;
import javax.management.j2ee.statistics.TimeStatistic;

import jeus.jms.server.mbean.stats.JMSConsumerStatsImpl;
import jeus.management.j2ee.J2EEManagedObject;
import jeus.management.j2ee.statistics.TimeStatisticImpl;

public class JMSConsumerResource extends J2EEManagedObject implements JMSConsumerResourceMBean {
    private final JMSSessionResource session;
    private final ObjectName objectName;
    private final JMSDestinationResource destination;
    private final JMSConsumerStatsImpl stats;
    private final TimeStatisticImpl sendTime = new TimeStatisticImpl("SendTime", "ms", "time sending messages to the consumer");
    private boolean closed;

    JMSConsumerResource(JMSSessionResource session, ObjectName objectName, JMSDestinationResource destination, JMSConsumerStatsImpl stats) {
        super(JMSConsumerResourceMBean.class);
        this.session = session;
        this.objectName = objectName;
        this.destination = destination;
        this.stats = stats;
    }

    ObjectName getObjectName() {
        return objectName;
    }

    JMSDestinationResource getDestination() {
        return destination;
    }

    JMSConsumerStatsImpl getstats() {
        return stats;
    }

    public CountStatistic getMessageCount() {
        return stats.getMessageCount();
    }

    public CountStatistic getExpiredMessageCount() {
        return stats.getExpiredMessageCount();
    }

    public CountStatistic getPendingMessageCount() {
        return stats.getPendingMessageCount();
    }

    public TimeStatistic getMessageWaitTime() {
        return stats.getMessageWaitTime();
    }

    public TimeStatistic getSendTime() {
        return sendTime;
    }

    public String getDestinationName() {
        return stats.getOrigin();
    }

    /** Closing again does nothing. */
    public void close() {
        synchronized (this) {
            if (closed) return;
            closed = true;
        }
        session.closed(this);
    }
}
