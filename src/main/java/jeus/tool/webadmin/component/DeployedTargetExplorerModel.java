/*
 * Builds, for one deployed module, a tree of nodes and the J2EE servers on each node that hold the
 * module. The constructor stores the module's ObjectName and an optional state filter, then init
 * does all the work in two passes. The first pass queries the MBean server for every MBean
 * matching the module and records a TargetModuleIDImpl per J2EEServer key. The second pass asks
 * each node's JEUS manager for its servers, keeps only those recorded in the first pass, and drops
 * nodes left with none. The getters then just read the filled tables.
 */
package jeus.tool.webadmin.component;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.deploy.TargetImpl;
import jeus.deploy.TargetModuleIDImpl;
import jeus.management.JMXUtility;
import jeus.management.j2ee.JEUSManagerMBean;
import jeus.tool.webadmin.hivemind.IRequestStateObject;
import jeus.tool.webadmin.util.JMXUtils;

public class DeployedTargetExplorerModel implements ITargetExplorerModel,
		Serializable {

	private String[] nodeNames;

	/**
	 * Maps a node name to the sorted names of its servers that hold the module; filled only by
	 * init.
	 */
	private Hashtable<String, String[]> containerNamesTable = new Hashtable<String, String[]>();

	private Hashtable<String, String[]> contextGroupNamesTable = new Hashtable<String, String[]>();

	private Hashtable<String, String[]> virtualHostNamesTable = new Hashtable<String, String[]>();

	/**
	 * Maps the J2EEServer key property of each matching MBean to its module ID; later entries with
	 * the same key replace earlier ones.
	 */
	private Hashtable<String, TargetModuleIDImpl> moduleIDTable = new Hashtable<String, TargetModuleIDImpl>();

	private ObjectName moduleName;

	/**
	 * A negative value turns off state filtering; any other value keeps only MBeans whose J2EE
	 * state equals it.
	 */
	private int state;
	
	public DeployedTargetExplorerModel(ObjectName moduleName, int state,
			String[] nodeNames, IRequestStateObject requestStateObject)
			throws Exception {
		this.moduleName = moduleName;
		this.state = state;
		init(nodeNames, requestStateObject);
	}

	public ObjectName getModuleName() {
		return moduleName;
	}

	/**
	 * Adds ",*" so that instances differing in other keys, such as J2EEServer, all match. For
	 * example, with J2EEApplication=app1,j2eeType=WebModule,name=web1 the pattern is
	 * domain:J2EEApplication=app1,j2eeType=WebModule,name=web1,* and with no J2EEApplication key
	 * and name=app1 it is domain:j2eeType=J2EEApplication,name=app1,*.
	 */
	protected ObjectName getQueryPattern() throws Exception {
		if (moduleName.getKeyProperty("J2EEApplication") != null) {
			String pattern = moduleName.getDomain() + ':'
					+ "J2EEApplication" + '='
					+ moduleName.getKeyProperty("J2EEApplication")
					+ ',' + "j2eeType" + '='
					+ moduleName.getKeyProperty("j2eeType") + ','
					+ "name" + '='
					+ moduleName.getKeyProperty("name") + ",*";
			return new ObjectName(pattern);
		} else {
			String pattern = moduleName.getDomain() + ':' + "j2eeType"
					+ '=' + "J2EEApplication" + ',' + "name"
					+ '=' + moduleName.getKeyProperty("name") + ",*";
			return new ObjectName(pattern);
		}
	}

	protected void init(String[] nodeNames, IRequestStateObject stateObject)
			throws Exception {

		MBeanServerConnection msFacade = stateObject
				.getMBeanServerConnection();

		ObjectName pattern = getQueryPattern();
		Set result = msFacade.queryNames(pattern, null);
		Iterator im = result.iterator();

		while (im.hasNext()) {
			ObjectName objectName = (ObjectName) im.next();
			// The state lookup runs only when filtering; a negative state read back also excludes
			// the MBean.
			if (state >= 0) {
				int s = JMXUtils.getJ2EEState(stateObject, objectName);
				if (s < 0)
					continue;
				if (s != state)
					continue;
			}
			String j2eeServer = objectName
					.getKeyProperty("J2EEServer");

			TargetImpl target = new TargetImpl(
					JMXUtils.getJ2eeServerName(j2eeServer));
			TargetModuleIDImpl moduleID = new TargetModuleIDImpl(
					objectName, target);
			// The key is the raw J2EEServer property, and the later containsKey check compares it
			// with names from getNameStringArray, so both must be in the same form.
			moduleIDTable.put(j2eeServer, moduleID);
		}

		// Sorts the caller's array in place, so the surviving nodes come out in alphabetical
		// order; nodeList is a separate copy so entries can be removed while the loop still walks
		// the full array.
		Arrays.sort(nodeNames);
		
		List<String> nodeList = new ArrayList<String>(Arrays.asList(nodeNames));
		
		for (int i = 0; i < nodeNames.length; i++) {
			JEUSManagerMBean jmObjName = (JEUSManagerMBean) JMXUtility
					.getProxy(msFacade, JMXUtils
							.getJeusManagerObjectName(nodeNames[i]),
							JEUSManagerMBean.class, false);
			try {
				String[] j2eeServerNames = jmObjName.getj2eeServers();
				
				String[] names = JMXUtility.getNameStringArray(j2eeServerNames);

				List<String> j2eeServerList = new ArrayList<String>();

				for (int j = 0; j < names.length; j++) {
					String j2eeServer = names[j];

					// Skips servers that carry no instance of the module, or none in the requested
					// state.
					if (!moduleIDTable.containsKey(j2eeServer)) {
						continue;
					}

					j2eeServerList.add(j2eeServer);
				}
				
				if (!j2eeServerList.isEmpty()) {	
					names = new String[j2eeServerList.size()];
					names = j2eeServerList.toArray(names);
					
					// Server names under each node are also kept in alphabetical order.
					Arrays.sort(names);
					containerNamesTable.put(nodeNames[i], names);
				}else{
					nodeList.remove(nodeNames[i]);
				}
			} catch (Exception e) {
				nodeList.remove(nodeNames[i]);
			}
		}
		
		String[] array = new String[nodeList.size()];
		this.nodeNames = (String[]) nodeList.toArray(array);
	}

	/**
	 * Holds only nodes that kept at least one matching server, in sorted order.
	 */
	public String[] getNodeNames() {
		return nodeNames;
	}

	/**
	 * Returns null for a node that was dropped or never listed.
	 */
	public String[] getContainerNames(String nodeName) {
		return containerNamesTable.get(nodeName);
	}

	public String[] getContextGroupNames(String containerName) {
		return contextGroupNamesTable.get(containerName);
	}

	public String[] getVirtualHostNames(String contextGroupName) {
		return virtualHostNamesTable.get(contextGroupName);
	}

	/**
	 * The argument must be the J2EEServer key value used in init; returns null when no matching
	 * MBean had it.
	 */
	public TargetModuleIDImpl getTargetModuleID(String j2eeServer) {
		return moduleIDTable.get(j2eeServer);
	}

}
