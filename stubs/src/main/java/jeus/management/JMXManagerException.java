/* Stand-in for the host application server's API: failure to reach the MBean server. */
package jeus.management;

public class JMXManagerException extends Exception {
    public JMXManagerException(String message, Throwable cause) {
        super(message, cause);
    }
}
