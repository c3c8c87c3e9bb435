/* Stand-in for the host application server's API: the JMS client of the stand-in's engines, in process. */
package jeus.jms.client;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.jms.DeliveryMode;
import javax.jms.IllegalStateException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

import jeus.jms.common.message.MessageHeaderInfo;
import jeus.jms.common.message.MessageInfo;
import jeus.jms.common.message.MessageProperty;
import jeus.jms.server.mbean.JMSConnectionResource;
import jeus.jms.server.mbean.JMSConsumerResource;
import jeus.jms.server.mbean.JMSResource;
import jeus.jms.server.mbean.JMSSessionResource;

/**
 * What the node's naming service hands out for a JMS engine's connection factories and
 * destinations. A client connects, sets its client id, creates sessions, consumers and durable
 * subscribers, unsubscribes and closes them: each step registers or unregisters the engine's
 * client, connection, session and consumer MBeans (JMSResource). Sessions also make messages
 * (Message, TextMessage: text, properties and JMS headers) and producers that send them into the
 * engine's destinations (JMSSessionResource.send). Nothing else of JMS is there: no message is
 * received, and any other call throws UnsupportedOperationException.
 */
public class JMSClient {
    private interface Handler {
        Object invoke(String method, Object[] args) throws Exception;
    }

    private static class Invoker implements InvocationHandler {
        final String text;
        final Handler handler;

        Invoker(String text, Handler handler) {
            this.text = text;
            this.handler = handler;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            if (name.equals("equals")) return proxy == args[0];
            if (name.equals("hashCode")) return System.identityHashCode(proxy);
            if (name.equals("toString")) return text;
            Object result = handler.invoke(name, args == null ? new Object[0] : args);
            if (result == Void.class) throw new UnsupportedOperationException(name + " is not supported by the stand-in's JMS client");
            return result;
        }
    }

    private static Object proxy(Class<?>[] interfaces, final String text, final Handler handler) {
        return Proxy.newProxyInstance(JMSClient.class.getClassLoader(), interfaces, new Invoker(text, handler));
    }

    /** A message a session made: its type, text, properties and JMS headers (by name without JMS). */
    private static class Content implements Handler {
        final int type;
        String text;
        final MessageProperty properties = new MessageProperty();
        final java.util.Map<String, Object> headers = new java.util.HashMap<String, Object>();

        Content(int type, String text) {
            this.type = type;
            this.text = text;
            headers.put("DeliveryMode", DeliveryMode.PERSISTENT);
            headers.put("Priority", 4);
            headers.put("Expiration", 0L);
            headers.put("Timestamp", 0L);
        }

        public Object invoke(String method, Object[] args) {
            if (method.equals("setText")) {
                text = (String) args[0];
                return null;
            }
            if (method.equals("getText")) return text;
            // Property values are stored exactly as given and handed back without conversion. A
            // getter of another type than the setter used (setIntProperty, then getLongProperty)
            // therefore fails with ClassCastException, and a primitive getter of a missing
            // property fails with NullPointerException. JMS instead converts between the allowed
            // types.
            if (method.matches("set\\w*Property")) {
                properties.put((String) args[0], args[1]);
                return null;
            }
            if (method.matches("get\\w*Property")) return properties.get(args[0]);
            if (method.equals("propertyExists")) return properties.containsKey(args[0]);
            if (method.equals("clearProperties")) {
                properties.clear();
                return null;
            }
            if (method.startsWith("setJMS")) {
                headers.put(method.substring(6), args[0]);
                return null;
            }
            // Headers that were never set throw UnsupportedOperationException here, unlike JMS,
            // which gives null or false. These include JMSDestination before a send, JMSReplyTo,
            // JMSType and JMSRedelivered.
            if (method.startsWith("getJMS") && headers.containsKey(method.substring(6))) return headers.get(method.substring(6));
            if (method.equals("getJMSCorrelationID") || method.equals("getJMSMessageID")) return null;
            return Void.class;
        }
    }

    private static Object message(int type, String text) {
        return proxy(new Class<?>[] { type == MessageInfo.TEXT_MESSAGE ? TextMessage.class : Message.class }, "message",
                new Content(type, text));
    }

