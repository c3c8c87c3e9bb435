/*
 * Reads and writes XML configuration files and module deployment descriptors named by JMX
 * ObjectNames, returning the raw text together with a JAXB-unmarshalled instance. An ObjectName is
 * first turned into a file path by getPathAndObjectName, which maps its type through the tree
 * spec, the static fileTable and the two path builders. Module descriptors are then read and
 * written through a J2EEServerMBean proxy, while other files come from a node controller stub and
 * are cached in the shared pool under the key "node:path". When useLock is set and the visit holds
 * the lock, writes are staged in the Lock and later reads by that visit return the staged entries;
 * otherwise writes go straight to the node controller. The pool, node control, spec source, MBean
 * connection and, for locking, the lock and visit must be injected through the setters before any
 * read or write.
 */
package jeus.tool.webadmin.xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.enterprise.deploy.shared.ModuleType;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.TransformerException;

import jeus.deploy.JeusDeploymentManager;
import jeus.deploy.command.CommandUtils;
import jeus.deploy.io.AppClientDeploymentDescriptorFile;
import jeus.deploy.io.ApplicationDeploymentDescriptorFile;
import jeus.deploy.io.ConnectorDeploymentDescriptorFile;
import jeus.deploy.io.DeploymentDescriptorFile;
import jeus.deploy.io.EjbDeploymentDescriptorFile;
import jeus.deploy.io.WebDeploymentDescriptorFile;
import jeus.management.JMXUtility;
import jeus.management.j2ee.J2EEServerMBean;
import jeus.server.ConfigFile;
import jeus.server.NodeControllerStub;
import jeus.service.descriptor.DescriptorFile;
import jeus.tool.webadmin.hivemind.Lock;
import jeus.tool.webadmin.hivemind.NodeControl;
import jeus.tool.webadmin.hivemind.OtherUseLockException;
import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.nimodel.JeusTreeNodeSpec;
import jeus.tool.webadmin.nimodel.JeusTreeNodeSpecSource;
import jeus.tool.webadmin.nimodel.TypePair;
import jeus.tool.webadmin.util.FileNamesNotFoundException;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.XMLNotFoundException;
import jeus.tool.webadmin.util.XMLUtils;
import jeus.util.ReflectionUtils;
import jeus.xml.binding.jeusDD.ApplicationType;
import jeus.xml.binding.jeusDD.DeploymentTypeType;
import jeus.xml.binding.util.JAXBContextFactory;
import jeus.xml.util.XMLSurgeon;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hivemind.ApplicationRuntimeException;
import org.xml.sax.SAXException;

/**
 * Provide methods to get/set XML documents or instances by the pool part.
 */
public class CachedJAXBSource implements IJAXBSource {
	private static final Log logger = LogFactory.getLog(CachedJAXBSource.class);
	private JeusTreeNodeSpecSource treeNodeSpecSource;
	private NodeControl nodeControl;
	/**
	 * When true, reads by a visit that holds the lock come from the Lock's staged entries, and
	 * writes of config files are staged there instead of being sent to the node.
	 */
	private boolean useLock;
	/**
	 * Passed to XMLSurgeon both when parsing and when marshalling, so comments survive a round
	 * trip only when this is set.
	 */
	private boolean keepComments;
	private boolean useElementOrdering;
	private Lock lock;
	/**
	 * Used for name queries, attribute reads and J2EEServerMBean proxies; setMsFacade and
	 * setMBeanServerConnection both assign this same field.
	 */
	private MBeanServerConnection msFacade;

	/**
	 * Shared cache keyed by buildKey; the map itself is locked only for lookup and insert, and
	 * each CachedValue is locked separately while it is refreshed.
	 */
	private Map<String, CachedValue> pool;
	private WebadminVisit visit;

	public void setUseLock(boolean useLock) {
		this.useLock = useLock;
	}

	/**
	 * Set WebadminVisit
	 * @param visit
	 */
	public void setVisit(WebadminVisit visit) {
		this.visit = visit;
	}

