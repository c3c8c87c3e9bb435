/*
 * Builds a tree of logger names for the MBean shown by the page. It queries the log-service MBeans
 * sharing the page MBean's node and JMXManager and sorts them. It splits each service's LoggerList
 * on dots into XTreeNode branches under one "Logger" top node. The result is cached in
 * loggerNameRoot and dropped in pageDetached, so the next page use queries the MBean server again.
 */
package jeus.tool.webadmin.component;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.tool.webadmin.component.tree.ObjectNameComparator;
import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.JMXUtils;

import org.apache.tapestry.BaseComponent;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

public abstract class Logging extends BaseComponent implements
		PageDetachListener {
	private static final String TOP_NAME = "Logger";
	/**
	 * Key under which the top node is stored in each service's map, so loggers without a dot
	 * attach directly to it.
	 */
	private static final String ROOT_KEY = "logger.tree.root";

	private final Comparator objectNameComparator = new ObjectNameComparator();

	public void pageDetached(PageEvent event) {
		loggerNameRoot = null;
	}

	@InjectState("visit")
	public abstract WebadminVisit getVisit();

	/**
	 * Returns the object name of the page, or null if the page is not a
	 * JEUSBasePage instance.
	 */
	public ObjectName getObjectName() {
		if (getPage() instanceof JEUSBasePage) {
			return ((JEUSBasePage) getPage()).getObjectName();
		} else {
			return null;
		}

	}

	/**
	 * Builds a wildcard pattern from the page MBean's node name and JMXManager property; returns
	 * null when the page supplies no object name.
	 */
	private ObjectName getJeusLogServiceQueryPattern() throws Exception {
		ObjectName objectName = getObjectName();
		if (objectName == null) {
			return null;
		}
		String nodeName = JMXUtils.getNodeName(objectName);
		String jmx_manager = objectName.getKeyProperty("JMXManager");
		String pattern = "JEUS:JeusManager="
				+ nodeName
				+ ","
				+ "j2eeType"
				+ "="
				+ "JeusService"
				+ ","
				+ "jeusType"
				+ "="
				+ "JeusLogService"
				+ ","
				+ "JMXManager"
				+ "="
				+ jmx_manager + ",*";
		return new ObjectName(pattern);
	}

	private XTreeNode loggerNameRoot;

	public XTreeNode getLoggerNameRoot() throws Exception {
		if (loggerNameRoot == null) {
			// gets JeusLogService list
			MBeanServerConnection msFacade = getVisit()
					.getMBeanServerConnection();
			ObjectName queryPattern = getJeusLogServiceQueryPattern();
			Set logServices = msFacade.queryNames(queryPattern, null);

			// Services are sorted so their loggers are added under the top node in a stable order.
			ObjectName[] logNames = (ObjectName[]) logServices
					.toArray(new ObjectName[logServices.size()]);
			Arrays.sort(logNames, objectNameComparator);

			XTreeNode topNode = new XTreeNode();
			topNode.setName("Logger");

			for (int i = 0; i < logNames.length; i++) {
				ObjectName logName = logNames[i];
				buildTree(logName, topNode);
			}
			this.loggerNameRoot = topNode;
		}
		return this.loggerNameRoot;
	}

	/**
	 * Each service gets a fresh map, so the same logger name under two services yields two
	 * separate branches under the shared top node.
	 */
	private void buildTree(ObjectName logName, XTreeNode rootNode) throws Exception {

		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();

		Hashtable nodes = new Hashtable();
		nodes.put(ROOT_KEY, rootNode);

		// gets logger name list
		String[] loggers = (String[]) msFacade.getAttribute(logName,
				"LoggerList");
		// Sorting puts a name such as "a" before "a.b", so parents usually exist before their
		// children.
		Arrays.sort(loggers);

		for (int i = 0; i < loggers.length; i++) {
			buildTree(logName, loggers[i], nodes);
		}
	}

	/**
	 * For example, "a.b.c" with no "a.b" yet first creates "a" under the top node, then "a.b",
	 * then "c"; each node's data is its full dotted name.
	 */
	protected void buildTree(ObjectName logName, String logger, Hashtable nodes) {
		int i = logger.lastIndexOf('.');
		String parent = null;
		String name = null;
		if (i < 0) {
			parent = ROOT_KEY;
			name = logger;
		} else {
			parent = logger.substring(0, i);
			name = logger.substring(i + 1);
		}

		// creates missing ancestor nodes first
		if (!nodes.containsKey(parent) && i >= 0) {
			this.buildTree(logName, parent, nodes);
		}

		XTreeNode node = (XTreeNode) nodes.get(parent);
		XTreeNode child = new XTreeNode(name);
		child.setData(logger);
		nodes.put(logger, child);
		node.addChild(child);
	}
}
