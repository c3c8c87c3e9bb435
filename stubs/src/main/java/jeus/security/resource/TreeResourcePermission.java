/* Stand-in for the host application server's API: the permission to see an item of the node tree. */
package jeus.security.resource;

import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

/**
 * The resource is the tree's name; the item's ObjectName keys make the action, as "k1=v1;k2=v2"
 * in key order (semicolons, since values may hold commas). So a resource permission granting the
 * tree's name (or a prefix of it) with "*" covers every item.
 */
public class TreeResourcePermission extends ResourcePermission {
    public TreeResourcePermission(String name, Hashtable keys) {
        super(name, toAction(keys));
    }

    private static String toAction(Hashtable keys) {
        StringBuilder buf = new StringBuilder();
        for (Object o : new TreeMap<Object, Object>(keys).entrySet()) {
            Map.Entry e = (Map.Entry) o;
            if (buf.length() > 0) buf.append(';');
            buf.append(e.getKey()).append('=').append(e.getValue());
        }
        return buf.toString();
    }
}