	/**
	 * @param keepcomments	true when it needs to keep comments
	 * Set a flag to keep comments
	 */
	public void setKeepComments(boolean keepcomments) {
		this.keepComments = keepcomments;
	}

	public void setUseElementOrdering(boolean useElementOrdering) {
		this.useElementOrdering = useElementOrdering;
	}

	/**
	 * Set the MBean server connection
	 * @param msFacade
	 */
	public void setMsFacade(MBeanServerConnection msFacade) {
		this.msFacade = msFacade;
	}

	/**
	 * Set CachedValue pool
	 * @param pool
	 */
	public void setPool(Map<String, CachedValue> pool) {
		this.pool = pool;
	}

	/**
	 * Set Lock variable
	 * @param lock
	 */
	public void setLock(Lock lock) {
		this.lock = lock;
	}

	public void setTreeNodeSpecSource(JeusTreeNodeSpecSource treeNodeSpecSource) {
		this.treeNodeSpecSource = treeNodeSpecSource;
	}

	/**
	 * Same effect as setMsFacade; either setter may be used for injection.
	 */
	public void setMBeanServerConnection(
			MBeanServerConnection msFacade) {
		this.msFacade = msFacade;
	}

	public void setNodeControl(NodeControl nodeControl) {
		this.nodeControl = nodeControl;
	}

	/**
	 * Built once per instance from the two binding packages and used for every unmarshaller and
	 * marshaller this class creates.
	 */
	private final JAXBContext JAXB_CONTEXT;
	private static final String FS = "/";

	public CachedJAXBSource() {
		try {
			JAXB_CONTEXT = JAXBContextFactory.getContext(
					"jeus.xml.binding.jeusDD:jeus.xml.binding.j2ee", JAXBContextFactory.class.getClassLoader());
		} catch (Exception e) {
			// A failure to build the context makes the constructor fail, so no instance exists
			// without a usable context.
			throw new ApplicationRuntimeException(e);
		}
	}

	/**
	 * Each entry holds two file names: index 0 is used when getPath is called with isMultipleXml
	 * (the standard flag) true, index 1 otherwise, e.g. EJBEngine gives JEUSMain.xml when standard
	 * and EJBMain.xml when not.
	 */
	private static final Map<TypePair, String[]> fileTable;
	/**
	 * Only the five module types have an entry; for any other type the lookup returns null and the
	 * schema conversion in getXmlAndInstanceForModuleDescriptor is skipped.
	 */
	private static final Map<TypePair, DeploymentDescriptorFile> siTable;
	static {
		TypePair jm = new TypePair("JeusService", "JeusManager");
		TypePair ejb = new TypePair("JeusService", "EJBEngine");
		TypePair web = new TypePair("JeusService", "WebEngine");
		TypePair jms = new TypePair("JeusService", "JMSEngine");
		TypePair jmsResource = new TypePair("JMSResource");
		TypePair ws = new TypePair("JeusService", "WSEngine");
		TypePair virtualNode = new TypePair("JeusService", "VirtualNode");
		TypePair security = new TypePair("JeusService", "SecurityDomain");
		TypePair accountsService = new TypePair("SecurityDomain", "AccountsService");
		TypePair policiesService = new TypePair("SecurityDomain", "PoliciesService");

		TypePair ear = new TypePair("J2EEApplication");
		TypePair ejbJar = new TypePair("EJBModule");
		TypePair war = new TypePair("WebModule");
		TypePair rar = new TypePair("ResourceAdapterModule");
		TypePair appClient = new TypePair("AppClientModule");

		TypePair sharedLibrary = new TypePair("Folder", "SharedLibrary");

		Map<TypePair, String[]> temp = new HashMap<TypePair, String[]>();
		temp.put(sharedLibrary, new String[] { null, "libraries.xml" });
		temp.put(jm, new String[] { null, "JEUSMain.xml" });
		temp.put(ejb, new String[] { "JEUSMain.xml", "EJBMain.xml" });
		temp.put(web, new String[] { "JEUSMain.xml", "WEBMain.xml" });
		temp.put(jms, new String[] { "JEUSMain.xml", "JMSMain.xml" });
		temp.put(jmsResource, new String[] { "JEUSMain.xml", "JMSMain.xml" });
		temp.put(ws, new String[] { "JEUSMain.xml", "JEUSMain.xml" });
		temp.put(virtualNode, new String[] { null, "vhost.xml" });
		temp.put(security, new String[] { null, "JEUSMain.xml" });
		temp.put(new TypePair("JeusService", "SecurityService"), new String[] { null, "JEUSMain.xml" });
		temp.put(accountsService, new String[] { null, "accounts.xml" });
		temp.put(policiesService, new String[] { null, "policies.xml" });

		temp.put(ear, new String[] { "META-INF/application.xml", null });
		temp.put(ejbJar, new String[] { "META-INF/ejb-jar.xml", "META-INF/jeus-ejb-dd.xml" });
		temp.put(war, new String[] { "WEB-INF/web.xml", "WEB-INF/jeus-web-dd.xml" });
		temp.put(rar, new String[] { "META-INF/ra.xml", "META-INF/jeus-connector-dd.xml" });
		temp.put(appClient, new String[] { "META-INF/application-client.xml", "META-INF/jeus-client-dd.xml" });

		// Both tables are filled once in this static block and wrapped read-only, so they can be
		// shared by all instances without locking.
		fileTable = Collections.unmodifiableMap(temp);

		Map<TypePair, DeploymentDescriptorFile> siTemp = new HashMap<TypePair, DeploymentDescriptorFile>();
		siTemp.put(ear, new ApplicationDeploymentDescriptorFile());
		siTemp.put(ejbJar, new EjbDeploymentDescriptorFile());
		siTemp.put(war, new WebDeploymentDescriptorFile());
		siTemp.put(rar, new ConnectorDeploymentDescriptorFile());
		siTemp.put(appClient, new AppClientDeploymentDescriptorFile());

		siTable = Collections.unmodifiableMap(siTemp);
	}

