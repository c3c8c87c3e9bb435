/*
 * Builds and rewrites JMX ObjectNames in the JEUS and XML management domains, and works out
 * display states for the web admin tool. Most builders take an existing MBean name and read its
 * JeusManager, JMXManager and J2EEServer keys. A missing JMXManager is filled from the node when
 * the server name ends in "_default", and from the server name otherwise; the keys are then
 * spliced into a name for the target type. getNodeName is the shared way to find a node from any
 * name. getJ2EEState reads live attributes or configuration through the request's connection, and
 * getState turns that number into a label. The two lookup tables are filled in static initializers
 * and only read afterwards.
 */
package jeus.tool.webadmin.util;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectInstance;
import javax.management.ObjectName;

import jeus.management.enterprise.agent.MEJBUtility;
import jeus.tool.webadmin.hivemind.IRequestStateObject;
import jeus.tool.webadmin.hivemind.NodeControl;
import jeus.tool.webadmin.nimodel.TypePair;
import jeus.tool.webadmin.xml.IJAXBSource;
import jeus.util.IllegalJeusSystemNameException;
import jeus.util.StringUtil;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;

public class JMXUtils {
	// extra states for a node that has exited or runs outside the cluster
    public static final int STATE_EXITED = 5;
    public static final int STATE_NONCLUSTERED_STOPPED = 6;

	/**
	 * Holds the J2EE state codes 0 to 4 only; it is read-only after the static block below.
	 */
	private static Hashtable<Integer, String> j2eeStatesMap = new Hashtable<Integer, String>();

	static {
		j2eeStatesMap.put(1, "running");
		j2eeStatesMap.put(0, "starting");
		j2eeStatesMap.put(3, "stopped");
		j2eeStatesMap.put(2, "stopping");
		j2eeStatesMap.put(4, "failed");
	}

	/**
	 * Returns null for any code outside 0 to 4, including STATE_EXITED and
	 * STATE_NONCLUSTERED_STOPPED, because the table has no entry for them.
	 */
	public static String convertStateToString(int state) {
		return j2eeStatesMap.get(state);
	}

	/**
	 * The JeusManager MBean names its node in its own "name" key, while every other MBean carries
	 * the node in a "JeusManager" key. For example,
	 * "j2eeType=JeusService,jeusType=JeusManager,name=n1" gives "n1", and a WebEngine name with
	 * JeusManager=n1 also gives "n1". The result is null when neither form applies.
	 */
	public static String getNodeName(ObjectName objName) {
		TypePair type = new TypePair(objName);
		String j2eeType = type.getJ2eeType();
		String jeusType = type.getJeusType();
		String nodeName = null;
		// Both type values come from TypePair and may be null, so each is null-checked before
		// equals.
		if (((j2eeType != null) && j2eeType.equals("JeusService"))
				&& ((jeusType != null) && jeusType.equals("JeusManager"))) {
			nodeName = objName.getKeyProperty("name");
		} else {
			nodeName = objName.getKeyProperty("JeusManager");
		}
		return nodeName;
	}

	public static ObjectName getJeusManagerObjectName(ObjectName objName) throws MalformedObjectNameException {
		// If no node can be found, string concatenation below writes the literal "null" into both
		// keys instead of failing.
		return getJeusManagerObjectName(getNodeName(objName));
	}

	public static ObjectName getJeusManagerObjectName(String nodeName) throws MalformedObjectNameException {
		// The node name fills both JMXManager and name, the same form getJeusManagerQueryPattern
		// matches.
		String name = "JEUS:j2eeType=JeusService,jeusType=JeusManager,JMXManager=" + nodeName
				+ ",name=" + nodeName;
		return new ObjectName(name);
	}

	/**
	 * Reads the server only from the J2EEServer key, so passing a J2EEServer MBean itself does not
	 * work here. When the name has neither JMXManager nor J2EEServer, endsWith throws a
	 * NullPointerException.
	 */
	public static String getEjbEngineNamePattern(ObjectName objName) {
		String jeusManager = objName.getKeyProperty("JeusManager");
		String jmxManager = objName.getKeyProperty("JMXManager");
		String j2eeServer = objName.getKeyProperty("J2EEServer");
		// For example, with JeusManager=n1: J2EEServer=n1_default gives JMXManager=n1, and
		// J2EEServer=n1_c1 gives JMXManager=n1_c1.
		if (jmxManager == null && j2eeServer.endsWith("_default"))
			jmxManager = jeusManager;
		else if (jmxManager == null)
			jmxManager = j2eeServer;

		// The trailing ",*" makes this a property pattern that matches every EJBEngine under that
		// server, whatever its name.
		String pattern = "JEUS:JMXManager=" + jmxManager + ",JeusManager=" + jeusManager + ",J2EEServer="
				+ j2eeServer + ",j2eeType=JeusService,jeusType=EJBEngine,*";
		return pattern;
	}

