/* Stand-in for the host application server's API: one piece of work of a JMS XA transaction branch. */
package jeus.jms.server.xa;

import java.io.Serializable;

public class XAObjectInfo implements Serializable {
    private final String destinationName;
    private final String messageID;

    public XAObjectInfo(String destinationName, String messageID) {
        this.destinationName = destinationName;
        this.messageID = messageID;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public String getMessageID() {
        return messageID;
    }
}
