/* Stand-in for the host application server's API: network properties of the node. */
package jeus.util.properties;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;

public class JeusNetPropertyValues {
    /** The node's address: system property jeus.baseaddr. */
    public static final String LOCAL_HOSTADDRESS = System.getProperty("jeus.baseaddr", "127.0.0.1");

    /** The node's host name, under which the node is known: system property jeus.nodename. */
    public static final String LOCAL_HOSTNAME = System.getProperty("jeus.nodename", "node1");

    /** True for a loopback address, the node's address or an address of this machine. */
    public static boolean isLocalhost(String address) {
        if (address.equals(LOCAL_HOSTADDRESS) || address.equals(LOCAL_HOSTNAME)) return true;
        try {
            InetAddress a = InetAddress.getByName(address);
            return a.isLoopbackAddress() || a.isAnyLocalAddress() || NetworkInterface.getByInetAddress(a) != null;
        } catch (UnknownHostException e) {
            return false;
        } catch (SocketException e) {
            return false;
        }
    }

    /** The address of a host; the node's host name resolves to the node's address. */
    public static InetAddress getByName(String host) throws UnknownHostException {
        return InetAddress.getByName(LOCAL_HOSTNAME.equals(host) ? LOCAL_HOSTADDRESS : host);
    }
}