	/**
	 * Looks up the configured "jms" engine through EngineUtils and returns null when there is
	 * none. It then builds that engine's exact name and retypes it as j2eeType=JMSResource. Every
	 * other key is kept, including name=<node>_jms_<engine>.
	 */
	public static ObjectName getJMSResourceName(ObjectName objName, IJAXBSource source) throws Exception {
		ObjectName jmsEngineName = null;
		HashMap engines = EngineUtils.getEngines(objName, source);
		String name = (String) engines.get("jms");
		if (name == null)
			return null;
		jmsEngineName = getEngineName(objName, "jms", name);
		Hashtable<String, String> KeyPropertyList = jmsEngineName.getKeyPropertyList();
		// jeusType is dropped because a JMSResource name carries only j2eeType.
		KeyPropertyList.remove("jeusType");
		KeyPropertyList.put("j2eeType", "JMSResource");
		return new ObjectName(jmsEngineName.getDomain(), KeyPropertyList);
	}

	public static String getWebEngineNamePattern(ObjectName objName) {
		String jeusManager = objName.getKeyProperty("JeusManager");
		String jmxManager = objName.getKeyProperty("JMXManager");
		String j2eeServer = null;

		// A J2EEServer MBean names the server in its "name" key, and MBeans inside a server carry
		// it in a "J2EEServer" key. The j2eeType key must be present, or equals throws a
		// NullPointerException.
		if (objName.getKeyProperty("j2eeType").equals("J2EEServer"))
			j2eeServer = objName.getKeyProperty("name");
		else
			j2eeServer = objName.getKeyProperty("J2EEServer");

		if (jmxManager == null && j2eeServer.endsWith("_default"))
			jmxManager = jeusManager;
		else if (jmxManager == null)
			jmxManager = j2eeServer;
		
		String pattern = "JEUS:JMXManager=" + jmxManager + ",JeusManager=" + jeusManager + ",J2EEServer="
				+ j2eeServer + ",j2eeType=JeusService,jeusType=WebEngine,*";
		return pattern;
	}
	
	/**
	 * Builds the exact WebEngine name locally without contacting any server. Hashtable rejects
	 * null values, so a null argument surfaces as the declared NullPointerException.
	 */
	public static  ObjectName queryWebEngine(String nodeName, String  J2EEServerName, String engineName) 
	throws IllegalJeusSystemNameException, MalformedObjectNameException, NullPointerException{
		Hashtable table = new Hashtable();
		
		table.put("j2eeType", "JeusService");
		table.put("jeusType", "WebEngine");
		table.put("J2EEServer", J2EEServerName);
		table.put("name", engineName);		
		table.put("JeusManager", nodeName);
		setJMXManagerKey(J2EEServerName,table);
		return new ObjectName("JEUS", table);
	}
	
	/**
	 * For a name StringUtil accepts as a default container, JMXManager is the node part it
	 * extracts. Any other container uses its own name.
	 */
	private static void setJMXManagerKey(String  J2EEServerName, Hashtable table) 
	throws IllegalJeusSystemNameException{
		String JMXManagerValue;
		if (StringUtil.isDefaultContainerName(J2EEServerName)){
			JMXManagerValue = StringUtil.getNodeNameFromContainerName(J2EEServerName);
		}else{
			JMXManagerValue = J2EEServerName;
		}
		table.put("JMXManager", JMXManagerValue);
	}

	/**
	 * Uses the same key derivation as getWebEngineNamePattern, but ends with an exact name instead
	 * of ",*".
	 */
	public static ObjectName getServletEngineName(ObjectName objName, String name) throws Exception {
		String jeusManager = objName.getKeyProperty("JeusManager");
		String jmxManager = objName.getKeyProperty("JMXManager");
		String j2eeServer = null;

		if (objName.getKeyProperty("j2eeType").equals("J2EEServer"))
			j2eeServer = objName.getKeyProperty("name");
		else
			j2eeServer = objName.getKeyProperty("J2EEServer");

		if (jmxManager == null && j2eeServer.endsWith("_default"))
			jmxManager = jeusManager;
		else if (jmxManager == null)
			jmxManager = j2eeServer;

		String pattern = "JEUS:JMXManager=" + jmxManager + ",JeusManager=" + jeusManager + ",J2EEServer="
				+ j2eeServer + ",j2eeType=JeusService,jeusType=WebEngine,name=" + name;

		return new ObjectName(pattern);
	}

