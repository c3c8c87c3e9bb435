/* Stand-in for the host application server's API: the service running the node's system engine (the console's web engine). */
package jeus.server.service;

public interface SystemEngineServiceMBean {
    /** True once the node's services are registered. */
    boolean isActive();
}
