/* Stand-in for the host application server's API: a listener of a context group. */
package jeus.management.j2ee.servlet;

public interface WebListenerMBean {
    /** The ObjectNames (as text) of the listener's thread pools. */
    String[] getThreadPools();
}
