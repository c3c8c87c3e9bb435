/* Stand-in for the host application server's API: the transaction manager MBean of an engine container. */
package jeus.management.j2ee;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.transaction.xa.XAException;
import javax.transaction.xa.Xid;

import jeus.transaction.info.IncompletedTransactionInfo;
import jeus.transaction.info.TransactionInfo;
import jeus.transaction.info.XAResourceInfo;
import jeus.transaction.util.XidToString;

/**
 * The container's transaction tables. No application of the stand-in begins transactions: the
 * tables start from the container's transaction log (when the file exists), one transaction a line,
 * fields separated by blanks, ids in XidToString's hex form, lists comma separated:
 * <pre>
 * running     xid coordinator status timeout xaResource,...
 * incompleted xid coordinator status decision childXid,...
 * retrying    resourceName xid status decision failCount
 * </pre>
 * (# starts a comment). Finishing a transaction takes it out of the tables.
 */
public class JTAResource extends J2EEManagedObject implements JTAResourceMBean {
    private final Map<Xid, TransactionInfo> running = new LinkedHashMap<Xid, TransactionInfo>();
    private final Map<Xid, IncompletedTransactionInfo> incompleted = new LinkedHashMap<Xid, IncompletedTransactionInfo>();
    private final Map<Xid, XAResourceInfo> retrying = new LinkedHashMap<Xid, XAResourceInfo>();

    public JTAResource(File log) throws IOException {
        super(JTAResourceMBean.class);
        if (!log.isFile()) return;
        long now = System.currentTimeMillis();
        for (String line : Files.readAllLines(log.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+");
            if (f.length < 6 || f[0].startsWith("#")) continue;
            if (f[0].equals("running")) {
                Xid xid = XidToString.getXidFromXidHexString(f[1]);
                running.put(xid, new TransactionInfo(xid, null, f[2], f[3], Long.parseLong(f[4]), now, f[5].split(",")));
            } else if (f[0].equals("incompleted")) {
                Xid xid = XidToString.getXidFromXidHexString(f[1]);
                String[] c = f[5].split(",");
                Xid[] children = new Xid[c.length];
                for (int i = 0; i < c.length; i++) children[i] = XidToString.getXidFromXidHexString(c[i]);
                incompleted.put(xid, new IncompletedTransactionInfo(xid, null, f[2], f[3], f[4], children));
            } else if (f[0].equals("retrying")) {
                Xid xid = XidToString.getXidFromXidHexString(f[2]);
                retrying.put(xid, new XAResourceInfo(f[1], xid, f[3], f[4], Integer.parseInt(f[5])));
            }
        }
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
