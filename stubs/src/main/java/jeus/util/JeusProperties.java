/* Stand-in for the host application server's API: the server's folder properties. */
package jeus.util;

import java.io.File;

public class JeusProperties {
    /** <home>/config, holding one folder per node. */
    public static final String JEUS_CONFIG_HOME = JeusBootstrapProperties.JEUS_HOME + File.separator + "config";

    /** <home>/webhome/app_home, against which relative application paths are resolved. */
    public static final String JEUS_APP_HOME = JeusBootstrapProperties.JEUS_HOME + File.separator + "webhome" + File.separator + "app_home";
}
