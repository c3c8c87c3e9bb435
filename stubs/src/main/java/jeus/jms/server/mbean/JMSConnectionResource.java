/* Stand-in for the host application server's API: the MBean of a connection of a JMS client. */
package jeus.jms.server.mbean;

import java.util.ArrayList;
import java.util.List;

import javax.management.ObjectName;

import jeus.jms.server.mbean.stats.JMSConnectionStatsImpl;
import jeus.management.j2ee.J2EEManagedObject;

/** Its sessions are registered as its keys, JMSConnectionResource=connection, jeusType=JMSSessionResource,name=sessionN. */
public class JMSConnectionResource extends J2EEManagedObject implements JMSConnectionResourceMBean {
    private final JMSClientResource client;
    private final ObjectName objectName;
    private final JMSConnectionStatsImpl stats;
    private final List<JMSSessionResource> sessions = new ArrayList<JMSSessionResource>();
    private int sequence;
    private boolean closed;

    JMSConnectionResource(JMSClientResource client, ObjectName objectName, boolean transactional) {
        super(JMSConnectionResourceMBean.class);
        this.client = client;
        this.objectName = objectName;
        stats = new JMSConnectionStatsImpl(objectName.getKeyProperty("name"), transactional);
    }

    ObjectName getObjectName() {
        return objectName;
    }

    public JMSConnectionStatsImpl getstats() {
        return stats;
    }

    public boolean isTransactional() {
        return stats.isTransactional();
    }

    public synchronized List<ObjectName> getJMSSessionResourceNames() {
        List<ObjectName> names = new ArrayList<ObjectName>();
        for (JMSSessionResource s : sessions) names.add(s.getObjectName());
        return names;
    }

    public synchronized JMSSessionResource createSession() {
        try {
            JMSSessionResource session = new JMSSessionResource(this, JMSResource.child(objectName, "JMSConnectionResource",
                    "JMSSessionResource", "session" + ++sequence));
            getResource().register(session, session.getObjectName());
            sessions.add(session);
            stats.addSession(session.getstats());
            return session;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    JMSResource getResource() {
        return client.getResource();
    }

    synchronized void closed(JMSSessionResource session) {
        sessions.remove(session);
        stats.removeSession(session.getstats());
        getResource().unregister(session.getObjectName());
    }

    /** Closes its sessions, then the connection; closing again does nothing. */
    public void close() {
        synchronized (this) {
            if (closed) return;
            closed = true;
        }
        for (JMSSessionResource s : new ArrayList<JMSSessionResource>(sessions)) s.close();
        client.closed(this);
    }
}
