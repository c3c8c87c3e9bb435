/*
 * Holds a serializable, display-ready snapshot of one incompleted transaction from a JTA resource
 * MBean: its Xid and external Xid as hex strings, coordinator, status, decision and the hex
 * strings of its child Xids. All conversion happens in the constructor, and the getters return
 * stored values only. The ObjectName is kept so getServerName can derive the server.
 */
package jeus.tool.webadmin.page.JeusMonitoringTransactionMonitoringService;

import java.io.Serializable;

import javax.management.ObjectName;
import javax.transaction.xa.Xid;

import jeus.transaction.info.IncompletedTransactionInfo;
import jeus.transaction.util.XidToString;
import jeus.util.StringUtil;

public class IncompletedTxView implements Serializable {
  private ObjectName objectName = null;
  private String xidString = null;
  private String externalXidString = null;
  private String coordinator = null;
  private String status = null;
  private String decision = null;
  private String[] childXids = null;

  public IncompletedTxView(ObjectName objectName, IncompletedTransactionInfo incompletedTransactionInfo) {
    this.objectName = objectName;
    Xid xid = incompletedTransactionInfo.getXid();
    // A null Xid leaves xidString null, and the same holds for the external Xid below.
    if (xid != null) {
      this.xidString = XidToString.getXidHexString(xid);
    }
    xid = incompletedTransactionInfo.getExternalXid();
    if (xid != null) {
      this.externalXidString = XidToString.getXidHexString(xid);
    }
    this.coordinator = incompletedTransactionInfo.getCoordinator();
    this.status = incompletedTransactionInfo.getStatus();
    this.decision = incompletedTransactionInfo.getDecision();
    Xid[] cxids = incompletedTransactionInfo.getChildXids();
    // The array size follows the child count, and a null child list gives an empty array, so the
    // loop runs zero times and getChildXids never returns null; for example, three child Xids give
    // an array of three hex strings in the same order.
    this.childXids = (cxids == null) ? new String[0] : new String[cxids.length];
    int length = childXids.length;
    for(int i = 0; i < length; i++) {
      this.childXids[i] = XidToString.getXidHexString(cxids[i]);
    }
  }

  public String getServerName() {
    // The J2EEServer key of the ObjectName is mapped to the engine container name; a null
    // objectName throws NullPointerException.
    return StringUtil.getEngineContainerNameFromContainerName(objectName.getKeyProperty("J2EEServer"));
  }

  public ObjectName getObjectName() {
    return objectName;
  }

  public String getXid() {
    return xidString;
  }

  public String getExternalXid() {
    return externalXidString;
  }

  public String getCoordinator() {
    return coordinator;
  }

  public String getStatus() {
    return status;
  }

  public String getDecision() {
    return decision;
  }

  public String[] getChildXids() {
    // Returns the internal array, so changes a caller makes to it are seen by this view.
    return childXids;
  }
}
