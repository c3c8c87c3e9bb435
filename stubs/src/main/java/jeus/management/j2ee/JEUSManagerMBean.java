/* Stand-in for the host application server's API: the manager of a node. */
package jeus.management.j2ee;

import java.io.IOException;
import java.util.Vector;

import javax.management.ObjectName;

import jeus.deploy.ModuleInfo;
import jeus.deploy.ModuleTypeSerializable;
import jeus.xml.binding.jeusDD.ApplicationType;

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

    /** The node's engine containers (J2EEServer). */
    ObjectName[] getj2eeServerNames();

    /** The node's home folder. */
    String getJeusHome();

    /** The files and folders in a folder of the node. */
    FileView[] listFiles(String path) throws IOException;

    /** The type of the module at path (relative paths under the application home). */
    ModuleTypeSerializable getModuleType(String path) throws IOException;

    /** Name, file and type of the module at path. */
    ModuleInfo getModuleInfo(String path) throws IOException;

    /** A node descriptor application entry deploying the module at path as it is. */
    ApplicationType getApplicationType(String path) throws IOException;

    /**
     * The modules in the folder dir of the node and, for depth above 1, in its sub-folders that are
     * no modules; modules whose path or name deployed holds are left out.
     */
    ModuleInfo[] getDistributedModules(String dir, Vector deployed, int depth) throws IOException;
}
