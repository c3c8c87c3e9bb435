/* Stand-in for the host application server's API: the connection pool of a data source in an engine container. */
package jeus.jdbc.connectionpool;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.DataSource;
import javax.sql.XADataSource;

import jeus.jdbc.datasource.DBDataSourceException;
import jeus.jdbc.info.CPInfo;
import jeus.jdbc.info.ConnectionPoolInfo;
import jeus.jdbc.info.JDBCPooledConnectionInfo;
import jeus.management.j2ee.statistics.JDBCConnectionPoolStatsImpl;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Opens real connections through the data source class the descriptor names (set up with the
 * descriptor's server-name, port-number, database-name, user, password and property entries by
 * their bean setters). The pool keeps min..max connections (connection-pool/pooling min, max,
 * step; 2, 30, 1 when not given). When the class is missing or the database cannot be reached,
 * the pool stays empty and remembers why.
 */
public class ConnectionPoolImpl {
    private static final String[] TYPES = { "DataSource", "ConnectionPoolDataSource", "XADataSource", "LocalXADataSource" };

    private static class PooledConnection {
        String id;
        Object physical;
        boolean active;
        long stateChangedTime = System.currentTimeMillis();
        int useCount;
        Throwable trace;
    }

    private final String exportName;
    private final Element database;
    private int min;
    private int max;
    private int step;
    private boolean working = true;
    private int sequence;
    private Throwable lastError;
    private final Map<String, PooledConnection> connections = new LinkedHashMap<String, PooledConnection>();
    private final JDBCConnectionPoolStatsImpl stats;

    public ConnectionPoolImpl(Element database) {
        this.database = database;
        this.exportName = text(database, "export-name");
        Element pooling = child(child(database, "connection-pool"), "pooling");
        min = number(pooling, "min", 2);
        max = number(pooling, "max", 30);
        step = number(pooling, "step", 1);
        stats = new JDBCConnectionPoolStatsImpl(exportName, min, max);
        fill();
    }

