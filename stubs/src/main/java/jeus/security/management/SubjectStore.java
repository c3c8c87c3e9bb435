/* Stand-in for the host application server's API: the subject store MBean of a security domain (its accounts.xml). */
package jeus.security.management;

import java.io.File;
import java.util.LinkedHashMap;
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

/**
 * The subject names are the domain's users and groups. Read from accounts.xml, and read again whenever the file changed since (so users written to the
 * file by others show); changes stay in the store until save writes them (users keep the rest of
 * their entry: groups, description).
 */
public class SubjectStore extends StandardMBean implements SubjectStoreMBean {
    private final String domain;
    private final File file;
    private final Map<String, Subject> subjects = new LinkedHashMap<String, Subject>();
    private final Set<String> groups = new TreeSet<String>();
    private long read;

    public SubjectStore(String domain, File file) throws Exception {
        super(SubjectStoreMBean.class, false);
        this.domain = domain;
        this.file = file;
        load();
    }

    /** Reads the users and groups of accounts.xml when the file changed since the last read or save. */
    private void load() {
        if (read == file.lastModified()) return;
        try {
            Document doc = DescriptorElements.parse(file);
            subjects.clear();
            for (Element users : DescriptorElements.children(doc.getDocumentElement(), "users")) {
                for (Element u : DescriptorElements.children(users, "user")) {
                    String name = DescriptorElements.text(u, "name");
                    subjects.put(name, Subject.makeSubject(domain, name, DescriptorElements.text(u, "password")));
                }
            }
            groups.clear();
            for (Element gs : DescriptorElements.children(doc.getDocumentElement(), "groups")) {
                for (Element g : DescriptorElements.children(gs, "group")) groups.add(DescriptorElements.text(g, "name"));
            }
            read = file.lastModified();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized Set<String> getSubjectNames() {
        load();
        Set<String> names = new TreeSet<String>(subjects.keySet());
        names.addAll(groups);
        return names;
    }

    public synchronized Subject getSubject(String name) {
        load();
        return subjects.get(name);
    }

    public synchronized void addSubject(Subject subject) {
        load();
        subjects.put(subject.getUserName(), Subject.makeSubject(domain, subject.getUserName(), subject.getPassword()));
    }

    public synchronized void removeSubject(Subject subject) {
        removeSubject(subject.getUserName());
    }

    public synchronized void removeSubject(String name) {
        load();
        subjects.remove(name);
    }

    public synchronized void save() throws Exception {
        Document doc = DescriptorElements.parse(file);
        Element root = doc.getDocumentElement();
        Element users = DescriptorElements.child(root, "users");
        if (users == null) {
            users = doc.createElementNS(DescriptorElements.NS, "users");
            root.insertBefore(users, root.getFirstChild());
        }
        Map<String, Element> kept = new LinkedHashMap<String, Element>();
        for (Element u : DescriptorElements.children(users, "user")) kept.put(DescriptorElements.text(u, "name"), u);
        while (users.getFirstChild() != null) users.removeChild(users.getFirstChild());
        for (Subject s : subjects.values()) {
            Element u = kept.get(s.getUserName());
            if (u == null) {
                u = doc.createElementNS(DescriptorElements.NS, "user");
                add(doc, u, "name", s.getUserName());
            }
            Element password = DescriptorElements.child(u, "password");
            if (password == null) {
                password = doc.createElementNS(DescriptorElements.NS, "password");
                u.insertBefore(password, DescriptorElements.child(u, "name").getNextSibling());
            }
            password.setTextContent(s.getPassword() == null ? "" : s.getPassword());
            users.appendChild(u);
        }
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(file));
        read = file.lastModified();
    }

    private static void add(Document doc, Element parent, String localName, String value) {
        Element e = doc.createElementNS(DescriptorElements.NS, localName);
        e.setTextContent(value == null ? "" : value);
        parent.appendChild(e);
    }
}
