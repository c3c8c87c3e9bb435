/* Stand-in for the host application server's API: an entry of the naming service's listing. */
package jeus.jndi.jns.common;

import javax.naming.NameClassPair;
import javax.naming.Reference;

public class JeusNameClassPair extends NameClassPair {
    private final Reference reference;
    private final boolean localBinding;

    /** reference is the entry's reference (a context's tells JNS.isJNSContext so), null for none. */
    public JeusNameClassPair(String name, String className, Reference reference, boolean localBinding) {
        super(name, className);
        this.reference = reference;
        this.localBinding = localBinding;
    }

    public Reference getReference() {
        return reference;
    }

    /** True for an entry bound only in the engine container that bound it. */
    public boolean isLocalBinding() {
        return localBinding;
    }
}
