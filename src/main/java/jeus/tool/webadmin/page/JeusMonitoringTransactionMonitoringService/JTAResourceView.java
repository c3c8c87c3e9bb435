/*
 * Holds a JTA resource's timeout settings and its incompleted transactions, read from a Hashtable
 * keyed by property name, together with the resource's MBean ObjectName and server name. The
 * constructor copies each value once, and the getters return them unchanged. Every constructor
 * call and every getter also writes a trace line to standard output.
 */
package jeus.tool.webadmin.page.JeusMonitoringTransactionMonitoringService;

import java.io.Serializable;
import java.util.Hashtable;

import javax.management.ObjectName;

import jeus.transaction.logging.IncompletedTx;

public class JTAResourceView implements Serializable {
  private ObjectName objectName = null;
  private String serverName = null;
  private long activeTimeout = -1;
  private long commitTimeout = -1;
  private long prepareTimeout = -1;
  private long preparedTimeout = -1;
  private long recoveryTimeout = -1;
  private long uncompletedTimeout = -1;
  private IncompletedTx[] incompletedTx = null;

  /**
   * The table must hold a Long under each of the six timeout keys: a missing key yields null, and
   * unboxing it into the long field throws NullPointerException, while a value of another type
   * throws ClassCastException.
   */
  public JTAResourceView(ObjectName jtaName, String j2eeServer, Hashtable jtaInfo) {
System.out.println(">>>>>>>>>>>>>>>> [JTAResourceView] Create JTAResourceView");
    this.objectName = jtaName;
    // The server name is stored exactly as passed, not derived from the ObjectName as the other
    // view classes do.
    this.serverName = j2eeServer;
    this.activeTimeout = (Long) jtaInfo.get("activeTimeout");
    this.commitTimeout = (Long) jtaInfo.get("commitTimeout");
    this.prepareTimeout = (Long) jtaInfo.get("prepareTimeout");
    this.preparedTimeout = (Long) jtaInfo.get("preparedTimeout");
    this.recoveryTimeout = (Long) jtaInfo.get("recoveryTimeout");
    this.uncompletedTimeout = (Long) jtaInfo.get("uncompletedTimeout");
    // A missing "incompletedTx" entry leaves the field null rather than failing, since no unboxing
    // is involved.
    this.incompletedTx = (IncompletedTx[]) jtaInfo.get("incompletedTx");
  }

  public ObjectName getObjectName() {
System.out.println(">>>>>>>>>>>>>>>> [JTAResourceView] getObjectName");
    return objectName;
  }

  public String getServerName() {
System.out.println(">>>>>>>>>>>>>>>> [JTAResourceView] getServerName");
    return serverName;
  }

  public long getActiveTimeout() {
System.out.println(">>>>>>>>>>>>>>>> [JTAResourceView] getActiveTimeout");
    return activeTimeout;
  }

  public long getCommitTimeout() {
System.out.println(">>>>>>>>>>>>>>>> [JTAResourceView] getCommitTimeout");
    return commitTimeout;
  }

  public long getPrepareTimeout() {
System.out.println(">>>>>>>>>>>>>>>> [JTAResourceView] getPrepareTimeout");
    return prepareTimeout;
  }

  public long getPreparedTimeout() {
System.out.println(">>>>>>>>>>>>>>>> [JTAResourceView] getPreparedTimeout");
    return preparedTimeout;
  }

  public long getRecoveryTimeout() {
System.out.println(">>>>>>>>>>>>>>>> [JTAResourceView] getRecoveryTimeout");
    return recoveryTimeout;
  }

  public long getUncompletedTimeout() {
System.out.println(">>>>>>>>>>>>>>>> [JTAResourceView] getUncompletedTimeout");
    return uncompletedTimeout;
  }

  /**
   * May return null when the table had no "incompletedTx" entry; the array is not copied.
   */
  public IncompletedTx[] getIncompletedTx() {
System.out.println(">>>>>>>>>>>>>>>> [JTAResourceView] getIncompletedTx");
    return incompletedTx;
  }
}
