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

    /** The names of every container of the node, running or not (a new list). */
    List<String> getAllContainerList(String nodeName);

    /** Starts the container with its engines and modules; false when it runs already or does not exist. */
    boolean startContainer(String containerName);

    /** Stops the container with its engines and modules; false when it is stopped or does not exist. */
    boolean downContainer(String containerName);

    /** Stops every running container; the ones stopped with their new state. */
    Map<String, String> downAllContainer();
}
