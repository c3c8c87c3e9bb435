/*
 * Builds a navigation tree of JEUS MBeans. getRootNode queries every MBean in the JEUS domain and
 * reads each one's ParentObjectName attribute, and createMBeanTree links the MBeans into
 * parent-child nodes. Top-level nodes are then grouped by their JMXManager key property, and
 * rearrangeTree groups same-named siblings and sorts each level by name. Each node made from an
 * MBean links to the configuration page and the top node links to the overview page, both opened
 * in the right pane.
 */
package jeus.tool.webadmin.page.JeusMonitoringMBeanMonitoringService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import jeus.tool.webadmin.component.XTreeNode;
import jeus.tool.webadmin.hivemind.IRequestStateObject;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.engine.ILink;

public abstract class TreePage extends JEUSBasePage {

    private static final String TOP_NAME = "MBean";

    protected void registerPageInfo(Object[] parameters) {
    }

    protected void checkLock() {
    }

    @InjectObject("service:webadmin.state.requestStateObject")
    public abstract IRequestStateObject getRequestStateObject();

    /**
     * Orders nodes by name with String.compareTo, which is case-sensitive; the result is folded to
     * -1, 0 or 1.
     */
    private Comparator<XTreeNode> comparator = new Comparator<XTreeNode>() {
        @Override
        public int compare(XTreeNode o1, XTreeNode o2) {
            int compare = 0;

            String name = o1.getName();

            compare = name.compareTo(o2.getName());
            if (compare > 0)
                return 1;
            else if (compare < 0)
                return -1;
            else
                return 0;
        }
    };

    public XTreeNode getRootNode() throws MalformedObjectNameException, IOException {

        ObjectName queryName = new ObjectName("JEUS:*");
        MBeanServerConnection msc = getVisit().getMBeanServerConnection();

        Set nameSet = msc.queryNames(queryName, null);

        XTreeNode topNode = new XTreeNode();
        topNode.setName(TOP_NAME);
        ILink link = WebUtils.createExternalLink(this, "JeusMonitoringMBeanMonitoringService_Overview",
                new String[] { getObjectName().getCanonicalName(), "OffLine" });

        topNode.setAction(link.getURL());
        topNode.setTarget("rightPane");

        Iterator iter = nameSet.iterator();
        Map<ObjectName, ObjectName> tempData = new HashMap<ObjectName, ObjectName>();
        while (iter.hasNext()) {
            ObjectName objectName = (ObjectName) iter.next();

            // An MBean whose ParentObjectName cannot be read is left out of the map, and therefore
            // out of the tree, with no message.
            try {
                Object parent = msc.getAttribute(objectName, "ParentObjectName");
                tempData.put(objectName, (ObjectName) parent);
            } catch (Exception e) {
            }
        }

        XTreeNode rootNode = createMBeanTree(tempData);

        if (rootNode != null) {
            HashMap<String, XTreeNode> nodeTreeMap = new HashMap<String, XTreeNode>();

            // Children without a JMXManager key go straight under the top node. With two or more
            // managers, each manager gets its own grouping node. With exactly one, that group is
            // dropped and its MBeans are added directly, so a single-manager setup shows no extra
            // level.
            for (XTreeNode child : rootNode.getChildren()) {
                String jmx_manager = child.getObjectName().getKeyProperty("JMXManager");

                if (jmx_manager == null || jmx_manager.equals(""))
                    topNode.addChild(child);
                else {
                    if (!nodeTreeMap.containsKey(jmx_manager)) {
                        XTreeNode temp = new XTreeNode(jmx_manager);
                        nodeTreeMap.put(jmx_manager, temp);
                    }
                    XTreeNode jmxNode = nodeTreeMap.get(jmx_manager);
                    jmxNode.addChild(child);
                }
            }

            if (nodeTreeMap.size() > 1) {
                for (XTreeNode child : nodeTreeMap.values())
                    topNode.addChild(child);
            } else if (nodeTreeMap.size() == 1) {
                for (XTreeNode child : nodeTreeMap.values())
                    for (XTreeNode sChild : child.getChildren())
                        topNode.addChild(sChild);
            }
        }

        rearrangeTree(topNode);
        return topNode;
    }

