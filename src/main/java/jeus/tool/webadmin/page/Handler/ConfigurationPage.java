/*
 * Backs the edit page for one logging handler: it finds the handler inside the JAXB configuration,
 * exposes it and its property sets to the form, and writes the edited rotation setting back before
 * marshalling. Lookup starts from the page object name in getLogging, which reaches the node or
 * engine container through getNode and getEcontainer. getHandler then matches the handler by name,
 * falling back to a resolver from HandlerHelper. Handler, logging, node, container and system
 * values are cached per request and cleared in pageDetached. Missing elements are created through
 * objFact, which finishLoad sets.
 */
package jeus.tool.webadmin.page.Handler;

import java.util.Iterator;
import java.util.List;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.nimodel.TypePair;
import jeus.tool.webadmin.page.EnumerationSet;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.OgnlUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.util.StringUtil;
import jeus.xml.binding.jeusDD.CommonHandlerType;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.FileHandlerType;
import jeus.xml.binding.jeusDD.HandlerType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.SystemLoggingType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.form.IPropertySelectionModel;

public abstract class ConfigurationPage extends JAXBBasePage {
	/**
	 * Cached result of getHandler, reset on detach so each request resolves it again.
	 */
	private Object handler;

	private Object objFact;

	private ObjectName pageObjectName;

	private String loggingName = null;

	private JeusSystemType jeusSystem;

	private JeusNodeType node;

	private EngineContainerType econtainer;

	private String type;

	private SystemLoggingType logging;

	/**
	 * Live handler list of the matched logging element, stored by getHandler.
	 */
	private List handlers;

	private String loggerType;
	
	private IPropertySelectionModel logLevelModel;

	@Override
	public void pageDetached(PageEvent event) {
		// Clears the per-request caches. handlers, objFact, logLevelModel, econtainer and the page
		// name fields are kept.
		super.pageDetached(event);
		handler = null;
		jeusSystem = null;
		node = null;
		econtainer = null;
		type = null;
		logging = null;
	}

	@Override
	public void pageBeginRender(PageEvent event) {
		super.pageBeginRender(event);
		try {
			Object handler = getHandler();
			// Maps whichever valid-* field is set to a unit and value, checking day, then hour,
			// then size. With none set, the form shows Days and an empty value. Non-file handlers
			// leave both properties untouched.
			if (handler instanceof FileHandlerType) {
				FileHandlerType fileHandler = (FileHandlerType) handler;
				if (fileHandler.isSetValidDay()) {
					setValidUnit("Days");
					setValid(fileHandler.getValidDay());
				} else if (fileHandler.isSetValidHour()) {
					setValidUnit("Hours");
					setValid(fileHandler.getValidHour());
				} else if (fileHandler.isSetValidSize()) {
					setValidUnit("Size");
					setValid(fileHandler.getValidSize());
				} else {
					setValidUnit("Days");
					setValid(null);
				}
			}
		} catch (Exception e) {
			// Lookup failures are printed and rendering continues.
			e.printStackTrace();
		}
	}

	@Persist
	public abstract String getValidUnit();

	public abstract void setValidUnit(String validUnit);

	@Persist
	public abstract Integer getValid();

	public abstract void setValid(Integer valid);

	public void onOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("form");
		// With field errors the page stays as it is and the model is not touched.
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			Object handler = getHandler();
			if (handler instanceof FileHandlerType) {
				FileHandlerType fileHandler = (FileHandlerType) handler;
				// Exactly one of day, hour and size keeps the value and the other two are cleared.
				// Any unit other than Days or Hours, such as Size, goes to validSize.
				if (getValidUnit().equals("Days")) {
					fileHandler.setValidDay(getValid());
					fileHandler.setValidHour(null);
					fileHandler.setValidSize(null);
				} else if (getValidUnit().equals("Hours")) {
					fileHandler.setValidDay(null);
					fileHandler.setValidHour(getValid());
					fileHandler.setValidSize(null);
				} else {
					fileHandler.setValidDay(null);
					fileHandler.setValidHour(null);
					fileHandler.setValidSize(getValid());
				}
			}
			// Saves the whole JAXB instance, since the handler was changed in place.
			super.marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.config.success"));