	/**
	 * Cached entry of the pool: the parsed instance and the config file it came from.
	 */
	public static class CachedValue {
		/**
		 * XML Instance Object
		 */
		private Object instance;
		/**
		 * The config last reported by the node controller; its state is what the controller
		 * compares against on the next read to decide whether the file changed.
		 */
		private ConfigFile config;

		public Object getInstance() {
			return instance;
		}

		public void setInstance(Object instance) {
			this.instance = instance;
		}

		public ConfigFile getConfig() {
			return config;
		}

		public void setConfig(ConfigFile config) {
			this.config = config;
		}
	}

	/**
	 * @see jeus.tool.webadmin.xml.IJAXBSource#getXml(java.lang.String, java.lang.String)
	 */
	public String getXml(String node, String path) throws Exception {
		Object[] result = getXmlAndInstance(node, path);
		// The String-keyed path never yields a null array, because a missing staged entry falls
		// back to a direct read.
		return (String) result[0];
	}

	/**
	 * @see jeus.tool.webadmin.xml.IJAXBSource#getInstance(javax.management.ObjectName)
	 */
	public Object getInstance(ObjectName name) throws Exception {
		return getInstance(name, false);
	}

	/**
	 * @see jeus.tool.webadmin.xml.IJAXBSource#getInstance(javax.management.ObjectName, boolean)
	 */
	public Object getInstance(ObjectName objName, boolean standard) throws Exception {
		// Null here means the module descriptor was absent or reading it raised an IOException.
		Object[] objs = getXmlAndInstance(objName, standard);
		if (objs == null)
			return null;
		return objs[1];
	}

	/**
	 * @see jeus.tool.webadmin.xml.IJAXBSource#getInstance(java.lang.String, java.lang.String)
	 */
	public Object getInstance(String node, String path) throws Exception {
		Object[] objs = getXmlAndInstance(node, path);
		return objs[1];
	}

