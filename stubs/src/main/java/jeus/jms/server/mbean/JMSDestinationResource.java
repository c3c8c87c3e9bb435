/* Stand-in for the host application server's API: the MBean of a destination bound in a JMS engine. */
package jeus.jms.server.mbean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.ObjectName;

import jeus.jms.common.message.MessageHeaderInfo;
import jeus.jms.common.message.MessageProperty;
import jeus.jms.server.mbean.stats.JMSDestinationStats;
import jeus.management.enterprise.agent.DescriptorElements;
import jeus.management.j2ee.J2EEManagedObject;

import org.w3c.dom.Element;

/**
 * A topic; Queue adds the waiting messages. Its consumers are those the connected clients created on it.
 * Messages the clients send are counted; a topic keeps each for its durable subscribers, as the stand-in delivers nothing.
 */
public class JMSDestinationResource extends J2EEManagedObject implements JMSDestinationResourceMBean {
    private final Element destination;
    private final JMSDestinationStats stats = new JMSDestinationStats();
    private final List<String> consumers = new ArrayList<String>();
    private final Map<String, JMSDurableSubscriberResource> durables = new HashMap<String, JMSDurableSubscriberResource>();

    protected JMSDestinationResource(Class<?> mbeanInterface, Element destination) {
        super(mbeanInterface);
        this.destination = destination;
    }

    public JMSDestinationResource(Element destination) {
        this(JMSDestinationResourceMBean.class, destination);
    }

    /** The destination's descriptor entry. */
    public Element getDestination() {
        return destination;
    }

    public JMSDestinationStats getstats() {
        return stats;
    }

    public synchronized String[] getJMSConsumerResourceNames() {
        return consumers.toArray(new String[consumers.size()]);
    }

    synchronized void addConsumer(ObjectName consumer) {
        consumers.add(consumer.toString());
        stats.getCosnsumerCount().setCurrent(consumers.size());
    }

    synchronized void removeConsumer(ObjectName consumer) {
        consumers.remove(consumer.toString());
        stats.getCosnsumerCount().setCurrent(consumers.size());
    }

    /** The durable subscription of that id keeps the messages sent from now on. */
    synchronized void subscribe(String id, JMSDurableSubscriberResource durable) {
        durables.put(id, durable);
    }

    synchronized void unsubscribe(String id) {
        durables.remove(id);
    }

    /** A message a client sent to the destination; its message id. */
    synchronized String receive(MessageHeaderInfo header, MessageProperty property, String text, int messageType, int size) {
        stats.getMessageCount().increase();
        for (JMSDurableSubscriberResource d : durables.values()) d.keep();
        return "ID:" + DescriptorElements.text(destination, "name") + "-" + stats.getMessageCount().getCount();
    }
}
