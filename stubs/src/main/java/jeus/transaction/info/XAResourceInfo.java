/* Stand-in for the host application server's API: a resource the transaction manager retries to finish a branch on. */
package jeus.transaction.info;

import java.io.Serializable;

import javax.transaction.xa.Xid;

public class XAResourceInfo implements Serializable {
    private final String name;
    private final Xid xid;
    private final String status;
    private final String decision;
    private final int failCount;

    public XAResourceInfo(String name, Xid xid, String status, String decision, int failCount) {
        this.name = name;
        this.xid = xid;
        this.status = status;
        this.decision = decision;
        this.failCount = failCount;
    }

    public String getName() {
        return name;
    }

    public Xid getXid() {
        return xid;
    }

    public String getStatus() {
        return status;
    }

    public String getDecision() {
        return decision;
    }

    /** How often finishing the branch failed so far. */
    public int getFailCount() {
        return failCount;
    }
}
