/* Stand-in for the host application server's API: the JMS client of the stand-in's engines, in process. */
package jeus.jms.client;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.jms.IllegalStateException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

import jeus.jms.server.mbean.JMSConnectionResource;
import jeus.jms.server.mbean.JMSConsumerResource;
import jeus.jms.server.mbean.JMSResource;
import jeus.jms.server.mbean.JMSSessionResource;

/**
 * What the node's naming service hands out for a JMS engine's connection factories and
 * destinations. A client connects, sets its client id, creates sessions, consumers and durable
 * subscribers, unsubscribes and closes them: each step registers or unregisters the engine's
 * client, connection, session and consumer MBeans (JMSResource). Nothing else of JMS is there:
 * no message is sent or received, and any other call throws UnsupportedOperationException.
 */
public class JMSClient {
    private interface Handler {
        Object invoke(String method, Object[] args) throws Exception;
    }

    private static Object proxy(Class<?>[] interfaces, final String text, final Handler handler) {
        return Proxy.newProxyInstance(JMSClient.class.getClassLoader(), interfaces, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                String name = method.getName();
                if (name.equals("equals")) return proxy == args[0];
                if (name.equals("hashCode")) return System.identityHashCode(proxy);
                if (name.equals("toString")) return text;
                Object result = handler.invoke(name, args == null ? new Object[0] : args);
                if (result == Void.class) throw new UnsupportedOperationException(name + " is not supported by the stand-in's JMS client");
                return result;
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
                return connection(resource.connect(false), clientID);
            }
        });
    }

    private static Object connection(final JMSConnectionResource connection, final String factoryClientID) {
        final String[] clientID = { factoryClientID };
        return proxy(new Class<?>[] { QueueConnection.class, TopicConnection.class }, connection.toString(), new Handler() {
            public Object invoke(String method, Object[] args) throws Exception {
                if (method.matches("create(Queue|Topic)?Session")) return session(connection.createSession(), clientID[0]);
                if (method.equals("setClientID")) {
                    if (clientID[0] != null) throw new IllegalStateException("the client id is already " + clientID[0]);
                    clientID[0] = (String) args[0];
                    return null;
                }
                if (method.equals("getClientID")) return clientID[0];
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
                if (method.matches("createConsumer|createReceiver|createSubscriber")) {
                    return consumer(session.createConsumer(destinationName(args[0]), args.length > 1 ? (String) args[1] : null, clientID, null));
                }
                if (method.matches("createDurableSubscriber|createDurableConsumer")) {
                    if (clientID == null) throw new IllegalStateException("a durable subscriber needs the connection's client id");
                    return consumer(session.createConsumer(destinationName(args[0]), args.length > 2 ? (String) args[2] : null, clientID,
                            (String) args[1]));
                }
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
