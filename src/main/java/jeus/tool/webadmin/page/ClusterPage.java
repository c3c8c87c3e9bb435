/*
 * Builds the list of nodes that the descriptor yields for the web admin node, keeping only those
 * the logged-in user has tree permission for, and lets the user pick one as the current node. Each
 * visible node gets a state, read over JMX or, when that fails, chosen from cluster membership and
 * liveness through the node control. Nodes whose state is above 4 get an ObjectName in the "XML"
 * domain in place of their JEUS manager name. The list is cached until the page detaches.
 */
package jeus.tool.webadmin.page;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import jeus.security.resource.TreeResourcePermission;
import jeus.security.util.LoginUtil;
import jeus.tool.webadmin.hivemind.IRequestStateObject;
import jeus.tool.webadmin.hivemind.NodeControl;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.NodeUtils;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

/**
 * ClusterPage lists the nodes of the descriptor that the user is permitted to see.
 * Users can choose one node as current node. 
 */

public abstract class ClusterPage extends SecureBasePage
    implements PageDetachListener
{
    private static final Log logger = LogFactory.getLog(ClusterPage.class);
    /**
     * Cached result of getNodeList; null until built and reset on detach.
     */
    private List<NodeSummary> nodeList;

    //
    // Injected objects
    //

    @InjectObject("service:webadmin.state.requestStateObject")
    public abstract IRequestStateObject getRequestStateObject();

    @InjectObject("engine-service:external")
    public abstract IEngineService getExternalService();

    public void pageDetached(PageEvent event)
    {
        nodeList = null;
    }

    public List<NodeSummary> getNodeList()
    {
        if (nodeList != null) return nodeList;

        IRequestStateObject stateObject = getRequestStateObject();
        String waNodeName = getVisit().getWebAdminNodeName();
        String [] descResult;
        try
        {
            // A failure here, for example a request made before login, returns an empty list
            // without caching it, so the next call tries again.
            descResult = NodeUtils.getNodesFromDescriptor(stateObject.getJAXBSource(), waNodeName);
        }
        catch (Exception e)
        {
            logger.info("exception occurred for getting descriptor, this exception can be seen when webadmin " +
                             "browser sends request without login", e);
            return Collections.emptyList();
        }

        // The TreeSet drops duplicate names from the descriptor and sorts the rest, so the page
        // lists each node once in name order.
        Set<String> nodes = new TreeSet<String>();
        nodes.addAll(Arrays.asList(descResult));
        Iterator<String> inode = nodes.iterator();

        nodeList = new ArrayList<NodeSummary>();
        while (inode.hasNext())
        {
            String nodeName = inode.next();

            ObjectName candidate;
            try
            {
                candidate =
                    JMXUtils.getJeusManagerObjectName(nodeName);
            }
            catch (MalformedObjectNameException e)
            {
                throw new RuntimeException(e);
            }

            try
            {
                // Permission is checked against the key properties of the node's JEUS manager
                // name; a node that fails the check is skipped and never listed.
                TreeResourcePermission permission =
                    new TreeResourcePermission("jeus.webadmin.tree", candidate.getKeyPropertyList());
                LoginUtil.checkPermissionWithRuntimeException(permission);
            }
            catch (Exception e)
            {
                continue;
            }

            NodeSummary node = new NodeSummary();
            node.setName(nodeName);

            try
            {
                node.setState(JMXUtils.getJ2EEState(stateObject, candidate));
            }
            catch (Exception e)
            {
                // Fallback when the JMX state cannot be read.
                MBeanServerConnection mBeanConnection = stateObject.getMBeanServerConnection();
                NodeControl nodeControl = stateObject.getNodeControl();

                // get state for constructing NodeSummary
                if (!NodeUtils.isInCluster(mBeanConnection, node.getName()) &&
                        NodeUtils.isAlive(nodeControl, node.getName()))
                {
                    // A node that is alive but not in the cluster gets 6, which getNodestate shows
                    // as "stopped"; any other node gets 5, shown as "exited".
                    node.setState(6);
                }
                else
                {
                    node.setState(5);
                }
            }

            // Both fallback states (5 and 6) exceed 4, so a node whose state could not be read
            // always gets the "XML" domain name, keeping the same key properties.
            if (node.getState() > 4)
            {
                // create dummy ObjectName
                try
                {
                    candidate = new ObjectName("XML", candidate.getKeyPropertyList());
                }
                catch (MalformedObjectNameException e)
                {
                    throw new RuntimeException(e);
                }
            }

            node.setObjectName(candidate);
            nodeList.add(node);
        }
        return nodeList;
    }

    public abstract NodeSummary getNode();

    /**
     * Maps the current row's state to a label: 1 gives "running", 3 and 6 give "stopped", 4 gives
     * "failed", and any other value, 5 included, gives "exited".
     */
    public String getNodestate()
    {
        String theNodestate = "exited";
        switch(getNode().getState())
        {
            case 1:
                theNodestate = "running";
                break;
            case 3:
            case 6:
                theNodestate = "stopped";
                break;
            case 4:
                theNodestate = "failed";
                break;

            default:
                theNodestate = "exited";
        }
        return theNodestate;
    }
    
    public void onChangeNode( String nodeName, IRequestCycle cycle )
    {
        // The choice is stored in the visit, and the redirect sends the user to the Home page with
        // "Main" as its parameter.
        getVisit().setNodeName(nodeName);
        throw new RedirectException(
                WebUtils.createExternalLink(
                    getExternalService(),
                    "Home",
                    new Object[] {"Main"}).getURL()

                );
    }
}
