/*
 * Collects which nodes, engine containers, context groups and virtual hosts can take a module of
 * the requested types, and keeps them in three lookup tables that the four getters read. The data
 * comes either live over JMX (the node-name constructors) or from the parsed system configuration
 * plus JAXB lookups (the JeusSystemType constructors). Each constructor sets the two EAR flags
 * before calling its init, because the container filters read them. Nodes map to container names,
 * container names map to context group names, and context group names map to virtual host names.
 * Every array stored in the tables is sorted, and when no node yields a container the node list is
 * emptied.
 */
package jeus.tool.webadmin.page.FolderApplicationModule;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.enterprise.deploy.shared.ModuleType;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.management.JMXUtility;
import jeus.management.j2ee.servlet.WebEngineMoMBean;
import jeus.server.service.ContainerManagerServiceMBean;
import jeus.servlet.deployment.descriptor.ContextGroupDescriptor;
import jeus.servlet.deployment.descriptor.WebContainerDescriptor;
import jeus.tool.webadmin.component.ITargetExplorerModel;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.xml.IJAXBSource;
import jeus.util.StringUtil;
import jeus.xml.binding.jeusDD.ContextGroupType;
import jeus.xml.binding.jeusDD.EngineCommandType;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.EngineTypeType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.VirtualHostType;
import jeus.xml.binding.jeusDD.WebContainerType;

