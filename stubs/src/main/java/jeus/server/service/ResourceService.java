/* Stand-in for the host application server's API: a node service binding resources (mail or URL entries) by export name. */
package jeus.server.service;

import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import jeus.jndi.jns.common.JNS;
import jeus.management.enterprise.agent.DescriptorElements;
import jeus.management.j2ee.J2EEManagedObject;

import org.w3c.dom.Element;

/**
 * A bound entry is registered as JEUS:JMXManager=node,JeusManager=node,j2eeType=<resource type>,
 * name=export-name and bound in the naming service under its export name.
 */
public class ResourceService extends J2EEManagedObject implements JavaMailResourceServiceMBean, URLResourceServiceMBean {
    private final MBeanServer server;
    private final String node;
    private final String resourceType;
    private final String className;
    private final Map<String, Element> entries = new HashMap<String, Element>();

    /** resourceType: the j2eeType of its resources (JavaMailResource, URLResource); className: what the names stand for. */
    public ResourceService(Class<?> mbeanInterface, MBeanServer server, String node, String resourceType, String className) {
        super(mbeanInterface);
        this.server = server;
        this.node = node;
        this.resourceType = resourceType;
        this.className = className;
    }

    /** Binds a mail-entry or url-entry of the node descriptor. */
    public synchronized ObjectName bind(Element entry) {
        String exportName = DescriptorElements.text(entry, "export-name");
        if (exportName == null) return null;
        try {
            ObjectName name = new ObjectName("JEUS:JMXManager=" + node + ",JeusManager=" + node + ",j2eeType=" + resourceType + ",name="
                    + exportName);
            if (!entries.containsKey(exportName)) server.registerMBean(new J2EEManagedObject(), name);
            entries.put(exportName, entry);
            JNS.bind(null, exportName, className);
            return name;
        } catch (Exception e) {
            return null;
        }
    }

    public ObjectName bindMailResource(jeus.xml.binding.jeusDD.MailEntryType mailEntry) {
        try {
            return bind(DescriptorElements.toElement("mail-entry", jeus.xml.binding.jeusDD.MailEntryType.class, mailEntry));
        } catch (Exception e) {
            return null;
        }
    }

    public ObjectName bindURLResource(jeus.xml.binding.jeusDD.UrlEntryType urlEntry) {
        try {
            return bind(DescriptorElements.toElement("url-entry", jeus.xml.binding.jeusDD.UrlEntryType.class, urlEntry));
        } catch (Exception e) {
            return null;
        }
    }
}
