/* Stand-in for the host application server's API: registers the MBeans of the stand-in node from its descriptors. */
package jeus.management.enterprise.agent;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.enterprise.deploy.shared.ModuleType;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilderFactory;

import jeus.deploy.JeusDeploymentManager;
import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.archivist.FileArchiveFactory;
import jeus.deploy.archivist.JarArchiveFactory;
import jeus.deploy.command.CommandUtils;
import jeus.deploy.util.ModuleTypeResolver;
import jeus.management.j2ee.J2EEDeployedObject;
import jeus.management.j2ee.J2EEManagedObject;
import jeus.management.j2ee.J2EEServer;
import jeus.management.j2ee.JEUSManager;
import jeus.management.j2ee.servlet.ContextGroupMo;
import jeus.server.service.ContainerManagerService;
import jeus.server.service.SystemEngineService;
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
 * <li>JEUS:j2eeType=JeusService,jeusType=JeusManager,JMXManager=node,name=node (JEUSManager)</li>
 * <li>JEUS:j2eeType=JeusService,jeusType=SystemEngineService|ContainerManagerService,JMXManager=node,JeusManager=node,name=node</li>
 * <li>per engine container ec of the node, container c = node_ec, jmx = node for a default container else c:
 * JEUS:JMXManager=jmx,JeusManager=node,j2eeType=J2EEServer,name=c,isTargetable=true</li>
 * <li>per engine command (type t, name n): JEUS:JMXManager=jmx,JeusManager=node,J2EEServer=c,j2eeType=JeusService,
 * jeusType=EJBEngine|WebEngine|JMSEngine|WSEngine,name=node_t_n; a jms engine also its JMSResource (same keys,
 * j2eeType=JMSResource, no jeusType); a servlet engine the context groups of config/node/node_t_n/WEBMain.xml
 * (...,WebEngine=engine,jeusType=ContextGroup,name=group-name)</li>
 * <li>per container: ...,J2EEServer=c,j2eeType=JDBCResource,name=c and per resource/data-source/database
 * ...,J2EEServer=c,JDBCResource=c,j2eeType=JDBCDataSource,name=export-name</li>
 * <li>per application and target container: ...,J2EEServer=c,j2eeType=J2EEApplication,name=app for an EAR, else
 * ...,J2EEServer=c,J2EEApplication=null,j2eeType=WebModule|EJBModule|ResourceAdapterModule|AppClientModule,name=app</li>
 * </ul>
 * An engine command with start-on-boot false is stopped; everything else is running.
 */
class NodeMBeans {
    private static final String[][] ENGINE_TYPES = { { "ejb", "EJBEngine" }, { "servlet", "WebEngine" }, { "jms", "JMSEngine" },
            { "ws", "WSEngine" } };

