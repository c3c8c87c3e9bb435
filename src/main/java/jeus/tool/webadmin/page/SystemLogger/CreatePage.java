/*
 * Backs the page that builds a new system logger and adds it to a node manager or an engine
 * container. getLogging creates the logger once per request with INFO level and the default name.
 * getHandlers attaches an empty handler container to it on first use, and both rely on the
 * ObjectFactory made in finishLoad. On OK the persisted type picks the owner's list, which is
 * checked for a name clash, extended with the new logger and marshalled through the cached
 * getJeusSystem, getNode and getEcontainer chain. pageDetached discards the logger and the cached
 * tree between requests.
 */
package jeus.tool.webadmin.page.SystemLogger;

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
import jeus.xml.binding.jeusDD.LoggingLevelType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.SystemLoggingType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageEvent;

public abstract class CreatePage extends JAXBBasePage {

	/**
	 * The logger under construction; the form binds into it, and the OK listener appends this very
	 * object.
	 */
	private SystemLoggingType logging = null;

	/**
	 * Owner kind: "JeusManager" or "J2EEServer"; the OK listener returns without change for any
	 * other value or for null.
	 */
	@Persist
	public abstract String getType();

	public abstract void setType(String type);

	private ObjectFactory objFact;

	private JeusSystemType jeusSystem;

	private JeusNodeType node;

	private EngineContainerType econtainer;

	/**
	 * Creates the factory that getLogging and getHandlers use; both assume it is set before any
	 * request reaches them.
	 */
	public void finishLoad() {
		objFact = new ObjectFactory();
	}

	/**
	 * Pooled pages must not carry the half-built logger or the tree into another request, so each
	 * request starts again from getLogging's defaults.
	 */
	public void pageDetached(final PageEvent event) {
		super.pageDetached(event);
		jeusSystem = null;
		node = null;
		econtainer = null;
		logging = null;
	}

	/**
	 * Left empty, so this page registers nothing from its parameters; getPageInfo answers from the
	 * visit instead.
	 */
	protected void registerPageInfo(Object[] parameters) {
	}

	public Object[] getPageInfo() {
		return getVisit().getPageInfo();
	}

	public void activateExternalPage(final Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);
		// Only the owner type is passed in, and persisted since it only arrives on activation. The
		// logger being built is not reset here; pageDetached clears it.
		setType((String) parameters[1]);
	}

	/**
	 * Unlike the configuration page, this attaches a new, empty HandlerType to a logger without
	 * handlers, so the returned JAXB list is live and anything added to it lands in the logger.
	 */
	public List getHandlers() throws Exception {
		SystemLoggingType lg = getLogging();
		HandlerType handler = lg.getHandler();
		if (handler == null) {
			handler = objFact.createHandlerType();
			lg.setHandler(handler);
			return handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();
		}
		return handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();
	}

	/**
	 * Builds the defaults only when no logger exists yet in this request; later calls return the
	 * same instance the form writes into.
	 */
	public SystemLoggingType getLogging() throws Exception {
		if (logging != null) {
			return logging;
		}
		logging = objFact.createSystemLoggingType();
		logging.setLevel(LoggingLevelType.INFO);
		logging.setName(SystemLoggerConstants.DEFAULT_LOGGER_NAME);
		return logging;
	}

	/**
	 * Keeps the last node whose name equals the node name in the JMX object name, since the loop
	 * does not break; a missing node raises ElementNotFoundException.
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
	 * Caches the JAXB root, so the node, the container and the marshalled tree form one object
	 * graph per request.
	 */
	public JeusSystemType getJeusSystem() throws Exception {
		if (jeusSystem != null) {
			return jeusSystem;
		}
		return jeusSystem = (JeusSystemType) getJaxbInstance();
	}

	/**
	 * Maps the object name's "name" key to a container name with StringUtil and takes the first
	 * container under the node that carries that name.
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
	 * Does nothing while the form has field errors, and returns silently for an unknown or null
	 * type. Otherwise it runs a clash check, appends the logger, marshals the tree and redirects
	 * to HandlerHelper's return page with a success message.
	 */
	public void onSystemLoggingOk(IRequestCycle cycle) {

		JEUSForm2 form = (JEUSForm2) getComponent("loggingForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			List<SystemLoggingType> loggingList;
			String type = getType();
			if (type != null && type.equals("JeusManager")) {
				JeusNodeType myNode = getNode();
				loggingList = myNode.getSystemLogging();
			} else if (type != null && type.equals("J2EEServer")) {
				EngineContainerType ec = getEcontainer();
				loggingList = ec.getSystemLogging();
			} else {
				return;
			}
			// this logger name already exist
			for (int i = 0; i < loggingList.size(); i++) {
				SystemLoggingType slog = loggingList.get(i);
				String loggingName = logging.getName();
				loggingName = loggingName == null ? null : loggingName.trim();
				if (loggingName != null && !loggingName.equals("")) {
					if (loggingName != null && loggingName.equals(SystemLoggerConstants.DEFAULT_LOGGER_NAME)) {
						if (slog.getName() == null || slog.getName().equals("")
								|| slog.getName().equals(SystemLoggerConstants.DEFAULT_LOGGER_NAME)) {
							Explosive explosive = new Explosive();
							explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0002",
									SystemLoggerConstants.DEFAULT_LOGGER_NAME));
							Dynamite.lay(cycle, explosive);
							return;
						}
					} else if (loggingName.equals(slog.getName())) {
						String name = logging.getName();
						Explosive explosive = new Explosive();
						explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0002", name));
						Dynamite.lay(cycle, explosive);
						return;
					}
				} else if (slog.getName() == null || slog.getName().equals("")
						|| slog.getName().equals(SystemLoggerConstants.DEFAULT_LOGGER_NAME)) {
					Explosive explosive = new Explosive();
					explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0002",
							SystemLoggerConstants.DEFAULT_LOGGER_NAME));
					Dynamite.lay(cycle, explosive);
					return;
				}
			}
			// The logger is stored with its name as typed, untrimmed.
			loggingList.add(logging);
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			String name = logging.getName();
			// A null or empty name is saved as it is but reported in the message as the default
			// name.
			if (name == null || name.equals("")) {
				name = SystemLoggerConstants.DEFAULT_LOGGER_NAME;
			}
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.create.success", name));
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
	 * Works against the logger being built. Only a one-element parameter array is handled, and
	 * handlers are matched by their OGNL "name" property. The first match is removed before the
	 * tree is marshalled and a message laid.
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
					handlers.remove(obj);
					if (handlers.isEmpty()) {
						// An emptied container is detached; getHandlers attaches a fresh one on
						// its next call.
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
}
