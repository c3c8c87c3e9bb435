/* Stand-in for the host application server's API: properties of the node's manager. */
package jeus.util.properties;

public class JeusManagerPropertyValues {
    /** The address the node's services listen on, the node's base address. */
    public static String getServerServiceIpAddress() {
        return JeusNetPropertyValues.LOCAL_HOSTADDRESS;
    }
}
