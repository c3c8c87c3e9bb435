/* Stand-in for the host application server's API: the ports of the node. */
package jeus.util;

public class JeusPort {
    /** The node's base port: system property jeus.baseport. */
    public static final int JeusBase = Integer.getInteger("jeus.baseport", 9736).intValue();

    /** The port of the system engine serving the console: system property jeus.webadmin.port. */
    public static final int SystemEngine = Integer.getInteger("jeus.webadmin.port", 9744).intValue();
}
