/*
 * Builds the breadcrumb trail and the help link for the page that this Tapestry border wraps.
 * Before each render, prepareNavigations starts from the page's MBean ObjectName and its
 * INavigation entry. It walks up the parent chain of that entry, and at each level it derives the
 * parent's ObjectName from the current key properties. For each visible level it prepends a
 * NavigationBean, and it finishes with a cached Home bean. getHelpURL builds a lookup key from the
 * page name and an optional component parameter, then asks the injected help source for the URL.
 */
package jeus.tool.webadmin.component;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.tool.webadmin.help.IHelpURLsSource;
import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.navigation.INavigation;
import jeus.tool.webadmin.navigation.INavigations;
import jeus.tool.webadmin.navigation.INavigationsSource;
import jeus.tool.webadmin.navigation.NavigationBean;
import jeus.tool.webadmin.nimodel.TypePair;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.JMXUtils;

import org.apache.tapestry.BaseComponent;
import org.apache.tapestry.IPage;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.engine.ILink;

public abstract class MainBorder extends BaseComponent {
	/**
	 * Home bean, created on first use by getHomeNavigation and reused after that.
	 */
	private NavigationBean home;

	/**
	 * Breadcrumb list in root-first order, because every level is added at the front; it is reset
	 * to null at the start of each prepareNavigations.
	 */
	private LinkedList<NavigationBean> navigations;

	@Override
	protected void prepareForRender(IRequestCycle cycle) {
		super.prepareForRender(cycle);
		// Runs after the superclass preparation, so the trail is rebuilt for every render.
		prepareNavigations(cycle);
	}

	// ------------------------------------------------------------------------
	// injection
	// ------------------------------------------------------------------------
	@InjectState("visit")
	public abstract WebadminVisit getVisit();

	@InjectObject("engine-service:page")
	public abstract IEngineService getPageService();

	@InjectState("NavigationsSource")
	public abstract INavigationsSource getNavigationsSource();