	/**
	 * Maps type "ejb", "servlet", "jms" or "ws" to its jeusType. Any other type leaves jeusType
	 * null, which is written as "null". The engine name is <node>_<type>_<name>; for example, node
	 * n1, type "jms" and name "e1" give name=n1_jms_e1.
	 */
	public static ObjectName getEngineName(ObjectName objName, String type, String name) throws Exception {
		String jeusManager = objName.getKeyProperty("JeusManager");
		String jmxManager = objName.getKeyProperty("JMXManager");

		String nodeName = getNodeName(objName);
		// Needed when objName is the JeusManager MBean, which has no JeusManager key and names the
		// node in "name".
		if (jeusManager == null)
			jeusManager = nodeName;

		String j2eeServer = null;
		if (objName.getKeyProperty("j2eeType").equals("J2EEServer"))
			j2eeServer = objName.getKeyProperty("name");
		else
			j2eeServer = objName.getKeyProperty("J2EEServer");

		if (jmxManager == null && j2eeServer.endsWith("_default"))
			jmxManager = jeusManager;
		else if (jmxManager == null)
			jmxManager = j2eeServer;

		String jeusType = null;
		if (type.equals("ejb")) {
			jeusType = "EJBEngine";
		} else if (type.equals("servlet")) {
			jeusType = "WebEngine";
		} else if (type.equals("jms")) {
			jeusType = "JMSEngine";
		} else if (type.equals("ws")) {
			jeusType = "WSEngine";
		}

		String canonicalName = "JEUS:JMXManager=" + jmxManager + ",JeusManager=" + jeusManager + ",J2EEServer="
				+ j2eeServer + ",j2eeType=JeusService,jeusType=" + jeusType + ",name=" + nodeName + "_" + type
				+ "_" + name;

		return new ObjectName(canonicalName);
	}

	/**
	 * An illegal container name makes getJ2eeServerName return null. The overload below then fails
	 * with a NullPointerException when it reads keys from it.
	 */
	public static ObjectName getFolderApplicationModule(String containerName) throws Exception {
		return getFolderApplicationModule(getJ2eeServerName(containerName));
	}

	/**
	 * The folder is named after the server, which appears as both J2EEServer and name. The input's
	 * domain is kept rather than forced to JEUS.
	 */
	public static ObjectName getFolderApplicationModule(ObjectName objName) throws Exception {
		String jeusManager = objName.getKeyProperty("JeusManager");
		String jmxManager = objName.getKeyProperty("JMXManager");
		String nodeName = getNodeName(objName);
		if (jeusManager == null)
			jeusManager = nodeName;
		String j2eeServer = null;
		if (objName.getKeyProperty("j2eeType").equals("J2EEServer"))
			j2eeServer = objName.getKeyProperty("name");
		else
			j2eeServer = objName.getKeyProperty("J2EEServer");

		if (jmxManager == null && j2eeServer.endsWith("_default"))
			jmxManager = jeusManager;
		else if (jmxManager == null)
			jmxManager = j2eeServer;

		String canonicalName = objName.getDomain() + ":JMXManager=" + jmxManager + ",JeusManager=" + jeusManager
				+ ",J2EEServer=" + j2eeServer + ",j2eeType=Folder,jeusType=ApplicationModule,name=" + j2eeServer;

		return new ObjectName(canonicalName);
	}

	/**
	 * The JMS counterpart of getWebEngineNamePattern: it returns a pattern for every JMSEngine
	 * under the server.
	 */
	public static String getJmsEngineNamePattern(ObjectName objName) {
		String jeusManager = objName.getKeyProperty("JeusManager");
		String jmxManager = objName.getKeyProperty("JMXManager");

		String j2eeServer = null;
		if (objName.getKeyProperty("j2eeType").equals("J2EEServer"))
			j2eeServer = objName.getKeyProperty("name");
		else
			j2eeServer = objName.getKeyProperty("J2EEServer");

		if (jmxManager == null && j2eeServer.endsWith("_default"))
			jmxManager = jeusManager;
		else if (jmxManager == null)
			jmxManager = j2eeServer;

		String pattern = "JEUS:JMXManager=" + jmxManager + ",JeusManager=" + jeusManager + ",J2EEServer="
				+ j2eeServer + ",j2eeType=JeusService,jeusType=JMSEngine,*";
		return pattern;
	}

	/**
	 * Same derivation as getJmsEngineNamePattern, but it builds an exact name using the given
	 * engine name.
	 */
	public static ObjectName getJmsEngineName(ObjectName objName, String name) throws Exception {
		String jeusManager = objName.getKeyProperty("JeusManager");
		String jmxManager = objName.getKeyProperty("JMXManager");
		String j2eeServer = null;
		if (objName.getKeyProperty("j2eeType").equals("J2EEServer"))
			j2eeServer = objName.getKeyProperty("name");
		else
			j2eeServer = objName.getKeyProperty("J2EEServer");
		if (jmxManager == null && j2eeServer.endsWith("_default"))
			jmxManager = jeusManager;
		else if (jmxManager == null)
			jmxManager = j2eeServer;

		String pattern = "JEUS:JMXManager=" + jmxManager + ",JeusManager=" + jeusManager + ",J2EEServer="
				+ j2eeServer + ",j2eeType=JeusService,jeusType=JMSEngine,name=" + name;

		return new ObjectName(pattern);
	}

