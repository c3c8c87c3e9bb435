/*
 * Tapestry page for joining another node to the current node's cluster or removing selected nodes
 * from it, done by editing each live node's JEUS system descriptor through the shared JAXB source.
 * getModel builds a node explorer model for the node named by the page's object name, and a
 * selection model is created once and cached until the page detaches. onAddNodeOk checks the
 * requested node, then puts the target's first node entry into every live clustered node's
 * descriptor and copies the last one updated onto the target. onRemoveOk leaves each selected node
 * with only its own entry and drops selected entries from the others. Results and errors are shown
 * through Explosive messages laid with Dynamite or the form's failure state.
 */
package jeus.tool.webadmin.page.JeusServiceJEUSManager;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.ObjectName;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.ITargetExplorerModel;
import jeus.tool.webadmin.component.ITargetExplorerSelectionModel;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.IRequestStateObject;
import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.NodeUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.tool.webadmin.xml.IJAXBSource;
import jeus.util.Runner;
import jeus.util.VirtualDNS;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

public abstract class ClusterPage extends JEUSBasePage implements PageDetachListener {

	/**
	 * Cached across calls within a request and cleared in pageDetached, so the next use of this
	 * page instance starts with a fresh selection.
	 */
	private NodeTargetExplorerSelectionModel selectionModel;

	
	public void pageDetached(PageEvent event) {
		selectionModel = null;
	}
	

	@InjectObject("service:webadmin.state.requestStateObject")
	public abstract IRequestStateObject getRequestStateObject();

	public abstract IEngineService getPageService();
	
	/**
	 * A new model is built on each call; only the selection model is created once, from the first
	 * model built.
	 */
	public ITargetExplorerModel getModel() throws Exception {
		String nodeName = JMXUtils.getNodeName(getObjectName());
		ObjectName currentJeusManagerName = JMXUtils.getJeusManagerObjectName(nodeName);
		ITargetExplorerModel model = new NodeTargetExplorerModel(currentJeusManagerName, nodeName, getRequestStateObject(), true, false);
		if(selectionModel == null) selectionModel = new NodeTargetExplorerSelectionModel(model);
		return model;
	}
	
	public ITargetExplorerSelectionModel getSelectionModel() throws Exception {
		if(selectionModel != null) return selectionModel;
		selectionModel = new NodeTargetExplorerSelectionModel(getModel());
		return selectionModel;
	}	

