/*
 * Computes, once at construction, the node names and per-node container names a target explorer
 * shows. init takes candidate nodes from the descriptor and sorts them. It can drop the given
 * node, and can keep only live nodes in J2EE state 1 or 4. For BOOTED_CONTAINERS or
 * DOWNED_CONTAINERS it asks each remaining node's ContainerManagerService which containers qualify
 * and drops nodes with none. The getters only return these stored results, and context groups and
 * virtual hosts are always empty.
 */
package jeus.tool.webadmin.page.JeusServiceJEUSManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.management.JMXUtility;
import jeus.server.service.ContainerManagerServiceMBean;
import jeus.tool.webadmin.component.ITargetExplorerModel;
import jeus.tool.webadmin.hivemind.IRequestStateObject;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.NodeUtils;

public class NodeTargetExplorerModel implements ITargetExplorerModel, Serializable {
	public final static int NO_CONTAINERS = 0;
	public final static int BOOTED_CONTAINERS = 1;
	public final static int DOWNED_CONTAINERS = 2;

	/**
	 * Stays null when the descriptor yields no candidates, so getNodeNames can return null.
	 */
	private String[] nodeNames;
	private boolean except;
	private boolean checkAlive;
	/**
	 * Filled only when type is not NO_CONTAINERS. getContainerNames returns null for any node
	 * without an entry.
	 */
	private Hashtable<String, String[]> containerNamesTable = new Hashtable<String, String[]>();
	private int type;
	
	/**
	 * Delegates with NO_CONTAINERS, so only the node filters are applied.
	 */
	public NodeTargetExplorerModel(
			ObjectName waJeusManagerName,
			String nodeName,
			IRequestStateObject requestStateObject,
			boolean except,
			boolean checkAlive
	) throws Exception {
		this(
			waJeusManagerName,
			nodeName,
			requestStateObject,
			except,
			checkAlive,
			NO_CONTAINERS
		);
	}

	public NodeTargetExplorerModel(
			ObjectName waJeusManagerName,
			String nodeName,
			IRequestStateObject requestStateObject,
			boolean except,
			boolean checkAlive,
			int type
	) throws Exception {
		this.except = except;
		this.checkAlive = checkAlive;
		this.type = type;
		init(waJeusManagerName, nodeName, requestStateObject);
	}

	protected void init(
			ObjectName waJeusManagerName,
			String nodeName,
			IRequestStateObject requestStateObject
	) throws Exception {
		String firstNodeName = nodeName;
		String[] candidates = NodeUtils.getNodesFromDescriptor(requestStateObject.getJAXBSource(), firstNodeName);
		List<String> result = new ArrayList<String>();

		if (null != candidates && candidates.length > 0) {
			// Sorting here fixes the order of result and so of getNodeNames.
			Arrays.sort(candidates);

			for (int i = 0; i < candidates.length; i++) {
				String candidate = candidates[i];

				if (
						!except ||
						!candidate.equals(firstNodeName)
				) {
					if (checkAlive) {
						if (
								!NodeUtils.isAlive(requestStateObject.getNodeControl(), candidate)
						) {
							continue;
						}

						ObjectName jmName = JMXUtils.getJeusManagerObjectName(candidate);
						int state = JMXUtils.getJ2EEState(
								requestStateObject,
								jmName
						);

						// only nodes in state 1 or 4 are offered
						if (
								(
										state != 1 &&
										state != 4
								)
						) {
							continue;
						}
					}

					result.add(candidate);
				}
			}

			if (type != NO_CONTAINERS) {
				MBeanServerConnection msFacade = requestStateObject.getMBeanServerConnection();
				Iterator<String> iter = result.iterator();

				while (iter.hasNext()) {
					String nName = iter.next();

					ObjectName containerManagerServiceName = JMXUtils.getJEUSServiceName(
							nName, "ContainerManagerService", null
					);

					ContainerManagerServiceMBean mbean = (ContainerManagerServiceMBean) JMXUtility.getProxy(
							msFacade,
							containerManagerServiceName,
							ContainerManagerServiceMBean.class,
							false
					);

					List<String> containers = Collections.emptyList();
					if (type == BOOTED_CONTAINERS) {
						containers = mbean.getBootedContainerList();
					} else {
						// type == DOWNED_CONTAINERS
						containers = mbean.getAllContainerList(nName);
						List<String> bootedContainers = mbean.getBootedContainerList();
						containers.removeAll(bootedContainers);
					}

					// Removing through the iterator drops the node from result, so a node with
					// nothing to boot or down never appears in getNodeNames.
					if (containers.isEmpty()) {
						iter.remove();
						continue;
					}

					containerNamesTable.put(
							nName,
							containers.toArray(new String[containers.size()])
					);
				}
			}

			nodeNames = result.toArray(new String[result.size()]);
		}
	}

	public String[] getNodeNames() {
		return nodeNames;
	}

	public String[] getContainerNames(String nodeName) {
		return containerNamesTable.get(nodeName);
	}

	public String[] getContextGroupNames(String containerName) {
		return new String[0];
	}

	public String[] getVirtualHostNames(String contextGroupName) {
		return new String[0];
	}
}
