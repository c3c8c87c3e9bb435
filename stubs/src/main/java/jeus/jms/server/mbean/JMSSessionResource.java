/* Stand-in for the host application server's API: the MBean of a session of a JMS client connection. */
package jeus.jms.server.mbean;

import java.util.ArrayList;
import java.util.List;

import javax.jms.InvalidDestinationException;
import javax.management.ObjectName;
import javax.management.j2ee.statistics.CountStatistic;
import javax.management.j2ee.statistics.TimeStatistic;

import jeus.jms.common.message.MessageHeaderInfo;
import jeus.jms.common.message.MessageProperty;
import jeus.jms.server.mbean.stats.JMSConsumerStatsImpl;
import jeus.jms.server.mbean.stats.JMSSessionStatsImpl;
import jeus.management.j2ee.J2EEManagedObject;

/**
 * Its consumers are registered as its keys, JMSSessionResource=session,
 * jeusType=JMSConsumerResource,name=consumerN, and listed by their destination. Its messages are
 * those it sends (send); none is delivered in the stand-in.
 */
public class JMSSessionResource extends J2EEManagedObject implements JMSSessionResourceMBean {
    private final JMSConnectionResource connection;
    private final ObjectName objectName;
    private final JMSSessionStatsImpl stats;
    private final List<JMSConsumerResource> consumers = new ArrayList<JMSConsumerResource>();
    private int sequence;
    private boolean closed;

    JMSSessionResource(JMSConnectionResource connection, ObjectName objectName) {
        super(JMSSessionResourceMBean.class);
        this.connection = connection;
        this.objectName = objectName;
        stats = new JMSSessionStatsImpl(objectName.getKeyProperty("name"));
    }

    ObjectName getObjectName() {
        return objectName;
    }

    JMSSessionStatsImpl getstats() {
        return stats;
    }

    public CountStatistic getDurableSubscriptionCount() {
        return stats.getDurableSubscriptionCount();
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
        return stats.getSendTime();
    }

    public synchronized List<ObjectName> getJMSEndPointConsumerNames() {
        List<ObjectName> names = new ArrayList<ObjectName>();
        for (JMSConsumerResource c : consumers) names.add(c.getObjectName());
        return names;
    }

    /**
     * A consumer of the named destination; with a durable name (and the connection's client id)
     * a durable subscriber, whose subscription is made when there is none yet.
     */
    public synchronized JMSConsumerResource createConsumer(String destination, String selector, String clientID, String durableName)
            throws InvalidDestinationException {
        JMSResource resource = connection.getResource();
        JMSDestinationResource target = resource.destination(destination);
        if (target == null) throw new InvalidDestinationException("no destination " + destination);
        if (durableName != null) resource.subscribe(destination, clientID, durableName, selector);
        try {
            String name = "consumer" + ++sequence;
            JMSConsumerResource consumer = new JMSConsumerResource(this, JMSResource.child(objectName, "JMSSessionResource",
                    "JMSConsumerResource", name), target, new JMSConsumerStatsImpl(name, destination, durableName != null));
            resource.register(consumer, consumer.getObjectName());
            consumers.add(consumer);
            stats.addConsumer(consumer.getstats());
            target.addConsumer(consumer.getObjectName());
            return consumer;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends a message to the named destination; its message id. */
    public String send(String destination, MessageHeaderInfo header, MessageProperty property, String text, int messageType)
            throws InvalidDestinationException {
        JMSDestinationResource target = connection.getResource().destination(destination);
        if (target == null) throw new InvalidDestinationException("no destination " + destination);
        stats.getMessageCount().increase();
        return target.receive(header, property, text, messageType, text == null ? 0 : text.length());
    }

    /** Ends the durable subscription of the connection's client id and the name. */
    public void unsubscribe(String clientID, String name) throws InvalidDestinationException {
        connection.getResource().unsubscribe(clientID, name);
    }

    synchronized void closed(JMSConsumerResource consumer) {
        consumers.remove(consumer);
        stats.removeConsumer(consumer.getstats());
        consumer.getDestination().removeConsumer(consumer.getObjectName());
        connection.getResource().unregister(consumer.getObjectName());
    }

    /** Closes its consumers, then the session; closing again does nothing. */
    public void close() {
        synchronized (this) {
            if (closed) return;
            closed = true;
        }
        for (JMSConsumerResource c : new ArrayList<JMSConsumerResource>(consumers)) c.close();
        connection.closed(this);
    }
}