	/**
	 * Module paths are already fully built by getPath, so createPath is false and siTable supplies
	 * the descriptor file used for schema conversion.
	 */
	private Object[] getXmlAndInstance(ObjectName objName, boolean standard) throws Exception {
		Object[] objs = getPathAndObjectName(objName, standard);
		String path = (String) objs[0];
		objName = (ObjectName) objs[1];
		TypePair jaxbType = (TypePair) objs[2];
		if (isContainedInModule(objName)) {
			return getXmlAndInstanceForModuleDescriptor(objName, path, siTable.get(jaxbType), false);
		}
		String node = JMXUtils.getNodeName(objName);
		return getXmlAndInstance(node, path);
	}

	@SuppressWarnings("unchecked")
	private Object[] getXmlAndInstance(String node, String path)
			throws Exception {
		Object[] xmlAndInstance;
		if (useLock) {
			synchronized (lock) {
				// without the lock of this visit, read directly from the node
				if (lock.checkLock(visit)) {
					String key = buildKey(node, path);
					xmlAndInstance = lock.get(key);

					if(xmlAndInstance == null)
						xmlAndInstance = getXmlAndInstanceWithoutLock(node, path);
					else {
						// in the case of useLock, creates cloned object when return instane value.
						try {
							// The clone is returned in a new array, so the staged entry keeps its
							// own instance. If cloning fails, the uncloned instance is returned and
							// the failure is only logged at debug level.
							Object instance = xmlAndInstance[1];
							if(instance != null) {
								instance = ReflectionUtils.invokeMethod(instance, "cloneType", null);
								xmlAndInstance = new Object[] { xmlAndInstance[0], instance };
							}
						} catch (Exception e) {
							if(logger.isDebugEnabled())
								logger.debug("fail to reflection.", e);
						}
					}
					return xmlAndInstance;
				}
			}
		}
		// Reached when locking is off, or when this visit does not hold the lock.
		return getXmlAndInstanceWithoutLock(node, path);
	}

	private Object[] getXmlAndInstanceWithoutLock(String node, String path)
			throws Exception {
		String key = buildKey(node, path);
		CachedValue cached = null;
		NodeControllerStub stub = null;
		// Only the map access is locked here, so reads for different keys can refresh from their
		// nodes in parallel while one key's refresh is serialized by the entry lock below.
		synchronized (pool) {
			if (pool.containsKey(key))
				cached = pool.get(key);
			else {
				cached = new CachedValue();
				// A new entry holds a ConfigFile with only the path and no instance; the stub's
				// reply decides whether it gets loaded.
				cached.setConfig(new ConfigFile(null, path, 0l));
				pool.put(key, cached);
			}
		}
		try {
			// A stub is obtained for every call and released in the finally block even when the
			// read or parse fails.
			stub = (NodeControllerStub) nodeControl.getNc(node);
			Object instance = null;
			String content = null;
			synchronized (cached) {
				// The cached config is handed to the controller, and the returned copy's
				// isModified decides between reparsing and reusing the cached instance.
				ConfigFile c = stub.getConfigDescriptor(cached.getConfig());
				// jeusDD xml created by Unmarshaller is immutable. so keep one object and return clone instance when method call.
				try {
					// The config is replaced only after unmarshalling succeeds. If parsing fails,
					// the returned instance is null and no exception reaches the caller.
					if (c.isModified()) {
						content = c.getContent();
						Unmarshaller u = JAXB_CONTEXT.createUnmarshaller();
						instance = XMLSurgeon.operate(u, XMLUtils.createInputStream(content, c.getEncoding()), keepComments, useElementOrdering);
						cached.setInstance(instance);
						cached.setConfig(c);
					} else {
						instance = cached.getInstance();
						// Unchanged files reuse both the cached instance and the cached text, so
						// no parsing happens on a cache hit.
						content = cached.getConfig().getContent();
					}
				} catch (Exception e) {
					instance = null;
					if(logger.isDebugEnabled()) {
						logger.debug(MessageFormat.format("fail to getXmlAndInstance('{0}', '{1}')", node, path), e);
					}
				}
			}
			// Cloning happens outside the entry lock; if the clone call fails, the cached instance
			// itself is returned to the caller.
			try {
				if(instance != null)
					instance = ReflectionUtils.invokeMethod(instance, "cloneType", null);
			} catch (Exception e) {
				if(logger.isDebugEnabled())
					logger.debug("fail to reflection.", e);
			}
			// Element 0 is the text and element 1 the instance; after a parse failure the text is
			// still filled while the instance is null.
			Object[] xmlAndInstance = new Object[2];
			xmlAndInstance[0] = content;
			xmlAndInstance[1] = instance;
			return xmlAndInstance;
		} finally {
			if (stub != null) {
				nodeControl.disconnect(node, stub);
			}
		}
	}

