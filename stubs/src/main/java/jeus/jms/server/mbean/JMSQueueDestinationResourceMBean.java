/* Stand-in for the host application server's API: a queue bound in a JMS engine, whose waiting messages can be browsed and removed. */
package jeus.jms.server.mbean;

import java.util.List;

import jeus.jms.common.message.MessageHeaderInfo;
import jeus.jms.common.message.MessageInfo;
import jeus.jms.common.message.MessageProperty;

public interface JMSQueueDestinationResourceMBean extends JMSDestinationResourceMBean {
    /** Starts browsing from the first waiting message again. */
    void resetIndex();

    /**
     * Up to count waiting messages matching the selector (null for all): next 1 goes on after the
     * last batch, 0 gives the last batch again, -1 starts from the first message.
     */
    List<MessageInfo> getNextMessageInfo(String selector, int count, int next);

    MessageHeaderInfo getMessageHeader(String messageID);

    MessageProperty getMessageProperty(String messageID);

    /** The text of a TextMessage, null for other messages. */
    String getMessageText(String messageID);

    void removeMessage(String messageID) throws Exception;

    void removeAllMessages();
}
