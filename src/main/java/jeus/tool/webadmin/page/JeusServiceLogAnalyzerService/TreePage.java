/*
 * Builds the navigation tree of loggers for the log analyzer. getRootNode queries every
 * JeusLogService MBean on the node of this page's object name and sorts them under a "Logger" top
 * node linked to offline analysis. Per service, buildTree reads "LoggerList" and nests dotted
 * logger names into a hierarchy. Each logger node links to online analysis of that logger in
 * "rightPane". A Hashtable keyed by full logger name is shared across the recursive calls to find
 * parents.
 */
package jeus.tool.webadmin.page.JeusServiceLogAnalyzerService;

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

public abstract class TreePage extends JEUSBasePage {

  private static final String TOP_NAME = "Logger";
  private static final String ROOT_KEY = "logger.tree.root";

  /**
   * @see jeus.tool.webadmin.page.JEUSBasePage#registerPageInfo(java.lang.Object[])
   */
  @Override
  protected void registerPageInfo(Object[] possibleListenerParameters) {
    // do nothing
  }

  /**
   * @see jeus.tool.webadmin.page.JEUSBasePage#checkLock()
   */
  protected void checkLock() {
    // do nothing
  }

  /**
   * The trailing ",*" makes this a property-list pattern, so names with further key properties
   * also match.
   */
  private ObjectName getJeusLogServiceQueryPattern() throws Exception {
    String nodeName = JMXUtils.getNodeName(getObjectName());
    // JEUS:JeusManager=<nodeName>,j2eeType=JeusService,jeusType=JeusLogService,*
    StringBuilder sb = new StringBuilder();
    sb.append("JEUS:JeusManager=").append(nodeName).append(",");
    sb.append("j2eeType").append("=").append("JeusService").append(",");
    sb.append("jeusType").append("=").append("JeusLogService").append(",*");
    return new ObjectName(sb.toString());
  }

  /**
   * Orders the service names before they become child nodes.
   */
  private final Comparator objectNameComparator = new ObjectNameComparator();

  public XTreeNode getRootNode() throws Exception {
    MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();

    ObjectName queryPattern = getJeusLogServiceQueryPattern();
    // A null query filter applies no filtering; an empty result leaves the top node without
    // children.
    Set logServices = msFacade.queryNames(queryPattern, null);
    ObjectName[] logNames = (ObjectName[])logServices.toArray(new ObjectName[logServices.size()]);
    Arrays.sort(logNames, objectNameComparator);

    XTreeNode topNode = new XTreeNode();
    topNode.setName(TOP_NAME);

    ILink link = WebUtils.createExternalLink(this, "JeusServiceLogAnalyzerService_Analysis", new String[]{getObjectName()
        .getCanonicalName(), "OffLine"});
    topNode.setAction(link.getURL());
    topNode.setTarget("rightPane");

    for(int i = 0; i < logNames.length; i++) {
      ObjectName logName = logNames[i];
      XTreeNode childNode = buildTree(logName);
      topNode.addChild(childNode);
    }

    return topNode;
  }

  private XTreeNode buildTree(ObjectName logName) throws Exception {
    MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
    XTreeNode rootNode = new XTreeNode();

    // When the J2EEServer key holds the text "null", the node is named after the node name taken
    // from the object name; otherwise after the server name.
    if(logName.getKeyProperty("J2EEServer").equals("null"))
      rootNode.setName(JMXUtils.getNodeName(logName));
    else
      rootNode.setName(logName.getKeyProperty("J2EEServer"));

    // Maps full logger names to nodes; ROOT_KEY stands for the service node, so loggers without a
    // dot attach directly to it.
    Hashtable nodes = new Hashtable();
    nodes.put(ROOT_KEY, rootNode);

    String[] loggers = (String[])msFacade.getAttribute(logName, "LoggerList");
    // Sorting adds children in name order and puts a parent such as "a" before "a.b".
    Arrays.sort(loggers);

    for(int i = 0; i < loggers.length; i++) {
      buildTree(logName, loggers[i], nodes);
    }
    return rootNode;
  }

  /**
   * Example: for "jeus.web" with an empty map, i is 4, parent is "jeus" and name "web"; "jeus" is
   * missing, so the recursive call hangs it under ROOT_KEY, and "web" is then added beneath it.
   * Intermediate names get nodes and links even when absent from LoggerList.
   */
  protected void buildTree(ObjectName logName, String logger, Hashtable nodes) {
    int i = logger.lastIndexOf('.');

    String parent = null;
    String name = null;

    if(i < 0) {
      parent = ROOT_KEY;
      name = logger;
    } else {
      parent = logger.substring(0, i);
      name = logger.substring(i + 1);
    }

    // The i >= 0 guard keeps ROOT_KEY from being split; recursion stops at a name without a dot.
    if(!nodes.containsKey(parent) && i >= 0) {
      buildTree(logName, parent, nodes);
    }

    XTreeNode node = (XTreeNode)nodes.get(parent);
    XTreeNode child = new XTreeNode(name);
    ILink link = WebUtils.createExternalLink(this, "JeusServiceLogAnalyzerService_Analysis", new String[]{logName
        .getCanonicalName(), "OnLine", logger});
    child.setAction(link.getURL());
    child.setTarget("rightPane");

    // Registering under the full name lets later descendants find this node; a repeated name
    // replaces the map entry but adds another child.
    nodes.put(logger, child);
    node.addChild(child);
  }
}
