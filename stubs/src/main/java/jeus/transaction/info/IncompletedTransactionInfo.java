/* Stand-in for the host application server's API: a transaction whose outcome is decided but not yet carried out on every resource. */
package jeus.transaction.info;

import java.io.Serializable;

import javax.transaction.xa.Xid;

public class IncompletedTransactionInfo implements Serializable {
    private final Xid xid;
    private final Xid externalXid;
    private final String coordinator;
    private final String status;
    private final String decision;
    private final Xid[] childXids;

    public IncompletedTransactionInfo(Xid xid, Xid externalXid, String coordinator, String status, String decision, Xid[] childXids) {
        this.xid = xid;
        this.externalXid = externalXid;
        this.coordinator = coordinator;
        this.status = status;
        this.decision = decision;
        this.childXids = childXids;
    }

    public Xid getXid() {
        return xid;
    }

    public Xid getExternalXid() {
        return externalXid;
    }

    public String getCoordinator() {
        return coordinator;
    }

    public String getStatus() {
        return status;
    }

    /** "commit" or "rollback". */
    public String getDecision() {
        return decision;
    }

    /** The branches of the transaction. */
    public Xid[] getChildXids() {
        return childXids;
    }
}