	/**
	 * @see jeus.tool.webadmin.xml.IJAXBSource#setXml(javax.management.ObjectName, java.lang.String, java.lang.String)
	 */
	public void setXml(ObjectName objName, String xmldoc, String encoding) throws Exception {
		setXml(objName, xmldoc, encoding, false);
	}

	/**
	 * @see jeus.tool.webadmin.xml.IJAXBSource#setXml(javax.management.ObjectName, java.lang.String, java.lang.String, boolean)
	 */
	public void setXml(ObjectName objName, String xmldoc, String encoding, boolean standard) throws Exception {
		// The server name is taken from the caller's ObjectName before objName is replaced by the
		// resolved one below.
		ObjectName j2eeServerName = new ObjectName(JMXUtils.getJ2EEServerNameString(objName));
		Object[] objs = getPathAndObjectName(objName, standard);
		String path = (String) objs[0];
		objName = (ObjectName) objs[1];
		// Module descriptors are written through the MBean directly, so this branch ignores both
		// the lock and the encoding argument.
		if (isContainedInModule(objName)) {
			J2EEServerMBean mbean = (J2EEServerMBean) JMXUtility.getProxy(msFacade, j2eeServerName, J2EEServerMBean.class, false);
			// The module archive and the descriptor inside it are split the same way as when reading.
			String[] moduleAndDescriptor = splitModulePath(path);
			mbean.setModuleDescriptor(moduleAndDescriptor[0], moduleAndDescriptor[1], xmldoc);
			return;
		} else {
			String nodeName = JMXUtils.getNodeName(objName);
			setXml(nodeName, path, xmldoc, encoding);
		}
	}

	/**
	 * @see jeus.tool.webadmin.xml.IJAXBSource#setXml(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	public void setXml(String node, String path, String xml, String encoding) throws Exception {
		// A null encoding defaults to UTF-8 for both the staged parse and the node write.
		if (encoding == null) {
			encoding = "UTF-8";
		}
		if (useLock) {
			synchronized (lock) {
				if (!lock.checkLock(visit)) {
					// Writing while another visit holds the lock is refused rather than silently
					// sent to the node.
					throw new OtherUseLockException();
				}
				String key = buildKey(node, path);
				Object[] newXmlAndInstance = new Object[2];
				Object instance = null;
				// A fresh parse is attempted on every write. Unparseable XML is still staged, with a
				// null instance.
				try {
					Unmarshaller u = JAXB_CONTEXT.createUnmarshaller();
					instance = XMLSurgeon.operate(u, XMLUtils.createInputStream(xml, encoding), keepComments, useElementOrdering);
				} catch (Exception e) {
					instance = null;
				}
				newXmlAndInstance[0] = xml;
				newXmlAndInstance[1] = instance;
				// Nothing reaches the node here; the staged text and instance are read back by
				// getXmlAndInstance under the same key.
				lock.put(key, newXmlAndInstance);
				return;
			}
		} else {
			NodeControllerStub stub = null;
			try {
				stub = (NodeControllerStub) nodeControl.getNc(node);
				// The node controller receives the full text with its path and encoding.
				ConfigFile config = new ConfigFile(xml, path, 0l);
				config.setEncoding(encoding);
				stub.setConfigDescriptor(config);
			} finally {
				if (stub != null) {
					nodeControl.disconnect(node, stub);
				}
			}
		}
	}

	/**
	 * @see jeus.tool.webadmin.xml.IJAXBSource#setInstance(javax.management.ObjectName, java.lang.Object)
	 */
	public void setInstance(ObjectName name, Object instance) throws Exception {
		setInstance(name, instance, false);
	}

