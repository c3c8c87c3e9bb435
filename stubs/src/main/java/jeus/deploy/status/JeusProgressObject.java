/* Stand-in for the host application server's API: the progress of a deployment command. */
package jeus.deploy.status;

import java.util.ArrayList;
import java.util.List;

import javax.enterprise.deploy.spi.TargetModuleID;

/**
 * Collects the modules a command succeeded on. A progress object made from another one starts the
 * next phase of the same job, with no result yet.
 */
public class JeusProgressObject {
    private final List<TargetModuleID> results = new ArrayList<TargetModuleID>();

    public JeusProgressObject() {
    }

    public JeusProgressObject(JeusProgressObject previous) {
    }

    public synchronized TargetModuleID[] getResultTargetModuleIDs() {
        return results.toArray(new TargetModuleID[results.size()]);
    }

    /** Adds the modules to the results. */
    public synchronized void setResultTargetModuleIDs(List<TargetModuleID> ids) {
        results.addAll(ids);
    }
}
