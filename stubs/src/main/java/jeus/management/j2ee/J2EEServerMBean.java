/* Stand-in for the host application server's API: an engine container of a node. */
package jeus.management.j2ee;

import java.io.IOException;

import javax.management.ObjectName;

import jeus.jndi.jns.common.JeusNameClassPair;
import jeus.server.service.JNDILocalInfo;

public interface J2EEServerMBean extends J2EEManagedObjectMBean {
    /** The engines of the container. */
    ObjectName[] getEngines();

    /** The ObjectName text of the Java VM the container runs in. */
    String[] getJavaVMs();

    String getServerVendor();

    String getServerVersion();

    /** Writes the stacks of the container's threads to its standard output. */
    void dumpThread();

    /**
     * The text of a descriptor inside a module: modulePath is the module's folder or archive
     * (relative paths under the application home), descriptorPath the descriptor in it, where
     * "!/" steps into an archive inside. Null when there is no such descriptor.
     */
    String getModuleDescriptor(String modulePath, String descriptorPath) throws IOException;

    /** Replaces a descriptor inside an exploded module. */
    void setModuleDescriptor(String modulePath, String descriptorPath, String xml) throws IOException;

    /** The container's local naming tree from the context at path ("" for the top). */
    JNDILocalInfo localList(String path);

    /** The entry bound at the name in the container's local tree; NameNotFoundException when none. */
    JeusNameClassPair localLookup(String name) throws javax.naming.NamingException;
}
