/* Stand-in for the host application server's API: registers the MBeans of the stand-in node from its descriptors. */
package jeus.management.enterprise.agent;

import static jeus.management.enterprise.agent.DescriptorElements.child;
import static jeus.management.enterprise.agent.DescriptorElements.children;
import static jeus.management.enterprise.agent.DescriptorElements.parse;
import static jeus.management.enterprise.agent.DescriptorElements.text;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.enterprise.deploy.shared.ModuleType;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.naming.Context;
import javax.xml.bind.Unmarshaller;

import jeus.deploy.JeusDeploymentManager;
import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.archivist.FileArchiveFactory;
import jeus.deploy.archivist.JarArchiveFactory;
import jeus.deploy.command.CommandUtils;
import jeus.deploy.util.ModuleTypeResolver;
import jeus.ejb.management.EJBEngineInternal;
import jeus.jdbc.management.JDBCResourceInternal;
import jeus.jms.client.JMSClient;
import jeus.jms.server.mbean.JMSResource;
import jeus.jndi.jns.common.JNS;
import jeus.loganalyzer.LogAnalyzerService;
import jeus.management.j2ee.J2EEDeployedObject;
import jeus.management.j2ee.J2EEManagedObject;
import jeus.management.j2ee.J2EEServer;
import jeus.management.j2ee.JEUSManager;
import jeus.management.j2ee.JTAResource;
import jeus.management.j2ee.JVM;
import jeus.management.j2ee.servlet.ContextGroupMo;
import jeus.management.j2ee.servlet.SessionContainerMo;
import jeus.management.j2ee.servlet.ThreadPoolMo;
import jeus.management.j2ee.servlet.WebEngineMo;
import jeus.management.j2ee.servlet.WebListener;
import jeus.management.j2ee.thread.ThreadPool;
import jeus.security.management.SecurityMo;
import jeus.server.service.ContainerManagerService;
import jeus.server.service.ExternalResourceService;
import jeus.server.service.JDBCResourceService;
import jeus.server.service.JavaMailResourceServiceMBean;
import jeus.server.service.JeusLogService;
import jeus.server.service.ResourceService;
import jeus.server.service.SessionManagerMo;
import jeus.server.service.SystemEngineService;
import jeus.server.service.URLResourceServiceMBean;
import jeus.servlet.deployment.descriptor.ContextGroupDescriptor;
import jeus.util.JeusBootstrapProperties;
import jeus.util.JeusProperties;
import jeus.util.VirtualDNS;
import jeus.xml.binding.jeusDD.ApplicationType;
import jeus.xml.binding.util.JAXBContextFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * From <home>/config/<node>/JEUSMain.xml (elements found by local name):
 * <ul>
 * <li>JEUS:j2eeType=JeusService,jeusType=JeusManager,JMXManager=node,name=node (JEUSManager); the same for each
 * other node of JEUSMain.xml that has a folder config/other (only its manager, a container manager without containers
 * and its security service)</li>
 * <li>the node's log service (logger "jeus", from the node's system-logging):
 * JEUS:JMXManager=node,JeusManager=node,J2EEServer=null,j2eeType=JeusService,jeusType=JeusLogService,name=node;
 * per container ...,J2EEServer=c,jeusType=JeusLogService,name=c with a logger per engine command
 * (jeus.ejb, jeus.servlet, jeus.jms, jeus.webservices; from its system-logging)</li>
 * <li>JEUS:j2eeType=JeusService,jeusType=SystemEngineService|ContainerManagerService|JDBCResourceService|
 * JavaMailResourceService|URLResourceService|LogAnalyzerService,JMXManager=node,JeusManager=node,name=node;
 * the node's system thread pool ...,jeusType=ThreadPool,name=system (node system-thread-pool min, max,
 * keep-alive-time; 2, 20, 60000 when not given) and the naming server's ...,JNDIResourceService=node,jeusType=ThreadPool,
 * name=JNSServer (naming-server server pooling min, max, period as keep-alive time; 2, 10, 3600000 when not given)</li>
 * <li>the node's session server, when it has a session-server: ...,jeusType=SessionManager,name=node (SessionManagerMo)</li>
 * <li>the security service JEUS:JMXManager=node,JeusManager=node,j2eeType=JeusService,jeusType=SecurityService,
 * name=SecurityService with the security domains of config/node/security (see SecurityMo)</li>
 * <li>every resource/data-source/database, mail-source/mail-entry and url-source/url-entry bound in
 * the node (see the services)</li>
 * <li>per engine container ec of the node, container c = node_ec, jmx = node for a default container else c:
 * JEUS:JMXManager=jmx,JeusManager=node,j2eeType=J2EEServer,name=c,isTargetable=true; its
 * JTAResource (...,J2EEServer=c,j2eeType=JTAResource,name=c; its transactions from the log
 * <home>/logs/node/c/<tm-config recovery-log-file file-name, recovery.log>) with its thread pool (...,JTAResource=c,j2eeType=JeusService,
 * jeusType=ThreadPool,name=TMLink; tm-config pooling min, max; 2, 10 when not given), its JVM (...,J2EEServer=c,j2eeType=JVM,name=c) and JDBCResource (...,J2EEServer=c,
 * j2eeType=JDBCResource,name=c) with a connection pool per bound data source</li>
 * <li>per engine command (type t, name n): JEUS:JMXManager=jmx,JeusManager=node,J2EEServer=c,j2eeType=JeusService,
 * jeusType=EJBEngine|WebEngine|JMSEngine|WSEngine,name=node_t_n. A jms engine also has its JMSResource
 * (same keys, j2eeType=JMSResource, no jeusType) binding the destinations, factories and durable subscribers of
 * config/node/node_t_n/JMSMain.xml, with the pending XA participants of pending-xa.log beside it (the names of the node's tree look up as jeus.jms.client.JMSClient's); a servlet engine the context groups of its WEBMain.xml
 * (...,WebEngine=engine,jeusType=ContextGroup,name=group-name), each with its session container
 * (...,ContextGroup=group,jeusType=SessionContainer,name=group) and per listener a WebListener
 * (...,ContextGroup=group,jeusType=WebListener,name=listener-id) and its thread pool
 * (...,WebListener=listener-id,jeusType=ThreadPool_WEBC,name=listener-id) of thread-pool min..max;
 * an ejb engine has the threads of its EJBMain.xml thread-pool (min, max; 2, 10 when not given)</li>
 * <li>per application and target container: ...,J2EEServer=c,j2eeType=J2EEApplication,name=app for an EAR, else
 * ...,J2EEServer=c,J2EEApplication=null,j2eeType=WebModule|EJBModule|ResourceAdapterModule|AppClientModule,name=app</li>
 * </ul>
 * An engine command with start-on-boot false is stopped; everything else is running. The naming
 * service (Context.INITIAL_CONTEXT_FACTORY jeus.jndi.JNSContextFactory, set when unset) answers
 * from what the services bind.
 * <p>
 * Afterwards the MBeans follow JEUSMain.xml (see follow): engine containers that are new in it are
 * registered as at start, those that are gone unregistered; and the context groups of each servlet
 * engine follow its WEBMain.xml the same way.
 */
