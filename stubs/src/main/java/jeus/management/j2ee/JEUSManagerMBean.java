/* Stand-in for the host application server's API: the manager of a node. */
package jeus.management.j2ee;

import java.io.IOException;

public interface JEUSManagerMBean extends J2EEManagedObjectMBean {
    /** True while the node is running. */
    boolean isWorking();

    /** The nodes of the cluster that are running. */
    String[] getAliveNodeNames();

    boolean isInCluster(String nodeName);

    /** The ObjectNames (as text) of the node's engine containers. */
    String[] getj2eeServers();

    /** Writes the stacks of the node's threads to its standard output. */
    void dumpThread();

    /**
     * Saves the node's descriptors under the name (false when the name is empty or taken).
     */
    boolean backupDescription(String name, String description) throws IOException;

    void removeBackupDescription(String name) throws IOException;

    /** Puts the descriptors saved under the name back in place (false when there is no such backup). */
    boolean applyBackupDescription(String name) throws IOException;

    String[] getBackupDescriptionNames() throws IOException;

    /** [name, time in epoch milliseconds, description]. */
    String[] getBackupDescriptionInfo(String name) throws IOException;
}
