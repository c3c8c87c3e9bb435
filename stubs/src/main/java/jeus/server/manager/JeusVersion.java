/* Stand-in for the host application server's API: the server's version. */
package jeus.server.manager;

public class JeusVersion {
    public static String getVersion() {
        return "stand-in 1.0";
    }
}
