/* Stand-in for the host application server's API: a context of the stand-in node's naming tree (read only). */
package jeus.jndi.jns.common;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

/** Lists and looks up JNS's node tree; a bound resource looks up as its object, else as its Reference. */
public class JNSContext implements Context {
    private final String path;
    private final Hashtable<Object, Object> environment = new Hashtable<Object, Object>();

    public JNSContext(String path, Hashtable<?, ?> environment) {
        this.path = path;
        if (environment != null) this.environment.putAll(environment);
    }

    private String full(String name) {
        if (name.length() == 0) return path;
        if (name.startsWith("/")) name = name.substring(1);
        return path.length() == 0 ? name : path + "/" + name;
    }

    public Object lookup(String name) throws NamingException {
        String full = full(name);
        if (full.length() == 0) return new JNSContext("", environment);
        JeusNameClassPair entry = JNS.lookup(null, full);
        if (entry == null) throw new NameNotFoundException(full);
        if (JNS.isJNSContext(entry.getReference())) return new JNSContext(full, environment);
        Object object = JNS.object(full);
        return object != null ? object : entry.getReference();
    }

    public Object lookup(Name name) throws NamingException {
        return lookup(name.toString());
    }

    public NamingEnumeration<NameClassPair> list(String name) throws NamingException {
        List<JeusNameClassPair> entries = JNS.list(null, full(name));
        if (entries == null) {
            JeusNameClassPair entry = JNS.lookup(null, full(name));
            if (entry == null) throw new NameNotFoundException(full(name));
            entries = Collections.singletonList(entry);
        }
        final Iterator<JeusNameClassPair> i = entries.iterator();
        return new NamingEnumeration<NameClassPair>() {
            public boolean hasMore() {
                return i.hasNext();
            }

            public NameClassPair next() {
                return i.next();
            }

            public boolean hasMoreElements() {
                return i.hasNext();
            }

            public NameClassPair nextElement() {
                return i.next();
            }

            public void close() {
            }
        };
    }

    public NamingEnumeration<NameClassPair> list(Name name) throws NamingException {
        return list(name.toString());
    }

    /**
     * Always throws in this stub, whereas a JNDI Context lists each name together with its bound
     * object; list gives only names and class names.
     */
    public NamingEnumeration<Binding> listBindings(String name) throws NamingException {
        throw new OperationNotSupportedException("listBindings");
    }

    public NamingEnumeration<Binding> listBindings(Name name) throws NamingException {
        throw new OperationNotSupportedException("listBindings");
    }

    /**
     * Every change to the tree ends here and throws (bind, rebind, unbind, rename,
     * createSubcontext and destroySubcontext), whereas the JNDI Context contract lets a client
     * change names; in this stub, names get into the tree only through JNS's static bind methods.
     */
    public void bind(String name, Object obj) throws NamingException {
        throw new OperationNotSupportedException("the naming tree is read only");
    }

    public void bind(Name name, Object obj) throws NamingException {
        bind(name.toString(), obj);
    }

    public void rebind(String name, Object obj) throws NamingException {
        bind(name, obj);
    }

    public void rebind(Name name, Object obj) throws NamingException {
        bind(name, obj);
    }

    public void unbind(String name) throws NamingException {
        bind(name, null);
    }

    public void unbind(Name name) throws NamingException {
        bind(name, null);
    }

    public void rename(String oldName, String newName) throws NamingException {
        bind(newName, null);
    }

    public void rename(Name oldName, Name newName) throws NamingException {
        bind(newName, null);
    }

    public void destroySubcontext(String name) throws NamingException {
        bind(name, null);
    }

    public void destroySubcontext(Name name) throws NamingException {
        bind(name, null);
    }

    public Context createSubcontext(String name) throws NamingException {
        bind(name, null);
        return null;
    }

    public Context createSubcontext(Name name) throws NamingException {
        return createSubcontext(name.toString());
    }

    public Object lookupLink(String name) throws NamingException {
        return lookup(name);
    }

    public Object lookupLink(Name name) throws NamingException {
        return lookup(name);
    }

    public NameParser getNameParser(String name) {
        return new NameParser() {
            public Name parse(String n) throws NamingException {
                return new CompositeName(n);
            }
        };
    }

    public NameParser getNameParser(Name name) {
        return getNameParser(name.toString());
    }

    public Name composeName(Name name, Name prefix) throws NamingException {
        return ((Name) prefix.clone()).addAll(name);
    }

    public String composeName(String name, String prefix) {
        return prefix.length() == 0 ? name : prefix + "/" + name;
    }

    public Object addToEnvironment(String propName, Object propVal) {
        return environment.put(propName, propVal);
    }

    public Object removeFromEnvironment(String propName) {
        return environment.remove(propName);
    }

    public Hashtable<?, ?> getEnvironment() {
        return (Hashtable<?, ?>) environment.clone();
    }

    public void close() {
    }

    public String getNameInNamespace() {
        return path;
    }
}
