/*
 * Holds a serializable, display-ready snapshot of one in-flight transaction that a JTA resource
 * MBean reports. The constructor does all the work: it turns the Xid and external Xid into hex
 * strings once and copies coordinator, status, timeout, elapsed time and XA resource names from
 * the TransactionInfo. Getters only return the stored values. The MBean ObjectName is kept so
 * getServerName can derive the server from it.
 */
package jeus.tool.webadmin.page.JeusMonitoringTransactionMonitoringService;

import java.io.Serializable;

import javax.management.ObjectName;
import javax.transaction.xa.Xid;

import jeus.transaction.info.TransactionInfo;
import jeus.transaction.util.XidToString;
import jeus.util.StringUtil;

public class InFlightTxView implements Serializable {
  private ObjectName objectName = null;
  private String xidString = null;
  private String coordinator = null;
  private String status = null;
  private long timeout = -1;
  private long elapse = -1;
  private String[] xaResources = null;
  private String externalXidString = null;

  public InFlightTxView(ObjectName objectName, TransactionInfo transactionInfo) {
    this.objectName = objectName;
    Xid xid = transactionInfo.getXid();
    // A null Xid leaves xidString null, so getXid returns null instead of the constructor failing;
    // the external Xid below is handled the same way.
    if (xid != null) {
      this.xidString = XidToString.getXidHexString(xid);
    }
    xid = transactionInfo.getExternalXid();
    if (xid != null) {
      this.externalXidString = XidToString.getXidHexString(xid);
    }
    this.coordinator = transactionInfo.getCoordinator();
    this.status = transactionInfo.getStatus();
    this.timeout = transactionInfo.getTimeout();
    this.elapse = transactionInfo.getElapseSinceBegin();
    this.xaResources = transactionInfo.getXaResources();
  }

  public String getServerName() {
    // Reads the J2EEServer key property of the stored ObjectName and passes it to StringUtil to
    // get the engine container name; a null objectName given to the constructor makes this throw
    // NullPointerException.
    return StringUtil.getEngineContainerNameFromContainerName(objectName.getKeyProperty("J2EEServer"));
  }

  public ObjectName getObjectName() {
    return objectName;
  }

  public String getExternalXid() {
    return externalXidString;
  }

  public String getXid() {
    return xidString;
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

  public long getElapse() {
    return elapse;
  }

  public String[] getXaResources() {
    // A null resource list is reported as an empty array so callers can iterate without a null
    // check; a non-null array is returned as is, not copied.
    return xaResources == null ? new String[0] : xaResources;
  }
}
