/* Stand-in for the host application server's API: the MBean of a deployed enterprise application (EAR). */
package jeus.management.j2ee;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.management.ObjectName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import jeus.deploy.JeusDeploymentManager;
import jeus.xml.binding.jeusDD.ApplicationType;

/** Its modules are the module entries of its META-INF/application.xml. */
public class J2EEApplication extends J2EEDeployedObject implements J2EEApplicationMBean {
    private static final String[][] TYPES = { { "web", "WebModule" }, { "ejb", "EJBModule" }, { "connector", "ResourceAdapterModule" },
            { "java", "AppClientModule" } };

    private ObjectName name;

    public J2EEApplication(ApplicationType applicationType) {
        super(J2EEApplicationMBean.class, applicationType);
    }

    public ObjectName preRegister(javax.management.MBeanServer server, ObjectName name) throws Exception {
        this.name = name;
        return super.preRegister(server, name);
    }

    public String[] getModules() {
        List<String> modules = new ArrayList<String>();
        try {
            String xml = read(new File(JeusDeploymentManager.getModulePath(getApplicationType())), "META-INF/application.xml");
            if (xml == null) return new String[0];
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            NodeList list = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                    .getElementsByTagNameNS("*", "module");
            for (int i = 0; i < list.getLength(); i++) {
                for (Node c = list.item(i).getFirstChild(); c != null; c = c.getNextSibling()) {
                    if (!(c instanceof Element)) continue;
                    for (String[] t : TYPES) {
                        if (!t[0].equals(c.getLocalName())) continue;
                        String uri = c.getLocalName().equals("web") ? text((Element) c, "web-uri") : c.getTextContent().trim();
                        int dot = uri.lastIndexOf('.');
                        modules.add("JEUS:J2EEApplication=" + name.getKeyProperty("name") + ",J2EEServer=" + name.getKeyProperty("J2EEServer")
                                + ",j2eeType=" + t[1] + ",name=" + (dot > 0 ? uri.substring(0, dot) : uri));
                    }
                }
            }
        } catch (Exception e) {
            // an unreadable application.xml lists no module
        }
        return modules.toArray(new String[modules.size()]);
    }

    private static String text(Element e, String localName) {
        NodeList l = e.getElementsByTagNameNS("*", localName);
        return l.getLength() == 0 ? "" : l.item(0).getTextContent().trim();
    }
}
