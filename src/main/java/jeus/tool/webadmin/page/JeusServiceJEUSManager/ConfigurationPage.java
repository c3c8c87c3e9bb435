/*
 * Backs a Tapestry page that views and edits one node's part of a JeusSystemType configuration
 * tree: logging and its handlers, the listener with SSL and thread pool, web admin listeners, the
 * security manager and domains, and two node flags. Lazy getters read the tree from
 * getJaxbInstance and find the node whose name matches the node name in the page's ObjectName.
 * Each element is cached in a field until pageDetached clears it, and a missing optional element
 * is created with objFact and attached to the tree on first read. Form listeners check their
 * JEUSForm2 for field errors, pass the tree to marshallJaxbInstance and lay a message through
 * Dynamite. Security domains are also listed and removed through the SecurityService MBean on the
 * request's MBeanServerConnection.
 */
package jeus.tool.webadmin.page.JeusServiceJEUSManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.IRequestStateObject;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.OgnlUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.HandlerType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.ListenerType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.PlainListenerType;
import jeus.xml.binding.jeusDD.PoolingType;
import jeus.xml.binding.jeusDD.SecurityDomainType;
import jeus.xml.binding.jeusDD.SecurityDomainsType;
import jeus.xml.binding.jeusDD.SecurityManagerType;
import jeus.xml.binding.jeusDD.SecuritySslType;
import jeus.xml.binding.jeusDD.SslListenerType;
import jeus.xml.binding.jeusDD.SystemLoggingType;
import jeus.xml.binding.jeusDD.WebadminConfigType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageEvent;

public abstract class ConfigurationPage extends JAXBBasePage {

	/**
	 * Factory for new JAXB elements. It is set once in finishLoad and not cleared in pageDetached,
	 * so every request this page instance serves uses the same factory.
	 */
	private ObjectFactory objFact;
	/**
	 * Request-scoped caches for the getters below. Each is filled on first read and reset to null
	 * in pageDetached, so within one request every getter hands out the same element objects.
	 */
	private JeusSystemType jeusSystem;
	private SystemLoggingType logging;
	private ListenerType listener;
	private SecuritySslType ssl;
	private PoolingType pooling;
	private JeusNodeType node;
	private SecurityManagerType securityManager;
	private SecurityDomainsType securityDomains;
	private WebadminConfigType webadminConfig;
	private PlainListenerType plainListener;
	private SslListenerType sslListener;

	/**
	 * Chooses which system-logging entry getLogging edits, and is persisted across requests. An
	 * empty string stands for the entry that has no name.
	 */
	@Persist
	public abstract String getLoggingName();

	public abstract void setLoggingName(String loggingName);

	@InjectObject("service:webadmin.state.requestStateObject")
	public abstract IRequestStateObject getRequestStateObject();

	/**
	 * Drops the per-request caches so the next request reads the elements again from
	 * getJaxbInstance. objFact is kept, and loggingName is persisted.
	 */
	@Override
	public void pageDetached(PageEvent event) {
		super.pageDetached(event);

		logging = null;
		node = null;
		jeusSystem = null;
		listener = null;
		ssl = null;
		pooling = null;
		securityManager = null;
		securityDomains = null;
		webadminConfig = null;
		plainListener = null;
		sslListener = null;
	}
	
	/**
	 * The lazy getters use objFact to create missing elements, so this must have run before any of
	 * them needs to create one.
	 */
	@Override
	public void finishLoad() {
		objFact = new ObjectFactory();
	}
	
	/**
	 * The other getters reach the tree through this method or getNode, so within one request they
	 * all work on the same JeusSystemType instance.
	 */
	public JeusSystemType getJeusSystem() throws Exception {
		if(jeusSystem != null) {
			return jeusSystem;
		}

		return jeusSystem = (JeusSystemType)getJaxbInstance();
	}
	
	public JeusNodeType getNode() throws Exception {
		if(node != null) {
			return node;
		}
		
		JeusSystemType js = getJeusSystem();
		// The node is matched by the node name taken from this page's ObjectName. The loop does
		// not break, so if two nodes carry that name the later one is kept.
		String nodeName = JMXUtils.getNodeName(getObjectName());
		List nodeList = js.getNode();
		for(Iterator inode = nodeList.iterator(); inode.hasNext();) {
			JeusNodeType myNode = (JeusNodeType)inode.next();
			if(myNode.getName().equals(nodeName)) {
				node = myNode;
			}
		}

		// No match ends the call with ElementNotFoundException, carrying the localized "element
		// not found" text for "node" and the name.
		if(node == null) {
			throw new ElementNotFoundException(
				WebUtils.getMessage(getRequestCycle(), "common.exception.element_not_found", 
				new String[]{"node", nodeName})
			);
		}

		return node;
	}

