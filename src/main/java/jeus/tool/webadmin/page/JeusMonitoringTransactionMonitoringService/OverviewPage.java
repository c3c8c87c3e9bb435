/*
 * Backs the transaction monitoring page. Each of the three list getters finds the JTA resource
 * MBean of every J2EE server under the JEUS manager. It then fetches retrying XA resources,
 * incompleted transactions or in-flight transactions through a proxy and wraps each entry in a
 * view bean tagged with that MBean's ObjectName. The three action handlers take an ObjectName and
 * an Xid hex string, parse the string back into an Xid, and call rollback or commit on that MBean.
 * They report the outcome to the request cycle as an Explosive message laid through Dynamite. All
 * MBean access uses the current visit's MBeanServerConnection.
 */
package jeus.tool.webadmin.page.JeusMonitoringTransactionMonitoringService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.transaction.xa.XAException;
import javax.transaction.xa.Xid;

import jeus.management.JMXUtility;
import jeus.management.j2ee.JEUSManagerMBean;
import jeus.management.j2ee.JTAResourceMBean;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.transaction.info.IncompletedTransactionInfo;
import jeus.transaction.info.TransactionInfo;
import jeus.transaction.info.XAResourceInfo;
import jeus.transaction.util.XidToString;

import org.apache.tapestry.IRequestCycle;

public abstract class OverviewPage extends JAXBBasePage {


  public List<RetryingXAResourceInfoView> getRetryingXAResources(){

    MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();

    List<RetryingXAResourceInfoView> jtaResources = new ArrayList<RetryingXAResourceInfoView>();
    try {
      // The names can be fewer than the servers, because servers whose JTA lookup fails are left
      // out.
      ObjectName[] objNames = this.getJTAObjectName();
      for ( int i = 0 ; i < objNames.length ; i++ )
      {
        // queryMBeans with a null query returns the matching registered MBeans; an empty set means
        // that name is not registered, so the server is skipped instead of building a proxy to a
        // missing bean.
        if( !msFacade.queryMBeans(objNames[i] , null).isEmpty() ) {
          JTAResourceMBean jta = (JTAResourceMBean) JMXUtility.getProxy(msFacade, objNames[i], JTAResourceMBean.class, false);

          XAResourceInfo[] rxar = jta.getRetryingXAResourceInfos();

          // Each XAResourceInfo becomes one view, and results from all servers are appended in
          // server order.
          for ( int k = 0 ; k  < rxar.length ; k++){
            jtaResources.add(new RetryingXAResourceInfoView( objNames[i] , rxar[k]));
          }
        }
      }
    } catch (Exception e) {
      // Any failure on any server discards everything gathered so far and returns an immutable
      // empty list, so the page shows nothing rather than a partial list; the other two getters
      // follow the same rule.
      jtaResources = Collections.emptyList();
    }
    return jtaResources;
  }

  public List<IncompletedTxView> getIncompletedTxResources(){

    MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();

    List<IncompletedTxView> jtaResources = new ArrayList<IncompletedTxView>();
    try {
      ObjectName[] objNames = this.getJTAObjectName();
      for ( int i = 0 ; i < objNames.length ; i++ )
      {
        if( !msFacade.queryMBeans(objNames[i] , null).isEmpty() ) {
          JTAResourceMBean jta = (JTAResourceMBean) JMXUtility.getProxy(msFacade, objNames[i], JTAResourceMBean.class, false);

          IncompletedTransactionInfo[] incomtx = jta.getIncompletedTransactionInfos();

          for ( int k = 0 ; k  < incomtx.length ; k++){
            jtaResources.add(new IncompletedTxView( objNames[i] , incomtx[k]));
          }
        }
      }
    } catch (Exception e) {
      jtaResources = Collections.emptyList();
    }
    return jtaResources;
  }

  public List<InFlightTxView> getInFlightTxResources(){

    MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();

    List<InFlightTxView> jtaResources = new ArrayList<InFlightTxView>();
    try {
      ObjectName[] objNames = this.getJTAObjectName();
      for ( int i = 0 ; i < objNames.length ; i++ )
      {
        if( !msFacade.queryMBeans(objNames[i] , null).isEmpty() ) {
          JTAResourceMBean jta = (JTAResourceMBean) JMXUtility.getProxy(msFacade, objNames[i], JTAResourceMBean.class, false);

          TransactionInfo[] infos = jta.getTransactionInfos();

          for ( int k = 0 ; k  < infos.length ; k++){
            jtaResources.add(new InFlightTxView( objNames[i] , infos[k]));
          }
        }
      }
    } catch (Exception e) {
      jtaResources = Collections.emptyList();
    }
    return jtaResources;
  }

