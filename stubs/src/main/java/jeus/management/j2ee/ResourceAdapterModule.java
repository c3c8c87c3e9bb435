/* Stand-in for the host application server's API: the MBean of a deployed resource adapter module. */
package jeus.management.j2ee;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import jeus.connector.management.JCAConnectionFactoryInternal;
import jeus.connector.management.JCAResourceInternal;
import jeus.connector.pool.ConnectionPoolImpl;
import jeus.deploy.JeusDeploymentManager;
import jeus.management.enterprise.agent.DescriptorElements;
import jeus.management.j2ee.statistics.JCAWorkManagerStatsImpl;
import jeus.xml.binding.jeusDD.ApplicationType;

import org.w3c.dom.Element;

/**
 * The stand-in's adapters are given no work, so the work manager's statistics stay at zero.
 * When registered, the module registers its connector resource from its META-INF/jeus-connector-dd.xml
 * (<module keys>,ResourceAdapterModule=module,ResourceAdapter=ra,j2eeType=JCAResource,name=ra, ra =
 * resourceadapter-name, the module name when not given) and per connection-factory (name, pooling
 * min, max; 2, 30 when not given) its pool (<resource keys>,JCAResource=ra,j2eeType=JCAConnectionFactory,
 * name=factory name); they are unregistered with the module.
 */
public class ResourceAdapterModule extends J2EEDeployedObject implements ResourceAdapterModuleMBean {
    private final JCAWorkManagerStatsImpl stats = new JCAWorkManagerStatsImpl();
    private MBeanServer server;
    private ObjectName name;
    private final List<ObjectName> resources = new ArrayList<ObjectName>();

    public ResourceAdapterModule(ApplicationType applicationType) {
        super(ResourceAdapterModuleMBean.class, applicationType);
    }

    public JCAWorkManagerStatsImpl getStats() {
        return stats;
    }

    public ObjectName preRegister(MBeanServer server, ObjectName name) throws Exception {
        this.server = server;
        this.name = name;
        return super.preRegister(server, name);
    }

    public void postRegister(Boolean registrationDone) {
        super.postRegister(registrationDone);
        if (!Boolean.TRUE.equals(registrationDone)) return;
        try {
            File dd = new File(JeusDeploymentManager.getModulePath(getApplicationType()), "META-INF/jeus-connector-dd.xml");
            if (!dd.isFile()) return;
            Element root = DescriptorElements.parse(dd).getDocumentElement();
            String module = name.getKeyProperty("name");
            String ra = DescriptorElements.text(root, "resourceadapter-name");
            if (ra == null) ra = module;
            Hashtable<String, String> keys = name.getKeyPropertyList();
            keys.put("ResourceAdapterModule", module);
            keys.put("ResourceAdapter", ra);
            keys.put("j2eeType", "JCAResource");
            keys.put("name", ra);
            ObjectName resourceName = new ObjectName("JEUS", keys);
            JCAResourceInternal resource = new JCAResourceInternal();
            for (Element cf : DescriptorElements.children(root, "connection-factory")) {
                String cfName = DescriptorElements.text(cf, "name");
                Element pooling = DescriptorElements.child(cf, "pooling");
                Hashtable<String, String> cfKeys = resourceName.getKeyPropertyList();
                cfKeys.put("JCAResource", ra);
                cfKeys.put("j2eeType", "JCAConnectionFactory");
                cfKeys.put("name", cfName);
                ObjectName cfObjectName = new ObjectName("JEUS", cfKeys);
                ConnectionPoolImpl pool = new ConnectionPoolImpl(cfName, cfObjectName.toString(), number(pooling, "min", 2),
                        number(pooling, "max", 30));
                resource.addPool(cfName, pool);
                server.registerMBean(new JCAConnectionFactoryInternal(pool), cfObjectName);
                synchronized (this) {
                    resources.add(cfObjectName);
                }
            }
            server.registerMBean(resource, resourceName);
            synchronized (this) {
                resources.add(resourceName);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void postDeregister() {
        super.postDeregister();
        List<ObjectName> names;
        synchronized (this) {
            names = new ArrayList<ObjectName>(resources);
        }
        for (ObjectName resource : names) {
            try {
                server.unregisterMBean(resource);
            } catch (Exception e) {
                // already gone
            }
        }
    }

    private static int number(Element parent, String localName, int dflt) {
        String t = DescriptorElements.text(parent, localName);
        return t == null ? dflt : Integer.parseInt(t);
    }
}