	/**
	 * @see jeus.tool.webadmin.xml.IJAXBSource#setInstance(javax.management.ObjectName, java.lang.Object, boolean)
	 */
	public void setInstance(ObjectName objName, Object instance, boolean standard) throws Exception {
		// Marshals the instance, takes the encoding from the instance so the bytes are decoded
		// with the encoding that was used to write them, and then goes through setXml so the lock
		// staging applies to it as well.
		JAXBContext jc = JAXB_CONTEXT;
		Marshaller m = jc.createMarshaller();
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		XMLSurgeon.leave(instance, m, output, keepComments);
		String encoding = XMLSurgeon.getEncoding(instance);
		String xmldoc = output.toString(encoding);
		logger.debug(xmldoc);
		setXml(objName, xmldoc, encoding, standard);
	}

	private String buildKey(String nodeName, String path) {
		return nodeName + ":" + path;
	}

	/**
	 * Returns the path, the resolved ObjectName and the JAXB TypePair, in that order, and
	 * getXmlAndInstance and setXml depend on that order.
	 */
	private Object[] getPathAndObjectName(ObjectName objName, boolean standard) throws Exception,
			TransformerException, SAXException, ClassNotFoundException, MalformedObjectNameException {
		JeusTreeNodeSpec spec = treeNodeSpecSource.getSpec();
		TypePair origType = new TypePair(objName);
		// use the jaxb type mapped for specific types, otherwise the origin type.
		TypePair jaxbType = spec.getJaxbType(origType);
		if(jaxbType == null)
			jaxbType = origType;
		String nameKey;
		// With the standard flag set, any engine type reads its name from the "JeusManager" key
		// property, because its settings then live in the manager's file.
		if (jaxbType.getJeusType() != null && jaxbType.getJeusType().endsWith("Engine") && standard) {
			nameKey = "JeusManager";
		} else if (!jaxbType.equals(origType)) {
			String j2eeType = jaxbType.getJ2eeType();
			if (j2eeType.equals("JeusService"))
				nameKey = jaxbType.getJeusType();
			else
				nameKey = j2eeType;
		} else {
			nameKey = "name";
		}
		String name = objName.getKeyProperty(nameKey);
		if (name == null) {
			// When the ObjectName lacks that property, the MBean server is queried with the type's
			// pattern and the first match supplies both the name and the ObjectName used from here
			// on.
			ObjectName pattern = new ObjectName(jaxbType.getQueryPattern("JEUS", objName, spec));
			Set result = msFacade.queryNames(pattern, null);
			if (result == null || result.isEmpty()) {
				throw new RuntimeException("No result for the query : " + pattern);
			}
			objName = JMXUtils.getFirstName(result);
			name = objName.getKeyProperty("name");
		}
		// The standard flag is passed as isMultipleXml, which selects index 0 of the fileTable
		// entry.
		String path = getPath(msFacade, objName, name, jaxbType, standard);
		return new Object[] { path, objName, jaxbType };
	}

	/**
	 * For example "/d/app.ear!/m.jar!/META-INF/ejb-jar.xml" splits at the first "!" into
	 * "/d/app.ear" and "m.jar!/META-INF/ejb-jar.xml" (index plus two skips "!/"); without "!",
	 * "/d/m/META-INF/ejb-jar.xml" splits into "/d/m" and "META-INF/ejb-jar.xml".
	 */
	private static String[] splitModulePath(String path) {
		int index = path.indexOf("!");
		int desIndex = index + 2;
		if(index == -1) {
			index = path.indexOf("META-INF");
			desIndex = index;
			if(index == -1) {
				index = path.indexOf("WEB-INF");
				desIndex = index;
			}
			// Steps back over the separator before META-INF or WEB-INF; if neither appears the
			// index becomes -2 and substring throws StringIndexOutOfBoundsException.
			index--;
		}
		return new String[] { path.substring(0, index), path.substring(desIndex) };
	}

