/* Stand-in for the host application server's API: reads a security domain's accounts.xml and policies.xml. */
package jeus.security.util;

import java.io.File;
import java.security.MessageDigest;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import jeus.security.resource.ResourcePermission;
import jeus.util.JeusProperties;
import jeus.util.VirtualDNS;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The files are <home>/config/<node>/security/<domain>/accounts.xml and policies.xml, read again
 * whenever they change. Elements are found by local name, in any namespace.
 */
class SecurityStore {
    static class User {
        String password;
        Set<String> groups = new HashSet<String>();
    }

    static class Grant {
        Set<String> roles = new HashSet<String>();
        ResourcePermission permission;
        boolean excluded;
        boolean unchecked;
    }

    static class RoleGrant {
        Set<String> principals = new HashSet<String>();
        String role;
        boolean excluded;
        boolean unchecked;
    }

    private static class Cached {
        long time;
        Object value;
    }

    private static final Map<File, Cached> cache = new HashMap<File, Cached>();

    static File getFile(String domain, String name) {
        return new File(JeusProperties.JEUS_CONFIG_HOME, VirtualDNS.LOCAL_VIRTUALNAME + File.separator + "security"
                + File.separator + domain + File.separator + name);
    }

    @SuppressWarnings("unchecked")
    static synchronized Map<String, User> getUsers(String domain) throws Exception {
        File file = getFile(domain, "accounts.xml");
        Cached c = cache.get(file);
        if (c != null && c.time == file.lastModified()) return (Map<String, User>) c.value;
        Map<String, User> users = new HashMap<String, User>();
        Document doc = parse(file);
        for (Element users_ : children(doc.getDocumentElement(), "users")) {
            for (Element u : children(users_, "user")) {
                User user = new User();
                user.password = text(u, "password");
                for (Element g : children(u, "group")) user.groups.add(g.getTextContent().trim());
                users.put(text(u, "name"), user);
            }
        }
        c = new Cached();
        c.time = file.lastModified();
        c.value = users;
        cache.put(file, c);
        return users;
    }

    /** [0] the role grants, [1] the resource grants. */
    @SuppressWarnings("unchecked")
    static synchronized Object[] getPolicies(String domain) throws Exception {
        File file = getFile(domain, "policies.xml");
        Cached c = cache.get(file);
        if (c != null && c.time == file.lastModified()) return (Object[]) c.value;
        List<RoleGrant> roleGrants = new ArrayList<RoleGrant>();
        List<Grant> grants = new ArrayList<Grant>();
        Document doc = parse(file);
        for (Element policy : children(doc.getDocumentElement(), "policy")) {
            for (Element rps : children(policy, "role-permissions")) {
                for (Element rp : children(rps, "role-permission")) {
                    RoleGrant g = new RoleGrant();
                    for (Element p : children(rp, "principal")) g.principals.add(p.getTextContent().trim());
                    g.role = text(rp, "role");
                    g.excluded = !children(rp, "excluded").isEmpty();
                    g.unchecked = !children(rp, "unchecked").isEmpty();
                    roleGrants.add(g);
                }
            }
            for (Element rps : children(policy, "resource-permissions")) {
                for (Element rp : children(rps, "resource-permission")) {
                    Grant g = new Grant();
                    for (Element r : children(rp, "role")) g.roles.add(r.getTextContent().trim());
                    String actions = text(rp, "actions");
                    g.permission = new ResourcePermission(text(rp, "resource"), actions == null ? "*" : actions);
                    g.excluded = !children(rp, "excluded").isEmpty();
                    g.unchecked = !children(rp, "unchecked").isEmpty();
                    grants.add(g);
                }
            }
        }
        c = new Cached();
        c.time = file.lastModified();
        c.value = new Object[] { roleGrants, grants };
        cache.put(file, c);
        return (Object[]) c.value;
    }

    /**
     * The user's groups when the name and password match an account of the domain; a wrong name
     * or password throws SecurityException.
     */
    static Set<String> authenticate(String domain, String userName, String password) throws Exception {
        User user = getUsers(domain).get(userName);
        if (user == null || password == null || !matches(user.password, password)) {
            throw new SecurityException("authentication failed for " + userName + " in " + domain);
        }
        return user.groups;
    }

    /**
     * True when the principals have a role granted the permission, or the permission is granted
     * unchecked, and no excluded grant covers it.
     */
    @SuppressWarnings("unchecked")
    static boolean isGranted(String domain, Set<String> principals, Permission permission) throws Exception {
        Object[] policies = getPolicies(domain);
        Set<String> roles = new HashSet<String>();
        Set<String> excludedRoles = new HashSet<String>();
        for (RoleGrant g : (List<RoleGrant>) policies[0]) {
            if (g.excluded) excludedRoles.add(g.role);
            else if (g.unchecked) roles.add(g.role);
            else for (String p : g.principals) if (principals.contains(p)) roles.add(g.role);
        }
        roles.removeAll(excludedRoles);
        boolean granted = false;
        for (Grant g : (List<Grant>) policies[1]) {
            if (!g.permission.implies(permission)) continue;
            if (g.excluded) return false;
            if (g.unchecked) granted = true;
            for (String r : g.roles) if (roles.contains(r)) granted = true;
        }
        return granted;
    }

    private static boolean matches(String stored, String password) throws Exception {
        if (stored == null) return false;
        stored = stored.trim();
        int index = stored.indexOf('}');
        if (stored.startsWith("{") && index > 0) {
            String algorithm = stored.substring(1, index);
            String encoded = stored.substring(index + 1);
            byte[] bytes = password.getBytes("UTF-8");
            if (algorithm.equalsIgnoreCase("base64")) {
                return Base64.getEncoder().encodeToString(bytes).equals(encoded);
            } else if (algorithm.equalsIgnoreCase("SHA")) {
                return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(bytes)).equals(encoded);
            }
            return false;
        }
        return stored.equals(password);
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
