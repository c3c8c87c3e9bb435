/* Stand-in for the host application server's API: a web (servlet) engine. */
package jeus.management.j2ee.servlet;

import jeus.management.j2ee.J2EEManagedObjectMBean;
import jeus.servlet.deployment.descriptor.WebContainerDescriptor;

public interface WebEngineMoMBean extends J2EEManagedObjectMBean {
    /** The ObjectNames (as text) of the engine's context groups. */
    String[] getContextGroups();

    /** The engine's configuration as it runs. */
    WebContainerDescriptor getConfigInfo();

    /** Stops the named context group; false when there is none or it is stopped. */
    boolean suspendContextGroup(String name);

    /** Starts the named context group; false when there is none or it runs. */
    boolean resumeContextGroup(String name);
}
