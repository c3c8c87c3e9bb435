/* Stand-in for the host application server's API: the JMS resource MBean of a JMS engine. */
package jeus.jms.server.mbean;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.jms.InvalidDestinationException;
import javax.jms.JMSException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.j2ee.statistics.Stats;

import jeus.jms.server.mbean.stats.JMSClientStatsImpl;
import jeus.jms.server.xa.XAObjectInfo;
import jeus.jms.server.xa.XAParticipantInfo;
import jeus.jms.server.xa.XAProductionInfo;
import jeus.jms.server.xa.XAQueueConsumptionInfo;
import jeus.transaction.util.XidToString;
import jeus.management.enterprise.agent.DescriptorElements;
import jeus.management.j2ee.J2EEManagedObject;
import jeus.util.properties.JeusNetPropertyValues;
import jeus.xml.binding.jeusDD.ConnectionFactoryType;
import jeus.xml.binding.jeusDD.DestinationType;

import org.w3c.dom.Element;

/**
 * Binds the engine's destinations and connection factories (from its JMSMain.xml, then as pages
 * add and remove them). A destination is registered as <engine keys>,JMSEngine=engine,
 * JMSResource=engine,jeusType=JMSDestinationResource,name=destination name, a factory likewise with
 * jeusType=JMSConnectionFactoryResource, a durable subscription as the destination's keys,
 * JMSDestinationResource=destination,jeusType=JMSDurableSubscriberResource,name=clientID_name.
 * Clients connect in process (jeus.jms.client.JMSClient): the process is one client entry,
 * jeusType=JMSClientResource,name=pid@address, registered with its first connection and gone with
 * its last; its connections, sessions and consumers are registered below it (JMSClientResource).
 * Its pending XA participants (prepared branches not yet finished) come from the engine's file
 * (when it exists), one a line, fields separated by blanks, the xid in XidToString's hex form, the
 * pieces of work comma separated, each kind/destination/message id:
 * <pre>
 * poid xid production|queueConsumption|topicDurableSubscription/destination/messageID,...
 * </pre>
 * (# starts a comment). Committing or rolling back one takes it out.
 */
public class JMSResource extends J2EEManagedObject implements JMSResourceMBean {
    private final MBeanServer server;
    private final ObjectName engineName;
    private final Map<String, ObjectName> destinations = new LinkedHashMap<String, ObjectName>();
    private final Map<String, ObjectName> factories = new LinkedHashMap<String, ObjectName>();
    private final Map<String, JMSClientStatsImpl> clients = new LinkedHashMap<String, JMSClientStatsImpl>();
    private final Map<Long, XAParticipantInfo> pending = new LinkedHashMap<Long, XAParticipantInfo>();
    private final Map<String, JMSDestinationResource> destinationMBeans = new LinkedHashMap<String, JMSDestinationResource>();
    private final Map<String, ObjectName> durables = new LinkedHashMap<String, ObjectName>();
    private JMSClientResource client;
    private int clientSequence;

