/* Stand-in for the host application server's API: the policy store MBean of a security domain (its policies.xml). */
package jeus.security.management;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Permission;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.management.StandardMBean;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jeus.management.enterprise.agent.DescriptorElements;
import jeus.security.base.PermissionMap;
import jeus.security.base.Policy;
import jeus.security.resource.PrincipalImpl;
import jeus.security.resource.ResourcePermission;
import jeus.security.resource.RoleImpl;
import jeus.security.resource.RolePermission;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The role-permissions of policies.xml make the role policy (principals owning a RolePermission
 * of the role), each resource-permissions the resource policy of its context-id ("default" when
 * it has none; roles owning ResourcePermissions of resource and actions). excluded and unchecked
 * entries mark their permission so. The file is read again whenever it changed since the last read
 * or write (so entries written to it by others show); every change is written back to policies.xml.
 */
public class PolicyStore extends StandardMBean implements PolicyStoreMBean {
    private static final String DEFAULT_CONTEXT = "default";

    private final File file;
    private Policy policy;
    private long read;

    public PolicyStore(File file) throws Exception {
        super(PolicyStoreMBean.class, false);
        this.file = file;
        load();
    }

    private void load() throws Exception {
        if (policy != null && read == file.lastModified()) return;
        policy = new Policy();
        read = file.lastModified();
        Document doc = DescriptorElements.parse(file);
        for (Element p : DescriptorElements.children(doc.getDocumentElement(), "policy")) {
            for (Element rps : DescriptorElements.children(p, "role-permissions")) {
                for (Element rp : DescriptorElements.children(rps, "role-permission")) {
                    Set<Object> owners = new LinkedHashSet<Object>();
                    for (Element pr : DescriptorElements.children(rp, "principal")) owners.add(new PrincipalImpl(pr.getTextContent().trim()));
                    policy.getRolePolicy().addPermission(new RolePermission(DescriptorElements.text(rp, "role"), null), owners.toArray(),
                            DescriptorElements.child(rp, "excluded") != null, DescriptorElements.child(rp, "unchecked") != null);
                }
            }
            for (Element rps : DescriptorElements.children(p, "resource-permissions")) {
                String id = DescriptorElements.text(rps, "context-id");
                PermissionMap map = policy.getResourcePolicy(id == null ? DEFAULT_CONTEXT : id, true);
                for (Element rp : DescriptorElements.children(rps, "resource-permission")) {
                    Set<Object> owners = new LinkedHashSet<Object>();
                    for (Element r : DescriptorElements.children(rp, "role")) owners.add(new RoleImpl(r.getTextContent().trim()));
                    String actions = DescriptorElements.text(rp, "actions");
                    map.addPermission(new ResourcePermission(DescriptorElements.text(rp, "resource"), actions == null ? "*" : actions),
                            owners.toArray(), DescriptorElements.child(rp, "excluded") != null, DescriptorElements.child(rp, "unchecked") != null);
                }
            }
        }
    }

    public synchronized Set<String> getPolicyIds() throws Exception {
        load();
        return new LinkedHashSet<String>(policy.getResourcePolicies().keySet());
    }

    public synchronized Policy getPolicy(String policyId) throws Exception {
        load();
        Policy copy = new Policy();
        copy.getRolePolicy().addPermissions(policy.getRolePolicy());
        PermissionMap map = policy.getResourcePolicy(policyId);
        if (map != null) copy.getResourcePolicy(policyId, true).addPermissions(map);
        return (Policy) copy(copy);
    }

    private static Object copy(Object o) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(o);
            out.close();
            return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void addPolicy(Policy p) throws Exception {
        load();
        policy.getRolePolicy().addPermissions(p.getRolePolicy());
        for (Map.Entry<String, PermissionMap> e : p.getResourcePolicies().entrySet()) {
            policy.getResourcePolicy(e.getKey(), true).addPermissions(e.getValue());
        }
        save();
    }

    public synchronized void removePolicy(Policy p) throws Exception {
        load();
        policy.getRolePolicy().removePermissions(p.getRolePolicy());
        for (Map.Entry<String, PermissionMap> e : p.getResourcePolicies().entrySet()) {
            PermissionMap map = policy.getResourcePolicy(e.getKey());
            if (map != null) map.removePermissions(e.getValue());
        }
        save();
    }

    public synchronized void removePolicy(String policyId) throws Exception {
        load();
        policy.getResourcePolicies().remove(policyId);
        save();
    }

    private void save() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().newDocument();
        Element root = doc.createElementNS(DescriptorElements.NS, "policies");
        doc.appendChild(root);
        Element p = add(doc, root, "policy", null);
        Element rps = add(doc, p, "role-permissions", null);
        PermissionMap roles = policy.getRolePolicy();
        for (Object o : roles.getAllPermissions()) {
            Permission perm = (Permission) o;
            Element rp = add(doc, rps, "role-permission", null);
            for (Object owner : roles.getCheckedPermissionOwners(perm)) add(doc, rp, "principal", owner.toString());
            add(doc, rp, "role", perm.getName());
            if (roles.getExcludedPermissions().contains(perm)) add(doc, rp, "excluded", null);
            if (roles.getUncheckedPermissions().contains(perm)) add(doc, rp, "unchecked", null);
        }
        for (Map.Entry<String, PermissionMap> e : policy.getResourcePolicies().entrySet()) {
            Element rs = add(doc, p, "resource-permissions", null);
            add(doc, rs, "context-id", e.getKey());
            PermissionMap map = e.getValue();
            for (Object o : map.getAllPermissions()) {
                Permission perm = (Permission) o;
                Element rp = add(doc, rs, "resource-permission", null);
                for (Object owner : map.getCheckedPermissionOwners(perm)) add(doc, rp, "role", owner.toString());
                add(doc, rp, "resource", perm.getName());
                if (perm.getActions() != null && perm.getActions().length() > 0) add(doc, rp, "actions", perm.getActions());
                if (map.getExcludedPermissions().contains(perm)) add(doc, rp, "excluded", null);
                if (map.getUncheckedPermissions().contains(perm)) add(doc, rp, "unchecked", null);
            }
        }
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(doc), new StreamResult(file));
        read = file.lastModified();
    }

    private static Element add(Document doc, Element parent, String localName, String value) {
        Element e = doc.createElementNS(DescriptorElements.NS, localName);
        if (value != null) e.setTextContent(value);
        parent.appendChild(e);
        return e;
    }
}
