/* Stand-in for the host application server's API: the JMS header of a message kept by a destination. */
package jeus.jms.common.message;

import java.io.Serializable;

public class MessageHeaderInfo implements Serializable {
    private final int deliveryMode;
    private final long timestamp;
    private final long expiration;
    private final String correlationID;
    private final int priority;
    private final int redeliveryLimit;

    public MessageHeaderInfo(int deliveryMode, long timestamp, long expiration, String correlationID, int priority, int redeliveryLimit) {
        this.deliveryMode = deliveryMode;
        this.timestamp = timestamp;
        this.expiration = expiration;
        this.correlationID = correlationID;
        this.priority = priority;
        this.redeliveryLimit = redeliveryLimit;
    }

    /** javax.jms.DeliveryMode.PERSISTENT or NON_PERSISTENT. */
    public int getDeliveryMode() {
        return deliveryMode;
    }

    public long getJMSTimestamp() {
        return timestamp;
    }

    /** When the message expires in epoch milliseconds, 0 for never. */
    public long getJMSExpiration() {
        return expiration;
    }

    public String getJMSCorrelationID() {
        return correlationID;
    }

    public int getJMSPriority() {
        return priority;
    }

    /** How often the message is delivered again before it goes to the dead letter queue. */
    public int getRedeliveryLimit() {
        return redeliveryLimit;
    }
}