    /** The stack trace of the throwable as text. */
    public static String getConnectionTraceAsString(Throwable trace) {
        StringWriter out = new StringWriter();
        trace.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    public String getExportName() {
        return exportName;
    }

    public synchronized CPInfo getCPInfo() {
        return new CPInfo(min, max, step);
    }

    public ConnectionPoolInfo getConnectionPoolInfo() {
        String type = text(database, "data-source-type");
        for (int i = 0; i < TYPES.length; i++) if (TYPES[i].equals(type)) return new ConnectionPoolInfo(i);
        return new ConnectionPoolInfo(0);
    }

    public JDBCConnectionPoolStatsImpl getStats() {
        return stats;
    }

    public synchronized boolean isWorking() {
        return working;
    }

    public synchronized Throwable getLastError() {
        return lastError;
    }

    public synchronized void enable() {
        working = true;
        fill();
    }

    public synchronized void disable() {
        working = false;
        closeIdle(0);
    }

    public synchronized void shrink() {
        closeIdle(min);
    }

    public synchronized void resync() {
        closeIdle(0);
        fill();
    }

    /** Closes every connection, held or idle, and opens the minimum anew. */
    public synchronized void refresh() {
        for (PooledConnection c : new ArrayList<PooledConnection>(connections.values())) close(c);
        fill();
    }

    public synchronized void update(Hashtable properties) {
        if (properties.get("MinPoolSize") != null) min = Integer.parseInt(properties.get("MinPoolSize").toString().trim());
        if (properties.get("MaxPoolSize") != null) max = Integer.parseInt(properties.get("MaxPoolSize").toString().trim());
        if (properties.get("PoolSizeStep") != null) step = Integer.parseInt(properties.get("PoolSizeStep").toString().trim());
        // new credentials: the idle connections are opened again with them
        if (credential("user", properties.get("User")) | credential("password", properties.get("Password"))) closeIdle(0);
        stats.getPoolSize().setBounds(min, max);
        stats.getFreePoolSize().setBounds(0, max);
        closeIdle(max);
        fill();
    }

    public synchronized JDBCPooledConnectionInfo[] getPooledConnectionInfo() {
        List<JDBCPooledConnectionInfo> infos = new ArrayList<JDBCPooledConnectionInfo>();
        for (PooledConnection c : connections.values()) {
            Map<String, Throwable> traces = new HashMap<String, Throwable>();
            if (c.active && c.trace != null) traces.put(c.id, c.trace);
            infos.add(new JDBCPooledConnectionInfo(c.id, c.active, c.stateChangedTime, c.useCount, false, traces, null));
        }
        return infos.toArray(new JDBCPooledConnectionInfo[infos.size()]);
    }

    public synchronized void putBack(String id) {
        PooledConnection c = get(id);
        if (c.active) {
            c.active = false;
            stats.getUseTime().add(System.currentTimeMillis() - c.stateChangedTime);
            c.stateChangedTime = System.currentTimeMillis();
            c.trace = null;
        }
        if (!working) close(c);
        sizes();
    }

    public synchronized void destroy(String id) {
        close(get(id));
        fill();
    }

    private PooledConnection get(String id) {
        PooledConnection c = connections.get(id);
        if (c == null) throw new IllegalArgumentException("no connection " + id + " in the pool of " + exportName);
        return c;
    }

    /** Opens connections up to the minimum while the pool works and connections can be had. */
    private void fill() {
        while (working && connections.size() < min) {
            try {
                PooledConnection c = new PooledConnection();
                c.physical = open(database);
                c.id = exportName + "-" + (++sequence);
                connections.put(c.id, c);
                stats.getCreateCount().increase();
                lastError = null;
            } catch (DBDataSourceException e) {
                lastError = e;
                break;
            }
        }
        sizes();
    }

    private void closeIdle(int keep) {
        for (PooledConnection c : new ArrayList<PooledConnection>(connections.values())) {
            if (connections.size() <= keep) break;
            if (!c.active) close(c);
        }
        sizes();
    }

    private void close(PooledConnection c) {
        connections.remove(c.id);
        try {
            c.physical.getClass().getMethod("close").invoke(c.physical);
        } catch (Exception e) {
            // the connection is dropped from the pool either way
        }
        stats.getCloseCount().increase();
        sizes();
    }

    private void sizes() {
        int idle = 0;
        for (PooledConnection c : connections.values()) if (!c.active) idle++;
        stats.getPoolSize().setCurrent(connections.size());
        stats.getFreePoolSize().setCurrent(idle);
    }

    /**
     * Opens one physical connection (a Connection, PooledConnection or XAConnection) as the
     * database entry of a descriptor says.
     */
    public static Object open(Element database) throws DBDataSourceException {
        String exportName = text(database, "export-name");
        String className = text(database, "data-source-class-name");
        Object source;
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            source = Class.forName(className, true, loader == null ? ConnectionPoolImpl.class.getClassLoader() : loader).getDeclaredConstructor()
                    .newInstance();
        } catch (Throwable e) {
            throw new DBDataSourceException("cannot make data source class " + className + " of " + exportName + ": " + e, e);
        }
        set(source, "ServerName", text(database, "server-name"));
        set(source, "PortNumber", text(database, "port-number"));
        set(source, "DatabaseName", text(database, "database-name"));
        set(source, "User", text(database, "user"));
        set(source, "Password", text(database, "password"));
        for (Node n = database.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "property".equals(n.getLocalName())) {
                String name = text((Element) n, "name");
                if (name != null) set(source, Character.toUpperCase(name.charAt(0)) + name.substring(1), text((Element) n, "value"));
            }
        }
        try {
            if (source instanceof XADataSource) return ((XADataSource) source).getXAConnection();
            if (source instanceof ConnectionPoolDataSource) return ((ConnectionPoolDataSource) source).getPooledConnection();
            if (source instanceof DataSource) {
                Connection c = ((DataSource) source).getConnection();
                return c;
            }
        } catch (Throwable e) {
            throw new DBDataSourceException("cannot connect " + exportName + ": " + e, e);
        }
        throw new DBDataSourceException(className + " is no data source class", null);
    }

    private static void set(Object bean, String property, String value) {
        if (value == null) return;
        for (Method m : bean.getClass().getMethods()) {
            if (!m.getName().equals("set" + property) || m.getParameterTypes().length != 1) continue;
            Class<?> t = m.getParameterTypes()[0];
            try {
                if (t == String.class) m.invoke(bean, value);
                else if (t == int.class || t == Integer.class) m.invoke(bean, Integer.valueOf(value.trim()));
                else if (t == boolean.class || t == Boolean.class) m.invoke(bean, Boolean.valueOf(value.trim()));
                else continue;
                return;
            } catch (Exception e) {
                return;
            }
        }
    }

    private boolean credential(String localName, Object value) {
        if (value == null) return false;
        Element e = child(database, localName);
        if (e == null) e = (Element) database.appendChild(database.getOwnerDocument().createElementNS(database.getNamespaceURI(), localName));
        e.setTextContent(value.toString());
        return true;
    }

    private static Element child(Element parent, String localName) {
        if (parent == null) return null;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) return (Element) n;
        }
        return null;
    }

    private static String text(Element parent, String localName) {
        Element e = child(parent, localName);
        return e == null ? null : e.getTextContent().trim();
    }

    private static int number(Element parent, String localName, int dflt) {
        String t = text(parent, localName);
        return t == null ? dflt : Integer.parseInt(t);
    }
}