public class DistributedTargetExplorerModel implements ITargetExplorerModel,
		Serializable {

	/**
	 * Nodes offered to the caller. Set at the end of init, and replaced by an empty array when no
	 * container was found for any node.
	 */
	private String[] nodeNames;

	/**
	 * Maps a node name to its sorted container names. The configuration path builds each container
	 * name as node name, underscore, container name.
	 */
	private Hashtable<String, String[]> containerNamesTable = new Hashtable<String, String[]>();

	/**
	 * Maps a container name to its sorted context group names. Only containers with a web engine
	 * get an entry.
	 */
	private Hashtable<String, String[]> contextGroupNamesTable = new Hashtable<String, String[]>();

	/**
	 * Maps a context group name to its sorted virtual host names. It is keyed by group name alone,
	 * so a group of the same name in another container overwrites the earlier entry.
	 */
	private Hashtable<String, String[]> virtualHostNamesTable = new Hashtable<String, String[]>();

	/**
	 * When the module set contains EAR, these flags say whether the EAR holds a web module or an
	 * EJB module. That makes a servlet or an EJB engine required in a container.
	 */
	private boolean isEarContainedWar;
	private boolean isEarContainedEjb;

	public DistributedTargetExplorerModel(String nodeName,
			Set<ModuleType> moduleType, boolean isEarContainedWar,
			boolean isEarContainedEjb, MBeanServerConnection msFacade)
			throws Exception {
		this.isEarContainedWar = isEarContainedWar;
		this.isEarContainedEjb = isEarContainedEjb;
		// Wraps the single name in a new array, because init sorts its argument in place.
		this.init(new String[] { nodeName }, moduleType, msFacade);
	}

	public DistributedTargetExplorerModel(String[] nodeNames,
			Set<ModuleType> moduleType, boolean isEarContainedWar,
			boolean isEarContainedEjb, MBeanServerConnection msFacade)
			throws Exception {
		this.isEarContainedWar = isEarContainedWar;
		this.isEarContainedEjb = isEarContainedEjb;
		// init sorts the caller's array in place.
		this.init(nodeNames, moduleType, msFacade);
	}

	public DistributedTargetExplorerModel(JeusSystemType jeusSystem,
			Set<ModuleType> moduleType, boolean isEarContainedWar,
			boolean isEarContainedEjb, MBeanServerConnection msFacade,
			IJAXBSource jaxbSource) throws Exception {
		// A null node name means every node in the configuration is included.
		this(null, jeusSystem, moduleType, isEarContainedWar,
				isEarContainedEjb, msFacade, jaxbSource);
	}

	public DistributedTargetExplorerModel(String nodeName,
			JeusSystemType jeusSystem, Set<ModuleType> moduleType,
			boolean isEarContainedWar, boolean isEarContainedEjb,
			MBeanServerConnection msFacade, IJAXBSource jaxbSource)
			throws Exception {
		this.isEarContainedWar = isEarContainedWar;
		this.isEarContainedEjb = isEarContainedEjb;
		this.init(nodeName, jeusSystem, moduleType, msFacade, jaxbSource);
	}

	/**
	 * Builds the tables from live MBeans, reaching each node through its manager MBean. A node is
	 * dropped from the result when it reports no servers or when any step for it throws. Context
	 * group and virtual host entries already stored for that node stay in the tables.
	 */
	protected void init(String[] nodeNames, Set<ModuleType> moduleType,
			MBeanServerConnection msFacade) throws Exception {
		// Sorting first fixes the order of the node list returned at the end.
		Arrays.sort(nodeNames);
		List<String> nodeList = new ArrayList<String>(Arrays
				.asList(nodeNames));

		for (int i = 0; i < nodeNames.length; i++) {
			ObjectName jmObjName = JMXUtils.getJeusManagerObjectName(nodeNames[i]);

			try {
				// Turns the server object names into plain names; each one is treated as an engine
				// container below.
				String j2eeServerNames[] = (String[]) msFacade.getAttribute(jmObjName, "j2eeServers");
				String[] names = JMXUtility.getNameStringArray(j2eeServerNames);
				if (names.length == 0) {
					nodeList.remove(nodeNames[i]);
					continue;
				}

				Vector<String> conNames = new Vector<String>();
				for (int k = 0; k < names.length; k++) {
					ObjectName containerManagerServiceName = JMXUtils.getContainerManagerServiceName(jmObjName);
					ContainerManagerServiceMBean mbean = (ContainerManagerServiceMBean) JMXUtility.getProxy(msFacade, containerManagerServiceName, ContainerManagerServiceMBean.class, false);
					// Reduces engine names to their type strings, which the filter below compares
					// with ejb and servlet.
					Vector engineList = mbean.getEngineList(nodeNames[i], names[k]);
					int size = engineList.size();
					List<String> engines = new ArrayList<String>();
					for (int l = 0; l < size; l++) {
						String engineName = (String) engineList.get(l);
						String engineType = StringUtil.getEngineTypeFromEngineName(engineName);
						engines.add(engineType);
					}

					// Skips a container that lacks an engine the module needs: EJB needs ejb, WAR
					// needs servlet, and EAR needs servlet or ejb according to the two flags. For
					// example, an EAR with isEarContainedWar true is rejected by a container whose
					// only engine type is ejb.
					if ((moduleType.contains(ModuleType.EJB) && !engines.contains("ejb")) 
							|| (moduleType.contains(ModuleType.WAR) && !engines.contains("servlet")) 
							|| (moduleType.contains(ModuleType.EAR) && isEarContainedWar && !engines.contains("servlet")) 
							|| (moduleType.contains(ModuleType.EAR) && isEarContainedEjb && !engines.contains("ejb")) 
							|| (moduleType.contains(ModuleType.EAR) && 
									((isEarContainedWar && !engines.contains("servlet")) 
											|| (isEarContainedEjb && !engines.contains("ejb"))) ) )
						continue;

					conNames.add(names[k]);
				}

				int conSize = conNames.size();

				// With no matching container, the node keeps its place in the node list but gets
				// no container entry, so getContainerNames returns null for it. CAR and RAR
				// modules go on instead and store an empty container array.
				if (conSize <= 0
						&& (!moduleType.contains(ModuleType.CAR))
						&& (!moduleType.contains(ModuleType.RAR))) {
					continue;
				} else {
					String[] containers = new String[conSize];

					for (int p = 0; p < conSize; p++) {
						containers[p] = conNames.get(p);

						Vector<String> cgNames = new Vector<String>();
						String contextGroupNames[] = null;

						// Finds the WebEngine MBeans inside the container; a container without one
						// gets no context group entry.
						ObjectName contNames[] = JMXUtility.queryMBean(msFacade, containers[p], null, "WebEngine", null, null, null);
						for (int n = 0; n < contNames.length; n++) {
							WebEngineMoMBean webEngine = (WebEngineMoMBean) JMXUtility.getProxy(msFacade, contNames[n], WebEngineMoMBean.class, false);
							String contextGroup[] = webEngine.getContextGroups();
							for (int s = 0; s < contextGroup.length; s++) {
								String virtualHostNames[] = null;

								ObjectName cgObjName = new ObjectName(contextGroup[s]);
								// The context group's short name is the name key of its object
								// name.
								String cgName = cgObjName.getKeyProperty("name");
								cgNames.add(cgName);
								WebContainerDescriptor wcd = webEngine.getConfigInfo();
								ContextGroupDescriptor cgd = wcd.getContextGroupDescriptor(cgName);
								java.util.Hashtable vhosts = cgd.getVirtualHostDescriptors();
								// A group with no virtual host descriptors gets one placeholder,
								// so its list holds the single label Default Virtual Host.
								if (vhosts.isEmpty())
									vhosts.put("default", "Default Virtual Host");

								virtualHostNames = JMXUtility.getAsStringArray(vhosts.values());
								if (virtualHostNames != null) {
									Arrays.sort(virtualHostNames);
									virtualHostNamesTable.put(cgName, virtualHostNames);
								}
							}
							// Recomputed after each web engine from names gathered across all
							// engines of the container, so the last value covers all of them.
							contextGroupNames = JMXUtility.getAsStringArray(cgNames);
						}

						if (contextGroupNames != null) {
							Arrays.sort(contextGroupNames);
							this.contextGroupNamesTable.put(containers[p],
									contextGroupNames);
						}
					}
					Arrays.sort(containers);
					this.containerNamesTable.put(nodeNames[i], containers);
				}
			} catch (Exception e) {
				nodeList.remove(nodeNames[i]);
				continue;
			}
		}

		String[] array = new String[nodeList.size()];
		nodeList.toArray(array);

		this.nodeNames = array;

		// containerNamesTable is never null because the field is initialised. This test empties
		// the node list when no node stored containers.
		if (this.containerNamesTable == null || this.containerNamesTable.isEmpty())
			this.nodeNames = new String[0];
	}

	/**
	 * Builds the same tables from the configuration tree instead of live MBeans. JMX is used only
	 * to find each web engine, and jaxbSource loads its web container settings. Unlike the JMX
	 * path, every node that passes the targetNode filter stays in the node list even with no
	 * matching container, and node order follows the configuration.
	 */
	protected void init(String targetNode, JeusSystemType jeusSystem,
			Set<ModuleType> moduleType, MBeanServerConnection msFacade,
			IJAXBSource jaxbSource) throws IOException {
		List<JeusNodeType> nodeList = jeusSystem.getNode();

		List<String> nodeNameList = new ArrayList<String>();
		Iterator<JeusNodeType> inode = nodeList.iterator();
		while (inode.hasNext()) {
			JeusNodeType node = inode.next();
			String nodeName = node.getName();

			// A non-null targetNode restricts the tables to that one node.
			if (targetNode != null && !nodeName.equals(targetNode))
				continue;

			nodeNameList.add(nodeName);

			Vector<String> conNames = new Vector<String>();
			String[] containerNames = null;

			List<EngineContainerType> econList = node.getEngineContainer();
			Iterator<EngineContainerType> iecon = econList.iterator();

			String contextGroupNames[] = null;
			while (iecon.hasNext()) {
				EngineContainerType econ = iecon.next();
				// Qualifies container names by node; for example, node n1 and container c1 give
				// n1_c1. endSelection in the selection model splits on this underscore.
				String conName = nodeName + "_" + econ.getName();

				Vector cgNames = new Vector<String>();

				boolean isExistServletEngine = false;
				boolean isExistEJBEngine = false;
				List<EngineCommandType> ecList = econ.getEngineCommand();
				Iterator<EngineCommandType> iec = ecList.iterator();
				String engineName = null;
				// If several servlet engines are configured, the name of the last one is kept.
				while (iec.hasNext()) {
					EngineCommandType ec = iec.next();
					EngineTypeType engineType = ec.getType();
					if (engineType == EngineTypeType.SERVLET) {
						isExistServletEngine = true;
						engineName = ec.getName();
					} else if (engineType == EngineTypeType.EJB) {
						isExistEJBEngine = true;
					}
				}

				// Same engine requirements as the JMX path: a container missing an engine that the
				// requested module types need is left out.
				if ((moduleType.contains(ModuleType.EJB) && !isExistEJBEngine)
						|| (moduleType.contains(ModuleType.WAR) && !isExistServletEngine)
						|| (moduleType.contains(ModuleType.EAR)
								&& isEarContainedWar && !isExistServletEngine)
						|| (moduleType.contains(ModuleType.EAR)
								&& isEarContainedEjb && !isExistEJBEngine))
					continue;

				conNames.add(conName);
				// Context groups are looked up only when a web module is being deployed and the
				// container has a servlet engine.
				if ((moduleType.contains(ModuleType.WAR) && isExistServletEngine)
						|| (moduleType.contains(ModuleType.EAR)
								&& isEarContainedWar && isExistServletEngine)) {
					// Forms the qualified engine name; for example, node n1 and engine e1 give
					// n1_servlet_e1.
					engineName = nodeName + "_servlet_" + engineName;
					
					WebContainerType webContainerType = null;
					
					try {
						ObjectName objectName = JMXUtils.queryWebEngine(
								nodeName, conName, engineName);

						webContainerType = (WebContainerType) jaxbSource
								.getInstance(objectName);
					} catch (Exception e) {
						// On a lookup failure the container stays in the container list but gets
						// no context group entry.
						e.printStackTrace();
						continue;
					}

					List<ContextGroupType> cgs = webContainerType
							.getContextGroup();
					int length = cgs.size();
					for (int i = 0; i < length; i++) {
						ContextGroupType cg = cgs.get(i);
						String cgName = cg.getGroupName();
						cgNames.add(cgName);

						List<VirtualHostType> vhList = cg.getVirtualHost();
						List<String> vhostNameList = new ArrayList<String>();
						// A group without configured virtual hosts gets the single label Default
						// Virtual Host, matching the JMX path.
						if(vhList.size()==0)
						{
							vhostNameList.add("Default Virtual Host");
						}
						else
						{
							Iterator<VirtualHostType> iter = vhList.iterator();
							while(iter.hasNext())
							{
								VirtualHostType vhost = iter.next();
								vhostNameList.add(vhost.getVirtualHostName());
							}
						}
						String[] virtualHostNames = JMXUtility.getAsStringArray(vhostNameList);
						if (virtualHostNames != null) {
							Arrays.sort(virtualHostNames);
							this.virtualHostNamesTable.put(cgName,
									virtualHostNames);
						}
					}
					contextGroupNames = JMXUtility.getAsStringArray(cgNames);
				}
				if (isExistServletEngine && contextGroupNames != null) {
					Arrays.sort(contextGroupNames);
					this.contextGroupNamesTable.put(conName,
							contextGroupNames);
				}
			}

			// A node with no matching container gets no entry, so getContainerNames returns null
			// for it.
			if (conNames.size() > 0) {
				containerNames = JMXUtility.getAsStringArray(conNames);
				Arrays.sort(containerNames);
				this.containerNamesTable.put(nodeName, containerNames);
			}
		}

		String[] array = new String[nodeNameList.size()];
		nodeNameList.toArray(array);

		this.nodeNames = array;

		if (this.containerNamesTable == null
				|| this.containerNamesTable.isEmpty())
			this.nodeNames = new String[0];
	}

	public String[] getNodeNames() {
		return this.nodeNames;
	}

	public String[] getContainerNames(String nodeName) {
		return this.containerNamesTable.get(nodeName);
	}

	public String[] getContextGroupNames(String containerName) {
		return this.contextGroupNamesTable.get(containerName);
	}

	public String[] getVirtualHostNames(String contextGroupName) {
		return this.virtualHostNamesTable.get(contextGroupName);
	}
}
