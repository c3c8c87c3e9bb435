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

    /**
     * The engine's type from its name "<node>_<type>_<engine>": node1_ejb_engine1 gives ejb; null
     * when the name has no type part.
     */
    public static String getEngineTypeFromEngineName(String engineName) {
        String[] parts = engineName.split("_");
        return parts.length < 3 ? null : parts[parts.length - 2];
    }

    /** The encoding an XML document declares in its XML declaration, UTF-8 when it declares none. */
    public static String getEncodingAndXmlDeclInternal(String xml) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*<\\?xml[^>]*encoding\\s*=\\s*[\"']([^\"']+)[\"']").matcher(xml);
        return m.find() ? m.group(1) : "UTF-8";
    }
}
