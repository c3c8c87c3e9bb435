/* Stand-in for the host application server's API: the MBean of an EJB engine. */
package jeus.ejb.management;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jeus.ejb.ejbserver.EJBThreadInfo;
import jeus.management.j2ee.J2EEManagedObject;
import jeus.management.j2ee.thread.ThreadPool;

/** The remote call threads are those of the engine's pool (ejb-engine thread-pool min and max). */
public class EJBEngineInternal extends J2EEManagedObject implements EJBEngineInternalMBean {
    private final ThreadPool pool;

    public EJBEngineInternal(ThreadPool pool) {
        super(EJBEngineInternalMBean.class);
        this.pool = pool;
    }

    public Collection getAllRMIThreadInfos() {
        List<EJBThreadInfo> infos = new ArrayList<EJBThreadInfo>();
        for (Thread t : pool.liveWorkers()) infos.add(new EJBThreadInfo(t.getId(), t.getName(), t.getState().name(), pool.isRunning(t)));
        return infos;
    }

    public boolean interruptRMIThread(long threadId) {
        return pool.interruptWorker(threadId, true);
    }

    public String getRMIThreadStackTrace(long threadId) {
        return pool.getStackTrace(threadId);
    }
}