    public JMSResource(MBeanServer server, ObjectName engineName, File pendingLog) throws IOException {
        super(JMSResourceMBean.class);
        this.server = server;
        this.engineName = engineName;
        if (!pendingLog.isFile()) return;
        for (String line : Files.readAllLines(pendingLog.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+");
            if (f.length < 3 || f[0].startsWith("#")) continue;
            String[] w = f[2].split(",");
            XAObjectInfo[] objects = new XAObjectInfo[w.length];
            for (int i = 0; i < w.length; i++) {
                String[] o = w[i].split("/", 3);
                objects[i] = o[0].equals("production") ? new XAProductionInfo(o[1], o[2]) : o[0].equals("queueConsumption")
                        ? new XAQueueConsumptionInfo(o[1], o[2]) : new XAObjectInfo(o[1], o[2]);
            }
            long poid = Long.parseLong(f[0]);
            pending.put(poid, new XAParticipantInfo(poid, XidToString.getXidFromXidHexString(f[1]), objects));
        }
    }

    private ObjectName name(String jeusType, String name) throws Exception {
        Hashtable<String, String> keys = engineName.getKeyPropertyList();
        keys.put("JMSEngine", engineName.getKeyProperty("name"));
        keys.put("JMSResource", engineName.getKeyProperty("name"));
        keys.put("jeusType", jeusType);
        keys.put("name", name);
        return new ObjectName("JEUS", keys);
    }

    /** Binds a destination entry of the descriptor; its ObjectName, or null when the name is taken. */
    public synchronized ObjectName bindDestination(Element destination) {
        String n = DescriptorElements.text(destination, "name");
        if (n == null || destinations.containsKey(n)) return null;
        try {
            ObjectName objectName = name("JMSDestinationResource", n);
            JMSDestinationResource mbean = "topic".equals(DescriptorElements.text(destination, "type"))
                    ? new JMSDestinationResource(destination) : new JMSQueueDestinationResource(destination);
            server.registerMBean(mbean, objectName);
            destinations.put(n, objectName);
            destinationMBeans.put(n, mbean);
            return objectName;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Binds a connection factory entry of the descriptor; its ObjectName, or null when the name is taken. */
    public synchronized ObjectName bindConnectionFactory(Element factory) {
        String n = DescriptorElements.text(factory, "name");
        if (n == null || factories.containsKey(n)) return null;
        try {
            ObjectName objectName = name("JMSConnectionFactoryResource", n);
            server.registerMBean(new J2EEManagedObject(), objectName);
            factories.put(n, objectName);
            return objectName;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The name of a child MBean: the parent's keys, the parent's name under key, and jeusType and name. */
    static ObjectName child(ObjectName parent, String key, String jeusType, String name) throws Exception {
        Hashtable<String, String> keys = parent.getKeyPropertyList();
        keys.put(key, parent.getKeyProperty("name"));
        keys.put("jeusType", jeusType);
        keys.put("name", name);
        return new ObjectName(parent.getDomain(), keys);
    }

    void register(Object mbean, ObjectName objectName) {
        try {
            server.registerMBean(mbean, objectName);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void unregister(ObjectName objectName) {
        try {
            server.unregisterMBean(objectName);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The MBean of a bound destination, null when none of that name is bound. */
    synchronized JMSDestinationResource destination(String name) {
        return destinationMBeans.get(name);
    }

    /**
     * Opens a connection of this process's client, registering the client entry with its first
     * connection; fails while the engine is stopped.
     */
    public synchronized JMSConnectionResource connect(boolean transactional) throws JMSException {
        if (getState() != 1) throw new JMSException(engineName.getKeyProperty("name") + " is not running");
        if (client == null) {
            String entryID = Integer.toString(++clientSequence);
            String address = JeusNetPropertyValues.LOCAL_HOSTADDRESS;
            String name = ManagementFactory.getRuntimeMXBean().getName().split("@")[0] + "@" + address;
            try {
                client = new JMSClientResource(this, name("JMSClientResource", name), entryID, address);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            register(client, client.getObjectName());
            clients.put(entryID, client.getstats());
        }
        return client.connect(transactional);
    }

    /** Drops the client entry once its last connection is closed. */
    synchronized void disconnected(JMSClientResource closed) {
        clients.remove(closed.getEntryID());
        unregister(closed.getObjectName());
        if (client == closed) client = null;
    }

    /** Binds a durable-subscriber entry of the descriptor (client-id, name, destination-name). */
    public void bindDurableSubscriber(Element durable) {
        subscribe(DescriptorElements.text(durable, "destination-name"), DescriptorElements.text(durable, "client-id"),
                DescriptorElements.text(durable, "name"), null);
    }

    /** The durable subscription of the client id and name on the topic, made when there is none yet. */
    synchronized void subscribe(String topic, String clientID, String name, String selector) {
        String id = clientID + "_" + name;
        if (durables.containsKey(id) || !destinations.containsKey(topic)) return;
        try {
            ObjectName objectName = child(destinations.get(topic), "JMSDestinationResource", "JMSDurableSubscriberResource", id);
            JMSDurableSubscriberResource durable = new JMSDurableSubscriberResource(name, clientID, selector);
            register(durable, objectName);
            durables.put(id, objectName);
            destinationMBeans.get(topic).subscribe(id, durable);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ends the durable subscription of the client id and name. */
    synchronized void unsubscribe(String clientID, String name) throws InvalidDestinationException {
        unbind(durables, clientID + "_" + name);
        for (JMSDestinationResource d : destinationMBeans.values()) d.unsubscribe(clientID + "_" + name);
    }

    public ObjectName addDestination(DestinationType destination) {
        try {
            return bindDestination(DescriptorElements.toElement("destination", DestinationType.class, destination));
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public ObjectName addConnectionFactory(ConnectionFactoryType connectionFactory) {
        try {
            return bindConnectionFactory(DescriptorElements.toElement("connection-factory", ConnectionFactoryType.class, connectionFactory));
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public synchronized void removeDestination(String name) throws InvalidDestinationException {
        unbind(destinations, name);
        destinationMBeans.remove(name);
    }

    public synchronized void removeConnectionFactory(String name) throws InvalidDestinationException {
        unbind(factories, name);
    }

    private void unbind(Map<String, ObjectName> bound, String name) throws InvalidDestinationException {
        ObjectName objectName = bound.remove(name);
        if (objectName == null) throw new InvalidDestinationException("nothing named " + name + " is bound in " + engineName.getKeyProperty("name"));
        try {
            server.unregisterMBean(objectName);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized JMSClientEntryInfo[] getDetailedClientsInfo() {
        JMSClientEntryInfo[] infos = new JMSClientEntryInfo[clients.size()];
        int i = 0;
        for (Map.Entry<String, JMSClientStatsImpl> e : clients.entrySet()) {
            infos[i++] = new JMSClientEntryInfo(e.getKey(), e.getValue().getName(), e.getValue().getRemoteAddress(),
                    e.getValue().getConnectionCount().getStartTime());
        }
        return infos;
    }

    public synchronized Stats getEntryStats(String entryID) {
        return clients.get(entryID);
    }

    public synchronized XAParticipantInfo[] getPendingXAParticipantInfos() {
        return pending.values().toArray(new XAParticipantInfo[pending.size()]);
    }

    public synchronized void commit(long poid) throws Exception {
        finish(poid);
    }

    public synchronized void rollback(long poid) throws Exception {
        finish(poid);
    }

    private void finish(long poid) throws Exception {
        if (pending.remove(Long.valueOf(poid)) == null) throw new Exception("no pending XA participant " + poid);
    }
}
