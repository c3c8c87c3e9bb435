/* Stand-in for the host application server's API: values of the bootstrap properties. */
package jeus.util;

import java.io.File;

public class JeusBootstrapPropertyValues {
    /** The file separator. */
    public static final String fs = File.separator;
}
