/* Stand-in for the host application server's API: the node's external (MQ) resource service MBean. */
package jeus.server.service;

import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import jeus.jndi.jns.common.JNS;
import jeus.management.enterprise.agent.DescriptorElements;
import jeus.management.j2ee.J2EEManagedObject;
import jeus.xml.binding.jeusDD.JmsSourceType;

import org.w3c.dom.Element;

/**
 * A bound MQ source (jms-source of the node descriptor) is registered as
 * JEUS:JMXManager=node,JeusManager=node,j2eeType=JeusService,jeusType=MQExtResourceService,name=export-name
 * and bound in the naming service under its export name.
 */
public class ExternalResourceService extends J2EEManagedObject implements ExternalResourceServiceMBean {
    private final MBeanServer server;
    private final String node;
    private final Map<String, Element> entries = new HashMap<String, Element>();

    public ExternalResourceService(MBeanServer server, String node) {
        super(ExternalResourceServiceMBean.class);
        this.server = server;
        this.node = node;
    }

    /** Binds a jms-source entry of the node descriptor. */
    public synchronized ObjectName bind(Element entry) {
        String exportName = DescriptorElements.text(entry, "export-name");
        if (exportName == null) return null;
        try {
            ObjectName name = new ObjectName("JEUS:JMXManager=" + node + ",JeusManager=" + node
                    + ",j2eeType=JeusService,jeusType=MQExtResourceService,name=" + exportName);
            if (!entries.containsKey(exportName)) server.registerMBean(new J2EEManagedObject(), name);
            entries.put(exportName, entry);
            JNS.bind(null, exportName, "javax.jms.ConnectionFactory");
            return name;
        } catch (Exception e) {
            return null;
        }
    }

    public ObjectName bindMQ(JmsSourceType mq) {
        try {
            return bind(DescriptorElements.toElement("jms-source", JmsSourceType.class, mq));
        } catch (Exception e) {
            return null;
        }
    }
}
