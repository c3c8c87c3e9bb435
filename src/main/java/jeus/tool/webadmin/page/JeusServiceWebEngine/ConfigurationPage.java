/*
 * Backs the web engine configuration screens as a Tapestry page over a JAXB configuration tree.
 * The lazy getters load the WebContainerType from JAXBBasePage. They create any missing child
 * element (monitoring, properties, session, logging) and attach it, so forms always have an object
 * to bind to. The listener methods write the edited tree back with marshallJaxbInstance and report
 * through an Explosive passed to Dynamite.lay. The error log is reached through the system tree
 * (node, engine container, engine command) and is written with the true flag. Cached elements are
 * cleared in pageDetached, so each request rebuilds them from the current tree.
 */
package jeus.tool.webadmin.page.JeusServiceWebEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.component.tree.JeusTreeNodeBuilder;
import jeus.tool.webadmin.hivemind.IRequestStateObject;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.nimodel.TypePair;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.OgnlUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.util.StringUtil;
import jeus.xml.binding.jeusDD.AccessLogType;
import jeus.xml.binding.jeusDD.ContextGroupType;
import jeus.xml.binding.jeusDD.EngineCommandType;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.EngineTypeType;
import jeus.xml.binding.jeusDD.HandlerType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.LoggingType;
import jeus.xml.binding.jeusDD.MonitoringType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.PropertiesType;
import jeus.xml.binding.jeusDD.SessionConfigType;
import jeus.xml.binding.jeusDD.SessionCookieType;
import jeus.xml.binding.jeusDD.SessionServerType;
import jeus.xml.binding.jeusDD.SystemLoggingType;
import jeus.xml.binding.jeusDD.UserLogType;
import jeus.xml.binding.jeusDD.WebContainerType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.event.PageEvent;

public abstract class ConfigurationPage extends JAXBBasePage {
	/**
	 * Root element of this page's tree, loaded once per request by getWebEngine; every other
	 * web-container getter starts from it.
	 */
	private WebContainerType webEngine;
	/**
	 * Both factories are created in finishLoad, which must run before any getter that builds a
	 * missing element. objFact builds web-container children; jeusMainObjFact builds only the
	 * system-logging element.
	 */
	private ObjectFactory objFact;
	private ObjectFactory jeusMainObjFact;
	private SystemLoggingType errorLog;
	private AccessLogType accessLog;
	private UserLogType userLog;
	private EngineContainerType econtainer;
	private EngineCommandType engineCommand;
	private PropertiesType properties;
	/**
	 * Set only when a "terminate" context-group operation returns true; pageDetached clears it.
	 */
	private boolean isTerminated;
	/**
	 * Reused list that getContextGroupViews clears and refills on every call; pageDetached does
	 * not clear it.
	 */
	private List<ContextGroupView> cgViews = new ArrayList<ContextGroupView>();
	private SessionConfigType sessionConfig;
	private SessionCookieType sessionCookie;
	private MonitoringType monitoring;
	private SessionServerType sessionServer;

	@InjectState("JeusTreeNodeBuilder")
	public abstract JeusTreeNodeBuilder getTreeNodeBuilder();

	@InjectObject("service:webadmin.state.requestStateObject")
	public abstract IRequestStateObject getRequestStateObject();

	/**
	 * The page instance can serve later requests, so every cached JAXB element is dropped here;
	 * otherwise the next request would edit a tree from an earlier one. The factories and cgViews
	 * survive.
	 */
	public void pageDetached(PageEvent event) {
		super.pageDetached(event);

		this.webEngine = null;
		this.errorLog = null;
		this.accessLog = null;
		this.userLog = null;
		this.econtainer = null;
		this.engineCommand = null;
		this.properties = null;
		this.isTerminated = false;
		this.sessionConfig = null;
		this.sessionCookie = null;
		this.sessionServer = null;
		this.monitoring = null;
	}

	public void finishLoad() {
		this.objFact = new ObjectFactory();
		this.jeusMainObjFact = new ObjectFactory();
	}

	public WebContainerType getWebEngine() throws Exception {
		if (webEngine == null) {
			webEngine = (WebContainerType) super.getJaxbInstance();
		}
		return webEngine;
	}

	/**
	 * The pattern used by most getters here: once the cached field is set it is returned.
	 * Otherwise the child is read, and if absent a new element is created and attached, so even a
	 * form that only displays it adds the element to the next marshalled output.
	 */
	public MonitoringType getMonitoring() throws Exception {
		if (this.monitoring != null) {
			return this.monitoring;
		}

		WebContainerType wc = getWebEngine();
		this.monitoring = wc.getMonitoring();
		if (this.monitoring == null) {
			this.monitoring = objFact.createMonitoringType();
			wc.setMonitoring(monitoring);
		}

		return this.monitoring;
	}

