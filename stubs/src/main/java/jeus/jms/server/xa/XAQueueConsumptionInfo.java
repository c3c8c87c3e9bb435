/* Stand-in for the host application server's API: a queue message a JMS XA transaction branch consumes. */
package jeus.jms.server.xa;

public class XAQueueConsumptionInfo extends XAObjectInfo {
    public XAQueueConsumptionInfo(String destinationName, String messageID) {
        super(destinationName, messageID);
    }
}