class NodeMBeans {
    private static final Logger LOG = Logger.getLogger("jeus");

    private static final String[][] ENGINE_TYPES = { { "ejb", "EJBEngine" }, { "servlet", "WebEngine" }, { "jms", "JMSEngine" },
            { "ws", "WSEngine" } };

    /** JEUSMain.xml, its time and size when last read. */
    private static File main;
    private static long mainTime, mainLength;

    private static JDBCResourceService jdbc;
    private static final List<J2EEServer> servers = new ArrayList<J2EEServer>();
    private static final List<String> serverNames = new ArrayList<String>();
    /** Per servlet engine: its WEBMain.xml, its MBean, and the file's time and size when last read. */
    private static final Map<ObjectName, Object[]> webMains = new HashMap<ObjectName, Object[]>();
    /** The JMS engine whose object a JMS export name is bound to; the first engine binding a name keeps it. */
    private static final Map<String, ObjectName> exported = new HashMap<String, ObjectName>();

    static void register(MBeanServer server) throws Exception {
        if (System.getProperty(Context.INITIAL_CONTEXT_FACTORY) == null) {
            System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "jeus.jndi.JNSContextFactory");
        }
        String node = VirtualDNS.LOCAL_VIRTUALNAME;
        File nodeDir = new File(JeusProperties.JEUS_CONFIG_HOME, node);
        main = new File(nodeDir, "JEUSMain.xml");
        mainTime = main.lastModified();
        mainLength = main.length();
        Document doc = parse(main);
        Element root = doc.getDocumentElement();
        String service = "JEUS:JMXManager=" + node + ",JeusManager=" + node + ",j2eeType=JeusService";

