/* Stand-in for the host application server's API: the security service MBean of the stand-in node. */
package jeus.security.management;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import jeus.util.JeusProperties;

/**
 * The node's security domains are the folders under <home>/config/<node>/security holding an
 * accounts.xml. A domain is registered as JEUS:JMXManager=node,JeusManager=node,
 * SecurityService=SecurityService,j2eeType=JeusService,jeusType=SecurityDomain,name=domain, with its
 * subject store (...,SecurityDomain=domain,jeusType=SubjectStore,name=domain) and policy store
 * (...,jeusType=PolicyStore).
 */
public class SecurityMo extends StandardMBean implements SecurityMoMBean {
    private final MBeanServer server;
    private final String node;
    private final Map<String, ObjectName[]> domains = new LinkedHashMap<String, ObjectName[]>();

    public SecurityMo(MBeanServer server, String node) {
        super(SecurityMoMBean.class, false);
        this.server = server;
        this.node = node;
    }

    private File folder(String domain) {
        return new File(new File(new File(JeusProperties.JEUS_CONFIG_HOME, node), "security"), domain);
    }

    /** Starts every domain folder of the node. */
    public void startDomains() {
        File[] folders = new File(new File(JeusProperties.JEUS_CONFIG_HOME, node), "security").listFiles();
        if (folders != null) for (File f : folders) if (f.isDirectory()) addSecurityDomain(f.getName());
    }

    public synchronized String[] getSecurityDomains() {
        String[] names = new String[domains.size()];
        int i = 0;
        for (ObjectName[] n : domains.values()) names[i++] = n[0].toString();
        return names;
    }

    public synchronized String addSecurityDomain(String name) {
        File folder = folder(name);
        if (domains.containsKey(name) || !new File(folder, "accounts.xml").isFile()) return null;
        try {
            String prefix = "JEUS:JMXManager=" + node + ",JeusManager=" + node + ",SecurityService=SecurityService,j2eeType=JeusService";
            ObjectName subjects = new ObjectName(prefix + ",SecurityDomain=" + name + ",jeusType=SubjectStore,name=" + name);
            ObjectName policies = new ObjectName(prefix + ",SecurityDomain=" + name + ",jeusType=PolicyStore,name=" + name);
            ObjectName domain = new ObjectName(prefix + ",jeusType=SecurityDomain,name=" + name);
            server.registerMBean(new SubjectStore(name, new File(folder, "accounts.xml")), subjects);
            File policyFile = new File(folder, "policies.xml");
            if (policyFile.isFile()) server.registerMBean(new PolicyStore(policyFile), policies);
            server.registerMBean(new SecurityDomainMo(new String[] { subjects.toString() },
                    policyFile.isFile() ? new String[] { policies.toString() } : new String[0]), domain);
            domains.put(name, new ObjectName[] { domain, subjects, policies });
            return domain.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized boolean removeSecurityDomain(String name) {
        ObjectName[] names = domains.remove(name);
        if (names == null) return false;
        for (ObjectName n : names) {
            try {
                if (server.isRegistered(n)) server.unregisterMBean(n);
            } catch (Exception e) {
                // already gone
            }
        }
        return true;
    }
}
