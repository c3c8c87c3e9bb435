/* Stand-in for the host application server's API: the MBean of a queue bound in a JMS engine. */
package jeus.jms.server.mbean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.jms.InvalidSelectorException;

import jeus.jms.common.message.MessageHeaderInfo;
import jeus.jms.common.message.MessageInfo;
import jeus.jms.common.message.MessageProperty;

import org.w3c.dom.Element;

/**
 * The waiting messages of the queue, in arrival order (those the clients sent, as nothing is delivered). Browsing keeps a position: the batch last
 * given and where the next one starts. A selector is "name = 'value'" on a message property (or
 * JMSCorrelationID), or empty for all messages.
 */
public class JMSQueueDestinationResource extends JMSDestinationResource implements JMSQueueDestinationResourceMBean {
    private static class Message {
        MessageInfo info;
        MessageHeaderInfo header;
        MessageProperty property;
        String text;
        int size;
    }

    private final Map<String, Message> messages = new LinkedHashMap<String, Message>();
    private int batchStart;
    private int nextStart;

    public JMSQueueDestinationResource(Element destination) {
        super(JMSQueueDestinationResourceMBean.class, destination);
    }

    @Override
    synchronized String receive(MessageHeaderInfo header, MessageProperty property, String text, int messageType, int size) {
        Message m = new Message();
        m.info = new MessageInfo(super.receive(header, property, text, messageType, size), header.getJMSTimestamp(), false, messageType);
        m.header = header;
        m.property = property;
        m.text = text;
        m.size = size;
        messages.put(m.info.messageID, m);
        getstats().getPendingMessageCount().setValue(messages.size());
        getstats().getUsingBytes().setCurrent(getstats().getUsingBytes().getCurrent() + size);
        return m.info.messageID;
    }

    public synchronized void resetIndex() {
        batchStart = 0;
        nextStart = 0;
    }

    public synchronized List<MessageInfo> getNextMessageInfo(String selector, int count, int next) {
        List<Message> matching = new ArrayList<Message>();
        for (Message m : messages.values()) if (matches(m, selector)) matching.add(m);
        int start = next == 1 ? nextStart : next == 0 ? batchStart : 0;
        if (start > matching.size()) start = matching.size();
        List<MessageInfo> batch = new ArrayList<MessageInfo>();
        for (int i = start; i < matching.size() && batch.size() < count; i++) batch.add(matching.get(i).info);
        batchStart = start;
        nextStart = start + batch.size();
        return batch;
    }

    /**
     * Only one equality is parsed here, split at the first '=', with the value's single quotes
     * stripped. A JMS message selector instead accepts the full conditional grammar of the JMS
     * specification, with AND, OR, comparisons, LIKE, IN, BETWEEN and IS NULL.
     */
    private static boolean matches(Message m, String selector) {
        if (selector == null || selector.trim().length() == 0) return true;
        String[] parts = selector.split("=", 2);
        if (parts.length != 2) throw new IllegalArgumentException(new InvalidSelectorException(selector));
        String name = parts[0].trim();
        String value = parts[1].trim();
        if (value.startsWith("'") && value.endsWith("'") && value.length() >= 2) value = value.substring(1, value.length() - 1);
        // Apart from JMSCorrelationID, header fields such as JMSPriority or JMSType are looked up
        // as message properties here. A JMS selector reads those names from the message header.
        Object actual = name.equals("JMSCorrelationID") ? m.header.getJMSCorrelationID() : m.property.get(name);
        return actual != null && actual.toString().equals(value);
    }

    private Message get(String messageID) {
        Message m = messages.get(messageID);
        if (m == null) throw new IllegalArgumentException("no message " + messageID + " in the queue");
        return m;
    }

    public synchronized MessageHeaderInfo getMessageHeader(String messageID) {
        return get(messageID).header;
    }

    public synchronized MessageProperty getMessageProperty(String messageID) {
        return get(messageID).property;
    }

    public synchronized String getMessageText(String messageID) {
        return get(messageID).text;
    }

    public synchronized void removeMessage(String messageID) {
        remove(get(messageID));
    }

    public synchronized void removeAllMessages() {
        for (Message m : new ArrayList<Message>(messages.values())) remove(m);
    }

    private void remove(Message m) {
        messages.remove(m.info.messageID);
        getstats().getPendingMessageCount().setValue(messages.size());
        getstats().getUsingBytes().setCurrent(getstats().getUsingBytes().getCurrent() - m.size);
    }
}
