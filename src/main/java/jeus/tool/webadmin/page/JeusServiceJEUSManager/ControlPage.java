/*
 * Backs a page that boots, downs or exits nodes picked in three target explorers. Each action has
 * its own NodeTargetExplorerModel and a selection model wrapping it; both are built lazily and
 * cached in fields until pageDetached clears them. Each of onBootOk, onDownOk and onExitOk reads
 * the selected names from its selection model. It calls the matching NodeControllerStub operation
 * on each selected node that is booted and alive, then redirects back with a message naming the
 * nodes that succeeded. The first error on any node ends the loop and is reported on the
 * controlForm component.
 */
package jeus.tool.webadmin.page.JeusServiceJEUSManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.ObjectName;

import jeus.server.NodeControllerStub;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.ITargetExplorerModel;
import jeus.tool.webadmin.component.ITargetExplorerSelectionModel;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.IRequestStateObject;
import jeus.tool.webadmin.hivemind.NodeControl;
import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.NodeUtils;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

public abstract class ControlPage extends JEUSBasePage implements PageDetachListener {
	/**
	 * The three explorer models include the page's own node and keep only live nodes in an
	 * accepted state. They differ only in the container filter: boot lists nodes with containers
	 * not yet booted, down lists nodes with booted containers, and exit applies no container
	 * filter.
	 */
	private ITargetExplorerModel bootModel;
	private ITargetExplorerModel downModel;
	private ITargetExplorerModel exitModel;
	private NodeTargetExplorerSelectionModel bootSelectionModel;
	private NodeTargetExplorerSelectionModel downSelectionModel;
	private NodeTargetExplorerSelectionModel exitSelectionModel;

	/**
	 * Tapestry pools and reuses page instances, so the caches are dropped here. Without this, a
	 * later request would see node and container lists computed for an earlier one.
	 */
	public void pageDetached(PageEvent event) {
		bootModel = null;
		downModel = null;
		exitModel = null;
		bootSelectionModel = null;
		downSelectionModel = null;
		exitSelectionModel = null;
	}

	@InjectObject("service:webadmin.state.requestStateObject")
	public abstract IRequestStateObject getRequestStateObject();

	public abstract IEngineService getPageService();

	/**
	 * Built from the node named in the page's ObjectName. except is false, so that node can itself
	 * be a target, and checkAlive is true. Any JMX failure propagates to the caller.
	 */
	public ITargetExplorerModel getBootModel() throws Exception {
		if (null != bootModel)
			return bootModel;

		String nodeName = JMXUtils.getNodeName(this.getObjectName());
		ObjectName currentJeusManagerName = JMXUtils.getJeusManagerObjectName(nodeName);
		bootModel = new NodeTargetExplorerModel(
				currentJeusManagerName,
				nodeName,
				this.getRequestStateObject(),
				false,
				true,
				NodeTargetExplorerModel.DOWNED_CONTAINERS
		);

		return bootModel;
	}

	public ITargetExplorerModel getDownModel() throws Exception {
		if (null != downModel)
			return downModel;

		String nodeName = JMXUtils.getNodeName(this.getObjectName());
		ObjectName currentJeusManagerName = JMXUtils.getJeusManagerObjectName(nodeName);
		downModel = new NodeTargetExplorerModel(
				currentJeusManagerName,
				nodeName,
				this.getRequestStateObject(),
				false,
				true,
				NodeTargetExplorerModel.BOOTED_CONTAINERS
		);

		return downModel;
	}

	public ITargetExplorerModel getExitModel() throws Exception {
		if (null != exitModel)
			return exitModel;

		String nodeName = JMXUtils.getNodeName(this.getObjectName());
		ObjectName currentJeusManagerName = JMXUtils.getJeusManagerObjectName(nodeName);
		exitModel = new NodeTargetExplorerModel(
				currentJeusManagerName,
				nodeName,
				this.getRequestStateObject(),
				false,
				true,
				NodeTargetExplorerModel.NO_CONTAINERS
		);

		return exitModel;
	}