        SystemEngineService systemEngine = new SystemEngineService();
        server.registerMBean(systemEngine, new ObjectName("JEUS:j2eeType=JeusService,jeusType=SystemEngineService,JMXManager=" + node
                + ",JeusManager=" + node + ",name=" + node));

        Element nodeElement = null;
        for (Element n : children(root, "node")) if (node.equals(text(n, "name"))) nodeElement = n;

        JeusLogService nodeLog = new JeusLogService(node);
        List<Element> nodeLoggings = children(nodeElement, "system-logging");
        if (nodeLoggings.isEmpty()) nodeLog.configure("jeus", null);
        for (Element systemLogging : nodeLoggings) nodeLog.configure(text(systemLogging, "name") == null ? "jeus" : text(systemLogging, "name"), systemLogging);
        server.registerMBean(nodeLog, new ObjectName("JEUS:JMXManager=" + node + ",JeusManager=" + node
                + ",J2EEServer=null,j2eeType=JeusService,jeusType=JeusLogService,name=" + node));

        Element systemPool = child(nodeElement, "system-thread-pool");
        ThreadPool systemThreads = new ThreadPool(node + "-system", number(systemPool, "min", 2), number(systemPool, "max", 20),
                number(systemPool, "keep-alive-time", 60000));
        server.registerMBean(systemThreads, new ObjectName(service + ",jeusType=ThreadPool,name=system"));
        Element jnsPool = child(child(child(root, "naming-server"), "server"), "pooling");
        server.registerMBean(new ThreadPool(node + "-JNSServer", number(jnsPool, "min", 2), number(jnsPool, "max", 10), number(jnsPool,
                "period", 3600000L)), new ObjectName(service + ",JNDIResourceService=" + node + ",jeusType=ThreadPool,name=JNSServer"));
        server.registerMBean(new LogAnalyzerService(node, systemThreads), new ObjectName(service + ",jeusType=LogAnalyzerService,name=" + node));

        if (child(nodeElement, "session-server") != null) {
            server.registerMBean(new SessionManagerMo(), new ObjectName(service + ",jeusType=SessionManager,name=" + node));
        }

        SecurityMo security = new SecurityMo(server, node);
        server.registerMBean(security, new ObjectName(service + ",jeusType=SecurityService,name=SecurityService"));
        security.startDomains();
        // the web server's admin port (stubs/src/main/java/webtob), started with the node
        webtob.AdminPort.start();

