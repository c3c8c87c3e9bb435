/* Stand-in for the host application server's API: a JMS XA transaction branch prepared and not yet finished. */
package jeus.jms.server.xa;

import java.io.Serializable;

import javax.transaction.xa.Xid;

public class XAParticipantInfo implements Serializable {
    private final long poid;
    private final Xid xid;
    private final XAObjectInfo[] objects;

    public XAParticipantInfo(long poid, Xid xid, XAObjectInfo[] objects) {
        this.poid = poid;
        this.xid = xid;
        this.objects = objects;
    }

    /** The id JMSResourceMBean.commit and rollback take. */
    public long getPoid() {
        return poid;
    }

    public Xid getXid() {
        return xid;
    }

    /** The sends and consumptions of the branch. */
    public XAObjectInfo[] getObjects() {
        return objects;
    }
}
