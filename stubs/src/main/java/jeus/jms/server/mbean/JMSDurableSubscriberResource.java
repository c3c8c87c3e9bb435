/* Stand-in for the host application server's API: the MBean of a durable subscription on a topic of a JMS engine. */
package jeus.jms.server.mbean;

import jeus.management.j2ee.J2EEManagedObject;

/** No message is published in the stand-in, so none remains for the subscription. */
public class JMSDurableSubscriberResource extends J2EEManagedObject implements JMSDurableSubscriberResourceMBean {
    private final String durableName;
    private final String clientID;
    private final String selector;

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

    public int getRemainingMessages() {
        return 0;
    }

    public String getSelector() {
        return selector;
    }
}