	public WebadminConfigType getWebadminConfig() throws Exception {
		if(webadminConfig != null) {
			return webadminConfig;
		}
		
		// A missing element is created and attached to the node at once. Later form edits then
		// land in the tree that marshallJaxbInstance receives, even when the element was absent
		// when the page was read.
		JeusNodeType node = getNode();
		if(!node.isSetWebadminConfig()) {
			webadminConfig = objFact.createWebadminConfigType();
			node.setWebadminConfig(webadminConfig);
		}
		else {
			webadminConfig = node.getWebadminConfig();
		}

		return webadminConfig;
	}
	
	public SecurityManagerType getSecurityManager() throws Exception {
		if(securityManager != null) {
			return securityManager;
		}
		
		// The security manager hangs off the JeusSystemType root rather than off the node returned
		// by getNode.
		JeusSystemType js = getJeusSystem();
		if(!js.isSetSecurityManager()) {
			securityManager = objFact.createSecurityManagerType();
			js.setSecurityManager(securityManager);
		}
		else {
			securityManager = js.getSecurityManager();
		}

		return securityManager;
	}
	
	public SecurityDomainsType getSecurityDomains() throws Exception {
		if(securityDomains != null) {
			return securityDomains;
		}

		// This goes through getSecurityManager, so reading the domains can create both the manager
		// and the domains element.
		SecurityManagerType secMgr = getSecurityManager();
		if(!secMgr.isSetSecurityDomains()) {
			securityDomains = objFact.createSecurityDomainsType();
			secMgr.setSecurityDomains(securityDomains);
		}
		else {
			securityDomains = secMgr.getSecurityDomains();
		}
			
		return securityDomains;
	}	
	
	/**
	 * Lists domains from the running server, not from the tree, by reading the SecurityDomains
	 * attribute of the SecurityService MBean.
	 */
	public List getDomains() throws Exception {		
		MBeanServerConnection msFacade = getRequestStateObject().getMBeanServerConnection();
		
		ObjectName objectName = getObjectName();
		// Builds the same name as getDomainObjectName. Domain, JMXManager and j2eeType are copied
		// from the page's ObjectName, and jeusType and name are fixed to SecurityService.
		String temp = objectName.getDomain() + ":" +
					  "JMXManager" + "=" +  objectName.getKeyProperty("JMXManager") + "," +
					  "JeusManager" + "=" + objectName.getKeyProperty("JMXManager") + "," +
					  "j2eeType" + "=" + objectName.getKeyProperty("j2eeType") + "," +
					  "jeusType" + "=" + "SecurityService" + "," + 
					  "name" + "=" + "SecurityService";
		
		objectName = new ObjectName(temp);
				
		// Each string is parsed as an ObjectName. A string like "d:name=DomA,x=y" gives a
		// DomainView named "DomA", and a malformed string throws MalformedObjectNameException.
		String[] result = (String[])(String[])msFacade.getAttribute(objectName, "SecurityDomains");
		List<DomainView> domains = new ArrayList<DomainView>();
		for(int i=0; i<result.length; i++) {
			ObjectName domainName = new ObjectName(result[i]);		
			String name = domainName.getKeyProperty("name");						
			domains.add(new DomainView(domainName, name));
		}
		
		return domains;
	}
	
	public List getHandlers() throws Exception {
		// getLogging may add an empty logging entry, but no handler is created here. A missing
		// handler yields a fresh empty list that is not attached to the tree.
		SystemLoggingType lg = getLogging();
		HandlerType handler = lg.getHandler();
		
		if(handler == null) {
			return new ArrayList();
		}

		return handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();
	}
	
	public ListenerType getListener() throws Exception {
		if(listener != null) {
			return listener;
		}
		
		JeusNodeType node = getNode();
		if(!node.isSetListener()) {
			listener = objFact.createListenerType();
			node.setListener(listener);
		}
		else {
			listener = node.getListener();
		}
		
		return listener;
	}

	public SecuritySslType getSsl() throws Exception {
		if(ssl != null) {
			return ssl;
		}
		
		// Both the SSL element and the thread pool hang off the listener from getListener, so
		// reading either may also create the listener element.
		ListenerType listener = getListener();
		if(!listener.isSetSsl()) {
			ssl = objFact.createSecuritySslType();
			getListener().setSsl(ssl);
		}
		else {
			ssl = getListener().getSsl();
		}

		return ssl;
	}