	/**
	 * Calling this also builds the boot model if it is not cached yet. onBootOk casts the result
	 * back to NodeTargetExplorerSelectionModel to read getSelectedNodes, so this getter must keep
	 * returning that class.
	 */
	public ITargetExplorerSelectionModel getBootSelectionModel() throws Exception {
		if (null != bootSelectionModel)
			return bootSelectionModel;

		bootSelectionModel = new NodeTargetExplorerSelectionModel(this.getBootModel());

		return bootSelectionModel;
	}

	public ITargetExplorerSelectionModel getDownSelectionModel() throws Exception {
		if (null != downSelectionModel)
			return downSelectionModel;

		downSelectionModel = new NodeTargetExplorerSelectionModel(this.getDownModel());

		return downSelectionModel;
	}

	public ITargetExplorerSelectionModel getExitSelectionModel() throws Exception {
		if (null != exitSelectionModel)
			return exitSelectionModel;

		exitSelectionModel = new NodeTargetExplorerSelectionModel(this.getExitModel());

		return exitSelectionModel;
	}

	public void onBootOk(IRequestCycle cycle) {
		// Looked up before the try block so the generic handler can report any failure on this
		// form.
		JEUSForm2 form = (JEUSForm2) this.getComponent("controlForm");

		try {
			NodeTargetExplorerSelectionModel selectionModel = (NodeTargetExplorerSelectionModel) this.getBootSelectionModel();
			Set nodes = selectionModel.getSelectedNodes();

			// With nothing checked, an error message is laid on the cycle and no node is
			// contacted.
			if (nodes.isEmpty()) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "jmc.control.required.fail"));
				Dynamite.lay(cycle, explosive);
				return;
			}

			Iterator inode = nodes.iterator();
			Set successSet = new HashSet();

			while (inode.hasNext()) {
				String node = (String) inode.next();

                NodeControl nodeControl = this.getRequestStateObject().getNodeControl();
				// Nodes that are not booted or not alive are skipped without a message. If every
				// selected node is skipped, successSet stays empty and the method ends with
				// neither a message nor a redirect.
				if (
						NodeUtils.isBooted(
								this.getRequestStateObject().getMBeanServerConnection(),
								node
						) &&
						NodeUtils.isAlive(nodeControl, node)
				) {
					// The stub is disconnected in finally whether boot succeeds or fails. A
					// failure is wrapped in RuntimeException, which ends the loop so later nodes
					// are not booted, and the outer handler puts it on the form.
					NodeControllerStub ncStub = nodeControl.getNc(node, -1);
					try {
						ncStub.boot();
                        successSet.add(node);
					} catch (Exception e) {
						throw new RuntimeException(e);
					} finally {
						ncStub.disconnect();
					}
				}
			}

			// The message lists the nodes that succeeded via successSet.toString(), e.g. [node1,
			// node2]. The cluster and node tree panes are refreshed and the page reloads for the
			// same ObjectName.
			if (successSet.size() >= 1) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "jmc.boot.success", successSet.toString()));
				explosive.addRefresh("clusterPane");
				explosive.addRefresh("nodetreePane");

				Dynamite.redirect(
						cycle,
						explosive,
						this.getPageName(),
						this.getObjectName().getCanonicalName()
				);
			}

			nodes.clear();
		} catch (RedirectException re) {
			throw re;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	public void onDownOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) this.getComponent("controlForm");

		try {
			NodeTargetExplorerSelectionModel selectionModel = (NodeTargetExplorerSelectionModel) getDownSelectionModel();
			Set nodes = selectionModel.getSelectedNodes();

			if (nodes.isEmpty()) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "jmc.control.required.fail"));
				Dynamite.lay(cycle, explosive);
				return;
			}

			Iterator inode = nodes.iterator();
			Set successSet = new HashSet();
            NodeControl nodeControl = this.getRequestStateObject().getNodeControl();

			while (inode.hasNext()) {
				String node = (String) inode.next();

				if (
						NodeUtils.isBooted(
								this.getRequestStateObject().getMBeanServerConnection(),
								node
						) &&
						NodeUtils.isAlive(nodeControl, node)
				) {
					NodeControllerStub ncStub = nodeControl.getNc(node, -1);
					try {
						ncStub.down();
						successSet.add(node);
					} catch (Exception e) {
						throw new RuntimeException(e);
					} finally {
						ncStub.disconnect();
					}
				}
			}

			if (successSet.size() >= 1) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "jmc.down.success", successSet.toString()));
				explosive.addRefresh("clusterPane");
				explosive.addRefresh("nodetreePane");

				Dynamite.redirect(
						cycle,
						explosive,
						this.getPageName(),
						this.getObjectName().getCanonicalName()
				);
			}

			nodes.clear();
		} catch (RedirectException re) {
			throw re;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	public void onExitOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) this.getComponent("controlForm");

		try {
			NodeTargetExplorerSelectionModel selectionModel = (NodeTargetExplorerSelectionModel) getExitSelectionModel();
			Set nodes = selectionModel.getSelectedNodes();

			if (nodes.isEmpty()) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "jmc.control.required.fail"));
				Dynamite.lay(cycle, explosive);
				return;
			}

			String webAdminNodeName = this.getRequestStateObject().getVisit().getWebAdminNodeName();
			// The selection is copied into a list because the order of the exits has to be
			// changed.
			List nodeList = new ArrayList(nodes);
			Iterator itrNode = nodeList.iterator();

			// the node running WebAdmin itself is exited last
			while (itrNode.hasNext()) {
				String node = (String) itrNode.next();

				// The loop breaks right after remove and add so the iterator is never advanced
				// over the changed list, which would throw ConcurrentModificationException.
				// Example: [n1, wa, n2] becomes [n1, n2, wa], so the WebAdmin node is exited after
				// the others.
				if (node.equals(webAdminNodeName)) {
					nodeList.remove(node);
					nodeList.add(webAdminNodeName);
					break;
				}
			}

			Iterator inode = nodeList.iterator();
			Set successSet = new HashSet();

			while (inode.hasNext()) {
				String node = (String) inode.next();
				NodeControl nodeControl = this.getRequestStateObject().getNodeControl();

				if (
						NodeUtils.isBooted(
								this.getRequestStateObject().getMBeanServerConnection(),
								node
						) &&
						NodeUtils.isAlive(nodeControl, node)
				) {
					NodeControllerStub ncStub = nodeControl.getNc(node, -1);
					try {
						ncStub.exit();
						successSet.add(node);
					} catch (Exception e) {
						throw new RuntimeException(e);
					} finally {
						ncStub.disconnect();
					}
				}
			}

			// Unlike boot and down, the selection is cleared before the redirect is attempted.
			nodes.clear();

			if (successSet.size() >= 1) {
				// The page's own node may now be gone, so the visit is pointed back at the
				// WebAdmin node. The redirect then targets that node's JEUS manager ObjectName
				// rather than getObjectName().
				WebadminVisit visit = this.getRequestStateObject().getVisit();
				String nodeName = visit.getWebAdminNodeName();
				visit.setNodeName(nodeName);
				Explosive explosive = new Explosive();

				explosive.setMessage(WebUtils.getMessage(cycle, "jmc.exit.success", successSet.toString()));
				explosive.addRefresh("clusterPane");
				explosive.addRefresh("nodetreePane");

				Dynamite.redirect(
						cycle,
						explosive,
						this.getPageName(),
						JMXUtils.getJeusManagerObjectName(nodeName)
				);
			}
		} catch (RedirectException re) {
			throw re;
		} catch (Exception e) {
			form.setFail(e);
		}
	}
}
