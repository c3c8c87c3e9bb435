/*
 * Captures one XA resource that a JTA resource MBean reports as retrying: its name, its Xid as a
 * hex string, its failure count, status and decision, plus the MBean ObjectName used to derive the
 * server name. All values are copied once in the constructor.
 */
package jeus.tool.webadmin.page.JeusMonitoringTransactionMonitoringService;

import java.io.Serializable;

import javax.management.ObjectName;
import javax.transaction.xa.Xid;

import jeus.transaction.info.XAResourceInfo;
import jeus.transaction.util.XidToString;
import jeus.util.StringUtil;

public class RetryingXAResourceInfoView implements Serializable {
  private String name;
  private String xid;
  private int failcount;
  private String status;
  private String decision;
  private ObjectName objectName;

  public RetryingXAResourceInfoView(ObjectName objectName, XAResourceInfo xaResourceInfo) {
    this.objectName = objectName;
    this.name = xaResourceInfo.getName();
    Xid _xid = xaResourceInfo.getXid();
    // A null Xid leaves the xid field null, and getXid returns null.
    if (_xid != null) {
      this.xid = XidToString.getXidHexString(_xid);
    }
    this.failcount = xaResourceInfo.getFailCount();
    this.status = xaResourceInfo.getStatus();
    this.decision = xaResourceInfo.getDecision();
  }

  public String getServerName() {
    // Maps the ObjectName's J2EEServer key to the engine container name; a null objectName throws
    // NullPointerException.
    return StringUtil.getEngineContainerNameFromContainerName(objectName.getKeyProperty("J2EEServer"));
  }

  public String getName() {
    return name;
  }

  public String getXid() {
    return xid;
  }

  public int getFailcount() {
    return failcount;
  }

  public String getStatus() {
    return status;
  }

  public String getDecision() {
    return decision;
  }
}
