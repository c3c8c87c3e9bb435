/* Stand-in for the host application server's API: MBean proxies and queries, handed on to javax.management. */
package jeus.management;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Set;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import jeus.util.IllegalJeusSystemNameException;
import jeus.util.StringUtil;

public class JMXUtility {
    public static Object getProxy(MBeanServerConnection connection, ObjectName name, Class mbeanInterface, boolean notificationEmitter) {
        return JMX.newMBeanProxy(connection, name, mbeanInterface, notificationEmitter);
    }

    /** An array of the interface's type holding one proxy per name. */
    public static Object getProxy(MBeanServerConnection connection, ObjectName[] names, Class mbeanInterface, boolean notificationEmitter) {
        Object proxies = Array.newInstance(mbeanInterface, names.length);
        for (int i = 0; i < names.length; i++) {
            Array.set(proxies, i, getProxy(connection, names[i], mbeanInterface, notificationEmitter));
        }
        return proxies;
    }

    /** The first name matching the pattern, or null. */
    private static ObjectName queryFirst(MBeanServerConnection connection, String pattern) throws IOException {
        ObjectName[] names = query(connection, pattern);
        return names.length == 0 ? null : names[0];
    }

    private static ObjectName[] query(MBeanServerConnection connection, String pattern) throws IOException {
        try {
            Set<ObjectName> set = connection.queryNames(new ObjectName(pattern), null);
            return set.toArray(new ObjectName[set.size()]);
        } catch (MalformedObjectNameException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The manager of the named node, or null. */
    public static ObjectName queryJeusManager(MBeanServerConnection connection, String nodeName) throws IOException {
        return queryFirst(connection, "JEUS:j2eeType=JeusService,jeusType=JeusManager,name=" + nodeName + ",*");
    }

    /** The named engine container (J2EEServer), or null. */
    public static ObjectName queryJ2EEServer(MBeanServerConnection connection, String containerName)
            throws IOException, IllegalJeusSystemNameException {
        return queryFirst(connection, "JEUS:j2eeType=J2EEServer,JeusManager=" + StringUtil.getNodeNameFromContainerName(containerName)
                + ",name=" + containerName + ",*");
    }

    /** The engine containers (J2EEServer) of the named node. */
    public static ObjectName[] queryJ2EEServers(MBeanServerConnection connection, String nodeName) throws IOException {
        return query(connection, "JEUS:j2eeType=J2EEServer,JeusManager=" + nodeName + ",*");
    }

    /** The EJB engine of the named engine container, or null. */
    public static ObjectName queryEJBEngine(MBeanServerConnection connection, String containerName) throws IOException {
        return queryFirst(connection, "JEUS:j2eeType=JeusService,jeusType=EJBEngine,J2EEServer=" + containerName + ",*");
    }

    /**
     * The MBeans of an engine container with the given types; name (when not null) picks one by
     * name, parentKey and parentValue (when not null) one parent key, e.g. "WebEngine" and an
     * engine's name.
     */
    public static ObjectName[] queryMBean(MBeanServerConnection connection, String containerName, String j2eeType, String jeusType,
            String name, String parentKey, String parentValue) throws IOException {
        StringBuilder pattern = new StringBuilder("JEUS:J2EEServer=" + containerName);
        if (j2eeType != null) pattern.append(",j2eeType=").append(j2eeType);
        if (jeusType != null) pattern.append(",jeusType=").append(jeusType);
        if (name != null) pattern.append(",name=").append(name);
        if (parentKey != null && parentValue != null) pattern.append(',').append(parentKey).append('=').append(parentValue);
        return query(connection, pattern.append(",*").toString());
    }

    /**
     * The container's name for a name within a container (its J2EEServer key, or its own name when
     * it is a J2EEServer), otherwise the node's name (the name of a manager, else its JeusManager
     * key).
     */
    public static String getNodeOrContainerName(ObjectName name) {
        String j2eeType = name.getKeyProperty("j2eeType");
        if ("J2EEServer".equals(j2eeType)) return name.getKeyProperty("name");
        if (name.getKeyProperty("J2EEServer") != null) return name.getKeyProperty("J2EEServer");
        if ("JeusManager".equals(name.getKeyProperty("jeusType"))) return name.getKeyProperty("name");
        return name.getKeyProperty("JeusManager");
    }

    public static String[] getAsStringArray(Collection collection) {
        String[] array = new String[collection.size()];
        int i = 0;
        for (Object o : collection) array[i++] = o == null ? null : o.toString();
        return array;
    }

    /** The "name" key of each ObjectName given as text. */
    public static String[] getNameStringArray(String[] objectNames) throws MalformedObjectNameException {
        String[] names = new String[objectNames.length];
        for (int i = 0; i < objectNames.length; i++) {
            names[i] = new ObjectName(objectNames[i]).getKeyProperty("name");
        }
        return names;
    }

    /** The connections MBean of a data source's pool in the container, or null. */
    public static ObjectName queryJDBCConnectionInfo(MBeanServerConnection connection, String containerName, String dataSourceName)
            throws IOException {
        return queryFirst(connection, "JEUS:j2eeType=JeusService,jeusType=JDBCConnectionInfo,J2EEServer=" + containerName
                + ",name=" + dataSourceName + ",*");
    }

    /** The JDBC resource of the container, or null. */
    public static ObjectName queryJDBCResourceInternal(MBeanServerConnection connection, String containerName) throws IOException {
        return queryFirst(connection, "JEUS:j2eeType=JDBCResource,J2EEServer=" + containerName + ",*");
    }

    /** The JDBC resources of every container of the node. */
    public static ObjectName[] queryJDBCResourceInternals(MBeanServerConnection connection, String nodeName) throws IOException {
        return query(connection, "JEUS:j2eeType=JDBCResource,JeusManager=" + nodeName + ",*");
    }

    /**
     * The first JMS MBean of the container with the given j2eeType; engineName and jeusType (when
     * not null) narrow it to the MBean of that name and jeusType. Null when there is none.
     */
    public static ObjectName queryJMSResource(MBeanServerConnection connection, String containerName, String engineName,
            String j2eeType, String jeusType) throws IOException, IllegalJeusSystemNameException {
        StringBuilder pattern = new StringBuilder("JEUS:J2EEServer=" + containerName + ",JeusManager="
                + StringUtil.getNodeNameFromContainerName(containerName) + ",j2eeType=" + j2eeType);
        if (engineName != null) pattern.append(",name=").append(engineName);
        if (jeusType != null) pattern.append(",jeusType=").append(jeusType);
        return queryFirst(connection, pattern.append(",*").toString());
    }

    /** The transaction manager of the container, or null. */
    public static ObjectName queryJTAResource(MBeanServerConnection connection, String containerName) throws IOException {
        return queryFirst(connection, "JEUS:j2eeType=JTAResource,J2EEServer=" + containerName + ",*");
    }

    /** The session managers of the node. */
    public static ObjectName[] querySessionManagerMo(MBeanServerConnection connection, String nodeName) throws IOException {
        return query(connection, "JEUS:j2eeType=JeusService,jeusType=SessionManager,JeusManager=" + nodeName + ",*");
    }
}
