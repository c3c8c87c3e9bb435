/* Stand-in for the host application server's API: a durable subscription on a topic of a JMS engine. */
package jeus.jms.server.mbean;

import jeus.management.j2ee.J2EEManagedObjectMBean;

public interface JMSDurableSubscriberResourceMBean extends J2EEManagedObjectMBean {
    String getDurableName();

    String getClientID();

    /** The messages kept for the subscription and not yet delivered. */
    int getRemainingMessages();

    /** The subscription's message selector, null for all messages. */
    String getSelector();
}