	/**
	 * Unlike the other pattern builders, this returns a parsed ObjectName, so a malformed key
	 * value throws here rather than at query time.
	 */
	public static ObjectName getJDBCDataSourcePattern(ObjectName objName) throws Exception {
		String jeusManager = objName.getKeyProperty("JeusManager");
		String jmxManager = objName.getKeyProperty("JMXManager");

		String j2eeServer = null;
		if (objName.getKeyProperty("j2eeType").equals("J2EEServer"))
			j2eeServer = objName.getKeyProperty("name");
		else
			j2eeServer = objName.getKeyProperty("J2EEServer");

		if (jmxManager == null && j2eeServer.endsWith("_default"))
			jmxManager = jeusManager;
		else if (jmxManager == null)
			jmxManager = j2eeServer;

		String pattern = "JEUS:JMXManager=" + jmxManager + ",JeusManager=" + jeusManager + ",J2EEServer="
				+ j2eeServer + ",j2eeType=JDBCDataSource,*";

		return new ObjectName(pattern);
	}

	/**
	 * Like getEjbEngineNamePattern, it reads the server only from the J2EEServer key.
	 */
	public static String getEjbModuleNamePattern(ObjectName objName) {
		String jeusManager = objName.getKeyProperty("JeusManager");
		String jmxManager = objName.getKeyProperty("JMXManager");
		String j2eeServer = objName.getKeyProperty("J2EEServer");

		if (jmxManager == null && j2eeServer.endsWith("_default"))
			jmxManager = jeusManager;
		else if (jmxManager == null)
			jmxManager = j2eeServer;

		String pattern = "JEUS:JMXManager=" + jmxManager + ",JeusManager=" + jeusManager + ",J2EEServer="
				+ j2eeServer + ",j2eeType=EJBModule,*";
		return pattern;
	}

	/**
	 * Gets j2eeType through TypePair with a null check, so a name without j2eeType falls back to
	 * the J2EEServer key instead of throwing.
	 */
	public static String getJDBCResourceNamePattern(ObjectName objName) {
		TypePair type = new TypePair(objName);
		String j2eeType = type.getJ2eeType();
		String j2eeServer = null;
		if ((j2eeType != null) && j2eeType.equals("J2EEServer"))
			j2eeServer = objName.getKeyProperty("name");
		else
			j2eeServer = objName.getKeyProperty("J2EEServer");
		String jeusManager = objName.getKeyProperty("JeusManager");
		String jmxManager = objName.getKeyProperty("JMXManager");
		if (jmxManager == null && j2eeServer.endsWith("_default"))
			jmxManager = jeusManager;
		else if (jmxManager == null)
			jmxManager = j2eeServer;

		String pattern = "JEUS:JMXManager=" + jmxManager + ",JeusManager=" + jeusManager + ",J2EEServer="
				+ j2eeServer + ",j2eeType=JDBCResource,*";
		return pattern;
	}

	public static ObjectName getJEUSServiceName(String nodeName, String jeusType, String name)
			throws MalformedObjectNameException {
		return getJEUSServiceName(nodeName, jeusType, name, false);
	}

	/**
	 * When xmlDomain is true, the domain is "XML" instead of "JEUS", and name defaults to the
	 * node. For example, ("n1", "JDBCResourceService", null) gives
	 * JEUS:JMXManager=n1,JeusManager=n1,j2eeType=JeusService,jeusType=JDBCResourceService,name=n1.
	 */
	public static ObjectName getJEUSServiceName(String nodeName, String jeusType, String name, boolean xmlDomain)
			throws MalformedObjectNameException {
		if (name == null)
			name = nodeName;
		String jmxManager = nodeName;
		String nameString = (xmlDomain ? "XML" : "JEUS") 
				+ ":JMXManager=" + jmxManager
				+ ",JeusManager=" + nodeName
				+ ",j2eeType=JeusService"
				+ ",jeusType=" + jeusType
				+ ",name=" + name;
		return new ObjectName(nameString);
	}

	public static ObjectName getJ2EEServiceName(String nodeName, String j2eeType, String name)
			throws MalformedObjectNameException {
		return getJ2EEServiceName(nodeName, j2eeType, name, false);
	}

