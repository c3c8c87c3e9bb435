/* Stand-in for the host application server's API: the server's runner and its license. */
package jeus.util;

public class Runner {
    /** The academic license, limited to few nodes. */
    public static final int LIC_TYPE_ACADEMIC = 1;

    private static final int LIC_TYPE_STANDARD = 0;

    /**
     * The type of the node's license: system property jeus.license ("academic" for the academic
     * license, anything else or unset for the standard one).
     */
    public static int getLicenseType() {
        return "academic".equalsIgnoreCase(System.getProperty("jeus.license")) ? LIC_TYPE_ACADEMIC : LIC_TYPE_STANDARD;
    }
}
