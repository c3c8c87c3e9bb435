/*
 * Backs the page that edits one existing system logger of a node manager or of an engine
 * container, and removes its handlers. Activation persists the logger name and the owner type. On
 * each request getLogging walks a cached chain: getJeusSystem loads the configuration tree,
 * getNode picks the node named in the page's JMX object name, and getEcontainer picks the
 * container under it. getLogging then finds the logger by name. The OK and delete listeners edit
 * that same tree in place and write it back through marshallJaxbInstance, and pageDetached drops
 * the cached objects between requests.
 */
package jeus.tool.webadmin.page.SystemLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.nimodel.TypePair;
import jeus.tool.webadmin.page.Handler.HandlerHelper;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.OgnlUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.util.StringUtil;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.HandlerType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.SystemLoggingType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageEvent;

public abstract class ConfigurationPage extends JAXBBasePage {

	/**
	 * The logger being edited. getLogging finds it once per request, and both pageDetached and
	 * activation clear it; the OK listener writes this object back into the owner's list.
	 */
	private SystemLoggingType logging;

	/** The logger name given on activation; getLoggerName answers the found logger's own name. */
	@Persist
	public abstract String getSelectedLoggerName();

	public abstract void setSelectedLoggerName(String selectedLoggerName);

	/**
	 * Owner kind: "JeusManager" selects the node's own loggers and "J2EEServer" the engine
	 * container's; getLogging answers null for anything else.
	 */
	@Persist
	public abstract String getType();

	public abstract void setType(String type);

	private JeusSystemType jeusSystem;

	private JeusNodeType node;

	private EngineContainerType econtainer;

	/**
	 * Tapestry pools page instances, so the cached tree objects are cleared here and the next
	 * request loads the configuration afresh; the persisted name and type survive.
	 */
	public void pageDetached(final PageEvent event) {
		super.pageDetached(event);
		jeusSystem = null;
		node = null;
		econtainer = null;
		logging = null;
	}

