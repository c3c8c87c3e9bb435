/* Stand-in for the host application server's API: name and path helpers. */
package jeus.util;

import java.io.File;

/**
 * A container (J2EEServer) name is "<node>_<engine container>", e.g. node1_container1; the default
 * container of a node is "<node>_default".
 */
public class StringUtil {
    public static boolean isDefaultContainerName(String containerName) {
        return containerName.endsWith("_default");
    }

    public static String getNodeNameFromContainerName(String containerName) throws IllegalJeusSystemNameException {
        int index = containerName.indexOf('_');
        if (index <= 0) {
            throw new IllegalJeusSystemNameException(containerName);
        }
        return containerName.substring(0, index);
    }

    /**
     * The engine container's own name, as the node descriptor holds it: node1_container1 gives
     * container1. A name without a node part is returned as it is.
     */
    public static String getEngineContainerNameFromContainerName(String containerName) {
        int index = containerName.indexOf('_');
        if (index <= 0) {
            return containerName;
        }
        return containerName.substring(index + 1);
    }

    public static boolean isAbsolutePath(String path) {
        return new File(path).isAbsolute() || path.startsWith("/") || path.startsWith("\\");
    }
}
