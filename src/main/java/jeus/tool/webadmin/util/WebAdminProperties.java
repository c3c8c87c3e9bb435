package jeus.tool.webadmin.util;

import java.io.File;

import jeus.util.JeusBootstrapProperties;
import jeus.util.JeusPort;

import org.apache.hivemind.impl.MessageFormatter;

/**
 * all properties of jwa
 */
public class WebAdminProperties {
    /**
     * Messages for format() come from the "WebAdminProperties" bundle located relative to this
     * class.
     */
    private static final MessageFormatter _formatter = new MessageFormatter(WebAdminProperties.class,
            "WebAdminProperties");

    public static String WEBADMIN_HOME;
    public static String RESOURCE_BASE_PATH;
    public static String CATALOG_RESOURCE_BASE_PATH;

    public static String CATALOG_BASENAME;
    public static String NODE_SPECIFICATION_BASENAME;
    public static String NAVIGATION_BASENAME;
    public static String HELP_URLS_BASENAME;
    /**
     * The default comes from JeusPort.SystemEngine. The field is public, static and not final, so
     * other code can change it.
     */
    public static int WEBADMIN_PORT = JeusPort.SystemEngine;

    static {
        String fs = File.separator;

        // Built once at class load with the platform file separator. The resource paths below use
        // '/' because they are classpath names, not file paths.
        WEBADMIN_HOME = JeusBootstrapProperties.JEUS_HOME + fs + "webhome" + fs + "admin_home";
        RESOURCE_BASE_PATH = "jeus/tool/webadmin/resource/";
        CATALOG_RESOURCE_BASE_PATH = RESOURCE_BASE_PATH + "catalog/";
        CATALOG_BASENAME = "catalog";
        NODE_SPECIFICATION_BASENAME = "node";
        NAVIGATION_BASENAME = "navigation";
        HELP_URLS_BASENAME = "help";
    }

    /**
     * formats the message associated with the <code>key</code>
     *
     * @param key  the key identifying the message on <code>_formatter</code>
     * @param args the parameter to use for the replacing {0} ... {n} in the messages
     * @return the formatted message
     */
    public static String format(String key, Object[] args) {
        return _formatter.format(key, args);
    }
}