    /** A producer of the session; sends to its destination, or to the one given when it has none. */
    private static Object producer(final JMSSessionResource session, final Object destination) {
        final Object[] settings = { DeliveryMode.PERSISTENT, 4, 0L };
        return proxy(new Class<?>[] { QueueSender.class, TopicPublisher.class }, session + " producer", new Handler() {
            public Object invoke(String method, Object[] args) throws Exception {
                if (method.matches("send|publish")) {
                    int i = args[0] instanceof Message ? 0 : 1;
                    // A destination given with the message is used even when the producer was made
                    // for another one. JMS instead throws UnsupportedOperationException when a
                    // producer created with a destination is handed one at send time.
                    Object to = i == 0 ? destination : args[0];
                    if (to == null) throw new UnsupportedOperationException("the producer has no destination");
                    Object[] given = args.length > i + 1 ? new Object[] { args[i + 1], args[i + 2], args[i + 3] } : settings;
                    Content content = (Content) ((Invoker) Proxy.getInvocationHandler(args[i])).handler;
                    long now = System.currentTimeMillis();
                    long ttl = ((Number) given[2]).longValue();
                    content.headers.put("DeliveryMode", given[0]);
                    content.headers.put("Priority", given[1]);
                    content.headers.put("Timestamp", now);
                    content.headers.put("Expiration", ttl == 0 ? 0L : now + ttl);
                    content.headers.put("Destination", to);
                    MessageHeaderInfo header = new MessageHeaderInfo((Integer) given[0], now, ttl == 0 ? 0 : now + ttl,
                            (String) content.headers.get("CorrelationID"), (Integer) given[1], 0);
                    MessageProperty property = new MessageProperty();
                    property.putAll(content.properties);
                    content.headers.put("MessageID", session.send(destinationName(to), header, property, content.text, content.type));
                    return null;
                }
                if (method.equals("setDeliveryMode")) settings[0] = args[0];
                else if (method.equals("setPriority")) settings[1] = args[0];
                else if (method.equals("setTimeToLive")) settings[2] = args[0];
                else if (method.equals("getDeliveryMode")) return settings[0];
                else if (method.equals("getPriority")) return settings[1];
                else if (method.equals("getTimeToLive")) return settings[2];
                else if (method.matches("getDestination|getQueue|getTopic")) return destination;
                else if (!method.equals("close")) return Void.class;
                return null;
            }
        });
    }

    /** The queue or topic of the given name. */
    public static Object destination(final String name, boolean topic) {
        return proxy(new Class<?>[] { topic ? Topic.class : Queue.class }, name, new Handler() {
            public Object invoke(String method, Object[] args) {
                return method.equals("getQueueName") || method.equals("getTopicName") ? name : Void.class;
            }
        });
    }

    private static String destinationName(Object destination) throws Exception {
        return destination instanceof Topic ? ((Topic) destination).getTopicName() : ((Queue) destination).getQueueName();
    }

    /** A connection factory of the engine; its connections start with the factory's client id (may be null). */
    public static Object connectionFactory(final JMSResource resource, final String name, final String clientID) {
        return proxy(new Class<?>[] { QueueConnectionFactory.class, TopicConnectionFactory.class }, name, new Handler() {
            public Object invoke(String method, Object[] args) throws Exception {
                if (!method.matches("create(Queue|Topic)?Connection")) return Void.class;
                // A user name and password given to createConnection are ignored here, unlike JMS,
                // where the provider authenticates with them.
                return connection(resource.connect(false), clientID);
            }
        });
    }

    private static Object connection(final JMSConnectionResource connection, final String factoryClientID) {
        final String[] clientID = { factoryClientID };
        return proxy(new Class<?>[] { QueueConnection.class, TopicConnection.class }, connection.toString(), new Handler() {
            public Object invoke(String method, Object[] args) throws Exception {
                // The transacted and acknowledge-mode arguments of createSession are ignored,
                // unlike JMS, where a transacted session holds its sends until commit.
                if (method.matches("create(Queue|Topic)?Session")) return session(connection.createSession(), clientID[0]);
                if (method.equals("setClientID")) {
                    if (clientID[0] != null) throw new IllegalStateException("the client id is already " + clientID[0]);
                    clientID[0] = (String) args[0];
                    return null;
                }
                if (method.equals("getClientID")) return clientID[0];
                // start and stop do nothing here, unlike JMS, where start begins and stop pauses
                // delivery of incoming messages to the connection's consumers.
                if (method.equals("start") || method.equals("stop")) return null;
                if (method.equals("close")) {
                    connection.close();
                    return null;
                }
                return Void.class;
            }
        });
    }

    private static Object session(final JMSSessionResource session, final String clientID) {
        return proxy(new Class<?>[] { QueueSession.class, TopicSession.class }, session.toString(), new Handler() {
            public Object invoke(String method, Object[] args) throws Exception {
                // A noLocal flag passed to createConsumer, createSubscriber or
                // createDurableSubscriber is ignored here. In JMS it keeps messages published by
                // the consumer's own connection from reaching it.
                if (method.matches("createConsumer|createReceiver|createSubscriber")) {
                    return consumer(session.createConsumer(destinationName(args[0]), args.length > 1 ? (String) args[1] : null, clientID, null));
                }
                if (method.matches("createDurableSubscriber|createDurableConsumer")) {
                    if (clientID == null) throw new IllegalStateException("a durable subscriber needs the connection's client id");
                    return consumer(session.createConsumer(destinationName(args[0]), args.length > 2 ? (String) args[2] : null, clientID,
                            (String) args[1]));
                }
                if (method.matches("createProducer|createSender|createPublisher")) return producer(session, args[0]);
                if (method.equals("createTextMessage")) return message(MessageInfo.TEXT_MESSAGE, args.length > 0 ? (String) args[0] : null);
                if (method.equals("createMessage")) return message(MessageInfo.MESSAGE, null);
                if (method.equals("unsubscribe")) {
                    session.unsubscribe(clientID, (String) args[0]);
                    return null;
                }
                if (method.equals("close")) {
                    session.close();
                    return null;
                }
                return Void.class;
            }
        });
    }

    private static Object consumer(final JMSConsumerResource consumer) {
        return proxy(new Class<?>[] { QueueReceiver.class, TopicSubscriber.class }, consumer.toString(), new Handler() {
            public Object invoke(String method, Object[] args) {
                if (!method.equals("close")) return Void.class;
                consumer.close();
                return null;
            }
        });
    }
}
