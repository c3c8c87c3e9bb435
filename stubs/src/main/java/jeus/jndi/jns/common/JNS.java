/* Stand-in for the host application server's API: the naming service (JNS) of the stand-in node. */
package jeus.jndi.jns.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.naming.Context;
import javax.naming.Reference;

/**
 * The names the node's services bind (data sources, JMS destinations and factories, mail and URL
 * resources), each with the class of what it stands for, in the node's global tree or in an engine
 * container's local tree. A "/" in a name makes contexts: "jdbc/ds1" is ds1 in context jdbc. A name
 * of the node's tree may also be bound to an object, which a lookup then gives.
 */
public class JNS {
    /** The class name a context's reference carries. */
    private static final String CONTEXT_CLASS = JNS.class.getName() + "$Context";

    private static final Map<String, String> global = new TreeMap<String, String>();
    private static final Map<String, Map<String, String>> local = new TreeMap<String, Map<String, String>>();
    private static final Map<String, Object> objects = new TreeMap<String, Object>();

    /** True when the reference is that of a context of the naming service. */
    public static boolean isJNSContext(Reference reference) {
        return CONTEXT_CLASS.equals(reference.getClassName());
    }

    /** Binds a name in the node (container null) or in the container's local tree. */
    public static synchronized void bind(String container, String name, String className) {
        tree(container).put(name, className);
    }

    /** Binds a name in the node's tree to the object a lookup of it gives (e.g. a JMS connection factory). */
    public static synchronized void bindObject(String name, String className, Object object) {
        global.put(name, className);
        objects.put(name, object);
    }

    /** The object bound to a name of the node's tree, null when a lookup gives its reference. */
    public static synchronized Object object(String name) {
        return objects.get(name.startsWith("/") ? name.substring(1) : name);
    }

    public static synchronized void unbind(String container, String name) {
        tree(container).remove(name);
        if (container == null) objects.remove(name);
    }

    private static Map<String, String> tree(String container) {
        if (container == null) return global;
        Map<String, String> tree = local.get(container);
        if (tree == null) local.put(container, tree = new TreeMap<String, String>());
        return tree;
    }

    /**
     * The entries directly in a context ("" for the top) of the node's tree (container null) or a
     * container's local tree; null when the context does not exist.
     */
    public static synchronized List<JeusNameClassPair> list(String container, String context) {
        String prefix = context.length() == 0 || context.endsWith("/") ? context : context + "/";
        if (prefix.startsWith("/")) prefix = prefix.substring(1);
        List<JeusNameClassPair> entries = new ArrayList<JeusNameClassPair>();
        List<String> seen = new ArrayList<String>();
        boolean found = prefix.length() == 0;
        for (Map.Entry<String, String> e : tree(container).entrySet()) {
            if (!e.getKey().startsWith(prefix)) continue;
            found = true;
            String rest = e.getKey().substring(prefix.length());
            int slash = rest.indexOf('/');
            String name = slash < 0 ? rest : rest.substring(0, slash);
            if (seen.contains(name)) continue;
            seen.add(name);
            if (slash < 0) entries.add(new JeusNameClassPair(name, e.getValue(), new Reference(e.getValue()), container != null));
            else entries.add(new JeusNameClassPair(name, Context.class.getName(), new Reference(CONTEXT_CLASS), container != null));
        }
        return found ? entries : null;
    }

    /** The entry of a name, or null when nothing is bound there. */
    public static synchronized JeusNameClassPair lookup(String container, String name) {
        if (name.startsWith("/")) name = name.substring(1);
        String className = tree(container).get(name);
        String simple = name.substring(name.lastIndexOf('/') + 1);
        if (className != null) return new JeusNameClassPair(simple, className, new Reference(className), container != null);
        if (name.length() > 0 && list(container, name) != null) {
            return new JeusNameClassPair(simple, Context.class.getName(), new Reference(CONTEXT_CLASS), container != null);
        }
        return null;
    }
}