	/**
	 * Same shape as getJEUSServiceName, but the type goes into j2eeType and no jeusType key is
	 * written.
	 */
	public static ObjectName getJ2EEServiceName(String nodeName, String j2eeType, String name, boolean xmlDomain)
			throws MalformedObjectNameException {
		if (name == null)
			name = nodeName;
		String jmxManager = nodeName;
		String nameString = (xmlDomain ? "XML" : "JEUS") 
				+ ":JMXManager=" + jmxManager
				+ ",JeusManager=" + nodeName
				+ ",j2eeType=" + j2eeType
				+ ",name=" + name;
		return new ObjectName(nameString);
	}

	/**
	 * name defaults to the server, then to the node. JMXManager is the server unless the server
	 * name ends in "default"; note there is no underscore in that test. For example, ("n1",
	 * "n1_c1", "X", null) gives JMXManager=n1_c1,name=n1_c1. ("n1", null, "X", null) gives
	 * JMXManager=n1,J2EEServer=null,name=n1.
	 */
	public static ObjectName getServiceName(String nodeName, String j2eeServer, String jeusType, String name, boolean xmlDomain)
			throws MalformedObjectNameException {
		// Names built here can carry J2EEServer=null, and reading that key back yields the text
		// "null". Treating it as absent lets such names round-trip, as in getSnmpAgentServiceName.
		if ("null".equals(j2eeServer))
			j2eeServer = null;
		if (name == null) {
			if (j2eeServer != null)
				name = j2eeServer;
			else
				name = nodeName;
		}
		String jmxManager = nodeName;
		if (j2eeServer != null && !j2eeServer.endsWith("default"))
			jmxManager = j2eeServer;

		if (j2eeServer == null) j2eeServer = "null";
		
		String nameString = (xmlDomain ? "XML" : "JEUS" )
				+ ":JMXManager=" + jmxManager + ",JeusManager=" + nodeName + ",J2EEServer=" + j2eeServer
				+ ",j2eeType=JeusService,jeusType=" + jeusType
				+ ",name=" + name;
		return new ObjectName(nameString);
	}

	public static ObjectName getServiceName(String nodeName, String j2eeServer, String jeusType, String name)
			throws MalformedObjectNameException {
		return getServiceName(nodeName, j2eeServer, jeusType, name, false);
	}

	/**
	 * Starts from the node's JDBCResourceService name and adds a JDBCResourceService key holding
	 * that service's name, which is the node. It then retypes the result and takes the data
	 * source's own name. For example, data source ds1 on node n1 gives
	 * jeusType=JDBCDataSourceService,JDBCResourceService=n1,name=ds1.
	 */
	public static ObjectName getJDBCDataSourceServiceName(ObjectName dataSource) throws MalformedObjectNameException {
		ObjectName resourceService = getJDBCResourceServiceName(dataSource);
		Hashtable<String, String> props = resourceService.getKeyPropertyList();
		String resourceName = (String) props.get("name");

		String name = dataSource.getKeyProperty("name");
		props.put("JDBCResourceService", resourceName);
		props.put("jeusType", "JDBCDataSourceService");
		props.put("name", name);

		return new ObjectName(resourceService.getDomain(), props);
	}

	/**
	 * Only the node is taken from objName, so any MBean on the same node yields the same service
	 * name; the builders down to getContainerManagerServiceName work the same way.
	 */
	public static ObjectName getJDBCResourceServiceName(ObjectName objName) throws MalformedObjectNameException {
		String nodeName = getNodeName(objName);
		return getJEUSServiceName(nodeName, "JDBCResourceService", null);
	}

	public static ObjectName getExternalResourceServiceName(ObjectName objName) throws MalformedObjectNameException {
		String nodeName = getNodeName(objName);
		return getJEUSServiceName(nodeName, "ExternalResourceService", null);
	}

	public static ObjectName getURLResourceServiceName(ObjectName objName) throws MalformedObjectNameException {
		String nodeName = getNodeName(objName);
		return getJEUSServiceName(nodeName, "URLResourceService", null);
	}

	public static ObjectName getVirtualNodeServiceName(String nodeName) throws MalformedObjectNameException {
		return getJEUSServiceName(nodeName, "VirtualNode", null);
	}

	public static ObjectName getJavaMailResourceServiceName(ObjectName objName) throws MalformedObjectNameException {
		String nodeName = getNodeName(objName);
		return getJEUSServiceName(nodeName, "JavaMailResourceService", null);
	}

	public static ObjectName getContainerManagerServiceName(ObjectName objName) throws MalformedObjectNameException {
		String nodeName = getNodeName(objName);

		return getJEUSServiceName(nodeName, "ContainerManagerService", null);
	}