	// ------------------------------------------------------------------------
	// navigations
	// ------------------------------------------------------------------------
	protected NavigationBean getHomeNavigation() {				
		if(home != null){
			return home;
		}

		IEngineService service = getPageService();
		// Link to the page named "Main", used as the target of the Home entry.
		ILink link =  service.getLink(false, "Main");
		home =  new NavigationBean(true,link.getURL(),"Home"); 
		return home;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void prepareNavigations(IRequestCycle cycle) {
		IPage page = getPage();
		ObjectName objectName = null;
		navigations = null;
		
		if (page instanceof JEUSBasePage) {
			objectName = ((JEUSBasePage) page).getObjectName();
			if(objectName == null){
				return;
			}
			
			INavigationsSource navSource = getNavigationsSource();
			if(navSource == null){
				return;
			}
			// Navigations are looked up by the cycle's page, then the entry is chosen by the page
			// name.
			INavigations navs = navSource.getNavigations(cycle.getPage());			
			INavigation nav =  navs.getNavigation(page.getPageName());			
			// The list is only built on this path. For other pages, or when the object name or
			// navigations source is null, it stays null for this render.
			navigations = new LinkedList<NavigationBean>();

			// The page has no navigation entry, so the trail holds only Home.
			if(nav == null){																						
				navigations.addFirst(getHomeNavigation());		
				return;
			}				
			
			MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
			try{
				// navObjectName is the working name that climbs one level per pass; name holds
				// that level's "name" value, which is recomputed whenever a parent name is
				// derived.
				ObjectName navObjectName = objectName;				
				String name = navObjectName.getKeyProperty("name");				
				do{			
					// An application whose name is the string "null" gets no breadcrumb: only nav
					// moves up, and the parent name is still derived below.
					if(navObjectName.getKeyProperty("j2eeType").equals("J2EEApplication") && name.equals("null")){
						nav = nav.getParent();						
					}else if (navObjectName.getKeyProperty("j2eeType").equals("J2EEServer")
							&& name.equals("null")) {
						// A server named "null" prefers the entry's null-parent over its normal
						// parent, and its "name" key is dropped so the ObjectName no longer
						// carries that name.
						INavigation parent = nav.getNullParent();
						if(parent == null){
							nav = nav.getParent();
						}else{
							nav = parent;
						}
						Hashtable<String, String> keyPropertyList = navObjectName.getKeyPropertyList();
						keyPropertyList.remove("name");
						navObjectName = new ObjectName(navObjectName.getDomain(), keyPropertyList);
					}else{						
						// Normal level: the URL and label come from the entry, resolved against
						// the current ObjectName.
						String url = nav.getURL(cycle, navObjectName);
						
						String displayString = "";
						// A JCA resource inside an application is labelled with that application
						// as a prefix, e.g. application "app1" gives "app1/" followed by the
						// entry's display string.
						if(navObjectName.getKeyProperty("j2eeType").equals("JCAResource")){
							String application = navObjectName.getKeyProperty("J2EEApplication");	
							if(application != null && !application.equals("null")){
								displayString += application+"/";
							}						
						}
						displayString += nav.getDisplayString(cycle, navObjectName);
						NavigationBean navBean = new NavigationBean(nav.isRoot(), url, displayString);					
						navigations.addFirst(navBean);
						
						nav = nav.getParent();
						// On the session container statistics page, when the starting name has no
						// ContextGroup key, the context group configuration level is skipped.
						if(page.getPageName().equals("JeusServiceSessionContainer_Statistics") && objectName.getKeyProperty("ContextGroup") == null 
								&& nav.getPageName().equals("JeusServiceContextGroup_Configuration")){
							nav = nav.getParent();
						}
					}				
					
					// Captured before navObjectName changes, because the key-stripping rules below
					// depend on the child's type.
					TypePair childType = new TypePair(navObjectName);
										
					if(nav == null){
						break;
					}
					
					TypePair parentType = null;
					// Takes the first matching pair. A Folder pair wins at once. Otherwise a pair
					// matches when its jeusType and j2eeType are null or appear as keys of the
					// current name; a j2eeType of JeusService always passes.
					List types = nav.getTypePairs();					
					Iterator iter = types.iterator();
					Hashtable<String, String> keyPropertyList = navObjectName.getKeyPropertyList();
					while (iter.hasNext()) {
						TypePair pair = (TypePair) iter.next();
						if (pair.getJ2eeType() != null
								&& pair.getJ2eeType().equals("Folder")) {
							parentType = pair;
							break;
						} else if ((pair.getJeusType() == null ||
								keyPropertyList.containsKey(pair.getJeusType()))
								&& (pair.getJ2eeType() == null || 
								pair.getJ2eeType().equals("JeusService") ||
								keyPropertyList.containsKey(pair.getJ2eeType()))) {
							parentType = pair;
							break;
						}						
					}
					// no distinct parent type: keep the current object name for the next navigation level
					if(parentType == null || parentType.equals(childType)){
						continue;
					}
					// The keys that identify the child are removed so the remaining keys describe
					// the parent's scope; server parents also lose WebEngine and J2EEApplication.
					if (parentType.getJ2eeType().equals("J2EEServer")) {
						keyPropertyList.remove("WebEngine");
						keyPropertyList.remove("J2EEApplication");
					}
					keyPropertyList.remove("jeusType");
					keyPropertyList.remove("j2eeType");
					keyPropertyList.remove("name");
					keyPropertyList.remove("isTargetable");
					keyPropertyList.remove("JMXManager");
					if (!"EJBModule".equals(parentType.getJ2eeType())) {
						keyPropertyList.remove("EJBEngine");
					}
					if ("ContextGroup".equals(parentType.getJeusType())
							&& !"WebEngine".equals(parentType.getJeusType())) {

						keyPropertyList.remove("WebEngine");
					}
					keyPropertyList.remove("JMSEngine");
					keyPropertyList.remove("ContextGroup");

					// The parent's name is read from the child's key for the parent type, e.g. a
					// child with J2EEServer=server1 and a parent type J2EEServer gives
					// name=server1 and j2eeType=J2EEServer.
					if (parentType.getJeusType() == null) {
						name = navObjectName.getKeyProperty(parentType.getJ2eeType());
						keyPropertyList.remove(parentType.getJ2eeType());
						keyPropertyList.put("j2eeType", parentType.getJ2eeType());
					} else {
						name = navObjectName.getKeyProperty(parentType.getJeusType());
						keyPropertyList.remove(parentType.getJeusType());
						keyPropertyList.put("j2eeType", parentType.getJ2eeType());
						keyPropertyList.put("jeusType", parentType.getJeusType());						
					}

					if (parentType.getJ2eeType().equals("J2EEServer")) {
						keyPropertyList.put("isTargetable", "true");
					}
					// JMXManager is set from J2EEServer unless that key is missing, is the string
					// "null", or ends with "default"; in those cases it is taken from JeusManager.
					String j2eeServer = navObjectName.getKeyProperty("J2EEServer");
					if (j2eeServer != null && !j2eeServer.equals("null")
							&& !j2eeServer.endsWith("default")) {
						keyPropertyList.put("JMXManager", j2eeServer);
					} else {
						keyPropertyList.put("JMXManager",
								navObjectName.getKeyProperty("JeusManager"));
					}

					// If the child had no key for the parent type, the manager value becomes the
					// parent's name.
					if (name == null) {
						name = keyPropertyList.get("JMXManager");
					}
					keyPropertyList.put("name", name);

					keyPropertyList.remove("JDBCResourceService");
					keyPropertyList.remove("ExternalResourceService");

					// The parent of a JCA resource does not keep the application or resource
					// adapter keys.
					if (childType.getJ2eeType() != null
							&& childType.getJ2eeType().equals("JCAResource")) {
						keyPropertyList.remove("J2EEApplication");
						keyPropertyList.remove("ResourceAdapterModule");
						keyPropertyList.remove("ResourceAdapter");
					}
					if (childType.getJ2eeType() != null
							&& childType.getJ2eeType().equals("Folder")) {
						keyPropertyList.remove("JMSResource");
					}
					String j2eeType = parentType.getJ2eeType();
					// Parents scoped within the web engine get their WebEngine key back from the
					// child, and some also get ContextGroup.
					if (j2eeType.equals("JeusService")) {
						String jeusType = parentType.getJeusType();
						if (jeusType.equals("WebListener")) {
							keyPropertyList.put("WebEngine", navObjectName
									.getKeyProperty("WebEngine"));
							keyPropertyList.put("ContextGroup",
									navObjectName.getKeyProperty("ContextGroup"));
						} else if (jeusType.equals("ContextGroup")) {
							keyPropertyList.put("WebEngine", navObjectName
									.getKeyProperty("WebEngine"));
						} else if (jeusType.equals("ThreadPool_WEBC")) {
							keyPropertyList.put("WebEngine", navObjectName
									.getKeyProperty("WebEngine"));
							keyPropertyList.put("ContextGroup",
									navObjectName.getKeyProperty("ContextGroup"));
						} else if (jeusType.equals("SessionContainerCentral")) {
							keyPropertyList.put("WebEngine", navObjectName
									.getKeyProperty("WebEngine"));
						} else if (jeusType.equals("SessionContainer")) {
							keyPropertyList.put("WebEngine", navObjectName
									.getKeyProperty("WebEngine"));
						} else if (jeusType.equals("SessionContainerP2P")) {
							keyPropertyList.put("WebEngine", navObjectName
									.getKeyProperty("WebEngine"));
						}
					} else if (j2eeType.equals("Servlet")) {
						keyPropertyList
								.put("WebEngine", navObjectName.getKeyProperty("WebEngine"));
						keyPropertyList.put("ContextGroup", navObjectName
								.getKeyProperty("ContextGroup"));
					}
					// A Folder parent stays in the child's domain. Any other parent is tried in
					// the "JEUS" domain first and falls back to "XML" when no such MBean exists on
					// the connection.
					if(parentType.getJ2eeType() != null
							&& parentType.getJ2eeType().equals("Folder")){
						navObjectName = new ObjectName(navObjectName.getDomain(),keyPropertyList);
					}else{
						navObjectName = new ObjectName("JEUS", keyPropertyList);
						if (!JMXUtils.exists(msFacade, navObjectName)) {
							navObjectName = new ObjectName("XML", keyPropertyList);
						}
					}
				}while(nav != null);									
			}catch(Exception e){				
			}

			// Home goes first in the list, whether or not an exception stopped the walk; levels
			// added before the exception are kept.
			navigations.addFirst(getHomeNavigation());			
		}		
	}

	public List<NavigationBean> getNavigations() {
		return navigations;
	}

	public abstract NavigationBean getNavigation();

	// ------------------------------------------------------------------------
	// help
	// ------------------------------------------------------------------------
	@InjectState("HelpURLsSource")
	public abstract IHelpURLsSource getHelpURLsSource();

	@Parameter
	public abstract String getHelpParameter();

	/**
	 * Returns null when no help source is injected. Otherwise the target is the page name, with
	 * the help parameter appended after "_" when it is set, e.g. page "Server" with parameter
	 * "Monitor" gives "Server_Monitor".
	 */
	public String getHelpURL() {
		IHelpURLsSource helpURLsSource = getHelpURLsSource();
		if (helpURLsSource != null) {
			String target = getPage().getPageName();
			if (getHelpParameter() != null) {
				target += "_" + getHelpParameter();
			}
			return helpURLsSource.getHelpURL(getPage(), target);
		}
		return null;
	}
}