	public PoolingType getPooling() throws Exception {
		if(pooling != null) {
			return pooling;
		}

		ListenerType listener = getListener();
		if(!listener.isSetThreadPool()) {
			pooling = objFact.createPoolingType();
			listener.setThreadPool(pooling);
		}
		else {
			pooling = listener.getThreadPool();
		}

		return pooling;
	}
	
	/**
	 * Wraps every system-logging entry of the node, the unnamed one included, together with this
	 * page's ObjectName. The list is rebuilt on each call and not cached.
	 */
	public List getLoggings() throws Exception {
		List loggings = new ArrayList();
				
		JeusNodeType myNode = getNode();
		List loggingList = myNode.getSystemLogging(); 
		Iterator itr = loggingList.iterator();		
		while(itr.hasNext()) {
			loggings.add(new jeus.tool.webadmin.page.J2EEServer.LoggingView(getObjectName(), (SystemLoggingType)itr.next()));
		}
		
		return loggings;
	}

	@Override
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);
			
		// parameters[1] selects the logging entry to edit. With fewer parameters the persisted
		// property keeps this session's current value.
		if(parameters.length > 1)
			setLoggingName((String)parameters[1]);
			
		// the default "jeus" logging is kept without a name
		if(getLoggingName() == null)
			setLoggingName("");
		else if(getLoggingName().equals("jeus"))
			setLoggingName("");
	}
			
	/**
	 * Relies on activateExternalPage having set loggingName, since a null name would fail at
	 * equals. Example: with entries [unnamed, "app"], a loggingName of "" returns the unnamed
	 * entry and "app" returns the second.
	 */
	public SystemLoggingType getLogging() throws Exception {
		if(logging != null) {
			return logging;
		}

		JeusNodeType myNode = getNode();
		List loggingList = myNode.getSystemLogging(); 			
		String loggingName = getLoggingName();
		Iterator itr = loggingList.iterator();
		while(itr.hasNext()) {
			SystemLoggingType sLogging = (SystemLoggingType)itr.next();
			if(loggingName.equals(sLogging.getName())) {
				logging = sLogging;
				return logging;
			}
			else {
				if(sLogging.getName() == null && loggingName.equals("")) {
					logging = sLogging;
					return logging;
				}
			}
		}

		if(logging != null) {
			return logging;
		}

		// When no entry matches, a new empty entry is created, added to the node's list and
		// cached. A name that is not present therefore adds one more logging element to the tree.
		logging = objFact.createSystemLoggingType();
		myNode.getSystemLogging().add(logging);
		return logging;
	}
	
	/**
	 * Uncached lookup used for deletion. Here "jeus", not "", selects the unnamed entry. It
	 * returns null when nothing matches and never creates an entry.
	 */
	public SystemLoggingType getLogging(String name) throws Exception {
		JeusNodeType myNode = getNode();
		List systemLoggingList = myNode.getSystemLogging();
		for(Iterator itr = systemLoggingList.iterator(); itr.hasNext();) {
			SystemLoggingType sLogging = (SystemLoggingType)itr.next();
			if(name.equals(sLogging.getName())) {
				return sLogging;
			}
			else {
				if(sLogging.getName() == null && name.equals("jeus")) {
					return sLogging;
				}
			}
		}

		return null;
	}
	
	/**
	 * Expects exactly one listener parameter, the logging name. Any other count does nothing.
	 */
	public void onDeleteLogging(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();
		if(params != null && params.length == 1) {
			String name = params[0].toString();
			try {
				SystemLoggingType logging = this.getLogging(name);
				JeusNodeType myNode = getNode();
				List loggingList = myNode.getSystemLogging();
				// An unknown name returns before marshalling, so nothing is written and no message
				// is shown.
				if(logging == null) {
					return;
				}

				loggingList.remove(logging);

				super.marshallJaxbInstance(cycle);
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", name));
				Dynamite.lay(cycle, explosive);
			}
			catch (LockException e) {
				// LockException is rethrown so the framework handles it. Any other failure is
				// passed on to the framework as well.
				throw e;
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	/**
	 * Each form listener follows this pattern. A form with field errors returns at once; otherwise
	 * the edited tree goes to marshallJaxbInstance and a success message is laid with Dynamite.
	 * LockException propagates to the framework, and any other failure is recorded on the form
	 * through setFail.
	 */
	public void onLoggingOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2)getComponent("loggingForm");
		if(form.hasFieldErrors()) {
			return;
		}

		try {
			super.marshallJaxbInstance(cycle);
				
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		}
		catch(LockException e) {
			throw e;
		}
		catch(Exception e) {
			form.setFail(e);
		}
	}
	
	public void onListenerGeneralOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2)getComponent("listener_generalForm");
		if(form.hasFieldErrors()) {
			return;
		}
	
		try {
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));

			Dynamite.lay(cycle, explosive);
		}
		catch(LockException e) {
			throw e;
		}	
		catch(Exception e) {
			form.setFail(e);
		}
	}
	
	/**
	 * Same save path as onLoggingOk for the sslForm component. The element it edits comes from
	 * getSsl.
	 */
	public void onSslOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2)getComponent("sslForm");

		if(form.hasFieldErrors()) {
			return;
		}

		try {
			super.marshallJaxbInstance(cycle);
			
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		}
		catch(LockException e) {
			throw e;
		}
		catch(Exception e) {
			form.setFail(e);
		}
	}
	
	public void onPoolingOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2)getComponent("poolingForm");

		if(form.hasFieldErrors()) {
			return;
		}

		try {
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		}
		catch(LockException e) {
			throw e;
		}
		catch(Exception e) {
			form.setFail(e);
		}
	}
	
	/**
	 * Removes the handler whose "name" property equals the single listener parameter. The property
	 * is read through OgnlUtils because the list mixes console, file and SMTP handler types.
	 */
	public void onDeleteHandler(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();

		if(params != null && params.length == 1) {
			String name = params[0].toString();
			try {
				SystemLoggingType logging = getLogging();
				HandlerType handler = logging.getHandler();
				if(handler == null) {
					return;
				}
				
				List handlers = handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();
				for(Iterator ihandler = handlers.iterator(); ihandler.hasNext();) {
					Object obj = ihandler.next();
					String handlerName = (String)OgnlUtils.get("name", obj);
					if(name.equals(handlerName)) {
						// The loop breaks right after removing from the list it is iterating over.
						// Continuing would make the iterator throw
						// ConcurrentModificationException.
						handlers.remove(obj);
							
						// When the last handler goes, the handler element is unset rather than
						// left empty, and getHandlers then returns an empty list. If no handler
						// matches, nothing is marshalled and no message is laid.
						if(handlers.isEmpty()) {
							logging.setHandler(null);
						}
						
						super.marshallJaxbInstance(cycle);
						
						Explosive explosive = new Explosive();
						explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", name));
						Dynamite.lay(cycle, explosive);
						
						break;
					}
				}
			}
			catch(LockException e) {
				throw e;
			}
			catch(Exception e) {

				// Failures other than LockException are passed on to the framework.
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Unlike the other save listeners, this one declares Exception, although its body catches
	 * every exception except LockException.
	 */
	public void onGeneralOk(IRequestCycle cycle) throws Exception {
		JEUSForm2 form = (JEUSForm2)getComponent("generalForm");
				
		if(form.hasFieldErrors()) {
			return;
		}
		
		try {
			super.marshallJaxbInstance(cycle);
			
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		}
		catch(LockException e) {
			throw e;
		}
		catch(Exception e) {
			form.setFail(e);
		}
	}
	
	public void onServicesOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2)getComponent("servicesForm");
				
		if(form.hasFieldErrors()) {
			return;
		}
		
		try {
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
				
			Dynamite.lay(cycle, explosive);
		}
		catch(LockException e) {
			throw e;
		}
		catch(Exception e) {
			form.setFail(e);
		}
	}
	
	/**
	 * The cache is filled from wc.getPlainListener after a possible create, so it holds the tree's
	 * own element. A new one is made only when the web admin config lacks it.
	 */
	public PlainListenerType getPlainListener() throws Exception {
		if(plainListener == null) {
			WebadminConfigType wc = getWebadminConfig();
			if(!wc.isSetPlainListener()) {
				wc.setPlainListener(objFact.createPlainListenerType());
			}
			plainListener = wc.getPlainListener();
		}

		return plainListener;
	}
	
	public SslListenerType getSslListener() throws Exception {
		if(sslListener == null) {
			WebadminConfigType wc = getWebadminConfig();
			if(!wc.isSetSslListener()) {
				wc.setSslListener(objFact.createSslListenerType());
			}
			sslListener = wc.getSslListener();
		}

		return sslListener;
	}

	public void onWebadminOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2)getComponent("webadminForm");
		
		if(form.hasFieldErrors()) {
			return;
		}

		try {		
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		}
		catch(LockException e) {
			throw e;
		}
		catch(Exception e) {
			form.setFail(e);
		}
	}
	
	public void onSecurityOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2)getComponent("securityForm");
		
		if(form.hasFieldErrors()) {
			return;
		}

		try {
			super.marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		}
		catch(LockException e) {
			throw e;
		}
		catch(Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * The domain is removed from the running server first, through removeSecurityDomain, and then
	 * from the tree. If the MBean call throws, the tree is left as it was and the error goes to
	 * securityDomainForm.
	 */
	public void onDeleteDomain(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2)getComponent("securityDomainForm");
		
		try {
			Object[] params = cycle.getListenerParameters();

			if(params != null && params.length == 1) {
				String name = params[0].toString();				
				
				// Reads getJaxbInstance directly rather than through getJeusSystem. When no
				// security manager is configured it returns early, without calling the server.
				JeusSystemType jeusSystem = (JeusSystemType)getJaxbInstance();
				if(!jeusSystem.isSetSecurityManager()) {
					return;
				}
				
				MBeanServerConnection msFacade = getRequestStateObject().getMBeanServerConnection();
				msFacade.invoke(this.getDomainObjectName(), "removeSecurityDomain", new Object[] {name}, new String[] {String.class.getName()});
								
				SecurityManagerType securityManager = jeusSystem.getSecurityManager();
				// Without a domains element the loop runs over an empty list, so only the MBean
				// removal takes effect.
				List domainList = securityManager.isSetSecurityDomains() ? securityManager.getSecurityDomains().getSecurityDomain() : new ArrayList();
				Iterator iter = domainList.iterator();
				while(iter.hasNext()) {
					SecurityDomainType domain = (SecurityDomainType)iter.next();
					String domainName = domain.getName();
					if(domainName.equals(name)) {
						domainList.remove(domain);
						// Emptying the list unsets the domains element, as is done for handlers.
						if(domainList.isEmpty()) {
							securityManager.setSecurityDomains(null);
						}
						
						super.marshallJaxbInstance(cycle);
						break;
					}
				}
					
				// The success message and the refresh of "nodetreePane" are laid even when no
				// domain in the tree had the name.
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", name));
				explosive.addRefresh("nodetreePane");
				Dynamite.lay(cycle, explosive);
			}
		}
		catch (LockException e) {
			throw e;
		}
		catch (Exception e) {
			form.setFail(e);
		}
	}
	
	/**
	 * Names the SecurityService MBean that onDeleteDomain calls removeSecurityDomain on. The name
	 * mirrors the one built inside getDomains.
	 */
	public ObjectName getDomainObjectName() throws MalformedObjectNameException {
		ObjectName objectName = getObjectName();
		String name = objectName.getDomain() + ":" +
					  "JMXManager" + "=" +  objectName.getKeyProperty("JMXManager") + "," +
					  "JeusManager" + "=" + objectName.getKeyProperty("JMXManager") + "," +
					  "j2eeType" + "=" + objectName.getKeyProperty("j2eeType") + "," +
					  "jeusType" + "=" + "SecurityService" + "," + 
					  "name" + "=" + "SecurityService";

		return new ObjectName(name);
	}
	
	/**
	 * Gives the form a three-valued view of an optional Boolean: "true", "false", or "" when the
	 * node leaves it unset.
	 */
	public String getLogStdoutToRawFormat() throws Exception {
		JeusNodeType node = getNode();
		if(node.isSetLogStdoutToRawFormat()) {
			if(node.isLogStdoutToRawFormat())
				return "true";
			else
				return "false";
		}
		
		return "";
	}
	
	public void setLogStdoutToRawFormat(String status) throws Exception {
		JeusNodeType node = getNode();
		// Null or empty input unsets the flag. Anything else goes through Boolean.valueOf, so only
		// a case-insensitive "true" gives true, and "yes", for example, stores false.
		if(status == null || status.equals("")) {
			node.setLogStdoutToRawFormat(null);
		}
		else {
			node.setLogStdoutToRawFormat(Boolean.valueOf(status));
		}
	}

	/**
	 * Unlike getLogStdoutToRawFormat, an unset value comes back as null rather than "".
	 */
	public String getAutoRestart() throws Exception {
		JeusNodeType node = getNode();
		if(node.isSetAutoRestart())
			return node.isAutoRestart().toString();
		return null;
	}
	
	public void setAutoRestart(String result) throws Exception {
		JeusNodeType node = getNode();
		// Same mapping as setLogStdoutToRawFormat: null or empty unsets the flag, and any other
		// string becomes Boolean.valueOf of it.
		if(result == null || result.length() == 0) {
			node.setAutoRestart(null);
		}
		else {
			node.setAutoRestart(Boolean.valueOf(result));
		}			
	}
}