	/**
	 * Unlike the node-level services above, the SNMP agent is also keyed by the parent's
	 * J2EEServer, which may be missing or "null".
	 */
	public static ObjectName getSnmpAgentServiceName(ObjectName parentName) throws MalformedObjectNameException {
		String nodeName = getNodeName(parentName);
		String j2eeServer = parentName.getKeyProperty("J2EEServer");
		return getServiceName(nodeName, j2eeServer, "SnmpAgentService", null);
	}

	/**
	 * serverName must be a J2EEServer name string, whose "name" key is the server. The resource is
	 * named after that server; for example, n1_c1 gives
	 * J2EEServer=n1_c1,j2eeType=JDBCResource,name=n1_c1.
	 */
	public static String getJDBCResourceNameString(String serverName) throws MalformedObjectNameException {
		ObjectName objName = new ObjectName(serverName);
		String jeusManager = objName.getKeyProperty("JeusManager");
		String jmxManager = objName.getKeyProperty("JMXManager");
		String j2eeServer = objName.getKeyProperty("name");
		if (jmxManager == null && j2eeServer.endsWith("_default"))
			jmxManager = jeusManager;
		else if (jmxManager == null)
			jmxManager = j2eeServer;

		String name = "JEUS:JMXManager=" + jmxManager + ",JeusManager=" + jeusManager 
				+ ",J2EEServer=" + j2eeServer + ",j2eeType=JDBCResource"
				+ ",name=" + j2eeServer;
		return name;
	}

	/**
	 * JMXManager, JeusManager and name are all the node, and the input's domain is kept.
	 */
	public static ObjectName getFolderJ2EEServerName(ObjectName objectName) throws MalformedObjectNameException {
		String nodeName = getNodeName(objectName);
		String name = objectName.getDomain() + ":" 
					+ "JMXManager=" + nodeName + ","
					+ "JeusManager=" + nodeName + ","
					+ "j2eeType=Folder,"
					+ "jeusType=J2EEServer,"
					+ "name=" + nodeName;
		return new ObjectName(name);
	}

	/**
	 * Returns null instead of throwing when StringUtil rejects the container name. For example,
	 * "n1_default" gives JMXManager=n1, and "n1_c1" gives JMXManager=n1_c1. Its key set matches
	 * getJ2EEServerNameString, including isTargetable=true.
	 */
	public static ObjectName getJ2eeServerName(String containerName) throws MalformedObjectNameException {
		String jeusManager = null;
		try{
			jeusManager = StringUtil.getNodeNameFromContainerName(containerName);
		}catch (IllegalJeusSystemNameException e){
			return null;
		}
		String jmxManager = containerName;

		if (containerName.endsWith("default"))
			jmxManager = jeusManager;
		
		String name = "JEUS:" 
			+ "JMXManager=" + jmxManager + "," 
			+ "JeusManager=" + jeusManager + "," 
			+ "j2eeType=J2EEServer," 
			+ "name=" + containerName + "," 
			+ "isTargetable=true";
		return new ObjectName(name);
	}
	
	/**
	 * The string form of the same J2EEServer name, derived from an existing MBean name instead of
	 * a container name.
	 */
	public static String getJ2EEServerNameString(ObjectName objName) {
		TypePair type = new TypePair(objName);
		String j2eeType = type.getJ2eeType();

		String j2eeServer;

		if ((j2eeType != null) && j2eeType.equals("J2EEServer"))
			j2eeServer = objName.getKeyProperty("name");
		else
			j2eeServer = objName.getKeyProperty("J2EEServer");
		String jeusManager = objName.getKeyProperty("JeusManager");
		String jmxManager = objName.getKeyProperty("JMXManager");
		if (jmxManager == null && j2eeServer.endsWith("_default"))
			jmxManager = jeusManager;
		else if (jmxManager == null)
			jmxManager = j2eeServer;

		String name = "JEUS:JMXManager=" + jmxManager + ",JeusManager=" + jeusManager + ",j2eeType=J2EEServer"
				+ ",name=" + j2eeServer + ",isTargetable=true";

		return name;
	}

	/**
	 * Returns the first element in the set's iteration order, or null for an empty set.
	 */
	public static ObjectName getFirstName(Set set) {
		if (set.isEmpty())
			return null;

		Iterator iter = set.iterator();
		return (ObjectName) iter.next();
	}

	/**
	 * Returns the first matching MBean, or null when the node has no JeusManager MBean.
	 */
	public static ObjectInstance getJeusManagerInstance(String nodeName, MEJBUtility msFacade) throws IOException, MalformedObjectNameException {
		ObjectName jmName = getJeusManagerObjectName(nodeName);
		Set set = msFacade.queryMBeans(jmName, null);

		if (set.size() >= 1)
			return (ObjectInstance) set.toArray()[0];
		else
			return null;
	}