			// The return page is chosen from the type in the page object name.
			String returnPage = HandlerHelper.getReturnPage(new TypePair(getPageObjectName()));
			Dynamite.redirect(cycle, explosive, returnPage, getPageObjectName());
		} catch (LockException e) {
			throw e;
		} catch (RedirectException re) {
			throw re;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);
		// parameters[1] is the page object name, [2] the logging name and [3] the logger type,
		// which a three-parameter open clears. getLogging finds nothing unless the logger type is
		// set. A malformed object name is printed and the previous value is kept. A null logging
		// name becomes "". With any other length the stored values stay unchanged.
		if (parameters != null && parameters.length == 4) {
			try {
				this.pageObjectName = new ObjectName((String) parameters[1]);
			} catch (MalformedObjectNameException e) {
				e.printStackTrace();
			}
			this.loggingName = (String) parameters[2];
			this.loggerType = (String) parameters[3];
			if (loggingName == null)
				loggingName = "";
		} else if (parameters != null && parameters.length == 3) {
			try {
				this.pageObjectName = new ObjectName((String) parameters[1]);
			} catch (MalformedObjectNameException e) {
				e.printStackTrace();
			}
			this.loggingName = (String) parameters[2];
			this.loggerType = null;
			if (loggingName == null)
				loggingName = "";
		}
		// Pushes the staged values into the abstract page properties that getLogging and
		// getEcontainer read.
		setLoggingName(loggingName);
		setPageObjectName(pageObjectName);
		setLoggerType(loggerType);
	}

	public void finishLoad() {
		// Sets the factory and the log level choices once per page instance.
		objFact = new ObjectFactory();
		logLevelModel = EnumerationSet.LOG_LEVELS;
	}

	public Object getHandler() throws Exception {
		if (handler != null) {
			return handler;
		}
		// Lookup order: the cached value, then a handler in the page's system logging whose name
		// equals the name key of getObjectName, then a resolver chosen by that object name's type.
		SystemLoggingType logging = getLogging();
		if (logging != null) {
			// Adds an empty handler container to the model when absent so the list below exists.
			// This changes the configuration that onOk later saves.
			if (logging.isSetHandler() == false) {
				logging.setHandler((HandlerType) OgnlUtils.get("createHandlerType()", (objFact)));
			}
			handlers = logging.getHandler().getConsoleHandlerOrFileHandlerOrSmtpHandler();
			Iterator itr = handlers.iterator();
			String name = null;
			if (getObjectName() != null)
				name = getObjectName().getKeyProperty("name");
			while (itr.hasNext()) {
				CommonHandlerType handle = (CommonHandlerType) itr.next();
				String handlerName = handle.getName();
				// The first name match wins; a null name key matches nothing.
				if (handlerName != null && handlerName.equals(name)) {
					handler = handle;
					return handler;
				}
			}
		}
		IHandlerResolver resolver = HandlerHelper.getResolver(new TypePair(this.getObjectName()));
		// No resolver for this type yields null.
		if (resolver == null) {
			return null;
		}
		handler = resolver.resolveHandler(this.getObjectName(), getJaxbInstance(), this);
		return handler;
	}

	public boolean isConsole() throws Exception {

		// Matches a substring of the fully qualified class name, for example FileHandlerType
		// contains File. A match at position 0 does not count.
		if (getHandler().getClass().getName().indexOf("Console") > 0)
			return true;
		return false;
	}

	public boolean isFile() throws Exception {
		if (getHandler().getClass().getName().indexOf("File") > 0)
			return true;
		return false;
	}

	public boolean isUser() throws Exception {
		if (getHandler().getClass().getName().indexOf("User") > 0)
			return true;
		return false;
	}

	public boolean isSmtp() throws Exception {
		if (getHandler().getClass().getName().indexOf("Smtp") > 0)
			return true;
		return false;
	}
	
	public boolean isSocket() throws Exception {
		if (getHandler().getClass().getName().indexOf("Socket") > 0)
			return true;
		return false;
	}

	public String getType() throws Exception {
		// The checks run in this order, and a handler matching none of them reports Socket.
		if (isConsole())
			return "Console";
		else if (isFile())
			return "File";
		else if (isSmtp())
			return "Smtp";
		else if (isUser())
			return "User";
		else
			return "Socket";
	}

	public Object getHandlerProperty() throws Exception {

		// Creates and attaches an empty property set when the handler has none, so the form always
		// binds to a live object that is saved with the handler.
		Object result = OgnlUtils.get("handlerProperty", getHandler());
		if (result == null) {
			result = OgnlUtils.get("createHandlerPropertySetType()", (objFact));
			OgnlUtils.set("handlerProperty", getHandler(), result);
		}

		return result;
	}

	public Object getFormatterProperty() throws Exception {
		// Uses the same property-set type as getHandlerProperty.
		Object result = OgnlUtils.get("formatterProperty", getHandler());
		if (result == null) {
			result = OgnlUtils.get("createHandlerPropertySetType()", (objFact));
			OgnlUtils.set("formatterProperty", getHandler(), result);
		}

		return result;
	}

	public SystemLoggingType getLogging() throws Exception {
		if (logging != null) {
			return logging;
		}
		if (getPageObjectName() == null)
			return null;
		// jeusType takes precedence; j2eeType is read only when jeusType is absent.
		type = getPageObjectName().getKeyProperty("jeusType");
		if (type == null) {
			type = getPageObjectName().getKeyProperty("j2eeType");
		}
		List loggingList;
		// Only JeusManager or J2EEServer with a logger type set leads to a list. Every other case
		// returns null without caching.
		if (type != null && type.equals("JeusManager") && getLoggerType() != null) {
			JeusNodeType myNode = getNode();
			loggingList = myNode.getSystemLogging();
		} else if (type != null && type.equals("J2EEServer") && getLoggerType() != null) {
			EngineContainerType ec = getEcontainer();
			loggingList = ec.getSystemLogging();
		} else {
			return null;
		}
		Iterator itr = loggingList.iterator();
		while (itr.hasNext()) {
			SystemLoggingType sLogging = (SystemLoggingType) itr.next();
			String localLoggingName = getLoggingName();
			// An empty or null logging name matches an entry without a name; otherwise the names
			// must be equal. For an empty logging name with entries named jms and unnamed, the
			// unnamed one is returned.
			if ((localLoggingName == null || localLoggingName.equals("")) && (sLogging.getName() == null || sLogging.getName().equals(""))) {
				logging = sLogging;
				return logging;
			} else {
				if (localLoggingName != null && localLoggingName.equals(sLogging.getName())) {
					logging = sLogging;
					return logging;
				}
			}
		}
		// With no match, logging stays null and the next call searches again.
		return logging;
	}

	public JeusNodeType getNode() throws Exception {
		if (this.node != null)
			return this.node;
		JeusSystemType js = getJeusSystem();
		// The node name comes from getObjectName, not from the page object name used elsewhere.
		String nodeName = JMXUtils.getNodeName(this.getObjectName());
		List nodeList = js.getNode();
		Iterator inode = nodeList.iterator();
		// The loop does not stop at a match, so with duplicate names the last one is kept.
		while (inode.hasNext()) {
			JeusNodeType myNode = (JeusNodeType) inode.next();
			if (myNode.getName().equals(nodeName)) {
				this.node = myNode;
			}
		}
		// A missing node raises ElementNotFoundException with a localized message naming it.
		if (node == null) {
			throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(), "common.exception.element_not_found", new String[] { "node", nodeName }));
		}
		return this.node;
	}

	public JeusSystemType getJeusSystem() throws Exception {
		if (jeusSystem != null) {
			return jeusSystem;
		}

		// The root JAXB instance must be a JeusSystemType, or the cast throws ClassCastException.
		this.jeusSystem = (JeusSystemType) getJaxbInstance();

		return jeusSystem;
	}

	public EngineContainerType getEcontainer() throws Exception {
		if (this.econtainer != null)
			return this.econtainer;

		// The page object name's name key is converted to an engine container name before
		// matching. The first matching container is kept, and none raises
		// ElementNotFoundException.
		String containerName = getPageObjectName().getKeyProperty("name");
		containerName = StringUtil.getEngineContainerNameFromContainerName(containerName);

		List containerList = this.getNode().getEngineContainer();

		Iterator iec = containerList.iterator();
		while (iec.hasNext()) {
			EngineContainerType ec = (EngineContainerType) iec.next();
			if (ec.getName().equals(containerName)) {
				this.econtainer = ec;
				break;
			}
		}
		
		if (econtainer == null) {
			throw new ElementNotFoundException(
					WebUtils.getMessage(getRequestCycle(),
							"common.exception.element_not_found",
							new String[] { "engine-container", containerName }));
		}
		
		return this.econtainer;
	}
	
	public IPropertySelectionModel getLogLevelModel() {
		return logLevelModel;
	}

	public abstract void setLoggingName(String loggingName);

	public abstract String getLoggingName();

	public abstract void setPageObjectName(ObjectName pageObjectName);

	public abstract ObjectName getPageObjectName();

	public abstract void setLoggerType(String loggerType);

	public abstract String getLoggerType();
}