	public PropertiesType getProperties() throws Exception {
		if (this.properties != null) {
			return this.properties;
		}

		WebContainerType wc = getWebEngine();
		this.properties = wc.getProperties();
		if (this.properties == null) {
			this.properties = objFact.createPropertiesType();
			wc.setProperties(this.properties);
		}

		return this.properties;
	}

	public SessionConfigType getSessionConfig() throws Exception {
		if (sessionConfig == null) {
			WebContainerType we = getWebEngine();
			sessionConfig = we.getSessionConfig();
			if (sessionConfig == null) {
				sessionConfig = objFact.createSessionConfigType();
				we.setSessionConfig(sessionConfig);
			}
		}
		return sessionConfig;
	}

	/**
	 * Depends on getSessionConfig, so a missing session-config is created and attached first, and
	 * a new cookie hangs under that config.
	 */
	public SessionCookieType getSessionCookie() throws Exception {
		if (sessionCookie == null) {
			SessionConfigType sd = getSessionConfig();
			sessionCookie = sd.getSessionCookie();
			if (sessionCookie == null) {
				sessionCookie = objFact.createSessionCookieType();
				sd.setSessionCookie(sessionCookie);
			}
		}
		return sessionCookie;
	}

	public SessionServerType getSessionServer() throws Exception {
		if (sessionServer == null) {
			WebContainerType we = getWebEngine();
			sessionServer = we.getSessionServer();
			if (sessionServer == null) {
				sessionServer = objFact.createSessionServerType();
				we.setSessionServer(sessionServer);
			}
		}
		return sessionServer;
	}

	/**
	 * The Ok handlers share one shape: field errors stop the handler silently; a LockException is
	 * rethrown to the caller; any other failure is shown on the form instead of the success
	 * message.
	 */
	public void onMonitoringOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("monitoringForm");
		if (form.hasFieldErrors()) {
			return;
		}