	/**
	 * Matches the JeusManager MBean of every node in the JEUS domain.
	 */
	public static ObjectName getJeusManagerQueryPattern() throws Exception {
		String pattern = "JEUS:jeusType=JeusManager,j2eeType=JeusService,*";

		return new ObjectName(pattern);
	}

	/**
	 * Turns a consumer-level JMS name into its owning JMSClientResource name. The consumer's
	 * JMSClientResource value becomes the new name. If that key is missing, Hashtable.put throws a
	 * NullPointerException.
	 */
	public static String getJMSClientResourceNameStringFromConsumer(ObjectName objName) {
		String name = objName.getKeyProperty("JMSClientResource");
		Hashtable<String, String> KeyPropertyList = objName.getKeyPropertyList();
		KeyPropertyList.remove("JMSClientResource");
		KeyPropertyList.remove("JMSSessionResource");
		KeyPropertyList.remove("JMSConnectionResource");
		KeyPropertyList.remove("j2eeType");
		KeyPropertyList.remove("jeusType");
		KeyPropertyList.remove("name");
		KeyPropertyList.put("j2eeType", "JeusService");
		KeyPropertyList.put("jeusType", "JMSClientResource");
		KeyPropertyList.put("name", name);

		// The string is assembled in Hashtable enumeration order, which is arbitrary, but
		// ObjectName ignores key order. A comma is added only between pairs, giving "a=1,b=2".
		String keyList = "";
		Enumeration<String> keys = KeyPropertyList.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Object value = KeyPropertyList.get(key);
			keyList += (key.toString() + "=" + value.toString());
			if (keys.hasMoreElements())
				keyList += ",";
		}

