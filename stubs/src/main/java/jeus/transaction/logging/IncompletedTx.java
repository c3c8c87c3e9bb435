/* Stand-in for the host application server's API: an incompleted transaction as the transaction log keeps it. */
package jeus.transaction.logging;

import java.io.Serializable;

import jeus.transaction.info.IncompletedTransactionInfo;

public class IncompletedTx implements Serializable {
    private final IncompletedTransactionInfo info;

    public IncompletedTx(IncompletedTransactionInfo info) {
        this.info = info;
    }

    public IncompletedTransactionInfo getInfo() {
        return info;
    }
}
