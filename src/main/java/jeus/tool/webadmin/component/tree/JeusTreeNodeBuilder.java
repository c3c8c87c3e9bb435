/*
 * Works out the child ObjectNames of a tree node for one child type, following a node spec.
 * getChildren is the entry point: static types get one name built from the parent, while other
 * types are gathered from a JMX query (mbeanQueryNames) and from a walk of the JAXB configuration
 * (xmlQueryNames), and the two results are merged. Each result is then dropped if the spec's OGNL
 * hide expression is true for it or if the current login lacks the tree permission for its key
 * properties. setTreeNodeSpecSource must be called before getChildren, which reads the spec on
 * every call.
 */
package jeus.tool.webadmin.component.tree;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.enterprise.deploy.shared.ModuleType;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.xml.bind.JAXBElement;

import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.archivist.FileArchiveFactory;
import jeus.deploy.archivist.JarArchiveFactory;
import jeus.deploy.util.ModuleTypeResolver;
import jeus.management.JMXUtility;
import jeus.management.enterprise.agent.MEJBUtility;
import jeus.security.resource.TreeResourcePermission;
import jeus.security.util.LoginUtil;
import jeus.server.service.ContainerManagerServiceMBean;
import jeus.tool.webadmin.nimodel.HideContext;
import jeus.tool.webadmin.nimodel.INodeNameHelper;
import jeus.tool.webadmin.nimodel.JAXBPath;
import jeus.tool.webadmin.nimodel.JeusTreeNodeSpec;
import jeus.tool.webadmin.nimodel.JeusTreeNodeSpecSource;
import jeus.tool.webadmin.nimodel.NameElement;
import jeus.tool.webadmin.nimodel.Token;
import jeus.tool.webadmin.nimodel.TypePair;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.NodeUtils;
import jeus.tool.webadmin.xml.IJAXBSource;
import jeus.util.JeusProperties;
import jeus.util.StringUtil;
import jeus.util.file.FileUtils;
import jeus.xml.binding.jeusDD.ApplicationType;
import jeus.xml.binding.jeusDD.DeploymentTypeType;
import jeus.xml.binding.jeusDD.ObjectFactory;

import ognl.Ognl;
import ognl.OgnlException;

public class JeusTreeNodeBuilder {
	private JeusTreeNodeSpecSource treeNodeSpecSource;
	/**
	 * Maps a resolved module type's text to the component name that is searched for in a token's
	 * instanceHas condition in xmlQueryNames.
	 */
	private HashMap<String, String> mapper = new HashMap<String, String>();
	
	public JeusTreeNodeBuilder() {
		mapper.put("car", "ClientComponent");
		mapper.put("war", "WebComponent");
		mapper.put("ejb", "EjbComponent");
		mapper.put("rar", "ConnectorComponent");
	}

	public void setTreeNodeSpecSource(JeusTreeNodeSpecSource treeNodeSpecSource) {
	    this.treeNodeSpecSource = treeNodeSpecSource;
	}

	/**
	 * Same as the five-argument form with forced false, so MBeans are queried only when the parent
	 * is in the JEUS domain.
	 */
	public Set<ObjectName> getChildren(ObjectName parentName, TypePair childType, MBeanServerConnection mBeanServerConnection, IJAXBSource jaxbSource) throws Exception {
		return getChildren(parentName, childType, mBeanServerConnection, jaxbSource, false);
	}

