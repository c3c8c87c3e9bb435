/*
 * Backs the administration page for one node: it lists the node's engine containers with their
 * live states and lets the user start, stop, create, duplicate or delete them. getContainers
 * builds the rows by merging the child object names from the tree node builder with the status map
 * from the container manager MBean proxy. The status checks and start-all reuse those rows. The
 * node and system configuration are read lazily from the page's JAXB instance and cached until
 * pageDetached clears them. Outcomes are reported as Explosive messages on the request cycle, and
 * successful start, stop and delete actions also refresh the node tree pane and redirect back to
 * this page.
 */
package jeus.tool.webadmin.page.J2EEServer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.management.JMXUtility;
import jeus.server.service.ContainerManagerServiceMBean;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.tree.JeusTreeNodeBuilder;
import jeus.tool.webadmin.hivemind.IRequestStateObject;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.nimodel.TypePair;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.util.Runner;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.event.PageEvent;

public abstract class OverviewPage extends JAXBBasePage {

    @InjectObject("service:webadmin.state.requestStateObject")
    public abstract IRequestStateObject getStateObject();

    @InjectState("JeusTreeNodeBuilder")
    public abstract JeusTreeNodeBuilder getTreeNodeBuilder();

    /**
     * Caches for one request only; getNode fills these and pageDetached clears them, so a pooled
     * page instance never carries one request's node into the next.
     */
    private JeusNodeType node;
    private JeusSystemType jeusSystem;

    @Override
    public void pageDetached(PageEvent event) {
        super.pageDetached(event);
        node = null;
        jeusSystem = null;
    }

    public JeusSystemType getJeusSystem() throws Exception {
        if (jeusSystem != null)
            return jeusSystem;

        // The JAXB root is cast to JeusSystemType, so any other root type fails here with
        // ClassCastException.
        JeusSystemType js = (JeusSystemType) getJaxbInstance();
        jeusSystem = (JeusSystemType) js;
        return jeusSystem;
    }

