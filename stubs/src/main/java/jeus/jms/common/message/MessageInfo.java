/* Stand-in for the host application server's API: the summary of a message kept by a JMS destination. */
package jeus.jms.common.message;

import java.io.Serializable;

public class MessageInfo implements Serializable {
    private static final String[] TYPES = { "Message", "TextMessage", "BytesMessage", "MapMessage", "ObjectMessage", "StreamMessage" };

    public static final int MESSAGE = 0;
    public static final int TEXT_MESSAGE = 1;

    public String messageID;
    public long createdTime;
    public boolean delivered;
    public int messageType;

    public MessageInfo(String messageID, long createdTime, boolean delivered, int messageType) {
        this.messageID = messageID;
        this.createdTime = createdTime;
        this.delivered = delivered;
        this.messageType = messageType;
    }

    /** The JMS interface name of a message type: 0 Message, 1 TextMessage, 2 BytesMessage, 3 MapMessage, 4 ObjectMessage, 5 StreamMessage. */
    public static String getMessageType(int messageType) {
        return messageType >= 0 && messageType < TYPES.length ? TYPES[messageType] : "Unknown";
    }
}
