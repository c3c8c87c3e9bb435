/* Stand-in for the host application server's API: the transaction manager MBean of an engine container. */
package jeus.management.j2ee;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.transaction.xa.XAException;
import javax.transaction.xa.Xid;

import jeus.transaction.info.IncompletedTransactionInfo;
import jeus.transaction.info.TransactionInfo;
import jeus.transaction.info.XAResourceInfo;

/**
 * The container's transaction tables. No application of the stand-in begins transactions, so the
 * tables hold what was put in them and finishing one takes it out.
 */
public class JTAResource extends J2EEManagedObject implements JTAResourceMBean {
    private final Map<Xid, TransactionInfo> running = new LinkedHashMap<Xid, TransactionInfo>();
    private final Map<Xid, IncompletedTransactionInfo> incompleted = new LinkedHashMap<Xid, IncompletedTransactionInfo>();
    private final Map<Xid, XAResourceInfo> retrying = new LinkedHashMap<Xid, XAResourceInfo>();

    public JTAResource() {
        super(JTAResourceMBean.class);
    }

    public synchronized TransactionInfo[] getTransactionInfos() {
        return running.values().toArray(new TransactionInfo[running.size()]);
    }

    public synchronized IncompletedTransactionInfo[] getIncompletedTransactionInfos() {
        return incompleted.values().toArray(new IncompletedTransactionInfo[incompleted.size()]);
    }

    public synchronized XAResourceInfo[] getRetryingXAResourceInfos() {
        return retrying.values().toArray(new XAResourceInfo[retrying.size()]);
    }

    public synchronized void commit(Xid xid) throws XAException {
        if (incompleted.remove(xid) == null) throw notFound(xid);
        retrying.remove(xid);
    }

    public synchronized void rollback(Xid xid) throws XAException {
        if (running.remove(xid) == null && incompleted.remove(xid) == null) throw notFound(xid);
        retrying.remove(xid);
    }

    private static XAException notFound(Xid xid) {
        XAException e = new XAException("no such transaction: " + jeus.transaction.util.XidToString.getXidHexString(xid));
        e.errorCode = XAException.XAER_NOTA;
        return e;
    }
}
