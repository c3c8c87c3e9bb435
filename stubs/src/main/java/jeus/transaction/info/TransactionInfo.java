/* Stand-in for the host application server's API: a transaction running in an engine container. */
package jeus.transaction.info;

import java.io.Serializable;

import javax.transaction.xa.Xid;

public class TransactionInfo implements Serializable {
    private final Xid xid;
    private final Xid externalXid;
    private final String coordinator;
    private final String status;
    private final long timeout;
    private final long beginTime;
    private final String[] xaResources;

    public TransactionInfo(Xid xid, Xid externalXid, String coordinator, String status, long timeout, long beginTime, String[] xaResources) {
        this.xid = xid;
        this.externalXid = externalXid;
        this.coordinator = coordinator;
        this.status = status;
        this.timeout = timeout;
        this.beginTime = beginTime;
        this.xaResources = xaResources;
    }

    public Xid getXid() {
        return xid;
    }

    /** The id the transaction has with an outside coordinator, or null. */
    public Xid getExternalXid() {
        return externalXid;
    }

    public String getCoordinator() {
        return coordinator;
    }

    public String getStatus() {
        return status;
    }

    public long getTimeout() {
        return timeout;
    }

    /** Milliseconds since the transaction began. */
    public long getElapseSinceBegin() {
        return System.currentTimeMillis() - beginTime;
    }

    /** The names of the resources enlisted in the transaction. */
    public String[] getXaResources() {
        return xaResources;
    }
}