        jdbc = new JDBCResourceService(server, new ObjectName(service + ",jeusType=JDBCResourceService,name=" + node));
        server.registerMBean(jdbc, new ObjectName(service + ",jeusType=JDBCResourceService,name=" + node));
        ResourceService mail = new ResourceService(JavaMailResourceServiceMBean.class, server, node, "JavaMailResource", "javax.mail.Session");
        server.registerMBean(mail, new ObjectName(service + ",jeusType=JavaMailResourceService,name=" + node));
        ResourceService url = new ResourceService(URLResourceServiceMBean.class, server, node, "URLResource", "java.net.URL");
        server.registerMBean(url, new ObjectName(service + ",jeusType=URLResourceService,name=" + node));
        ExternalResourceService external = new ExternalResourceService(server, node);
        server.registerMBean(external, new ObjectName(service + ",jeusType=ExternalResourceService,name=" + node));
        for (Element resource : children(root, "resource")) {
            for (Element ds : children(resource, "data-source")) {
                for (Element db : children(ds, "database")) {
                    jdbc.bind(db);
                    JNS.bind(null, text(db, "export-name"), "javax.sql.DataSource");
                }
            }
            for (Element ms : children(resource, "mail-source")) for (Element e : children(ms, "mail-entry")) mail.bind(e);
            for (Element us : children(resource, "url-source")) for (Element e : children(us, "url-entry")) url.bind(e);
            for (Element es : children(resource, "external-source")) for (Element e : children(es, "jms-source")) external.bind(e);
        }

        for (Element ec : children(nodeElement, "engine-container")) registerContainer(server, root, ec, servers.size());