	public void activateExternalPage(final Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);
		// parameters[1] is the logger name and parameters[2] the owner type, both persisted since
		// they only arrive on activation; logging is reset so getLogging searches again under the
		// new name.
		setSelectedLoggerName((String) parameters[1]);
		setType((String) parameters[2]);
		logging = null;
	}

	/**
	 * Returns the found logger's handler entries, or a new empty list when it has no handler
	 * container.
	 */
	public List getHandlers() throws Exception {
		SystemLoggingType lg = getLogging();
		HandlerType handler = lg.getHandler();
		if (handler == null) {
			return new ArrayList();
		}
		return handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();
	}

	/**
	 * Returns the cached logger, or searches the owner's list in order and takes the first entry
	 * whose name equals the selected name. When the selected name is the default, an unnamed (null
	 * or empty) entry also matches: with selected name "jeus" and entries ["app", null], the
	 * second entry is taken. If nothing matches, logging stays null and null is returned.
	 */
	public SystemLoggingType getLogging() throws Exception {
		if (logging != null) {
			return logging;
		}
		List loggingList = null;
		String type = getType();
		if (type != null && type.equals("JeusManager")) {
			JeusNodeType myNode = getNode();
			loggingList = myNode.getSystemLogging();
		} else if (type == null || !type.equals("J2EEServer")) {
			return null;
		} else {
			EngineContainerType ec = getEcontainer();
			loggingList = ec.getSystemLogging();
		}
		String loggerName = getSelectedLoggerName();
		Iterator itr = loggingList.iterator();
		while (itr.hasNext()) {
			SystemLoggingType sLogging = (SystemLoggingType) itr.next();
			if (loggerName.equals(sLogging.getName())) {
				logging = sLogging;
				return logging;
			} else if (loggerName.equals(SystemLoggerConstants.DEFAULT_LOGGER_NAME)
					&& (sLogging.getName() == null || sLogging.getName().equals(""))) {
				logging = sLogging;
				return logging;
			}
		}
		return logging;
	}

	/**
	 * Delegates to getLogging, so this is the stored name, which can be null or empty for the
	 * default logger.
	 */
	public String getLoggerName() throws Exception {
		return getLogging().getName();
	}

	/**
	 * Finds the node whose name equals the node name read from the page's JMX object name. The
	 * loop does not stop early, so if names repeat the last match is kept. Throws
	 * ElementNotFoundException with a localised message when none matches.
	 */
	public JeusNodeType getNode() throws Exception {
		if (node != null) {
			return node;
		}

		JeusSystemType js = getJeusSystem();
		String nodeName = JMXUtils.getNodeName(getObjectName());
		List nodeList = js.getNode();
		Iterator inode = nodeList.iterator();

		while (inode.hasNext()) {
			JeusNodeType myNode = (JeusNodeType) inode.next();
			if (myNode.getName().equals(nodeName)) {
				node = myNode;
			}
		}

		if (node == null) {
			throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(),
					"common.exception.element_not_found", new String[] { "node", nodeName }));
		}
		return node;
	}

	/**
	 * Caches the page's JAXB root as JeusSystemType, so getNode and the listeners work on one tree
	 * within a request.
	 */
	public JeusSystemType getJeusSystem() throws Exception {
		if (jeusSystem != null) {
			return jeusSystem;
		}
		return jeusSystem = (JeusSystemType) getJaxbInstance();
	}

	/**
	 * Turns the object name's "name" key into a container name through StringUtil, then takes the
	 * first container under the node with that name. Raises ElementNotFoundException when none is
	 * found.
	 */
	public EngineContainerType getEcontainer() throws Exception {
		if (econtainer != null) {
			return econtainer;
		}
		String containerName = getObjectName().getKeyProperty("name");
		containerName = StringUtil.getEngineContainerNameFromContainerName(containerName);
		List containerList = getNode().getEngineContainer();
		Iterator iec = containerList.iterator();
		while (iec.hasNext()) {
			EngineContainerType ec = (EngineContainerType) iec.next();
			if (ec.getName().equals(containerName)) {
				econtainer = ec;
				break;
			}
		}
		if (econtainer == null) {
			throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(),
					"common.exception.element_not_found", new String[] { "engine-container", containerName }));
		}
		return econtainer;
	}

	/**
	 * Does nothing while the form has field errors. Otherwise it finds the owner's entry for the
	 * selected name, removes it and appends the form-bound logging object. It then marshals the
	 * tree and redirects with a success message to the page HandlerHelper picks for this object
	 * name.
	 */
	public void onSystemLoggingOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("loggingForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			List<SystemLoggingType> loggingList;
			// Any type other than "JeusManager" goes to the engine container's list here.
			if (getType().equals("JeusManager")) {
				JeusNodeType myNode = getNode();
				loggingList = myNode.getSystemLogging();
			} else {
				EngineContainerType ec = getEcontainer();
				loggingList = ec.getSystemLogging();
			}

			SystemLoggingType sLogging = null;
			sLogging = null;
			String loggerName = getSelectedLoggerName();
			Iterator<SystemLoggingType> itr = loggingList.iterator();
			while (itr.hasNext()) {
				sLogging = itr.next();
				// A null or empty name stands for the default logger here.
				if (loggerName.equals(sLogging.getName())
						|| (sLogging.getName() == null || sLogging.getName().equals(""))
						&& loggerName.equals(SystemLoggerConstants.DEFAULT_LOGGER_NAME)) {
					break;
				}
			}
			// Removing and then appending leaves the edited logger at the end of the owner's list.
			loggingList.remove(sLogging);
			loggingList.add(logging);
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.config.success", logging
					.getName()));
			String returnPage = HandlerHelper.getReturnPage(new TypePair(getObjectName()));
			Dynamite.redirect(cycle, explosive, returnPage, getObjectName().getCanonicalName());
		} catch (LockException e) {
			throw e;
		} catch (RedirectException re) {
			throw re;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Expects exactly one listener parameter, the handler name, and otherwise ignores the request.
	 * Handlers are matched on their "name" property read through OgnlUtils. The first match is
	 * removed, the tree marshalled and a removal message laid for the current page.
	 */
	public void onDeleteHandler(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();
		if (params == null || params.length != 1) {
			return;
		}
		String name = params[0].toString();
		try {
			SystemLoggingType logging = getLogging();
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
					// Removing through the list while iterating is followed at once by return, so
					// the iterator is never advanced after the change.
					handlers.remove(obj);
					// An emptied handler container is dropped from the logger rather than kept
					// with no entries.
					if (handlers.isEmpty()) {
						logging.setHandler(null);
					}
					super.marshallJaxbInstance(cycle);
					Explosive explosive = new Explosive();
					explosive
							.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", name));
					Dynamite.lay(cycle, explosive);
					return;
				}
			}
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			((JEUSForm2) getComponent("loggingForm")).setFail(e);
		}
	}

	/**
	 * Builds a sibling page name from the text before the first underscore: "Sys_Configuration"
	 * gives "Sys_EditHandler". A name without an underscore is kept whole and suffixed.
	 */
	public String getEditHandlerPage() {
		String page = getPageName();
		page = page.split("_", 2)[0] + "_EditHandler";
		return page;
	}

	public String getCreateHandlerPage() {
		String page = getPageName();
		page = page.split("_", 2)[0] + "_CreateHandler";
		return page;
	}
}
