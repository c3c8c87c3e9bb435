package jeus.tool.webadmin.util;

/**
 * Holds only constants: the domain used in MBean object names.
 */
public class JMXDomain {
    /**
     * Domain Key of MBean
     */
    public final static String XML_DOMAIN = "XML";
}