        server.registerMBean(new ContainerManagerService(servers, server), new ObjectName("JEUS:JMXManager=" + node + ",JeusManager=" + node
                + ",j2eeType=JeusService,jeusType=ContainerManagerService,name=" + node));
        server.registerMBean(new JEUSManager(node, serverNames), new ObjectName("JEUS:j2eeType=JeusService,jeusType=JeusManager,JMXManager="
                + node + ",name=" + node));
        for (Element n : children(root, "node")) {
            String other = text(n, "name");
            if (!node.equals(other) && new File(JeusProperties.JEUS_CONFIG_HOME, other).isDirectory()) {
                server.registerMBean(new JEUSManager(other, new ArrayList<String>()), new ObjectName(
                        "JEUS:j2eeType=JeusService,jeusType=JeusManager,JMXManager=" + other + ",name=" + other));
                server.registerMBean(new ContainerManagerService(new ArrayList<J2EEServer>(), server), new ObjectName("JEUS:JMXManager="
                        + other + ",JeusManager=" + other + ",j2eeType=JeusService,jeusType=ContainerManagerService,name=" + other));
                SecurityMo otherSecurity = new SecurityMo(server, other);
                server.registerMBean(otherSecurity, new ObjectName("JEUS:JMXManager=" + other + ",JeusManager=" + other
                        + ",j2eeType=JeusService,jeusType=SecurityService,name=SecurityService"));
                otherSecurity.startDomains();
            }
        }
        systemEngine.setActive(true);
        LOG.info("node " + node + " started");
    }

    /**
     * Registers an engine container of the node (an engine-container element of JEUSMain.xml) with its
     * engines, resources and applications, at the given place of the lists of containers.
     */
    private static void registerContainer(MBeanServer server, Element root, Element ec, int index) throws Exception {
        String node = VirtualDNS.LOCAL_VIRTUALNAME;
        File nodeDir = new File(JeusProperties.JEUS_CONFIG_HOME, node);
        String c = node + "_" + text(ec, "name");
        String jmx = c.endsWith("_default") ? node : c;
        String prefix = "JEUS:JMXManager=" + jmx + ",JeusManager=" + node;
        J2EEServer j2eeServer = new J2EEServer(c);
        ObjectName serverName = new ObjectName(prefix + ",j2eeType=J2EEServer,name=" + c + ",isTargetable=true");
        JeusLogService log = new JeusLogService(node);
        for (Element cmd : children(ec, "engine-command")) {
            String type = text(cmd, "type");
            log.configure("jeus." + ("servlet".equals(type) ? "servlet" : "ws".equals(type) ? "webservices" : type),
                    child(cmd, "system-logging"));
            String jeusType = null;
            for (String[] t : ENGINE_TYPES) if (t[0].equals(type)) jeusType = t[1];
            String engine = node + "_" + type + "_" + text(cmd, "name");
            ObjectName engineName = new ObjectName(prefix + ",J2EEServer=" + c + ",j2eeType=JeusService,jeusType=" + jeusType
                    + ",name=" + engine);
            File engineDir = new File(nodeDir, engine);
            J2EEManagedObject mbean;
            if ("servlet".equals(type)) {
                WebEngineMo web = new WebEngineMo();
                registerContextGroups(server, engineName, new File(engineDir, "WEBMain.xml"), web);
                mbean = web;
            } else if ("ejb".equals(type)) {
                File ejbMain = new File(engineDir, "EJBMain.xml");
                Element pool = ejbMain.isFile() ? child(parse(ejbMain).getDocumentElement(), "thread-pool") : null;
                mbean = new EJBEngineInternal(new ThreadPool(engine + "-rmi", number(pool, "min", 2), number(pool, "max", 10), 60000));
            } else {
                mbean = new J2EEManagedObject();
            }
            boolean running = !"false".equals(text(cmd, "start-on-boot"));
            if (!running) mbean.stop();
            server.registerMBean(mbean, engineName);
            j2eeServer.addEngine(engineName);
            if ("jms".equals(type)) registerJMSResource(server, engineName, new File(engineDir, "JMSMain.xml"), c, running);
        }
        server.registerMBean(log, new ObjectName(prefix + ",J2EEServer=" + c + ",j2eeType=JeusService,jeusType=JeusLogService,name=" + c));
        server.registerMBean(j2eeServer, serverName);
        servers.add(index, j2eeServer);
        serverNames.add(index, serverName.toString());

        String txLog = text(child(child(ec, "tm-config"), "recovery-log-file"), "file-name");
        server.registerMBean(new JTAResource(new File(new File(JeusBootstrapProperties.JEUS_HOME, "logs" + File.separator + node), c
                + File.separator + (txLog == null ? "recovery.log" : txLog))), new ObjectName(prefix + ",J2EEServer=" + c
                + ",j2eeType=JTAResource,name=" + c));
        Element tmPool = child(child(ec, "tm-config"), "pooling");
        server.registerMBean(new ThreadPool(c + "-TMLink", number(tmPool, "min", 2), number(tmPool, "max", 10), 60000),
                new ObjectName(prefix + ",J2EEServer=" + c + ",JTAResource=" + c + ",j2eeType=JeusService,jeusType=ThreadPool,name=TMLink"));
        ObjectName jvmName = new ObjectName(prefix + ",J2EEServer=" + c + ",j2eeType=JVM,name=" + c);
        server.registerMBean(new JVM(j2eeServer), jvmName);
        j2eeServer.setJavaVM(jvmName);
        ObjectName jdbcName = new ObjectName(prefix + ",J2EEServer=" + c + ",j2eeType=JDBCResource,name=" + c);
        JDBCResourceInternal jdbcResource = new JDBCResourceInternal(server, jdbcName, jdbc);
        server.registerMBean(jdbcResource, jdbcName);
        for (Element resource : children(root, "resource")) {
            for (Element ds : children(resource, "data-source")) {
                for (Element db : children(ds, "database")) {
                    jdbcResource.createConnectionPool(text(db, "export-name"));
                    JNS.bind(c, text(db, "export-name"), "javax.sql.DataSource");
                }
            }
        }
        for (Element app : children(root, "application")) {
            registerApplication(server, app, Collections.singletonList(serverName));
        }
        LOG.info("engine container " + c + " started");
    }

    /**
     * Reads JEUSMain.xml again when its time or size changed since it was last read: the MBeans of each
     * engine container that is gone from it or whose engine commands changed are unregistered (with
     * the JMS export names its engines bound), and each container that is new or changed is
     * registered as at start, in the descriptor's order.
     */
    static synchronized void follow(MBeanServer server) throws Exception {
        if (main.lastModified() != mainTime || main.length() != mainLength) followMain(server);
        followWebMains(server);
    }

    private static void followMain(MBeanServer server) throws Exception {
        Element root = parse(main).getDocumentElement();
        mainTime = main.lastModified();
        mainLength = main.length();
        String node = VirtualDNS.LOCAL_VIRTUALNAME;
        Element nodeElement = null;
        for (Element n : children(root, "node")) if (node.equals(text(n, "name"))) nodeElement = n;
        List<String> names = new ArrayList<String>();
        List<Set<String>> engines = new ArrayList<Set<String>>();
        for (Element ec : children(nodeElement, "engine-container")) {
            names.add(node + "_" + text(ec, "name"));
            Set<String> commands = new HashSet<String>();
            for (Element cmd : children(ec, "engine-command")) commands.add(node + "_" + text(cmd, "type") + "_" + text(cmd, "name"));
            engines.add(commands);
        }
        for (J2EEServer s : new ArrayList<J2EEServer>(servers)) {
            int i = names.indexOf(s.getName());
            Set<String> registered = new HashSet<String>();
            for (ObjectName e : s.getEngines()) registered.add(e.getKeyProperty("name"));
            if (i >= 0 && engines.get(i).equals(registered)) continue;
            for (ObjectName n : server.queryNames(new ObjectName("JEUS:J2EEServer=" + s.getName() + ",*"), null)) server.unregisterMBean(n);
            for (ObjectName n : server.queryNames(new ObjectName("JEUS:j2eeType=J2EEServer,name=" + s.getName() + ",*"), null)) {
                server.unregisterMBean(n);
            }
            for (Iterator<Map.Entry<String, ObjectName>> it = exported.entrySet().iterator(); it.hasNext();) {
                Map.Entry<String, ObjectName> e = it.next();
                if (!s.getName().equals(e.getValue().getKeyProperty("J2EEServer"))) continue;
                JNS.unbind(null, e.getKey());
                it.remove();
            }
            serverNames.remove(servers.indexOf(s));
            servers.remove(s);
            LOG.info("engine container " + s.getName() + " removed");
        }
        List<Element> ecs = children(nodeElement, "engine-container");
        for (int i = 0; i < ecs.size(); i++) {
            boolean known = false;
            for (J2EEServer s : servers) known |= s.getName().equals(names.get(i));
            if (!known) registerContainer(server, root, ecs.get(i), Math.min(i, servers.size()));
        }
    }

    /**
     * Reads each servlet engine's WEBMain.xml again when its time or size changed since it was last
     * read: the engine's context groups (with their session containers, listeners and thread pools)
     * are unregistered and registered as at start.
     */
    private static void followWebMains(MBeanServer server) throws Exception {
        for (Iterator<Map.Entry<ObjectName, Object[]>> it = webMains.entrySet().iterator(); it.hasNext();) {
            Map.Entry<ObjectName, Object[]> e = it.next();
            ObjectName engineName = e.getKey();
            File webMain = (File) e.getValue()[0];
            if (!server.isRegistered(engineName)) {
                it.remove();
                continue;
            }
            if (webMain.lastModified() == (Long) e.getValue()[2] && webMain.length() == (Long) e.getValue()[3]) continue;
            for (ObjectName n : server.queryNames(new ObjectName("JEUS:J2EEServer=" + engineName.getKeyProperty("J2EEServer")
                    + ",WebEngine=" + engineName.getKeyProperty("name") + ",*"), null)) {
                server.unregisterMBean(n);
            }
            WebEngineMo web = (WebEngineMo) e.getValue()[1];
            web.removeContextGroups();
            registerContextGroups(server, engineName, webMain, web);
        }
    }

    private static void registerJMSResource(MBeanServer server, ObjectName engineName, File jmsMain, String container, boolean running)
            throws Exception {
        Hashtable<String, String> keys = engineName.getKeyPropertyList();
        keys.remove("jeusType");
        keys.put("j2eeType", "JMSResource");
        JMSResource resource = new JMSResource(server, engineName, new File(jmsMain.getParentFile(), "pending-xa.log"));
        if (!running) resource.stop();
        server.registerMBean(resource, new ObjectName("JEUS", keys));
        if (!jmsMain.isFile()) return;
        Element root = parse(jmsMain).getDocumentElement();
        for (Element d : children(root, "destination")) {
            resource.bindDestination(d);
            String exportName = text(d, "export-name") == null ? text(d, "name") : text(d, "export-name");
            String className = "topic".equals(text(d, "type")) ? "javax.jms.Topic" : "javax.jms.Queue";
            if (!exported.containsKey(exportName)) {
                exported.put(exportName, engineName);
                JNS.bindObject(exportName, className, JMSClient.destination(text(d, "name"), "topic".equals(text(d, "type"))));
            }
            JNS.bind(container, exportName, className);
        }
        for (Element s : children(root, "durable-subscriber")) resource.bindDurableSubscriber(s);
        for (Element f : children(root, "connection-factory")) {
            resource.bindConnectionFactory(f);
            String exportName = text(f, "export-name") == null ? text(f, "name") : text(f, "export-name");
            String type = text(f, "type");
            String className = "queue".equals(type) ? "javax.jms.QueueConnectionFactory" : "topic".equals(type)
                    ? "javax.jms.TopicConnectionFactory" : "javax.jms.ConnectionFactory";
            if (!exported.containsKey(exportName)) {
                exported.put(exportName, engineName);
                JNS.bindObject(exportName, className, JMSClient.connectionFactory(resource, text(f, "name"), text(f, "client-id")));
            }
            JNS.bind(container, exportName, className);
        }
    }

    private static void registerContextGroups(MBeanServer server, ObjectName engineName, File webMain, WebEngineMo engine) throws Exception {
        webMains.put(engineName, new Object[] { webMain, engine, webMain.lastModified(), webMain.length() });
        if (!webMain.isFile()) return;
        Element root = parse(webMain).getDocumentElement();
        boolean first = true;
        for (Element group : children(root, "context-group")) {
            String groupName = text(group, "group-name");
            Hashtable<String, String> keys = engineName.getKeyPropertyList();
            keys.put("WebEngine", engineName.getKeyProperty("name"));
            keys.put("jeusType", "ContextGroup");
            keys.put("name", groupName);
            ObjectName groupObjectName = new ObjectName("JEUS", keys);

            Hashtable<String, String> sckeys = groupObjectName.getKeyPropertyList();
            sckeys.put("ContextGroup", groupName);
            sckeys.put("jeusType", "SessionContainer");
            ObjectName sessionContainer = new ObjectName("JEUS", sckeys);
            Element sessionConfig = child(group, "session-config");
            Element central = child(sessionConfig, "central-session-server");
            Element distributed = child(sessionConfig, "distributed-session-server");
            SessionContainerMo sc = central != null ? new SessionContainerMo(2, text(central, "primary"), text(central, "backup"))
                    : distributed != null ? new SessionContainerMo(3, text(distributed, "name"), text(distributed, "backup"))
                    : new SessionContainerMo(1, null, null);
            server.registerMBean(sc, sessionContainer);

            ContextGroupMo mbean = new ContextGroupMo(server, groupObjectName, first, sessionContainer.toString());
            first = false;
            for (Element connection : children(group, "webserver-connection")) {
                for (Node l = connection.getFirstChild(); l != null; l = l.getNextSibling()) {
                    if (!(l instanceof Element) || !l.getLocalName().endsWith("-listener")) continue;
                    String id = text(l, "listener-id");
                    Hashtable<String, String> lkeys = groupObjectName.getKeyPropertyList();
                    lkeys.put("ContextGroup", groupName);
                    lkeys.put("jeusType", "WebListener");
                    lkeys.put("name", id);
                    ObjectName listenerName = new ObjectName("JEUS", lkeys);
                    Hashtable<String, String> tkeys = listenerName.getKeyPropertyList();
                    tkeys.put("WebListener", id);
                    tkeys.put("jeusType", "ThreadPool_WEBC");
                    ObjectName poolName = new ObjectName("JEUS", tkeys);
                    Element pool = child(l, "thread-pool");
                    ThreadPool threads = new ThreadPool(engineName.getKeyProperty("name") + "-" + id, number(pool, "min", 1), number(pool,
                            "max", 10), 60000);
                    server.registerMBean(new ThreadPoolMo(threads), poolName);
                    server.registerMBean(new WebListener(new String[] { poolName.toString() }), listenerName);
                    mbean.addListener(listenerName.toString(), id, l.getLocalName().equals("webtob-listener"));
                    // a web server listener's backups, named by their index in the listener
                    List<Element> backups = children(l, "webtob-backup");
                    for (int b = 0; b < backups.size(); b++) {
                        Hashtable<String, String> bkeys = listenerName.getKeyPropertyList();
                        bkeys.put("WebListener", id);
                        bkeys.put("jeusType", "WebListenerWebTobBackup");
                        bkeys.put("name", String.valueOf(b));
                        server.registerMBean(new WebListener(new String[0]), new ObjectName("JEUS", bkeys));
                    }
                }
            }
            Hashtable<String, String> hosts = new Hashtable<String, String>();
            for (Element vh : children(group, "virtual-host")) {
                String hostName = text(vh, "name");
                if (hostName != null) hosts.put(hostName, hostName);
            }
            engine.addContextGroup(groupName, mbean, new ContextGroupDescriptor(hosts));
            server.registerMBean(mbean, groupObjectName);
        }
    }

    /**
     * Registers a running module MBean per target container of the application (every container
     * when it names none). Applications whose archive cannot be read are left out.
     */
    private static void registerApplication(MBeanServer server, Element app, List<ObjectName> servers) throws Exception {
        Unmarshaller u = JAXBContextFactory.getContext("jeus.xml.binding.jeusDD:jeus.xml.binding.j2ee", JAXBContextFactory.class.getClassLoader())
                .createUnmarshaller();
        ApplicationType appType = u.unmarshal(app, ApplicationType.class).getValue();
        File file = new File(JeusDeploymentManager.getModulePath(appType));
        ModuleType type;
        try {
            AbstractArchive archive = file.isDirectory() ? FileArchiveFactory.openArchiveStatic(file) : JarArchiveFactory.openArchiveStatic(file);
            type = ModuleTypeResolver.getModuleType(archive);
        } catch (Exception e) {
            return;
        }
        if (type == null) return;
        String name = JeusDeploymentManager.getModuleName(appType);
        List<String> targets = new ArrayList<String>();
        for (Element dt : children(app, "deployment-target")) {
            for (Element t : children(dt, "target")) {
                String ecName = text(t, "engine-container-name");
                if (ecName != null) targets.add(ecName);
            }
        }
        for (ObjectName serverName : servers) {
            if (!targets.isEmpty() && !targets.contains(serverName.getKeyProperty("name"))) continue;
            J2EEDeployedObject module = J2EEDeployedObject.create(type, appType);
            module.start();
            server.registerMBean(module, CommandUtils.getModuleObjectName(serverName, type, name));
        }
    }

    private static long number(Element parent, String localName, long dflt) {
        String t = text(parent, localName);
        return t == null ? dflt : Long.parseLong(t);
    }

    private static int number(Element parent, String localName, int dflt) {
        String t = text(parent, localName);
        return t == null ? dflt : Integer.parseInt(t);
    }
}