	/**
	 * Adds the node named in the add form to this node's cluster.
	 */
	public void onAddNodeOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2)getComponent("add_nodeForm");
		// Field errors are already reported by the form, so no descriptor is touched.
		if(form.hasFieldErrors()) return;

		try {
			String nodeName = getNodeName();
			if(nodeName == null) return;

			String thisNodeName = JMXUtils.getNodeName(getObjectName());

			if(nodeName.startsWith("localhost")) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0006", nodeName));
				Dynamite.lay(cycle, explosive);
				return;
			}

			// Comparing VirtualDNS real names makes an alias of the current node count as the
			// current node.
			String realNode = VirtualDNS.getRealNodeName(nodeName);
			if(VirtualDNS.getRealNodeName(thisNodeName).equals(realNode)) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0006", nodeName));
				Dynamite.lay(cycle, explosive);
				return;
			}

			// The target's descriptor is read next, so it must be reachable.
			if(!NodeUtils.isAlive(getRequestStateObject().getNodeControl(), nodeName)) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0011", nodeName));
				Dynamite.lay(cycle, explosive);
				return;
			}
			
			ObjectName targetName = JMXUtils.getJeusManagerObjectName(nodeName);
			IJAXBSource jaxbSrc = getRequestStateObject().getJAXBSource();
			JeusSystemType targetJs = (JeusSystemType)jaxbSrc.getInstance(targetName);

			// Names of the nodes the current node's descriptor already lists.
			String[] clusteredNodeNames = NodeUtils.getNodesFromDescriptor(jaxbSrc, getObjectName());

			// With an academic license, a target that already has two or more
			// nodes cannot be added.
			List nodeList = targetJs.getNode();
			if((Runner.getLicenseType() == Runner.LIC_TYPE_ACADEMIC) && nodeList.size() >= 2) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.academic.node_cluster.add.impossible", nodeName));
				Dynamite.lay(cycle, explosive);
				return;
			}

			if(nodeList.size() == 0) {
				Explosive e = new Explosive();
				e.setMessage(WebUtils.getMessage(cycle, "common.exception.0007", nodeName));
				Dynamite.lay(cycle, e);
				return;
			}
			// Rejects joining when both sides already have more than one node, that is, merging
			// two clusters.
			if((clusteredNodeNames.length > 1) && (nodeList.size() > 1)) {
				Explosive e = new Explosive();
				e.setMessage(WebUtils.getMessage(cycle, "common.exception.0008", nodeName));
				Dynamite.lay(cycle, e);
				return;
			}

			// When the target is a cluster and the current node stands alone, the roles swap. For
			// example, with A alone and B listing B and C: nodeName becomes A, the members become
			// [B, C], and A's descriptor becomes the target.
			if(targetJs.getNode().size() > 1 && clusteredNodeNames.length == 1) {
				nodeName = clusteredNodeNames[0];
				clusteredNodeNames = new String[nodeList.size()];
				Iterator inode = nodeList.iterator();
				int count = 0;
				while(inode.hasNext()) {
					JeusNodeType node = (JeusNodeType)inode.next();
					clusteredNodeNames[count++] = node.getName();
				}
				targetName = JMXUtils.getJeusManagerObjectName(nodeName);
			    targetJs = (JeusSystemType)jaxbSrc.getInstance(targetName);
			    nodeList = targetJs.getNode();
			}

			// Sorted so members are updated in name order, which fixes which descriptor ends up in
			// last.
			Arrays.sort(clusteredNodeNames);

			// This entry is added to every live member.
			JeusNodeType srcNode = (JeusNodeType)nodeList.get(0);
			JeusSystemType last = null;
			for(int i=0; i<clusteredNodeNames.length; i++) {
				if(NodeUtils.isAlive(getRequestStateObject().getNodeControl(), clusteredNodeNames[i])) {
					ObjectName jmName = JMXUtils.getJeusManagerObjectName(clusteredNodeNames[i]);
					try {
						JeusSystemType js = (JeusSystemType)jaxbSrc.getInstance(jmName);
						int size = js.getNode().size();
			            // Any entry with the same name is removed first so it is not listed twice;
			            // only the first match is removed.
			            for(int j=0; j<size; j++) {
				            JeusNodeType node = (JeusNodeType)js.getNode().get(j);
				            if(node.getName().equals(srcNode.getName())) {
				            	js.getNode().remove(j);
				            	break;
				            }
			            }
						js.getNode().add(srcNode);
						jaxbSrc.setInstance(jmName, js);
						last = js;
					}
					catch(Exception t) {
						throw t;
					}
				}
			}
			// The target gets the node list of the last member updated. If no member was alive,
			// last stays null and the resulting exception reaches form.setFail.
			try {
				targetJs.unsetNode();
				targetJs.getNode().addAll(last.getNode());
				jaxbSrc.setInstance(targetName, targetJs);
			}
			catch(Exception t) {
				throw t;
			}
			Explosive explosive = new Explosive();
			// getNodeName() is used because the local nodeName may have been swapped above.
			explosive.setMessage(WebUtils.getMessage(cycle, "jmc.add_node.success", getNodeName()));
			explosive.addRefresh("clusterPane");
			explosive.addRefresh("nodetreePane");
			Dynamite.lay(cycle, explosive);
			// Clears the field so the form opens empty next time.
			setNodeName(null);
		}
		catch(Exception t) {
			form.setFail(t);
		}
	}

	/**
	 * Removes the nodes selected in the cluster tree from the cluster.
	 */
	public void onRemoveOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2)getComponent("clusterForm");
		try {
			IJAXBSource jaxbSrc = getRequestStateObject().getJAXBSource();

			NodeTargetExplorerSelectionModel selectionModel = (NodeTargetExplorerSelectionModel)getSelectionModel();
			Set selectedNodes = selectionModel.getSelectedNodes();

			// With nothing selected, only a message is shown.
			if(selectedNodes.isEmpty()) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "jmc.control.required.fail"));
				Dynamite.lay(cycle, explosive);
				return;
			}

			String[] clusteredNodeNames = NodeUtils.getNodesFromDescriptor(jaxbSrc, getObjectName());
			// Only live nodes have their descriptors rewritten; others keep their lists.
			for(int i=0; i<clusteredNodeNames.length; i++) {
				if(NodeUtils.isAlive(getRequestStateObject().getNodeControl(), clusteredNodeNames[i])) {

					String nodeName = clusteredNodeNames[i];
					ObjectName jmName = JMXUtils.getJeusManagerObjectName(nodeName);

					try {
						JeusSystemType js = (JeusSystemType)jaxbSrc.getInstance(jmName);
						// A selected node keeps only its own entry and so stands alone; if its own
						// entry is missing, its descriptor is written back unchanged.
						if(selectedNodes.contains(nodeName)) {
							JeusNodeType foundNode = null;
							for(int j=0; j<js.getNode().size(); j++) {
								JeusNodeType node = (JeusNodeType)js.getNode().get(j);
								if(node.getName().equals(nodeName)) {
									foundNode = node;
									break;
								}
							}
							if(foundNode != null) {
								// remove from current management element.
								js.unsetNode();
								js.getNode().add(foundNode);
							}
						}
						else {
							int size = js.getNode().size();
							// Goes backwards so a removal does not shift entries not yet visited.
							for(int j=size-1; j>=0; j--) {
								JeusNodeType node = (JeusNodeType)js.getNode().get(j);
								// Drop the other selected nodes, never this node itself.
								if(selectedNodes.contains(node.getName()) && !node.getName().equals(nodeName)) {
									js.getNode().remove(j);
								}
							}
						}
						jaxbSrc.setInstance(jmName, js);
					}
					catch(Exception t) {
						throw t;
					}
				}
			}

			// The success message appears only when the descriptor listed more than one node.
			if(selectedNodes.size() >= 1 && clusteredNodeNames.length > 1) {
				// dissolution node ok
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "jmc.dissolution_node.success", selectedNodes.toString()));

				// If the webadmin's own node was removed, switch the visit back to it.
				WebadminVisit visit = getRequestStateObject().getVisit();
				if(selectedNodes.contains(visit.getWebAdminNodeName())) {
					visit.setNodeName(visit.getWebAdminNodeName());
				}

				explosive.addRefresh("clusterPane");
				explosive.addRefresh("nodetreePane");
				Dynamite.lay(cycle, explosive);
			}
			// The selection is cleared whether or not the message was shown.
			selectedNodes.clear();
		}
		catch(RedirectException re) {
			throw re;
		}
		catch(Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Abstract property that Tapestry implements; it holds the node name typed into the add form.
	 */
	public abstract String getNodeName();
	public abstract void setNodeName(String nodeName);
}