    static void register(MBeanServer server) throws Exception {
        String node = VirtualDNS.LOCAL_VIRTUALNAME;
        Document doc = parse(new File(new File(JeusProperties.JEUS_CONFIG_HOME, node), "JEUSMain.xml"));
        Element root = doc.getDocumentElement();

        SystemEngineService systemEngine = new SystemEngineService();
        server.registerMBean(systemEngine, new ObjectName("JEUS:j2eeType=JeusService,jeusType=SystemEngineService,JMXManager=" + node
                + ",JeusManager=" + node + ",name=" + node));

        List<J2EEServer> servers = new ArrayList<J2EEServer>();
        List<String> serverNames = new ArrayList<String>();
        List<ObjectName> serverObjectNames = new ArrayList<ObjectName>();
        for (Element n : children(root, "node")) {
            if (!node.equals(text(n, "name"))) continue;
            for (Element ec : children(n, "engine-container")) {
                String c = node + "_" + text(ec, "name");
                String jmx = c.endsWith("_default") ? node : c;
                String prefix = "JEUS:JMXManager=" + jmx + ",JeusManager=" + node;
                J2EEServer j2eeServer = new J2EEServer(c);
                ObjectName serverName = new ObjectName(prefix + ",j2eeType=J2EEServer,name=" + c + ",isTargetable=true");
                for (Element cmd : children(ec, "engine-command")) {
                    String type = text(cmd, "type");
                    String jeusType = null;
                    for (String[] t : ENGINE_TYPES) if (t[0].equals(type)) jeusType = t[1];
                    String engine = node + "_" + type + "_" + text(cmd, "name");
                    ObjectName engineName = new ObjectName(prefix + ",J2EEServer=" + c + ",j2eeType=JeusService,jeusType=" + jeusType
                            + ",name=" + engine);
                    J2EEManagedObject mbean = new J2EEManagedObject();
                    if ("false".equals(text(cmd, "start-on-boot"))) mbean.stop();
                    server.registerMBean(mbean, engineName);
                    j2eeServer.addEngine(engineName);
                    if ("jms".equals(type)) {
                        Hashtable<String, String> keys = engineName.getKeyPropertyList();
                        keys.remove("jeusType");
                        keys.put("j2eeType", "JMSResource");
                        server.registerMBean(new J2EEManagedObject(), new ObjectName("JEUS", keys));
                    } else if ("servlet".equals(type)) {
                        registerContextGroups(server, engineName, new File(new File(new File(JeusProperties.JEUS_CONFIG_HOME, node), engine),
                                "WEBMain.xml"));
                    }
                }
                server.registerMBean(j2eeServer, serverName);
                servers.add(j2eeServer);
                serverNames.add(serverName.toString());
                serverObjectNames.add(serverName);

                server.registerMBean(new J2EEManagedObject(), new ObjectName(prefix + ",J2EEServer=" + c + ",j2eeType=JDBCResource,name=" + c));
                for (Element resource : children(root, "resource")) {
                    for (Element ds : children(resource, "data-source")) {
                        for (Element db : children(ds, "database")) {
                            server.registerMBean(new J2EEManagedObject(), new ObjectName(prefix + ",J2EEServer=" + c + ",JDBCResource=" + c
                                    + ",j2eeType=JDBCDataSource,name=" + text(db, "export-name")));
                        }
                    }
                }
            }
        }

        for (Element app : children(root, "application")) {
            registerApplication(server, app, serverObjectNames);
        }

        server.registerMBean(new ContainerManagerService(servers), new ObjectName("JEUS:JMXManager=" + node + ",JeusManager=" + node
                + ",j2eeType=JeusService,jeusType=ContainerManagerService,name=" + node));
        server.registerMBean(new JEUSManager(node, serverNames), new ObjectName("JEUS:j2eeType=JeusService,jeusType=JeusManager,JMXManager="
                + node + ",name=" + node));
        systemEngine.setActive(true);
    }

    private static void registerContextGroups(MBeanServer server, ObjectName engineName, File webMain) throws Exception {
        if (!webMain.isFile()) return;
        Element root = parse(webMain).getDocumentElement();
        for (Element group : children(root, "context-group")) {
            Hashtable<String, String> keys = engineName.getKeyPropertyList();
            keys.put("WebEngine", engineName.getKeyProperty("name"));
            keys.put("jeusType", "ContextGroup");
            keys.put("name", text(group, "group-name"));
            ObjectName groupName = new ObjectName("JEUS", keys);
            ContextGroupMo mbean = new ContextGroupMo();
            for (Element connection : children(group, "webserver-connection")) {
                for (Node l = connection.getFirstChild(); l != null; l = l.getNextSibling()) {
                    if (!(l instanceof Element) || !l.getLocalName().endsWith("-listener")) continue;
                    String id = text((Element) l, "listener-id");
                    Hashtable<String, String> lkeys = groupName.getKeyPropertyList();
                    lkeys.put("ContextGroup", groupName.getKeyProperty("name"));
                    lkeys.put("jeusType", "WebListener");
                    lkeys.put("name", id);
                    mbean.addListener(new ObjectName("JEUS", lkeys).toString(), id, l.getLocalName().equals("webtob-listener"));
                }
            }
            server.registerMBean(mbean, groupName);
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
            J2EEDeployedObject module = new J2EEDeployedObject(appType);
            module.start();
            server.registerMBean(module, CommandUtils.getModuleObjectName(serverName, type, name));
        }
    }

    private static Document parse(File file) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(file);
    }

    private static List<Element> children(Node parent, String localName) {
        List<Element> list = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) list.add((Element) n);
        }
        return list;
    }

    private static String text(Element parent, String localName) {
        List<Element> list = children(parent, localName);
        return list.isEmpty() ? null : list.get(0).getTextContent().trim();
    }
}