	/**
	 * Returns null when the server has no such descriptor or the read raises an IOException, and
	 * the caller passes that null on unchanged.
	 */
	private Object[] getXmlAndInstanceForModuleDescriptor(ObjectName objName, String path, DescriptorFile descFile, boolean createPath) throws Exception {
		if(createPath) {
			path = getModuleDescriptorPath(msFacade, objName, path);
		}
		ObjectName j2eeServerName = new ObjectName(JMXUtils.getJ2EEServerNameString(objName));
		J2EEServerMBean mbean;
		String xmldoc;
		try {
			mbean = (J2EEServerMBean) JMXUtility.getProxy(msFacade, j2eeServerName, J2EEServerMBean.class, false);
			String[] moduleAndDescriptor = splitModulePath(path);
			xmldoc = mbean.getModuleDescriptor(moduleAndDescriptor[0], moduleAndDescriptor[1]);
			if (xmldoc == null) {
				return null;
			}
		} catch (IOException ioe) {
			return null;
		}
		// A document with no "xmlns" anywhere is passed through the descriptor file's schema
		// conversion first, and the converted text, copied in 1024-byte chunks, replaces the
		// original when a stream is returned.
		if(descFile != null && xmldoc.indexOf("xmlns") < 0) {
			ByteArrayInputStream in = new ByteArrayInputStream(xmldoc.getBytes());
			InputStream schemaIn = descFile.getSchemaBasedStream(in);
			if(schemaIn != null) {
				byte [] b = new byte[1024];
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				int len;
				while((len = schemaIn.read(b)) > 0) {
					out.write(b, 0, len);
				}
				xmldoc = out.toString();
				out.close();
				schemaIn.close();
			}
			in.close();
		}
		JAXBContext jc = JAXB_CONTEXT;
		Unmarshaller u = jc.createUnmarshaller();
		// The instance is always freshly parsed here; module descriptors never enter the pool.
		return new Object[] { xmldoc, XMLSurgeon.operate(u, XMLUtils.createInputStream(xmldoc), keepComments, useElementOrdering) };
	}

	private boolean isContainedInModule(ObjectName objName) {
		// True for objects that belong to an application and also for an application object
		// itself.
		return objName.getKeyProperty("J2EEApplication") != null || "J2EEApplication".equals(objName.getKeyProperty("j2eeType"));
	}

	/**
	 * Builds an archive path from the module's ApplicationType, e.g. base "/d/app.ear", module
	 * "m", EJB extension ".jar" and xmlPath "META-INF/ejb-jar.xml" give
	 * "/d/app.ear!/m.jar!/META-INF/ejb-jar.xml" when archived and
	 * "/d/app.ear/m.jar!/META-INF/ejb-jar.xml" when exploded.
	 */
	private String getModuleDescriptorPath(MBeanServerConnection msFacade, ObjectName objName, String xmlPath) throws Exception {
		DeploymentTypeType deploymentType = null;
		objName = JMXUtils.getModuleObjectName(objName);
		ApplicationType appType;
		try {
			appType = (ApplicationType) msFacade.getAttribute(objName, "ApplicationType");
		}
		catch (Exception e) {
			// Any failure reading the attribute surfaces as an unchecked exception wrapping the
			// cause.
			throw new RuntimeException(e);
		}

		if (appType == null) {
			throw new XMLNotFoundException(objName.getKeyProperty("name"));
		}
		List nptList = appType.getNameAndPathAndDeploymentType();
		Iterator itr = nptList.iterator();
		ModuleType moduleType = CommandUtils.whatType(objName);
		String moduleName = objName.getKeyProperty("name");
		while (itr.hasNext()) {
			Object obj = itr.next();
			if (obj instanceof JAXBElement) {
				if (((JAXBElement) obj).getName().getLocalPart().equals("deployment-type")) {
					deploymentType = (DeploymentTypeType) ((JAXBElement) obj).getValue();
					// The first deployment-type element wins, while the path loop below keeps the
					// last path element it finds.
					break;
				}
			}
		}
		// The absolute path from the info map is preferred; the path element is consulted only
		// when it is missing.
		String basePath = (String) appType.getInfoMap().get("absolute-path");
		if(basePath == null) { 
			itr = nptList.iterator();
			while (itr.hasNext()) {
				Object obj = itr.next();
				if (obj instanceof JAXBElement) {
					if (((JAXBElement) obj).getName().getLocalPart().equals("path")) {
						basePath = (String) ((JAXBElement) obj).getValue();
					}
				}
			}
		}
		String relativePath;
		boolean exploded = JeusDeploymentManager.isExploded(appType);
		if (exploded) {
			// A module inside an EAR gets its own archive segment with a "!" after it, while a
			// standalone module or the EAR itself appends xmlPath to the base directly.
			if (deploymentType.equals(DeploymentTypeType.EAR) && !moduleType.equals(ModuleType.EAR)) {
				relativePath = basePath + FS + moduleName + moduleType.getModuleExtension() + "!" + FS + xmlPath;
			} else {
				relativePath = basePath + FS + xmlPath;
			}
		} else {
			if (deploymentType.equals(DeploymentTypeType.EAR) && !moduleType.equals(ModuleType.EAR)) {
				relativePath = basePath + "!" + FS + moduleName + moduleType.getModuleExtension() + "!" + FS + xmlPath;
			} else {
				relativePath = basePath + "!" + FS + xmlPath;
			}
		}

		return relativePath;
	}

