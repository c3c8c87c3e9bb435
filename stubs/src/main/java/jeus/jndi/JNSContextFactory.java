/* Stand-in for the host application server's API: makes initial contexts on the stand-in node's naming service. */
package jeus.jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import jeus.jndi.jns.common.JNSContext;
import jeus.util.VirtualDNS;

/** Context.PROVIDER_URL names the node (this node when not given); another node cannot be reached. */
public class JNSContextFactory implements InitialContextFactory {
    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
        Object node = environment == null ? null : environment.get(Context.PROVIDER_URL);
        if (node != null && !VirtualDNS.LOCAL_VIRTUALNAME.equals(VirtualDNS.getRealNodeName(node.toString()))) {
            throw new NamingException("cannot reach the naming service of " + node);
        }
        return new JNSContext("", environment);
    }
}
