/*
 * Builds the logger navigation tree for every log service MBean on the page's node. getRootNode
 * sorts the matching service names and adds one subtree per service under a fixed "Logger" top
 * node. Each subtree comes from the service's LoggerList attribute, and the recursive buildTree
 * splits dotted names into parent and child nodes. Those nodes are shared through a Hashtable
 * keyed by full logger name, and every node links to the analysis page in the right-hand frame.
 */
package jeus.tool.webadmin.page.JeusServiceJeusLogService;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.tool.webadmin.component.XTreeNode;
import jeus.tool.webadmin.component.tree.ObjectNameComparator;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.engine.ILink;

/**
 * Navigation view for jeusdaemon jeus log service.
 * 
 */
public abstract class TreePage extends JEUSBasePage {
	private static final String TOP_NAME = "Logger";
	private static final String ROOT_KEY = "logger.tree.root";

	private final Comparator objectNameComparator = new ObjectNameComparator();

	@Override
	protected void registerPageInfo(Object[] params) {
		// nothing to do
	}

	@Override
	protected void checkLock() {
		// nothing to do
	}

	private ObjectName getJeusLogServiceQueryPattern() throws Exception {
		String nodeName = JMXUtils.getNodeName(getObjectName());
		// The trailing ",*" makes this a pattern, so it also matches names with key properties
		// beyond the three fixed ones.
		String pattern = "JEUS:JeusManager=" + nodeName
				+ ",j2eeType=JeusService"
				+ ",jeusType=JeusLogService"
				+ ",*";
		return new ObjectName(pattern);
	}

	/**
	 * Builds the logger tree of all log services of this node.
	 * 
	 * @return top node of the logger tree
	 */
	public XTreeNode getRootNode() throws Exception {
		// get all log services
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		ObjectName queryPattern = this.getJeusLogServiceQueryPattern();

		Set logServices = msFacade.queryNames(queryPattern, null);
		ObjectName[] logNames = (ObjectName[]) logServices
				.toArray(new ObjectName[logServices.size()]);
		Arrays.sort(logNames, objectNameComparator);

		XTreeNode topNode = new XTreeNode();
		topNode.setName(TOP_NAME);

		for (int i = 0; i < logNames.length; i++) {
			ObjectName logName = logNames[i];
			XTreeNode childNode = buildTree(logName);
			topNode.addChild(childNode);
		}
		return topNode;
	}

	private XTreeNode buildTree(ObjectName logName) throws Exception {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		XTreeNode rootNode = new XTreeNode();

		// When the J2EEServer key holds the text "null", the node name taken from the ObjectName
		// labels the subtree instead.
		if (logName.getKeyProperty("J2EEServer").equals("null"))
			rootNode.setName(JMXUtils.getNodeName(logName));
		else
			rootNode.setName(logName.getKeyProperty("J2EEServer"));

		// Maps each full logger name to its node, and ROOT_KEY stands for the subtree root, so
		// loggers without a dot find their parent.
		Hashtable nodes = new Hashtable();
		nodes.put(ROOT_KEY, rootNode);

		String[] loggers = (String[]) msFacade.getAttribute(logName,
				"LoggerList");
		// Sorting puts a parent such as "a" before "a.b", so the parent usually exists by the time
		// the child is added.
		Arrays.sort(loggers);

		// iterate on each logger
		for (int i = 0; i < loggers.length; i++) {
			buildTree(logName, loggers[i], nodes);
		}

		return rootNode;
	}

	protected void buildTree(ObjectName logName, String logger, Hashtable nodes) {
		// Splits at the last dot: "a.b.c" gives parent "a.b" and label "c", while "a" gives parent
		// ROOT_KEY and label "a".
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

		// A missing dotted parent is built first by recursion, so "a.b.c" on its own also creates
		// the nodes "a" and "a.b".
		if (!nodes.containsKey(parent) && i >= 0) {
			buildTree(logName, parent, nodes);
		}

		XTreeNode node = (XTreeNode) nodes.get(parent);
        XTreeNode child = new XTreeNode(name);

        ILink link = WebUtils.createExternalLink(this,
					"JeusServiceJeusLogService_Analysis",
					new String[] {logName.getCanonicalName(), logger});
        child.setAction(link.getURL());

        child.setTarget("rightPane");

        // The node is stored under its full name so that later children can attach to it; a
        // repeated logger name adds a second child and replaces the map entry.
        nodes.put(logger, child);
        node.addChild(child);
	}
}
