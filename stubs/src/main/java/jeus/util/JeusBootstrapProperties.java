/* Stand-in for the host application server's API: the bootstrap properties of the server. */
package jeus.util;

import java.io.File;

public class JeusBootstrapProperties {
    /**
     * The server's home folder: system property jeus.home, by default target/jeus-home under the
     * working directory.
     */
    public static final String JEUS_HOME = new File(System.getProperty("jeus.home", "target" + File.separator + "jeus-home")).getAbsolutePath();
}
