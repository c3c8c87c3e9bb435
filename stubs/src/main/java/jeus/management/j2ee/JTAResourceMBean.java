/* Stand-in for the host application server's API: the transaction manager of an engine container. */
package jeus.management.j2ee;

import javax.transaction.xa.XAException;
import javax.transaction.xa.Xid;

import jeus.transaction.info.IncompletedTransactionInfo;
import jeus.transaction.info.TransactionInfo;
import jeus.transaction.info.XAResourceInfo;

public interface JTAResourceMBean extends J2EEManagedObjectMBean {
    /** The transactions running now. */
    TransactionInfo[] getTransactionInfos();

    /** The transactions decided but not finished on every resource. */
    IncompletedTransactionInfo[] getIncompletedTransactionInfos();

    /** The resources the manager retries to finish branches on. */
    XAResourceInfo[] getRetryingXAResourceInfos();

    /** Commits an incompleted transaction; XAException (XAER_NOTA) when there is no such transaction. */
    void commit(Xid xid) throws XAException;

    /** Rolls back a running or incompleted transaction; XAException (XAER_NOTA) when there is no such transaction. */
    void rollback(Xid xid) throws XAException;
}
