/* Stand-in for the host application server's API: the names and addresses of nodes. */
package jeus.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import jeus.net.impl.NodeInfo;
import jeus.util.properties.JeusNetPropertyValues;

public class VirtualDNS {
    /** The name of this node: system property jeus.nodename. */
    public static final String LOCAL_VIRTUALNAME = System.getProperty("jeus.nodename", "node1");

    /**
     * The local name resolves to the base address and port of this node; "host:port" to its parts;
     * any other name to itself as host with the base port.
     */
    public static NodeInfo parseAddress(String name) {
        if (LOCAL_VIRTUALNAME.equals(name)) {
            return new NodeInfo(JeusNetPropertyValues.LOCAL_HOSTADDRESS, JeusPort.JeusBase);
        }
        int index = name.lastIndexOf(':');
        if (index > 0) {
            return new NodeInfo(name.substring(0, index), Integer.parseInt(name.substring(index + 1)));
        }
        return new NodeInfo(name, JeusPort.JeusBase);
    }

    /** The host a node name resolves to (see parseAddress). */
    public static String getHostName(String name) {
        return parseAddress(name).getHost();
    }

    /**
     * The real node a name stands for: its entry in <home>/config/vhost.properties (virtual node
     * name=node name), or the name itself when it has none.
     */
    public static String getRealNodeName(String name) {
        Properties vnodes = new Properties();
        File file = new File(JeusProperties.JEUS_CONFIG_HOME, "vhost.properties");
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                vnodes.load(in);
            } catch (IOException e) {
                return name;
            }
        }
        return vnodes.getProperty(name, name);
    }
}
