/* Stand-in for the host application server's API: network properties of the node. */
package jeus.util.properties;

public class JeusNetPropertyValues {
    /** The node's address: system property jeus.baseaddr. */
    public static final String LOCAL_HOSTADDRESS = System.getProperty("jeus.baseaddr", "127.0.0.1");
}