  /**
   * Derives the JEUS manager name from the page's ObjectName, asks the manager for its J2EE server
   * names, and resolves each server's JTA resource by the server's "name" key. Exceptions before
   * the loop propagate, and the list getters turn them into an empty list.
   */
  private ObjectName[] getJTAObjectName() throws MalformedObjectNameException {
    MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();

    ObjectName objName = getObjectName();
    ObjectName jeusManagerObjName = JMXUtils.getJeusManagerObjectName(objName );
    JEUSManagerMBean jeusManager = (JEUSManagerMBean) JMXUtility.getProxy(msFacade, jeusManagerObjName, JEUSManagerMBean.class, false);
    ObjectName[] j2eeServers = jeusManager.getj2eeServerNames();

    Vector<ObjectName> jtaObjectName = new Vector<ObjectName>();

    for (int i = 0 ; i < j2eeServers.length ; i++){
      String serverName = j2eeServers[i].getKeyProperty("name");
      try{
        ObjectName objectName = JMXUtility.queryJTAResource(msFacade , serverName);
        jtaObjectName.add(objectName);
      }catch(Exception e) {
        // A server whose lookup throws is only logged to standard error, and the loop continues
        // with the next server.
        e.printStackTrace();
      }
    }

    // An empty result is possible when no lookup succeeds, and the callers then simply return an
    // empty list.
    return  jtaObjectName.toArray(new ObjectName[jtaObjectName.size()]);
  }


  /**
   * If the hex string does not parse, getXidFromXidHexString returns null and nothing is done or
   * shown. On success, a message formatted with the Xid string is laid. On XAException, the
   * exception's own message is laid instead. Other exceptions, such as proxy failures, are not
   * caught here.
   */
  public void onRollBackInFlightTx(final IRequestCycle cycle, final ObjectName objectName, final String txXidString) {
    MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();

    JTAResourceMBean jta = (JTAResourceMBean) JMXUtility.getProxy(msFacade, objectName, JTAResourceMBean.class, false);
    Xid xid = XidToString.getXidFromXidHexString(txXidString);
    if (xid != null) {
      try {
        jta.rollback(xid);
        Explosive explosive = new Explosive();
        explosive.setMessage(getMessages().format("inflighttransacation.rollback.success", txXidString));
        Dynamite.lay(cycle, explosive);
      } catch (XAException e) {
        Explosive explosive = new Explosive();
        explosive.setMessage(e.getMessage());
        Dynamite.lay(cycle, explosive);
      }
    }
  }

  /**
   * Works the same as onRollBackInFlightTx, calling the same rollback on the MBean; only the
   * success message key differs.
   */
  public void onRollBackIncompleteTx(final IRequestCycle cycle, final ObjectName objectName, final String txXidString) {
    MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();

    JTAResourceMBean jta = (JTAResourceMBean) JMXUtility.getProxy(msFacade, objectName, JTAResourceMBean.class, false);
    Xid xid = XidToString.getXidFromXidHexString(txXidString);
    if (xid != null) {
      try {
        jta.rollback(xid);
        Explosive explosive = new Explosive();
        explosive.setMessage(getMessages().format("incompletedtransacation.rollback.success", txXidString));
        Dynamite.lay(cycle, explosive);
      } catch (XAException e) {
        Explosive explosive = new Explosive();
        explosive.setMessage(e.getMessage());
        Dynamite.lay(cycle, explosive);
      }
    }
  }

  /**
   * Uses commit instead of rollback, with the same handling of an unparsable Xid and of
   * XAException.
   */
  public void onCommitIncompleteTx(final IRequestCycle cycle, final ObjectName objectName, final String txXidString) {
    MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();

    JTAResourceMBean jta = (JTAResourceMBean) JMXUtility.getProxy(msFacade, objectName, JTAResourceMBean.class, false);
    Xid xid = XidToString.getXidFromXidHexString(txXidString);
    if (xid != null) {
      try {
        jta.commit(xid);
        Explosive explosive = new Explosive();
        explosive.setMessage(getMessages().format("incompletedtransacation.commit.success", txXidString));
        Dynamite.lay(cycle, explosive);
      } catch (XAException e) {
        Explosive explosive = new Explosive();
        explosive.setMessage(e.getMessage());
        Dynamite.lay(cycle, explosive);
      }
    }
  }
}
