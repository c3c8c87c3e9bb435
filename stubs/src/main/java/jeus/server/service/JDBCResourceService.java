/* Stand-in for the host application server's API: the node's JDBC resource service MBean. */
package jeus.server.service;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import jeus.jdbc.connectionpool.ConnectionPoolImpl;
import jeus.jdbc.datasource.DBDataSourceException;
import jeus.management.j2ee.J2EEManagedObject;
import jeus.util.JeusProperties;
import jeus.xml.binding.jeusDD.DatabaseType;
import jeus.xml.binding.util.JAXBContextFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Keeps the data sources bound in the node (by export name, as their descriptor entries) and
 * registers each as ...,JDBCResourceService=node,jeusType=JDBCDataSourceService,name=export-name
 * (JDBCClusterDataSourceService for a cluster data source).
 */
public class JDBCResourceService extends J2EEManagedObject implements JDBCResourceServiceMBean {
    private static final String NS = "http://www.tmaxsoft.com/xml/ns/jeus";

    private final MBeanServer server;
    private final ObjectName name;
    private final Map<String, Element> dataSources = new LinkedHashMap<String, Element>();
    private final Map<String, Element> clusterDataSources = new LinkedHashMap<String, Element>();

    public JDBCResourceService(MBeanServer server, ObjectName name) {
        super(JDBCResourceServiceMBean.class);
        this.server = server;
        this.name = name;
    }

    /** The descriptor entry of a bound data source, or null. */
    public synchronized Element getDataSource(String dataSourceId) {
        return dataSources.get(dataSourceId);
    }

    public synchronized boolean isDataSourceRegistered(String dataSourceId) {
        return dataSources.containsKey(dataSourceId);
    }

    public synchronized boolean isClusterDataSourceRegistered(String dataSourceId) {
        return clusterDataSources.containsKey(dataSourceId);
    }

    /** Binds a database entry of the node descriptor. */
    public synchronized void bind(Element database) throws Exception {
        String id = text(database, "export-name");
        if (!dataSources.containsKey(id)) register("JDBCDataSourceService", id);
        dataSources.put(id, database);
    }

    public void bindDBDS(DatabaseType database) throws Exception {
        bind(toElement("database", DatabaseType.class, database));
    }

    @SuppressWarnings("unchecked")
    public synchronized void bindClusterDBDS(Object clusterDs) throws Exception {
        Element e = toElement("cluster-ds", (Class<Object>) clusterDs.getClass(), clusterDs);
        String id = text(e, "export-name");
        if (!clusterDataSources.containsKey(id)) register("JDBCClusterDataSourceService", id);
        clusterDataSources.put(id, e);
    }

    public boolean testDBConfiguration(String dataSourceId) throws DBDataSourceException {
        Element database = getDataSource(dataSourceId);
        if (database == null) database = descriptorEntry(dataSourceId);
        if (database == null) throw new DBDataSourceException("no data source " + dataSourceId, null);
        Object connection = ConnectionPoolImpl.open(database);
        try {
            connection.getClass().getMethod("close").invoke(connection);
        } catch (Exception e) {
            // opened is what the test asks
        }
        return true;
    }

    public synchronized void updateClusterDataSource(String exportName, Map<String, Object> properties) throws Exception {
        Element e = clusterDataSources.get(exportName);
        if (e == null) throw new IllegalArgumentException("no cluster data source " + exportName);
        Document doc = e.getOwnerDocument();
        if (properties.get("UseFailback") != null) set(e, "use-failback", properties.get("UseFailback").toString());
        if (properties.get("UseFastFailOver") != null) set(e, "is-pre-conn", properties.get("UseFastFailOver").toString());
        if (properties.get("DataSourceList") != null) {
            for (Node n = e.getFirstChild(); n != null;) {
                Node next = n.getNextSibling();
                if (n instanceof Element && "data-source".equals(n.getLocalName())) e.removeChild(n);
                n = next;
            }
            for (String ds : properties.get("DataSourceList").toString().split(",")) {
                if (ds.trim().length() == 0) continue;
                Element d = doc.createElementNS(NS, "data-source");
                d.setTextContent(ds.trim());
                e.appendChild(d);
            }
        }
    }

    private void register(String jeusType, String id) throws Exception {
        server.registerMBean(new J2EEManagedObject(), new ObjectName("JEUS:JMXManager=" + name.getKeyProperty("JMXManager")
                + ",JeusManager=" + name.getKeyProperty("JeusManager") + ",j2eeType=JeusService,JDBCResourceService="
                + name.getKeyProperty("name") + ",jeusType=" + jeusType + ",name=" + id));
    }

    private static void set(Element parent, String localName, String value) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) {
                n.setTextContent(value);
                return;
            }
        }
        Element e = parent.getOwnerDocument().createElementNS(NS, localName);
        e.setTextContent(value);
        parent.appendChild(e);
    }

    private static <T> Element toElement(String localName, Class<T> type, T value) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Marshaller m = JAXBContextFactory.getContext("jeus.xml.binding.jeusDD:jeus.xml.binding.j2ee",
                JAXBContextFactory.class.getClassLoader()).createMarshaller();
        m.marshal(new JAXBElement<T>(new QName(NS, localName), type, value), doc);
        return doc.getDocumentElement();
    }

    /** The database entry of that export name in the node descriptor, or null. */
    private Element descriptorEntry(String exportName) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(new File(new File(JeusProperties.JEUS_CONFIG_HOME,
                    name.getKeyProperty("JeusManager")), "JEUSMain.xml"));
            org.w3c.dom.NodeList list = doc.getElementsByTagNameNS("*", "database");
            for (int i = 0; i < list.getLength(); i++) {
                if (exportName.equals(text((Element) list.item(i), "export-name"))) return (Element) list.item(i);
            }
        } catch (Exception e) {
            // no descriptor, no entry
        }
        return null;
    }

    private static String text(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) return n.getTextContent().trim();
        }
        return null;
    }
}
