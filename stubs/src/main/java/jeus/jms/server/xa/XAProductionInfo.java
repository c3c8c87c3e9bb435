/* Stand-in for the host application server's API: a message a JMS XA transaction branch sends. */
package jeus.jms.server.xa;

public class XAProductionInfo extends XAObjectInfo {
    public XAProductionInfo(String destinationName, String messageID) {
        super(destinationName, messageID);
    }
}
