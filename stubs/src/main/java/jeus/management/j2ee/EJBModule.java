/* Stand-in for the host application server's API: the MBean of a deployed EJB module. */
package jeus.management.j2ee;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import jeus.deploy.JeusDeploymentManager;
import jeus.jndi.jns.common.JNS;
import jeus.management.enterprise.agent.DescriptorElements;
import jeus.xml.binding.jeusDD.ApplicationType;

import org.w3c.dom.Element;

/**
 * Registers a bean MBean (j2eeType StatelessSessionBean, StatefulSessionBean, EntityBean or
 * MessageDrivenBean, EJBModule=module) per bean of the module's META-INF/ejb-jar.xml when it is
 * registered, and unregisters them with it. A bean's JNDI names are the export-name and
 * local-export-name of its jeus-bean in META-INF/jeus-ejb-dd.xml, the ejb-name when not given.
 * The export-name and local-export-name given there are bound in the naming service (the node's
 * tree and the module's container's local tree) while the module is registered.
 */
public class EJBModule extends J2EEDeployedObject implements EJBModuleMBean {
    private MBeanServer server;
    private ObjectName name;
    private final List<ObjectName> beans = new ArrayList<ObjectName>();
    private final List<String[]> bound = new ArrayList<String[]>();

    public EJBModule(ApplicationType applicationType) {
        super(EJBModuleMBean.class, applicationType);
    }

    private String read(String descriptor) {
        File f = new File(JeusDeploymentManager.getModulePath(getApplicationType()), descriptor);
        try {
            return f.isFile() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : null;
        } catch (IOException e) {
            return null;
        }
    }

    public String getdeploymentDescriptor() {
        return read("META-INF/ejb-jar.xml");
    }

    public String getjeusDeploymentPlan() {
        return read("META-INF/jeus-ejb-dd.xml");
    }

    public synchronized String[] getejbs() {
        String[] names = new String[beans.size()];
        for (int i = 0; i < names.length; i++) names[i] = beans.get(i).toString();
        return names;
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
            File dir = new File(JeusDeploymentManager.getModulePath(getApplicationType()));
            File ejbJar = new File(dir, "META-INF/ejb-jar.xml");
            if (!ejbJar.isFile()) return;
            File jeusDD = new File(dir, "META-INF/jeus-ejb-dd.xml");
            Element plan = jeusDD.isFile() ? DescriptorElements.parse(jeusDD).getDocumentElement() : null;
            Element beanList = DescriptorElements.child(DescriptorElements.parse(ejbJar).getDocumentElement(), "enterprise-beans");
            String[][] kinds = { { "session", null }, { "entity", "EntityBean" }, { "message-driven", "MessageDrivenBean" } };
            for (String[] kind : kinds) {
                for (Element bean : DescriptorElements.children(beanList, kind[0])) {
                    String ejbName = DescriptorElements.text(bean, "ejb-name");
                    String j2eeType = kind[1] != null ? kind[1]
                            : "Stateful".equals(DescriptorElements.text(bean, "session-type")) ? "StatefulSessionBean" : "StatelessSessionBean";
                    String remote = ejbName;
                    String local = ejbName;
                    for (Element jb : DescriptorElements.children(DescriptorElements.child(plan, "beanlist"), "jeus-bean")) {
                        if (!ejbName.equals(DescriptorElements.text(jb, "ejb-name"))) continue;
                        if (DescriptorElements.text(jb, "export-name") != null) remote = DescriptorElements.text(jb, "export-name");
                        if (DescriptorElements.text(jb, "local-export-name") != null) local = DescriptorElements.text(jb, "local-export-name");
                        String type = DescriptorElements.text(bean, "ejb-class") != null ? DescriptorElements.text(bean, "ejb-class") : Object.class.getName();
                        String[][] names = { { null, DescriptorElements.text(jb, "export-name") }, { name.getKeyProperty("J2EEServer"), DescriptorElements.text(jb, "local-export-name") } };
                        for (String[] n : names) {
                            if (n[1] == null) continue;
                            JNS.bind(n[0], n[1], type);
                            synchronized (this) {
                                bound.add(n);
                            }
                        }
                    }
                    Hashtable<String, String> keys = name.getKeyPropertyList();
                    keys.put("EJBModule", name.getKeyProperty("name"));
                    keys.put("j2eeType", j2eeType);
                    keys.put("name", ejbName);
                    ObjectName beanName = new ObjectName("JEUS", keys);
                    server.registerMBean(new EJB(local, remote), beanName);
                    synchronized (this) {
                        beans.add(beanName);
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void postDeregister() {
        super.postDeregister();
        synchronized (this) {
            for (String[] n : bound) JNS.unbind(n[0], n[1]);
            bound.clear();
        }
        for (ObjectName bean : getBeans()) {
            try {
                server.unregisterMBean(bean);
            } catch (Exception e) {
                // already gone
            }
        }
    }

    private synchronized List<ObjectName> getBeans() {
        return new ArrayList<ObjectName>(beans);
    }
}