	@SuppressWarnings("unchecked")
	public Set<ObjectName> getChildren(ObjectName parentName, TypePair childType, MBeanServerConnection mBeanServerConnection, IJAXBSource jaxbSource, boolean forced) throws Exception {

		JeusTreeNodeSpec spec = treeNodeSpecSource.getSpec();
		boolean isCheckedMBean = false;

		// Sorted by ObjectNameComparator, so names that the comparator finds equal collapse into
		// one entry and the order stays stable.
		Set<ObjectName> mergedSet = new TreeSet<ObjectName>(new ObjectNameComparator());

		// A static type has exactly one child, whose name is derived from the parent rather than
		// looked up.
		if (spec.isStatic(childType)) {
			try {
				NameElement nameElement;

				String name;
				if ((nameElement = spec.getNameElement(childType)) != null) {
					String exp = nameElement.getExp();
					Set variables = nameElement.getVariables();
					Iterator iv = variables.iterator();
					while (iv.hasNext()) {
						String variable = (String) iv.next();
						String value = parentName.getKeyProperty(variable);
						// Each ${variable} in the name expression is replaced by the parent's key
						// property of the same name; for example, ${name}-svc with a parent
						// holding name=n1 gives n1-svc.
						exp = exp.replaceAll("\\$\\{" + variable + "\\}", value);
					}
					name = exp;
				} else {
					// Without a name element, the child is named after the node or container name
					// taken from the parent.
					name = JMXUtility.getNodeOrContainerName(parentName);
				}
				
				ObjectName childName = childType.getObjectName(parentName.getDomain(), parentName, name);
				INodeNameHelper helper = spec.getHelper(childType);
				// A type-specific helper may replace the built name, using the MBean server and
				// the JAXB source.
				if (helper != null)
					childName = helper.getNodeName(childName, mBeanServerConnection, jaxbSource);
				mergedSet.add(childName);
			} catch (MalformedObjectNameException e) {
				e.printStackTrace();
			}
		} else {
			// Check MBeans
			if (parentName.getDomain().equals("JEUS") || forced) {
				ObjectName queryName;
				if (forced && !parentName.getDomain().equals("JEUS")) {
					queryName = new ObjectName("JEUS", parentName.getKeyPropertyList());
				} else {
					queryName = parentName;
				}
				mergedSet.addAll(mbeanQueryNames(mBeanServerConnection, queryName, childType, spec));
				// Records that MBean names were gathered, so that the XML step below filters them
				// instead of only adding to them.
				isCheckedMBean = true;
			}
				
			// Check XML Services
			if (spec.getJaxbPath(childType) != null && spec.getNameElement(childType) != null) {
				try {
					ObjectName childName = childType.getObjectName(parentName.getDomain(), parentName, null);
					boolean standard = false ;
					String jeusType = childType.getJeusType();
					if (jeusType != null) {
						// Types ending in Engine are read with the standard flag set, and
						// SecurityDomain names are switched to the JEUS manager's name before the
						// lookup.
						if(jeusType.endsWith("Engine")) standard = true ;
						else if(jeusType.equals("SecurityDomain")) {
							childName =JMXUtils.getJeusManagerObjectName(childName);
						}
					}
					Object jaxbInstance = null;

					try{
						jaxbInstance = jaxbSource.getInstance(childName, standard);
					} catch(FileNotFoundException e) {
						jaxbInstance = null;
					}
					Set jaxbSet = Collections.EMPTY_SET ;
					if(jaxbInstance != null) {
						jaxbSet = xmlQueryNames(jaxbInstance, parentName, childType, spec);
					}
					// A helper adds the keys the type's MBeans carry beyond the parent's (for
					// JMS items the JMSResource key), so that the MBean of an XML name is found
					// below. The XML names stay in the XML domain.
					INodeNameHelper helper = spec.getHelper(childType);
					if (helper != null) {
						Set named = new TreeSet<ObjectName>(new ObjectNameComparator());
						for (Iterator ij = jaxbSet.iterator(); ij.hasNext();) {
							ObjectName xmlName = (ObjectName) ij.next();
							ObjectName helped = helper.getNodeName(xmlName, mBeanServerConnection, jaxbSource);
							// When the helper returns null, the XML name is kept unchanged.
							named.add(helped == null ? xmlName : new ObjectName("XML", helped.getKeyPropertyList()));
						}
						jaxbSet = named;
					}
					
					// Once MBeans were found, only MBean names that are also in the XML set
					// survive, and then every XML name is added; for example, MBeans {a,b} and XML
					// {b,c} give {b,c}. For matched names the MBean ObjectName object is the one
					// kept, because adding an element the comparator finds equal leaves the
					// existing one.
					if(isCheckedMBean && !mergedSet.isEmpty()) {
						Iterator iter = mergedSet.iterator();
						Set tempSet = new TreeSet<ObjectName>(new ObjectNameComparator());
						while(iter.hasNext()) {
							Object obj = iter.next();
							if (jaxbSet.contains(obj))
								tempSet.add(obj);
						}
						tempSet.addAll(jaxbSet);
						mergedSet = tempSet;
						tempSet = null;
					}
					else {
						// Without MBean results, the XML names are used alone.
						mergedSet.addAll(jaxbSet);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// One context serves every child; only its object name changes on each pass, and the hide
		// expression reads it from there.
		HideContext context = new HideContext(parentName, null, mBeanServerConnection, jaxbSource);
		
		Iterator<ObjectName> iter = mergedSet.iterator();
		while(iter.hasNext()) {
			ObjectName objName = iter.next();
			context.setObjectName(objName);
			if (isHide(context, spec)) {
				// Removing through the iterator keeps the loop over the TreeSet valid.
				iter.remove();
				continue;
			}
			
//			Access control on node
			try{
				// The permission is built from the child's key properties, and any exception from
				// the check is treated as a denial, which removes the child.
				TreeResourcePermission _treePermission = new TreeResourcePermission("jeus.tool.webadmin.tree", objName.getKeyPropertyList());			
				LoginUtil.checkPermissionWithRuntimeException(_treePermission);
			}catch(Exception e) {
				iter.remove();
			}
		}
		

		return mergedSet;
	}

	/**
	 * Looks up the hide expression by the child's own TypePair and evaluates it with OGNL against
	 * the context. Only a Boolean true hides the node, so a missing expression or a non-Boolean
	 * result keeps it, while OGNL errors propagate out of getChildren.
	 */
	private boolean isHide(HideContext context, JeusTreeNodeSpec spec) throws OgnlException {
		String hide = spec.getHide(new TypePair(context.getObjectName()));
		if (hide == null)
			return false;
		
		Object result = Ognl.getValue(hide, context);
		if (result instanceof Boolean)
			return ((Boolean)result).booleanValue();
		return false;
	}

	/**
	 * Queries the MBean server for children of the given type, casting the context to MEJBUtility.
	 * Folders and J2EE servers are handled as special cases, and query failures yield an empty
	 * set.
	 */
	@SuppressWarnings("unchecked")
	private Set<ObjectName> mbeanQueryNames(Object context, ObjectName parentName, TypePair type, JeusTreeNodeSpec spec) {
		MEJBUtility msFacade = (MEJBUtility) context;
		String nodeName = JMXUtils.getNodeName(parentName);

		// JavaMail and URL resource folders list no children while their node is not booted.
		if (parentName.getKeyProperty("j2eeType").equals("Folder") && 
			(parentName
					.getKeyProperty("jeusType").equals("JavaMailResourceService") 
				|| parentName
					.getKeyProperty("jeusType").equals("URLResourceService")) && !NodeUtils.isBooted(msFacade, nodeName)) {
			return Collections.emptySet();
		}
		
		// J2EE servers are not found by a pattern query: each container registered with the node's
		// ContainerManagerService becomes one J2EE server name, and any failure gives an empty
		// set.
		if (type.getJ2eeType() != null && type.getJ2eeType().equals("J2EEServer")) {
		
			try {
				
				ObjectName conmgrsvcName = JMXUtils.getJEUSServiceName(nodeName, "ContainerManagerService", nodeName);
				ContainerManagerServiceMBean containerManagerService = (ContainerManagerServiceMBean)JMXUtility.getProxy(msFacade, conmgrsvcName, ContainerManagerServiceMBean.class, false);
				
				Map<String, String> containerMap = containerManagerService.getContainerList();
				List<String> containerList = new Vector<String>();
				Set<ObjectName> containers = new HashSet<ObjectName>();

				if (!containerMap.isEmpty()) {
					containerList.addAll(containerMap.keySet());
					for (int i = 0; i < containerList.size(); i++) {
						String conname = (String) containerList.get(i);
						ObjectName j2eeServerName = JMXUtils.getJ2eeServerName(conname);
						containers.add(j2eeServerName);
					}
				}
				return containers;
			} catch(Throwable e) {
				e.printStackTrace();
				return Collections.emptySet();
			}
		}
		// All other types use the pattern that the spec builds in the JEUS domain.
		String queryPattern = type.getQueryPattern("JEUS", parentName, spec);

		try {
			ObjectName pattern = new ObjectName(queryPattern);

			Set<ObjectName> names = msFacade.queryNames(pattern, null);

			// Under a JMS destination folder, the first name ending in _JMS_DLQ is removed;
			// breaking right after names.remove stops the iterator from being used after the set
			// has changed.
			if ((parentName.getKeyProperty("j2eeType").equals("Folder") && parentName
					.getKeyProperty("jeusType").equals("JMSDestinationResource"))) {
				for (Iterator<ObjectName> i = names.iterator(); i.hasNext(); ) {
					ObjectName o = i.next();
					if (o.getKeyProperty("name").endsWith("_JMS_DLQ")) {
						names.remove(o);
						break;
					}
				}
			}

			// A copy is made so that default-context names can be removed from it while iterating
			// over the original.
			Set<ObjectName> dcSet = new HashSet<ObjectName>();
			dcSet.addAll(names);

			// Application module folders leave out every child named __DEFAULT_CONTEXT__.
			if (parentName.getKeyProperty("j2eeType").equals("Folder")
					&& parentName.getKeyProperty("jeusType").equals(
							"ApplicationModule")) {
				for (Iterator<ObjectName> i = names.iterator(); i.hasNext();) {
					ObjectName o = i.next();
					if ("__DEFAULT_CONTEXT__".equals(o.getKeyProperty("name"))) {
						dcSet.remove(o);
					}
				}
			}
			return dcSet;
		} catch (Exception e) {
			e.printStackTrace();
			return new TreeSet<ObjectName>();
		}
	}

	/**
	 * Walks the JAXB object in context along the spec's token path with OGNL, then evaluates the
	 * name expression on each object reached to build XML-domain ObjectNames. Returns an empty set
	 * when the type lacks a path, tokens or a name element; any other failure is rethrown as a
	 * RuntimeException.
	 */
	@SuppressWarnings("unchecked")
	private Set<ObjectName> xmlQueryNames(Object context, ObjectName parentName, TypePair type, JeusTreeNodeSpec spec) {													     
		ObjectFactory objFact = new ObjectFactory();
		Set<ObjectName> names = new TreeSet<ObjectName>(new ObjectNameComparator());
		JAXBPath jaxbPath;
		NameElement nameElement;

		if ((jaxbPath = spec.getJaxbPath(type)) == null || jaxbPath.getTokens() == null || (nameElement = spec.getNameElement(type)) == null) {
			return Collections.emptySet();
		}

		try {
			Token[] tokens = jaxbPath.getTokens();

			// Before each step a list context is narrowed to its first element; an empty list ends
			// the walk early, and a null context stops it.
			for (int i = 0; i < tokens.length && context != null; i++) {
				if (context instanceof List) {
					List list = (List) context;
					if (list.isEmpty())
						break;
					context = list.get(0);
				}

				Token token = tokens[i];
				String exp = token.getExpression();

				// A condition, after the parent's key properties are substituted, is appended as
				// an OGNL selection, so exp becomes exp.{?condition}; an empty condition leaves
				// exp unchanged.
				if (token.getConditionExpression() != null) {
					String condExp = token.getConditionExpression();
					Set variables = token.getConditionVariables();
					Iterator iv = variables.iterator();
					while (iv.hasNext()) {
						String variable = (String) iv.next();
						String value = parentName.getKeyProperty(variable);
						condExp = condExp.replaceAll("\\$\\{" + variable + "\\}", value);
					}
					if (!condExp.equals(""))
						exp = exp.trim() + ".{?" + condExp + "}";
				}

				context = Ognl.getValue(exp, context);
				ApplicationType appType = null;
				
				// A token with list conditions over application entries replaces the list with the
				// name elements of those modules whose deployment type matches instanceValue and
				// whose component type occurs in instanceHas.
				if (token.getListCondition().size() != 0 && context instanceof List && ((List) context).isEmpty() != true && ((List)context).get(0) instanceof ApplicationType) {
					String value = (String) token.getListCondition().get("instanceValue");
					String has = (String) token.getListCondition().get("instanceHas");

					List<JAXBElement> newContext = new ArrayList();

					for (int l = 0; l < ((List) context).size(); l++) {
						appType = (ApplicationType) ((List) context).get(l);
						List<List> moduleSet = new ArrayList();
						List<Object> module = new ArrayList();
						File temp = null;

						if (appType.isSetAbsolutePath()) {
							temp = new File(appType.getAbsolutePath());
						}

						// An absolute path that names a file gives a single module, named after
						// the file without its extension.
						if (temp != null && temp.isFile()) {
							JAXBElement name = objFact.createApplicationTypeName(temp.getName().substring(0, temp.getName().lastIndexOf('.')));
							JAXBElement path = objFact.createApplicationTypePath(temp.getAbsolutePath());

							module.add(name);
							module.add(path);
						} else {
							// Otherwise the mixed element list is split into modules: a name
							// starts a new module, and a path starts one unless it follows a name.
							// A path with no preceding name gets a name from the directory name or
							// the file name without its extension; for example, name A, path a.war
							// and path b.jar give [A, a.war] and [b, b.jar].
							List conList = appType.getNameAndPathAndDeploymentType();
							boolean hasName = false ;
							for (int j = 0; j < conList.size(); j++) {
								Object obj = conList.get(j);

								if (obj instanceof JAXBElement) {
									JAXBElement element = (JAXBElement) obj;

									if (element.getName().getLocalPart().equals("name")) {
										if (module.size() != 0) {
											moduleSet.add(module);
											module = new ArrayList();
										}
										module.add(obj);
										hasName = true ;
									} else if (element.getName().getLocalPart().equals("path")) {
										if (!hasName) {
											if (module.size() != 0) {
												moduleSet.add(module);
												module = new ArrayList();
											}
											String path = (String) element.getValue();

											File file = new File(path);
											if (file.isDirectory()) {
												module.add(objFact.createApplicationTypeName(file.getName()));
											} else {
												String fileName = file.getName();
												int index = fileName.lastIndexOf('.');
												if (index != -1) {
													module.add(objFact.createApplicationTypeName(file.getName().substring(0, index)));
												} else {
													module.add(objFact.createApplicationTypeName(file.getName()));
												}
											}
										}
										module.add(obj);
										hasName = false ;
									} else if (element.getName().getLocalPart().equals("deployment-type")) module.add(obj);
									else if (element.getName().getLocalPart().equals("ejb-component")) module.add(obj);
									else if (element.getName().getLocalPart().equals("web-component")) module.add(obj);
									else if (element.getName().getLocalPart().equals("connector-component")) module.add(obj);
									else if (element.getName().getLocalPart().equals("client-component")) module.add(obj);
								}
							}
						}

						// Pushes the last module that was still being built.
						if (module.size() != 0)
							moduleSet.add(module);

						// When no module was found, the absolute path itself becomes one module
						// named after its last element, provided the path exists.
						if (moduleSet.size() == 0) {
							String absPath = appType.getAbsolutePath();
							File tempFile = new File(absPath);
							if (tempFile.exists()) {
								JAXBElement name = objFact.createApplicationTypeName(tempFile.getName());
								JAXBElement path = objFact.createApplicationTypePath(tempFile.getAbsolutePath());

								module.add(name);
								module.add(path);
								moduleSet.add(module);
							}
						}

						// Each module's name, path and deployment-type elements are picked out;
						// the deployment type is then set again from the archive.
						for (int j = 0; j < moduleSet.size(); j++) {
							boolean hasComponent = false ; 
							List moduleInfo = ((List) moduleSet.get(j));
							JAXBElement name = null;
							JAXBElement path = null;
							JAXBElement deploymentType = null;

							for (int k = 0; k < moduleInfo.size(); k++) {
								Object obj = moduleInfo.get(k);

								if (obj instanceof JAXBElement) {
									JAXBElement element = (JAXBElement) obj;

									if (element.getName().getLocalPart().equals("name")) {
										name = element;
									} else if (element.getName().getLocalPart().equals("path")) {
										path = element;
									} else if (element.getName().getLocalPart().equals("deployment-type")) {
										deploymentType = element;
									}
								}
							}

							AbstractArchive archive = null;

							String absolutePath = appType.getAbsolutePath();
							String modulePath = null;

							// Without a path, the module is the absolute path itself and
							// absolutePath is cut to its parent directory; missing both is an
							// error.
							if (path == null || path.equals("")) {

								modulePath = absolutePath;
								if (absolutePath == null || absolutePath.equals("")) {
									throw new RuntimeException("<path> or <absolute-path> xml element for <application> not found.");
								} else {
									absolutePath = absolutePath.substring(0, absolutePath.lastIndexOf(File.separatorChar));
								}

							} else {
								// A relative path is resolved under the application's absolute
								// path, or under JEUS_APP_HOME when that is empty, and a separator
								// is added only if one is missing; for example, /apps and x.war
								// give /apps/x.war.
								if (absolutePath == null || absolutePath.equals("")) {
									absolutePath = JeusProperties.JEUS_APP_HOME;
								}

								if (StringUtil.isAbsolutePath((String) path.getValue())) {
									modulePath = (String) path.getValue();
								} else {
									if (absolutePath.endsWith(File.separator)) {
										modulePath = absolutePath + path.getValue();
									} else {
										modulePath = absolutePath + File.separator + path.getValue();
									}
								}
							}

							File file = new File(modulePath);

							// Exploded modules open as directory archives and all others as jar
							// archives; the finally block closes the archive even when type
							// resolution fails.
							if (FileUtils.isExploded(modulePath) == false) {
								archive = JarArchiveFactory.openArchiveStatic(file);
							} else if (FileUtils.isExploded(modulePath) == true) {
								archive = FileArchiveFactory.openArchiveStatic(file);
							}

							ModuleType moduleType;
							try {
								moduleType = ModuleTypeResolver.getModuleType(archive);
							} finally {
								if (archive != null)
									archive.close();
							}

							if (moduleType != null) {
								// An EAR always counts as having components. Other types count
								// only if the name mapped from their type text, for example war to
								// WebComponent, occurs in instanceHas.
								if ((moduleType).equals(ModuleType.EAR)) {
									deploymentType = objFact.createApplicationTypeDeploymentType(DeploymentTypeType.fromValue("EAR"));
									hasComponent = true ;
								} else {
									// Compare <instance-has> against the module type of the archive
									if(has != null) {
										String typeCompare = (String)mapper.get(moduleType.toString());
										if(has.indexOf(typeCompare) != -1) hasComponent = true ;
									}
									deploymentType = objFact.createApplicationTypeDeploymentType(DeploymentTypeType.fromValue("COMPONENT"));
								}

								// The module is kept only when the enum name of its resolved
								// deployment type equals instanceValue; a module without a name
								// element is named from the file name in its path.
								if (deploymentType != null && ((DeploymentTypeType) deploymentType.getValue()).name().equals(value) && hasComponent ) {
									if (name != null) {
										newContext.add(name);
									} else {
										newContext.add(objFact.createApplicationTypeName(FileUtils.getFileNameFromPath((String) path.getValue())));
									}
								}
							}
						}
					}
					// The next token, or the name expression, then runs on these name elements.
					context = newContext;
				}
			}
			
			if (context == null)
				return names;
			List<Object> children;

			// A single object is wrapped in a list so that both cases go through the same loop.
			if (!(context instanceof List)) {
				children = new ArrayList<Object>();
				children.add(context);
			} else {
				children = (List) context;
			}

			if (children.size() > 0) {
				String exp = nameElement.getExp();
				Set variables = nameElement.getVariables();
				Iterator iv = variables.iterator();
				while (iv.hasNext()) {
					String variable = (String) iv.next();
					String value = parentName.getKeyProperty(variable);
					exp = exp.replaceAll("\\$\\{" + variable + "\\}", value);
				}
				ObjectName _parentName = parentName;
				// SessionContainerP2P nodes use the JEUS manager name as their parent
				if (type.getJeusType() != null && type.getJeusType().equals("SessionContainerP2P")) {
					_parentName =  JMXUtils.getJeusManagerObjectName(parentName);
				}

				for (Iterator<Object> ic = children.iterator(); ic.hasNext();) {
					// Each child's name expression result, as a string, becomes an XML-domain
					// child name, and names that are equal under ObjectNameComparator collapse in
					// the sorted set.
					Object o = Ognl.getValue(exp, ic.next());
					String name = o.toString();
					ObjectName objName = type.getObjectName("XML", _parentName, name);
					names.add(objName);
				}
			}
		} catch (Exception e) {
			// A failed walk is passed on, so the caller keeps its MBean names instead of filtering
			// them by an incomplete set.
			throw new RuntimeException(e);
		}
		// May be empty if the walk ended on an empty list or the final list had no children.
		return names;
	}

}