    /**
     * Works level by level from the given node. When two or more siblings share a name that
     * differs from their name key, all of them move under a new node with that name and each is
     * renamed to its name key; for example, two siblings named A whose name keys are x and y
     * become a node A with children x and y. The child list is rebuilt, so iteration restarts with
     * a fresh iterator; the new group then has a unique name and is visited and recursed into.
     * Each level ends sorted with the comparator.
     */
    private void rearrangeTree(XTreeNode top) {
        Iterator iter = top.getChildren().iterator();
        while (iter.hasNext()) {
            XTreeNode curNode = (XTreeNode) iter.next();
            String curName = curNode.getName();

            // Counting stops at two, because only whether a duplicate exists matters.
            int sameName = 0;
            for (XTreeNode temp : top.getChildren()) {
                if (curName.equals(temp.getName())) {
                    sameName++;
                    if (sameName >= 2)
                        break;
                }
            }

            if (sameName >= 2 && !curName.equals(curNode.getObjectName().getKeyProperty("name"))) {
                XTreeNode temp = new XTreeNode(curNode.getName());

                List<XTreeNode> tempChildren = new ArrayList<XTreeNode>(top.getChildren());
                top.getChildren().clear();

                for (XTreeNode sibling : tempChildren) {
                    if (curName.equals(sibling.getName())) {
                        String name_key = sibling.getObjectName().getKeyProperty("name");
                        sibling.setName(name_key);
                        temp.addChild(sibling);
                    } else
                        top.addChild(sibling);
                }

                top.addChild(temp);
                iter = top.getChildren().iterator();
            } else
                rearrangeTree(curNode);
        }

        Collections.sort(top.getChildren(), comparator);

    }

    /**
     * Returns a synthetic root whose children are the MBeans that have no parent or whose parent
     * lies outside the queried set. The nodes map keeps one node per ObjectName, so a parent first
     * met as a parent and later as a key is reused rather than created twice.
     */
    private XTreeNode createMBeanTree(Map<ObjectName, ObjectName> data) {
        XTreeNode root = new XTreeNode();
        XTreeNode node;
        Set<ObjectName> keys = data.keySet();
        Iterator<ObjectName> iter = keys.iterator();
        ObjectName key;
        Map<ObjectName, XTreeNode> nodes = new HashMap<ObjectName, XTreeNode>();
        while (iter.hasNext()) {
            key = iter.next();
            ObjectName parentKey = data.get(key);

            node = nodes.get(key);
            if (node == null) {
                node = createNode(key);
                nodes.put(key, node);
            }

            if (parentKey == null) {// root
                root.addChild(node);
            } else if (!data.containsKey(parentKey)) {
                node.setParent(root);
                root.addChild(node);
            } else {
                XTreeNode parentNode;
                if (nodes.containsKey(parentKey)) {
                    parentNode = nodes.get(parentKey);
                } else {
                    parentNode = createNode(parentKey);
                    nodes.put(parentKey, parentNode);
                }
                node.setParent(parentNode);
                parentNode.addChild(node);
            }

            node = null;
        }
        return root;
    }

    /**
     * The link passes the canonical name, the OnLine flag and the node's string form to the
     * configuration page.
     */
    private XTreeNode createNode(ObjectName objName) {
        XTreeNode node = new XTreeNode(objName);
        ILink link = WebUtils.createExternalLink(this, "JeusMonitoringMBeanMonitoringService_Configuration",
                new String[] { objName.getCanonicalName(), "OnLine", node.toString() });

        node.setAction(link.getURL());
        node.setTarget("rightPane");

        return node;
    }
}