		return objName.getDomain() + ":" + keyList;
	}

	/**
	 * Returns a state code. For a JeusManager MBean, it checks liveness, then cluster membership,
	 * then the Working attribute. For the two session-server services, it reads the node's
	 * configuration instead of live state. Everything else is read from the MBean's
	 * stateManageable and state attributes. Any failure that escapes is reported as 1.
	 */
	public static int getJ2EEState(IRequestStateObject stateObject, ObjectName objName) {

		try {
			String nodeName = getNodeName(objName);
			MBeanServerConnection mBeanConnection = stateObject.getVisit().getMBeanServerConnection();

			boolean clustered;
			if (objName.getKeyProperty("jeusType") != null
					&& objName.getKeyProperty("jeusType").equals("JeusManager")) {
				
				NodeControl nodeControl = stateObject.getNodeControl();
				try {
					// Liveness is checked first, so a dead node reports 5 without a cluster query.
					if (!NodeUtils.isAlive(nodeControl, nodeName)) {
						return STATE_EXITED;											
					}

					clustered = NodeUtils.isInCluster(mBeanConnection, nodeName);
					if (!clustered)
						return STATE_NONCLUSTERED_STOPPED;

					Boolean working = (Boolean) mBeanConnection.getAttribute(objName, "Working");
					
					// A null Working value throws on unboxing and lands in the catch below.
					if (!working)
						return 3;
					else
						return 1;
				} catch (Exception e) {
					// the node may still be alive outside the cluster
					if (NodeUtils.isAlive(nodeControl, nodeName)) {
						return STATE_NONCLUSTERED_STOPPED;											
					} else {
						return STATE_EXITED;											
					}
				}
			} else if ("SessionServerService".equals(objName.getKeyProperty("jeusType"))) {
				IJAXBSource jaxbSource = stateObject.getJAXBSource();
				// The whole system configuration is loaded, and the node is matched by name. A
				// node with a SessionServer element counts as running (1), and any other matched
				// node counts as stopped (3).
				JeusSystemType jeusSystem = (JeusSystemType)jaxbSource.getInstance(objName);
				Iterator nodeIterator = jeusSystem.getNode().iterator();
				while (nodeIterator.hasNext()) {
					JeusNodeType node = (JeusNodeType)nodeIterator.next();
					if (node.getName().equals(nodeName)) {
						if (node.isSetSessionServer()) {
							return 1;
						} else {
							return 3;
						}
					}
				}
			} else if ("P2PSessionServerService".equals(objName.getKeyProperty("jeusType"))) {
				IJAXBSource jaxbSource = stateObject.getJAXBSource();
				JeusSystemType jeusSystem = (JeusSystemType)jaxbSource.getInstance(objName);
				Iterator nodeIterator = jeusSystem.getNode().iterator();
				while (nodeIterator.hasNext()) {
					JeusNodeType node = (JeusNodeType)nodeIterator.next();
					if (node.getName().equals(nodeName)) {
						// Here the configured element is SessionRouterConfig rather than
						// SessionServer.
						if (node.isSetSessionRouterConfig()) {
							return 1;
						} else {
							return 3;
						}
					}
				}
			}
			
			// Reached also when neither session-server loop finds the node. A null attribute
			// throws on unboxing and ends in the catch, giving 1.
			Boolean objStateManageable = (Boolean) mBeanConnection.getAttribute(objName, "stateManageable");

			/** MBeans that are not state-manageable are reported as running. */
			if (objStateManageable) {
				Integer objState = (Integer) mBeanConnection.getAttribute(objName, "state");
				return objState.intValue();
			} else {
				return 1;
			}
		} catch (Exception e) {
			return 1;
		}
	}

	public static String getState(IRequestStateObject stateObject, ObjectName objName) {
		// XML-domain names are labelled without contacting any server.
		if (objName.getDomain().equals("XML"))
			return "xml";

		int state = getJ2EEState(stateObject, objName);

		if (state == 1) {
			return "running";
		} else if (state == 4) {
			return "failed";
		} else if (state == 3) {
			return "stopped";
		} else if (state == STATE_NONCLUSTERED_STOPPED) {
			return "xml";
		} else {
			return "exited";
		}
	}

	/**
	 * The engine's own name moves into a WebEngine key, and the group takes the name. For example,
	 * name=n1_servlet_e1 with "g1" gives WebEngine=n1_servlet_e1,jeusType=ContextGroup,name=g1.
	 * Any failure, such as a missing name key, returns null.
	 */
	public static ObjectName getContextGroupName(ObjectName weName, String name) {
		try {
			String engineName = weName.getKeyProperty("name");
			Hashtable<String, String> weNameHash = weName.getKeyPropertyList();
			weNameHash.remove("jeusType");
			weNameHash.remove("name");
			weNameHash.put("WebEngine", engineName);
			weNameHash.put("jeusType", "ContextGroup");
			weNameHash.put("name", name);
			return new ObjectName(weName.getDomain(), weNameHash);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns false both when nothing matches and when the query throws, so false does not tell a
	 * missing MBean apart from a failed connection.
	 */
	public static boolean exists(MBeanServerConnection msFacade, ObjectName objName) {
		try {
			Set result = msFacade.queryMBeans(objName, null);
			if (result == null || result.isEmpty()) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The parent's name becomes a key named after its jeusType, or after its j2eeType when there
	 * is no jeusType. For example, jeusType=WebEngine,name=e1 gives WebEngine=e1 plus
	 * j2eeType=JeusService,jeusType=ThreadPool,name=<name>.
	 */
	public static ObjectName getThreadPoolObjectName(ObjectName parentName, String name) throws Exception {
		Hashtable<String, String> propertyList = parentName.getKeyPropertyList();
		String j2eeType = parentName.getKeyProperty("j2eeType");
		String jeusType = parentName.getKeyProperty("jeusType");
		if (jeusType != null) {
			propertyList.put(jeusType, parentName.getKeyProperty("name"));
		} else {
			propertyList.put(j2eeType, parentName.getKeyProperty("name"));
		}
		propertyList.put("j2eeType", "JeusService");
		propertyList.put("jeusType", "ThreadPool");
		propertyList.put("name", name);
		ObjectName objectName = new ObjectName(parentName.getDomain(), propertyList);
		return objectName;
	}

	/**
	 * Maps a component j2eeType to the j2eeType of its module, which is also the key under which a
	 * component name carries its module.
	 */
	private static HashMap<String, String> PARENT_TYPES = new HashMap<String, String>();

	static {
		PARENT_TYPES.put("StatefulSessionBean", "EJBModule");
		PARENT_TYPES.put("StatelessSessionBean", "EJBModule");
		PARENT_TYPES.put("EntityBean", "EJBModule");
		PARENT_TYPES.put("MessageDrivenBean", "EJBModule");
		PARENT_TYPES.put("Servlet", "WebModule");
		PARENT_TYPES.put("ResourceAdapter", "ResourceAdapterModule");

	}

	/**
	 * For a bean, servlet or resource adapter, the module's name is lifted from the key named
	 * after its type. For example, j2eeType=Servlet,WebModule=w1,name=s1 becomes
	 * j2eeType=WebModule,name=w1, and other keys are kept. Other types are returned unchanged.
	 */
	public static ObjectName getModuleObjectName(ObjectName objName) throws Exception {
		String j2eeType = objName.getKeyProperty("j2eeType");
		if (PARENT_TYPES.containsKey(j2eeType)) {
			String parentType = PARENT_TYPES.get(j2eeType);
			String name = objName.getKeyProperty(parentType);

			// Works on a fresh Hashtable copy, so the edits never touch objName's own table.
			Hashtable<String, String> props = new Hashtable<String, String>(objName.getKeyPropertyList());
			props.remove(parentType);
			props.put("j2eeType", parentType);
			props.put("name", name);

			return new ObjectName(objName.getDomain(), props);
		} else {
			return objName;
		}
	}
}
