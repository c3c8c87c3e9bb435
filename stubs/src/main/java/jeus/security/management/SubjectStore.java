/* Stand-in for the host application server's API: the subject store MBean of a security domain (its accounts.xml). */
package jeus.security.management;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.management.StandardMBean;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jeus.management.enterprise.agent.DescriptorElements;
import jeus.security.base.Subject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Read from accounts.xml when made; changes stay in the store until save writes them (users keep their groups). */
public class SubjectStore extends StandardMBean implements SubjectStoreMBean {
    private final String domain;
    private final File file;
    private final Map<String, Subject> subjects = new LinkedHashMap<String, Subject>();
    private final Map<String, List<String>> groups = new LinkedHashMap<String, List<String>>();

    public SubjectStore(String domain, File file) throws Exception {
        super(SubjectStoreMBean.class, false);
        this.domain = domain;
        this.file = file;
        Document doc = DescriptorElements.parse(file);
        for (Element users : DescriptorElements.children(doc.getDocumentElement(), "users")) {
            for (Element u : DescriptorElements.children(users, "user")) {
                String name = DescriptorElements.text(u, "name");
                subjects.put(name, Subject.makeSubject(domain, name, DescriptorElements.text(u, "password")));
                List<String> g = new ArrayList<String>();
                for (Element e : DescriptorElements.children(u, "group")) g.add(e.getTextContent().trim());
                groups.put(name, g);
            }
        }
    }

    public synchronized Set<String> getSubjectNames() {
        return new TreeSet<String>(subjects.keySet());
    }

    public synchronized Subject getSubject(String name) {
        return subjects.get(name);
    }

    public synchronized void addSubject(Subject subject) {
        subjects.put(subject.getUserName(), Subject.makeSubject(domain, subject.getUserName(), subject.getPassword()));
    }

    public synchronized void removeSubject(Subject subject) {
        subjects.remove(subject.getUserName());
    }

    public synchronized void save() throws Exception {
        Document doc = DescriptorElements.parse(file);
        Element root = doc.getDocumentElement();
        Element users = DescriptorElements.child(root, "users");
        if (users == null) {
            users = doc.createElementNS(DescriptorElements.NS, "users");
            root.insertBefore(users, root.getFirstChild());
        }
        while (users.getFirstChild() != null) users.removeChild(users.getFirstChild());
        for (Subject s : subjects.values()) {
            Element u = doc.createElementNS(DescriptorElements.NS, "user");
            add(doc, u, "name", s.getUserName());
            add(doc, u, "password", s.getPassword());
            List<String> g = groups.get(s.getUserName());
            if (g != null) for (String group : g) add(doc, u, "group", group);
            users.appendChild(u);
        }
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(file));
    }

    private static void add(Document doc, Element parent, String localName, String value) {
        Element e = doc.createElementNS(DescriptorElements.NS, localName);
        e.setTextContent(value == null ? "" : value);
        parent.appendChild(e);
    }
}
