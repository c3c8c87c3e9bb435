/* Stand-in for the host application server's API: the JDBC resource MBean of an engine container. */
package jeus.jdbc.management;

import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import jeus.jdbc.connectionpool.ConnectionPoolImpl;
import jeus.management.j2ee.J2EEManagedObject;
import jeus.server.service.JDBCResourceService;

import org.w3c.dom.Element;

/**
 * Keeps the container's connection pools. A pool is registered as
 * ...,J2EEServer=c,JDBCResource=c,j2eeType=JDBCDataSource,name=export-name and its connections as
 * ...,J2EEServer=c,JDBCDataSource=export-name,j2eeType=JeusService,jeusType=JDBCConnectionInfo,name=export-name.
 */
public class JDBCResourceInternal extends J2EEManagedObject implements JDBCResourceInternalMBean {
    private final MBeanServer server;
    private final ObjectName name;
    private final JDBCResourceService service;
    private final Map<String, ConnectionPoolImpl> pools = new HashMap<String, ConnectionPoolImpl>();

    public JDBCResourceInternal(MBeanServer server, ObjectName name, JDBCResourceService service) {
        super(JDBCResourceInternalMBean.class);
        this.server = server;
        this.name = name;
        this.service = service;
    }

    public String getEngineContainerName() {
        return name.getKeyProperty("name");
    }

    public synchronized boolean createConnectionPool(String dataSourceId) {
        Element database = service.getDataSource(dataSourceId);
        if (database == null) return false;
        if (pools.containsKey(dataSourceId)) return true;
        ConnectionPoolImpl pool = new ConnectionPoolImpl(database);
        String c = getEngineContainerName();
        String prefix = "JEUS:JMXManager=" + name.getKeyProperty("JMXManager") + ",JeusManager=" + name.getKeyProperty("JeusManager")
                + ",J2EEServer=" + c;
        try {
            server.registerMBean(new JDBCDataSourceInternal(pool), new ObjectName(prefix + ",JDBCResource=" + c
                    + ",j2eeType=JDBCDataSource,name=" + dataSourceId));
            server.registerMBean(new JDBCConnectionInfo(pool), new ObjectName(prefix + ",JDBCDataSource=" + dataSourceId
                    + ",j2eeType=JeusService,jeusType=JDBCConnectionInfo,name=" + dataSourceId));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        pools.put(dataSourceId, pool);
        return true;
    }

    public synchronized void refreshConnectionPool(String dataSourceId) {
        ConnectionPoolImpl pool = pools.get(dataSourceId);
        if (pool == null) throw new IllegalArgumentException("no connection pool of " + dataSourceId + " in " + getEngineContainerName());
        pool.refresh();
    }
}