	private String getConfigDescriptorPath(MBeanServerConnection msFacade, ObjectName objName, String name, TypePair type, String xmlPath,
			boolean standard) {
		String nodeName = JMXUtils.getNodeName(objName);
		String relativePath;
		if (type.getJ2eeType().equals("JeusService") && type.getJeusType().equals("VirtualNode")) {
			relativePath = "config://" + xmlPath;
		} else if (type.getJ2eeType().equals("JeusService") && (type.getJeusType().equals("SecurityDomain") || type.getJeusType().equals("SecurityService"))) {
			relativePath = "config://" + nodeName + FS + xmlPath;
		} else if (type.getJ2eeType().equals("SecurityDomain") && type.getJeusType().equals("AccountsService")) {
			// Accounts and policies files sit under a security folder named after the resolved
			// name of the domain.
			relativePath = "config://" + nodeName + FS + "security" + FS + name + FS + xmlPath;
		} else if (type.getJ2eeType().equals("SecurityDomain") && type.getJeusType().equals("PoliciesService")) {
			relativePath = "config://" + nodeName + FS + "security" + FS + name + FS + xmlPath;
		} else if ((type.getJ2eeType().equals("JeusService") && type.getJeusType().equals("JeusManager")) || standard) {
			relativePath = "config://" + nodeName + FS + xmlPath;
		} else if (type.getJ2eeType().equals("Folder") && type.getJeusType().equals("SharedLibrary")) { 
			// Shared libraries are located relative to the config root rather than inside any node
			// directory.
			relativePath = "config://../lib/shared/" + xmlPath;
		} else {
			relativePath = "config://" + nodeName + FS + name + FS + xmlPath;
		}
		return relativePath;
	}

	private String getPath(MBeanServerConnection msFacade, ObjectName objName, String name, TypePair type, boolean isMultipleXml) throws Exception {
		// A type with no fileTable entry fails with FileNamesNotFoundException carrying the type's
		// text.
		String[] files = fileTable.get(type);
		if (files == null) {
			throw new FileNamesNotFoundException(type.toString());
		}
		String xmlPath, relativePath;
		if (isMultipleXml) {
			xmlPath = files[0];
		} else {
			xmlPath = files[1];
		}
		if (isContainedInModule(objName)) {
			relativePath = getModuleDescriptorPath(msFacade, objName, xmlPath);
		} else {
			relativePath = getConfigDescriptorPath(msFacade, objName, name, type, xmlPath, isMultipleXml);
		}
		return relativePath;
	}

	/**
	 * Exposes only the path part of the resolution, so callers can learn where a file lives
	 * without reading it.
	 */
	public String getPath(ObjectName objName, boolean standard) throws Exception {
		Object[] objs = getPathAndObjectName(objName, standard);
		return (String) objs[0];
	}
}
