/* Stand-in for the host application server's API: the MBean of a client connected to a JMS engine. */
package jeus.jms.server.mbean;

import java.util.ArrayList;
import java.util.List;

import javax.management.ObjectName;

import jeus.jms.server.mbean.stats.JMSClientStatsImpl;
import jeus.management.j2ee.J2EEManagedObject;

/**
 * A client of the stand-in connects in process, through no socket: its host is the node's address
 * and its port 0. Its connections are registered as its keys, JMSClientResource=client,
 * jeusType=JMSConnectionResource,name=connectionN.
 */
public class JMSClientResource extends J2EEManagedObject implements JMSClientResourceMBean {
    private final JMSResource resource;
    private final ObjectName objectName;
    private final String entryID;
    private final String hostName;
    private final JMSClientStatsImpl stats;
    private final List<JMSConnectionResource> connections = new ArrayList<JMSConnectionResource>();
    private int sequence;

    JMSClientResource(JMSResource resource, ObjectName objectName, String entryID, String hostName) {
        super(JMSClientResourceMBean.class);
        this.resource = resource;
        this.objectName = objectName;
        this.entryID = entryID;
        this.hostName = hostName;
        stats = new JMSClientStatsImpl(objectName.getKeyProperty("name"), hostName);
    }

    ObjectName getObjectName() {
        return objectName;
    }

    String getEntryID() {
        return entryID;
    }

    public String getHostName() {
        return hostName;
    }

    public int getPort() {
        return 0;
    }

    public JMSClientStatsImpl getstats() {
        return stats;
    }

    public synchronized List<ObjectName> getJMSConnectionResourceNames() {
        List<ObjectName> names = new ArrayList<ObjectName>();
        for (JMSConnectionResource c : connections) names.add(c.getObjectName());
        return names;
    }

    synchronized JMSConnectionResource connect(boolean transactional) {
        try {
            JMSConnectionResource connection = new JMSConnectionResource(this, JMSResource.child(objectName, "JMSClientResource",
                    "JMSConnectionResource", "connection" + ++sequence), transactional);
            resource.register(connection, connection.getObjectName());
            connections.add(connection);
            stats.addConnection(connection.getstats());
            return connection;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    JMSResource getResource() {
        return resource;
    }

    void closed(JMSConnectionResource connection) {
        boolean last;
        synchronized (this) {
            connections.remove(connection);
            stats.removeConnection(connection.getstats());
            resource.unregister(connection.getObjectName());
            last = connections.isEmpty();
        }
        if (last) resource.disconnected(this);
    }
}
