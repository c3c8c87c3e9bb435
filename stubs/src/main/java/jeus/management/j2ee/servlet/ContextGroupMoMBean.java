/* Stand-in for the host application server's API: a context group of a web engine. */
package jeus.management.j2ee.servlet;

import jeus.management.j2ee.J2EEManagedObjectMBean;

public interface ContextGroupMoMBean extends J2EEManagedObjectMBean {
    /** The ObjectNames (as text) of the group's listeners; the "name" key is the listener id. */
    String[] getWebListeners();

    /** Suspends the WebtoB listener of that id; false when there is none or it is suspended. */
    boolean suspendWebtobListener(String listenerId);

    /** Resumes the WebtoB listener of that id; false when there is none or it runs. */
    boolean resumeWebtobListener(String listenerId);

    /** Starts the group's web module of that name (app#module in an application); false when none or running. */
    boolean startContext(String module);

    /** Stops the group's web module of that name (app#module in an application); false when none or stopped. */
    boolean stopContext(String module);

    /** The web modules deployed in the group. */
    WebModuleDeployInfo[] getDeployObjects();

    /** True when a module of the group was deployed while the node ran. */
    Boolean getExistRuntimeDeplyModule();

    /** The ObjectName (as text) of the group's session container. */
    String getSessionContainer();
}
