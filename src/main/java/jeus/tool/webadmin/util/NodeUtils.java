/*
 * Answers questions about JEUS nodes from two sources: the node list in the system descriptor held
 * by an IJAXBSource, and each node's JEUS manager MBean reached through an MBeanServerConnection.
 * isBooted checks cluster membership through isInCluster before reading the manager's Working
 * attribute, and getStartTime makes the same check before reading startTime. The JMX methods catch
 * failures and return false or the current time instead of throwing.
 */
package jeus.tool.webadmin.util;

import java.util.Date;
import java.util.Iterator;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.management.JMXUtility;
import jeus.management.j2ee.JEUSManagerMBean;
import jeus.tool.webadmin.hivemind.NodeControl;
import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.xml.IJAXBSource;
import jeus.util.VirtualDNS;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;

public class NodeUtils {
	
	public static String[] getNodesFromDescriptor(IJAXBSource jaxbSource, ObjectName jmName) throws Exception {
		// The instance found under jmName must be a JeusSystemType, or a ClassCastException
		// propagates; node names are copied in list order.
		JeusSystemType js = (JeusSystemType) jaxbSource.getInstance(jmName);
		Iterator iter = js.getNode().iterator();
		String[] nodes = new String[js.getNode().size()];
		int i = 0;
		while(iter.hasNext()) {
			JeusNodeType node = (JeusNodeType) iter.next();
			nodes[i++] = node.getName();
		}
		return nodes;
	}
	
	public static String[] getNodesFromDescriptor(IJAXBSource jaxbSource, String nodeName) throws Exception {
		// Resolves the JEUS manager object name for nodeName and reads that node's descriptor.
		ObjectName jmName = JMXUtils.getJeusManagerObjectName(nodeName);
		return getNodesFromDescriptor(jaxbSource, jmName);
	}
	
	public static boolean isInCluster(MBeanServerConnection mBeanServerConnection, String vnode) {
		// The local virtual name counts as in the cluster without any remote call.
		if (VirtualDNS.LOCAL_VIRTUALNAME.equals(vnode)) return true;
		try {

            // Asks the node's own manager MBean through a proxy; any Throwable, including proxy
            // errors, yields false.
            JEUSManagerMBean mbean = (JEUSManagerMBean) JMXUtility.getProxy(mBeanServerConnection, JMXUtils.getJeusManagerObjectName(vnode), JEUSManagerMBean.class, false);
			return mbean.isInCluster(vnode);
		}
		catch (Throwable e) {
			return false;
		}
	}
	
	public static boolean isAlive(NodeControl nc, String vnode) {
		return nc.ping(vnode);
	}
	
	public static boolean isBooted(WebadminVisit visit) {
		return isBooted(visit.getMBeanServerConnection(), visit.getNodeName());
	}
	
	public static boolean isBooted(MBeanServerConnection mBeanServerConnection, String vnode) {
		try {
		
		if (!isInCluster(mBeanServerConnection, vnode)) return false;
		
		ObjectName objName = JMXUtils.getJeusManagerObjectName(vnode);
		// A failure, or a null or non-Boolean value for Working, ends in false.
		Boolean result = (Boolean)mBeanServerConnection.getAttribute(objName, "Working");
		return result.booleanValue();
		}
		catch (Exception e) {
			return false;
		}
	}
	
	public static Date getStartTime(MBeanServerConnection mBeanServerConnection, ObjectName jmName) {
		try {
			// A node outside the cluster, or any failure, yields the current time rather than
			// null.
			if (!isInCluster(mBeanServerConnection, JMXUtils.getNodeName(jmName))) return new Date(System.currentTimeMillis());
				// The startTime attribute is read as a Long count of epoch milliseconds.
				Long startTime = (Long)mBeanServerConnection.getAttribute(jmName, "startTime");
				return new Date(startTime.longValue());
		}
		catch (Exception e) {
			return new Date(System.currentTimeMillis());
		}
	}
}
