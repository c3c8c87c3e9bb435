/* Stand-in for the host application server's API: the MBean of a durable subscription on a topic of a JMS engine. */
package jeus.jms.server.mbean;

import jeus.management.j2ee.J2EEManagedObject;

/** The messages published to its topic since it was made are kept for it (the stand-in delivers none). */
public class JMSDurableSubscriberResource extends J2EEManagedObject implements JMSDurableSubscriberResourceMBean {
    private final String durableName;
    private final String clientID;
    private final String selector;
    private int remaining;

    JMSDurableSubscriberResource(String durableName, String clientID, String selector) {
        super(JMSDurableSubscriberResourceMBean.class);
        this.durableName = durableName;
        this.clientID = clientID;
        this.selector = selector;
    }

    public String getDurableName() {
        return durableName;
    }

    public String getClientID() {
        return clientID;
    }

    public synchronized int getRemainingMessages() {
        return remaining;
    }

    /** Keeps a message published to the topic. */
    synchronized void keep() {
        remaining++;
    }

    public String getSelector() {
        return selector;
    }
}