		try {
			marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	public void onGeneralOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("generalForm");
		if (form.hasFieldErrors()) {
			return;
		}

		try {
			marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	public void onSessionConfigOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("session_configForm");
		if (form.hasFieldErrors()) {
			return;
		}

		try {
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Resets by detaching session-config from the tree and marshalling. Both sessionConfig and
	 * sessionCookie caches are cleared because the cookie lives under the config; the next getter
	 * call rebuilds an empty element.
	 */
	public void onSessionConfigReset(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("session_configForm");
		form.clearErrors();

		try {
			WebContainerType we = getWebEngine();
			we.setSessionConfig(null);
			sessionConfig = null;
			sessionCookie = null;
			marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0044"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	public void onSessionServerOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("session_serverForm");
		if (form.hasFieldErrors()) {
			return;
		}

		try {
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Same reset as onSessionConfigReset, for the session-server element only.
	 */
	public void onSessionServerReset(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("session_serverForm");
		form.clearErrors();

		try {
			WebContainerType we = getWebEngine();
			we.setSessionServer(null);
			sessionServer = null;
			marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0044"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Unlike the other Ok handlers, this one marshals without checking the form for field errors.
	 */
	public void onPreinvokeOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("startup_preinvokeForm");
		try {
			marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	public int getContextGroupState(ObjectName objectName) {
		return JMXUtils.getJ2EEState(getRequestStateObject(), objectName);
	}

	/**
	 * Expects exactly one listener parameter, the group name; any other count does nothing. With
	 * one or fewer groups it shows message 0017 and removes nothing, so the last group always
	 * stays. The first group with that name is removed from the live JAXB list and written at
	 * once; the break stops iteration of the modified list. If no name matches, nothing is written
	 * and no message is shown.
	 */
	public void onDeleteContextGroup(IRequestCycle cycle) throws Exception {
		Object[] params = cycle.getListenerParameters();
		if (params != null && params.length == 1) {
			String groupName = params[0].toString();

			List cgList = getContextGroup();
			if (cgList.size() <= 1) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0017"));
				Dynamite.lay(cycle, explosive);
				return;
			}

			Iterator iter = cgList.iterator();
			boolean found = false;
			while (iter.hasNext()) {
				ContextGroupType cg = (ContextGroupType) iter.next();
				if (cg.getGroupName().equals(groupName)) {
					cgList.remove(cg);
					super.marshallJaxbInstance(cycle);
					found = true;
					break;
				}
			}

			if (found) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", groupName));
				// The node tree pane lists the context groups, so it is refreshed after a removal.
				explosive.addRefresh("nodetreePane");
				Dynamite.lay(cycle, explosive);
			}
		}
	}

	/**
	 * Asks the tree node builder for the ContextGroup children of this page's MBean. Each child is
	 * paired with the configured group whose name equals its "name" key property. The attribute
	 * ExistRuntimeDeplyModule is read only for names in the "JEUS" domain; views for other domains
	 * get false.
	 */
	public List<ContextGroupView> getContextGroupViews() throws Exception {
		TypePair type = new TypePair("JeusService", "ContextGroup");
		Set result = getTreeNodeBuilder().getChildren(getObjectName(), type, getVisit().getMBeanServerConnection(),
				getJaxbSource());

		this.cgViews.clear();
		Iterator iter = result.iterator();
		while (iter.hasNext()) {
			ObjectName objectName = (ObjectName) iter.next();
			ContextGroupType cg = findContextGroup(objectName.getKeyProperty("name"));

			if (objectName.getDomain().equals("JEUS")) {
				Boolean existRuntimeModules = (Boolean) getVisit().getMBeanServerConnection()
						.getAttribute(objectName, "ExistRuntimeDeplyModule");
				cgViews.add(new ContextGroupView(objectName, cg, existRuntimeModules.booleanValue()));
			} else {
				cgViews.add(new ContextGroupView(objectName, cg, false));
			}
		}

		return cgViews;
	}

	public boolean isTerminated() {
		return this.isTerminated;
	}

	/**
	 * Returns the live list from the JAXB tree, so removing from it changes what the next marshal
	 * writes.
	 */
	public List getContextGroup() throws Exception {
		return getWebEngine().getContextGroup();
	}

	private ContextGroupType findContextGroup(String groupName) throws Exception {
		List cgList = getWebEngine().getContextGroup();
		Iterator iter = cgList.iterator();
		while (iter.hasNext()) {
			ContextGroupType cg = (ContextGroupType) iter.next();
			if (cg.getGroupName().equals(groupName)) {
				return cg;
			}
		}

		return null;
	}

	public String getCGObjectName(String cgName) {
		return JMXUtils.getContextGroupName(getObjectName(), cgName).getCanonicalName();
	}

	/**
	 * Loads the system tree through getJaxbInstance(true) and returns the node whose name equals
	 * the node name taken from this page's object name. If none matches it throws
	 * ElementNotFoundException rather than returning null.
	 */
	public JeusNodeType getNode() throws Exception {
		JeusSystemType jeusSystem = (JeusSystemType) this.getJaxbInstance(true);
		String nodeName = JMXUtils.getNodeName(getObjectName());
		List nodeList = jeusSystem.getNode();
		Iterator inode = nodeList.iterator();
		while (inode.hasNext()) {
			JeusNodeType node = (JeusNodeType) inode.next();
			if (node.getName().equals(nodeName)) {
				return node;
			}
		}

		throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(), "common.exception.element_not_found",
				new String[] { "node", nodeName }));
	}

	public EngineContainerType getEcontainer() throws Exception {
		if (econtainer != null) {
			return econtainer;
		}

		// The engine-container name is derived from the J2EEServer key property through StringUtil
		// before matching, and the match is cached for the rest of the request.
		String containerName = getObjectName().getKeyProperty("J2EEServer");
		containerName = StringUtil.getEngineContainerNameFromContainerName(containerName);

		List containerList = getNode().getEngineContainer();
		Iterator iec = containerList.iterator();
		while (iec.hasNext()) {
			EngineContainerType ec = (EngineContainerType) iec.next();
			if (ec.getName().equals(containerName)) {
				this.econtainer = ec;
				break;
			}
		}

		if (this.econtainer == null) {
			throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(),
					"common.exception.element_not_found", new String[] { "engine-container", containerName }));
		}

		return this.econtainer;
	}

	public EngineCommandType getEngineCommand() throws Exception {
		if (this.engineCommand != null) {
			return this.engineCommand;
		}

		EngineContainerType ec = getEcontainer();

		String engineName = getObjectName().getKeyProperty("name");
		// Keeps only the text after the last underscore: for "node_engine1", lastIndexOf gives 4
		// and the name becomes "engine1". With i > 0 required, a name with no underscore, or only
		// a leading one, is used whole.
		int i = engineName.lastIndexOf('_');
		if (i > 0) {
			engineName = engineName.substring(i + 1);
		}

		List enigneCommands = ec.getEngineCommand();
		Iterator ie = enigneCommands.iterator();
		while (ie.hasNext()) {
			EngineCommandType e = (EngineCommandType) ie.next();
			// Only servlet engine commands are candidates; a command of another type with the same
			// name is skipped.
			if (e.getType().equals(EngineTypeType.SERVLET) && e.getName().equals(engineName)) {
				this.engineCommand = e;
				break;
			}
		}

		if (this.engineCommand == null) {
			throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(),
					"common.exception.element_not_found", new String[] { "engine-command", engineName }));
		}

		return this.engineCommand;
	}

	/**
	 * When there is no handler element, a fresh list is returned that is not attached to the tree;
	 * the same holds in the user and access log variants.
	 */
	public List getErrorLogHandlers() throws Exception {
		SystemLoggingType lg = getErrorLog();
		HandlerType handler = lg.getHandler();
		if (handler == null) {
			return new ArrayList();
		}

		return handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();
	}

	/**
	 * Unlike the web-container getters, this one builds the missing system-logging element with
	 * jeusMainObjFact and attaches it to the engine command found through getEngineCommand.
	 */
	public SystemLoggingType getErrorLog() throws Exception {
		if (this.errorLog != null) {
			return this.errorLog;
		}

		EngineCommandType e = getEngineCommand();
		this.errorLog = e.getSystemLogging();
		if (this.errorLog != null) {
			return this.errorLog;
		}

		this.errorLog = jeusMainObjFact.createSystemLoggingType();
		e.setSystemLogging(this.errorLog);
		return this.errorLog;
	}

	/**
	 * Listener parameters are the MBean operation name and the group name; with any other count
	 * nothing happens. The operation is invoked on this page's MBean with the group name as its
	 * single String argument, and its Boolean result selects the success or failure message.
	 */
	public void onContextGroupControl(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) this.getComponent("context_groupForm");
		Object[] params = cycle.getListenerParameters();
		if ((params != null) && (params.length == 2)) {
			String method = params[0].toString();
			String name = params[1].toString();

			// e.g. "suspendContextGroup" -> "suspend"
			int index = method.indexOf("C");
			// Takes the text before the first capital C, e.g. "terminateContextGroup" gives index
			// 9 and "terminate". That word is placed in the message and is compared to set
			// isTerminated.
			String methodName = method.substring(0, index);

			try {
				WebadminVisit visit = getVisit();
				MBeanServerConnection msFacade = visit.getMBeanServerConnection();
				Boolean result = (Boolean) msFacade.invoke(getObjectName(), method, new Object[] { name },
						new String[] { String.class.getName() });

				Explosive explosive = new Explosive();
				if (result.booleanValue()) {
					if (methodName.equals("terminate")) {
						this.isTerminated = true;
					}
					explosive.setMessage(WebUtils.getMessage(cycle, "common.message.command.success",
							new String[] { name, methodName }));
				} else {
					explosive.setMessage(WebUtils.getMessage(cycle, "common.message.command.fail",
							new String[] { name, methodName }));
				}

				explosive.addRefresh("nodetreePane");
				Dynamite.lay(cycle, explosive);

			} catch (Exception e) {
				form.setFail(e);
			}
		}
	}

