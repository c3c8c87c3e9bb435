/* Stand-in for the host application server's API: the service managing a node's engine containers. */
package jeus.server.service;

import java.util.List;
import java.util.Map;
import java.util.Vector;

public interface ContainerManagerServiceMBean {
    /** Every container of the node, by name, with its state ("running", "stopped", ...). */
    Map<String, String> getContainerList();

    /** The names of the containers that are running. */
    List<String> getBootedContainerList();

    /** The names of the engines of a container, e.g. node1_ejb_engine1. */
    Vector<String> getEngineList(String nodeName, String containerName);
}