    public JeusNodeType getNode() throws Exception {
        if (node != null) {
            return node;
        }

        JeusSystemType js = getJeusSystem();

        // The node name comes from the page's own object name. The loop has no break, so if two
        // nodes shared the name, the last one would be kept.
        String nodeName = JMXUtils.getNodeName(getObjectName());
        List nodeList = js.getNode();
        Iterator inode = nodeList.iterator();

        while (inode.hasNext()) {
            JeusNodeType myNode = (JeusNodeType) inode.next();
            if (myNode.getName().equals(nodeName)) {
                node = myNode;
            }
        }

        if (node == null) {
            throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(), "common.exception.element_not_found", new String[] { "node", nodeName }));
        }
        return node;
    }

    public boolean isNodeRunning() throws Exception {
        // The node manager MBean's state must equal the exact lowercase string "running"; any
        // other value, including a different case, counts as not running.
        ObjectName jmName = JMXUtils.getJeusManagerObjectName(getObjectName());
        String result = JMXUtils.getState(getStateObject(), jmName);
        return result.equals("running");
    }

    // ////////////////////////////////////////////////
    //
    // container
    //
    // ////////////////////////////////////////////////

    @SuppressWarnings("unchecked")
    public boolean isAcademic() {
        // True only under an academic license with at least two listed containers; for example,
        // one container gives false. A failure while listing is printed and also read as false.
        if (Runner.getLicenseType() == Runner.LIC_TYPE_ACADEMIC) {
            try {
                if (getContainers().size() < 2) {
                    return false;
                } else {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    public List<ContainerView> getContainers() throws Exception {
        List<ContainerView> containers = new ArrayList<ContainerView>();
        TypePair type = new TypePair("J2EEServer");
        // Live states come from the container manager proxy, while the set of containers comes
        // from the tree node builder through the visit's connection. A container missing from the
        // status map still gets a row.
        MBeanServerConnection msFacade = getStateObject().getMBeanServerConnection();
        ObjectName cmName = JMXUtils.getContainerManagerServiceName(getObjectName());
        ContainerManagerServiceMBean mbean = (ContainerManagerServiceMBean) JMXUtility.getProxy(msFacade, cmName, ContainerManagerServiceMBean.class, false);
        Map<String, String> containerStatus = mbean.getContainerList();
        Set result = getTreeNodeBuilder().getChildren(getObjectName(), type, getVisit().getMBeanServerConnection(), getJaxbSource(), true);
        Iterator iter = result.iterator();
        while (iter.hasNext()) {
            ObjectName objName = (ObjectName) iter.next();

            String name = objName.getKeyProperty("name");
            // The status map is keyed by the object name's "name" key property. A container the
            // manager does not report is shown as SHUTDOWN.
            String status = containerStatus.get(name);
            if (status == null) {
                status = "SHUTDOWN";
            }

            ContainerView view = new ContainerView(objName, status);
            containers.add(view);
        }
        return containers;
    }

    public void onWarnDeplicate(IRequestCycle cycle) throws Exception {
        Object[] params = cycle.getListenerParameters();
        // Expects exactly two parameters: the container name for the message and the value handed
        // to the create page as the duplicate source. Any other shape returns silently.
        if (params == null || params.length != 2) {
            return;
        }

        // With more than one container, only a message is shown. Otherwise navigation happens by
        // throwing Tapestry's RedirectException to J2EEServer_Create in "Duplicate" mode.
        if (getContainers().size() > 1) {
            String containerName = params[0].toString();
            String nodeName = JMXUtils.getNodeName(getObjectName());
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.message.academic.container.duplicate.impossible", new String[]{containerName, nodeName}));
            Dynamite.lay(cycle, explosive);
        } else {
            throw new RedirectException(WebUtils.createExternalLink(getExternalService(), "J2EEServer_Create", new Object[] { params[1], "Duplicate" }).getURL());
        }
    }

    public void onWarnCreate(IRequestCycle cycle) throws Exception {
        Object[] params = cycle.getListenerParameters();
        // The single parameter is only checked for presence; the create link is built from this
        // page's object name in "New" mode.
        if (params == null || params.length != 1) {
            return;
        }

        if (getContainers().size() > 1) {
            String nodeName = JMXUtils.getNodeName(getObjectName());
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.message.academic.container.create.impossible", nodeName));
            Dynamite.lay(cycle, explosive);
        } else {
            throw new RedirectException(WebUtils.createExternalLink(getExternalService(), "J2EEServer_Create", new Object[] { getObjectName(), "New" }).getURL());
        }
    }

    public void onStart(IRequestCycle cycle) {
        Object[] params = cycle.getListenerParameters();
        if (params == null || params.length != 1) {
            return;
        }
        String containerName = params[0].toString();

        try {
            MBeanServerConnection msFacade = getStateObject().getMBeanServerConnection();
            ObjectName cmName = JMXUtils.getContainerManagerServiceName(getObjectName());
            ContainerManagerServiceMBean mbean = (ContainerManagerServiceMBean) JMXUtility.getProxy(msFacade, cmName, ContainerManagerServiceMBean.class, false);
            // A false return or any exception falls through to the fail message below.
            // RedirectException is rethrown first so that the generic catch does not swallow
            // navigation.
            boolean result = mbean.startContainer(containerName);

            if (result) {
                Explosive explosive = new Explosive();
                explosive.setMessage(WebUtils.getMessage(cycle, "common.message.start.success", containerName));
                explosive.addRefresh("nodetreePane");
                Dynamite.lay(cycle, explosive);
                Dynamite.redirect(cycle, explosive, getPageName(), getObjectName().getCanonicalName());
            }
        } catch (RedirectException re) {
            throw re;
        } catch (Exception e) {
            // fail
        }

        Explosive explosive = new Explosive();
        explosive.setMessage(WebUtils.getMessage(cycle, "common.message.start.fail", containerName));
        Dynamite.lay(cycle, explosive);
    }

    public void onDown(IRequestCycle cycle) {
        Object[] params = cycle.getListenerParameters();
        if (params == null || params.length != 1) {
            return;
        }
        String containerName = params[0].toString();

        try {
            MBeanServerConnection msFacade = getStateObject().getMBeanServerConnection();
            ObjectName cmName = JMXUtils.getContainerManagerServiceName(getObjectName());
            ContainerManagerServiceMBean mbean = (ContainerManagerServiceMBean) JMXUtility.getProxy(msFacade, cmName, ContainerManagerServiceMBean.class, false);
            // downContainer reports success as a boolean; the success path redirects without
            // laying the message separately.
            boolean result = mbean.downContainer(containerName);

            if (result) {
                Explosive explosive = new Explosive();
                explosive.setMessage(WebUtils.getMessage(cycle, "common.message.down.success", containerName));
                explosive.addRefresh("nodetreePane");
                Dynamite.redirect(cycle, explosive, getPageName(), getObjectName().getCanonicalName());
            }
        } catch (RedirectException re) {
            throw re;
        } catch (Exception e) {
        }

        Explosive explosive = new Explosive();
        explosive.setMessage(WebUtils.getMessage(cycle, "common.message.down.fail", containerName));
        Dynamite.lay(cycle, explosive);
    }

    public void onDownAll(IRequestCycle cycle) {
        String nodeName = JMXUtils.getNodeName(getObjectName());

        try {
            MBeanServerConnection msFacade = getStateObject().getMBeanServerConnection();
            ObjectName cmName = JMXUtils.getContainerManagerServiceName(getObjectName());
            ContainerManagerServiceMBean mbean = (ContainerManagerServiceMBean) JMXUtility.getProxy(msFacade, cmName, ContainerManagerServiceMBean.class, false);
            Map<String, String> shutdownContainers = mbean.downAllContainer();
            // Success means the map of shut-down containers is non-empty. An empty map, as when
            // nothing was running, gives the fail message.
            boolean result = !shutdownContainers.isEmpty();

            if (result) {
                Explosive explosive = new Explosive();
                explosive.setMessage(WebUtils.getMessage(cycle, "common.message.down_all.success", nodeName));
                explosive.addRefresh("nodetreePane");
                Dynamite.lay(cycle, explosive);
                Dynamite.redirect(cycle, explosive, getPageName(), getObjectName().getCanonicalName());
            }
        } catch (RedirectException re) {
            throw re;
        } catch (Exception e) {
        }

        Explosive explosive = new Explosive();
        explosive.setMessage(WebUtils.getMessage(cycle, "common.message.down_all.fail", nodeName));
        Dynamite.lay(cycle, explosive);
    }

    public boolean isExistReady() {
        // True when at least one listed container reports READY; errors read as false.
        return checkExistStatus("READY");
    }

    public boolean isExistShutdown() {
        return checkExistStatus("SHUTDOWN");
    }
    
    private boolean checkExistStatus(String status) {
        // Stops at the first row whose status matches exactly, case-sensitively. Each call queries
        // the MBeans again through getContainers, and any failure there yields false.
        boolean result = false;

        try {
            List<ContainerView> containers = getContainers();
            for(int i=0; i < containers.size(); i++) {
                ContainerView container = containers.get(i);
                if(container.getStatus().equals(status)) {
                    result = true;
                    break;
                }
            }
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    public void onStartAll(IRequestCycle cycle) {
        String nodeName = JMXUtils.getNodeName(getObjectName());

        try {
            MBeanServerConnection msFacade = getStateObject().getMBeanServerConnection();
            ObjectName cmName = JMXUtils.getContainerManagerServiceName(getObjectName());
            ContainerManagerServiceMBean mbean = (ContainerManagerServiceMBean) JMXUtility.getProxy(msFacade, cmName, ContainerManagerServiceMBean.class, false);
            boolean result = false;

            // Only SHUTDOWN rows are started, and result is overwritten by each call, so the
            // reported outcome is that of the last start. For example, A starts (true) and then B
            // fails (false), giving the fail message. With no SHUTDOWN row, result stays false.
            List<ContainerView> containers = getContainers();
            for(int i=0; i < containers.size(); i++) {
                ContainerView container = containers.get(i);
                if(container.getStatus().equals("SHUTDOWN")) {
                    result = mbean.startContainer(container.getName());
                }
            }
            
            if (result) {
                Explosive explosive = new Explosive();
                explosive.setMessage(WebUtils.getMessage(cycle, "common.message.start_all.success", nodeName));
                explosive.addRefresh("nodetreePane");
                Dynamite.lay(cycle, explosive);
                Dynamite.redirect(cycle, explosive, getPageName(), getObjectName().getCanonicalName());
            }
        } catch (RedirectException re) {
            throw re;
        } catch (Exception e) {
        } finally {
        }

        Explosive explosive = new Explosive();
        explosive.setMessage(WebUtils.getMessage(cycle, "common.message.start_all.fail", nodeName));
        Dynamite.lay(cycle, explosive);
    }

    // ////////////////////////////////////////////////
    //
    // Navi
    //
    // ////////////////////////////////////////////////

    public void onDeleteContainer(IRequestCycle cycle) {
        try {
            Object[] params = cycle.getListenerParameters();
            if (params == null || params.length != 2) {
                return;
            }

            // The first parameter is the engine-container name in the configuration; the second is
            // only the name shown in the success message.
            String ecName = params[0].toString();
            String ecName2 = params[1].toString();

            JeusNodeType node = getNode();
            List ecList = node.getEngineContainer();

            // Deletion is refused while the node has one engine container or fewer, so the node
            // always keeps at least one.
            if (ecList.size() <= 1) {
                Explosive explosive = new Explosive();
                explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0015"));
                Dynamite.lay(cycle, explosive);
                return;
            }

            boolean removed = false;
            Iterator iter = ecList.iterator();
            while (iter.hasNext()) {
                EngineContainerType ec = (EngineContainerType) iter.next();
                if (ec.getName().equals(ecName)) {
                    // The first match is removed and the whole JAXB instance is marshalled at
                    // once. The immediate break keeps the iterator from advancing over the
                    // modified list, which would raise ConcurrentModificationException.
                    node.getEngineContainer().remove(ec);
                    super.marshallJaxbInstance(cycle);
                    removed = true;
                    break;
                }
            }

            // Caught by the generic handler below and shown as a message, not propagated.
            if (!removed) {
                throw new ElementNotFoundException(WebUtils.getMessage(cycle, "common.exception.element_not_found", new String[] { "engine-container", ecName }));
            }

            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", ecName2));
            explosive.addRefresh("nodetreePane");
            Dynamite.redirect(cycle, explosive, getPageName(), getObjectName().getCanonicalName());
        } catch (LockException e) {
            // Lock and redirect exceptions pass through; any other error is shown as a message.
            throw e;
        } catch (RedirectException re) {
            throw re;
        } catch (Exception e) {
            Explosive explosive = new Explosive();
            // Falls back to toString when the exception carries no message.
            explosive.setMessage(e.getMessage() != null ? e.getMessage() : e.toString());
            Dynamite.lay(cycle, explosive);
        }
    }

}