	public void onErrorLogOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("error_logForm");
		if (form.hasFieldErrors()) {
			return;
		}

		try {
			// The true flag is used because the error log lives in the system tree loaded by
			// getJaxbInstance(true), not in the web container tree.
			super.marshallJaxbInstance(cycle, true);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * A handler is matched by its "name" property read through OGNL, and only the first match is
	 * removed. Failures other than LockException are shown on the error log form.
	 */
	public void onDeleteErrorLogHandler(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();
		if (params != null && params.length == 1) {
			String name = params[0].toString();

			try {
				SystemLoggingType logging = getErrorLog();
				HandlerType handler = logging.getHandler();
				if (handler == null) {
					return;
				}

				List handlers = handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();
				Iterator ihandler = handlers.iterator();
				while (ihandler.hasNext()) {
					Object obj = ihandler.next();
					String handlerName = (String) OgnlUtils.get("name", obj);
					if (name.equals(handlerName)) {
						handlers.remove(obj);
						// When the last handler is removed, the handler element itself is removed,
						// so no empty handler wrapper is written.
						if (handlers.isEmpty()) {
							logging.setHandler(null);
						}
						super.marshallJaxbInstance(cycle, true);
						Explosive explosive = new Explosive();
						explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", name));
						Dynamite.lay(cycle, explosive);
						break;
					}
				}
			} catch (LockException e) {
				throw e;
			} catch (Exception e) {
				((JEUSForm2) getComponent("error_logForm")).setFail(e);
			}
		}
	}

	public List getUserLogHandlers() throws Exception {
		UserLogType lg = getUserLog();
		HandlerType handler = lg.getHandler();
		if (handler == null) {
			return new ArrayList();
		}

		return handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();
	}

	/**
	 * Uses isSetLogging and isSetUserLog instead of null checks to decide whether to create and
	 * attach a new logging or user-log element.
	 */
	public UserLogType getUserLog() throws Exception {
		if (this.userLog != null) {
			return this.userLog;
		}

		WebContainerType webEngine = getWebEngine();

		LoggingType logging = webEngine.getLogging();
		if (!webEngine.isSetLogging()) {
			logging = objFact.createLoggingType();
			webEngine.setLogging(logging);
		}

		this.userLog = logging.getUserLog();
		if (!logging.isSetUserLog()) {
			this.userLog = objFact.createUserLogType();
			logging.setUserLog(this.userLog);
		}

		return this.userLog;
	}

	public void onUserLogOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("user_logForm");
		if (form.hasFieldErrors()) {
			return;
		}

		try {
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Same matching and removal as the error log version. It writes the web container tree without
	 * the flag, and it uses the userLog field, which the getUserLog call above has just set.
	 */
	public void onDeleteUserLogHandler(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();
		if (params != null && params.length == 1) {
			String name = params[0].toString();

			try {
				UserLogType al = getUserLog();
				HandlerType handler = al.getHandler();
				if (handler == null) {
					return;
				}

				List handlers = handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();
				Iterator ihandler = handlers.iterator();
				while (ihandler.hasNext()) {
					Object obj = ihandler.next();
					String handlerName = (String) OgnlUtils.get("name", obj);
					if (name.equals(handlerName)) {
						handlers.remove(obj);
						if (handlers.isEmpty()) {
							userLog.setHandler(null);
						}
						super.marshallJaxbInstance(cycle);
						Explosive explosive = new Explosive();
						explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", name));
						Dynamite.lay(cycle, explosive);
						break;
					}
				}
			} catch (LockException e) {
				throw e;
			} catch (Exception e) {
				((JEUSForm2) getComponent("user_logForm")).setFail(e);
			}
		}
	}

	public List getAccessLogHandlers() throws Exception {
		AccessLogType lg = getAccessLog();
		HandlerType handler = lg.getHandler();
		if (handler == null) {
			return new ArrayList();
		}

		return handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();
	}

	/**
	 * Shares the logging element with getUserLog: whichever runs first creates it, and the other
	 * then finds it set.
	 */
	public AccessLogType getAccessLog() throws Exception {
		if (this.accessLog != null) {
			return this.accessLog;
		}

		WebContainerType webEngine = getWebEngine();

		LoggingType logging = webEngine.getLogging();
		if (!webEngine.isSetLogging()) {
			logging = objFact.createLoggingType();
			webEngine.setLogging(logging);
		}

		this.accessLog = logging.getAccessLog();
		if (!logging.isSetAccessLog()) {
			this.accessLog = objFact.createAccessLogType();
			logging.setAccessLog(this.accessLog);
		}

		return this.accessLog;
	}

	public void onAccessLogOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("access_logForm");
		if (form.hasFieldErrors()) {
			return;
		}

		try {
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			form.setFail(e);
		}
	}

	/**
	 * Same as onDeleteUserLogHandler, for access-log handlers; the accessLog field is set by the
	 * getAccessLog call before it is used.
	 */
	public void onDeleteAccessLogHandler(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();
		if (params != null && params.length == 1) {
			String name = params[0].toString();

			try {
				AccessLogType al = getAccessLog();
				HandlerType handler = al.getHandler();
				if (handler == null) {
					return;
				}

				List handlers = handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();
				Iterator ihandler = handlers.iterator();
				while (ihandler.hasNext()) {
					Object obj = ihandler.next();
					String handlerName = (String) OgnlUtils.get("name", obj);
					if (name.equals(handlerName)) {
						handlers.remove(obj);
						if (handlers.isEmpty()) {
							accessLog.setHandler(null);
						}
						super.marshallJaxbInstance(cycle);
						Explosive explosive = new Explosive();
						explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", name));
						Dynamite.lay(cycle, explosive);
						break;
					}
				}
			} catch (LockException e) {
				throw e;
			} catch (Exception e) {
				((JEUSForm2) getComponent("access_logForm")).setFail(e);
			}
		}
	}
}
