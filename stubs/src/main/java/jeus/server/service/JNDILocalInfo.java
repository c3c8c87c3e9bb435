/* Stand-in for the host application server's API: an entry of an engine container's local naming tree, with its children. */
package jeus.server.service;

import java.io.Serializable;
import java.util.Vector;

import jeus.jndi.jns.common.JNS;
import jeus.jndi.jns.common.JeusNameClassPair;

public class JNDILocalInfo implements Serializable {
    private final String name;
    private final boolean context;
    private final Vector<JNDILocalInfo> children = new Vector<JNDILocalInfo>();

    /** The entry at path ("" for the top) of the container's local tree, with everything under it. */
    public JNDILocalInfo(String container, String path, String name, boolean context) {
        this.name = name;
        this.context = context;
        if (!context) return;
        java.util.List<JeusNameClassPair> entries = JNS.list(container, path);
        if (entries == null) return;
        for (JeusNameClassPair e : entries) {
            boolean sub = JNS.isJNSContext(e.getReference());
            children.add(new JNDILocalInfo(container, path.length() == 0 ? e.getName() : path + "/" + e.getName(), e.getName(), sub));
        }
    }

    public String getName() {
        return name;
    }

    public boolean isContext() {
        return context;
    }

    /** The entries directly under this one (for a context). */
    public Vector list() {
        return children;
    }
}
