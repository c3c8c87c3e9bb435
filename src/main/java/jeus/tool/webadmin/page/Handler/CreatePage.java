/*
 * Builds a new logging handler of the kind named in the activation parameters and appends it to a
 * handler list inside the JAXB configuration tree, then saves the tree and redirects.
 * activateExternalPage creates the handler by evaluating factory-call expressions from
 * handlerTypeMap against the ObjectFactory. pageBeginRender copies a file handler's rotation
 * setting into the persisted validUnit/valid properties, and onCreateOk writes them back before
 * calling getHandlers, marshalling and redirecting. The target list comes from a system-logging
 * entry found through getLogging, or from an IHandlerResolver picked by the object name. The
 * lookups cache their results in fields that pageDetached clears after each request.
 */
package jeus.tool.webadmin.page.Handler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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

public abstract class CreatePage extends JAXBBasePage {
	/**
	 * Typed as Object and reached only through OGNL expression strings such as
	 * "createHandlerType()"; finishLoad sets it, and activateExternalPage depends on that having
	 * happened.
	 */
	private Object objFact;
	
	/**
	 * Holds the live list inside the JAXB tree, not a copy, so adding to it changes what
	 * marshallJaxbInstance later writes.
	 */
	private List handlers = null;
	
	private String loggingName=null;
	
	private JeusSystemType jeusSystem;
	private JeusNodeType	node;
	private EngineContainerType econtainer;
	private String type;
	private SystemLoggingType logging;
	/**
	 * Non-null only after four-parameter activation; while it is null, getLogging returns null and
	 * getHandlers falls back to a resolver.
	 */
	private String loggerType;
	
	/**
	 * Maps handler keys to OGNL method-call expressions; finishLoad always points it at
	 * jeusHandlerTypeMap.
	 */
	private Map<String, String> handlerTypeMap;
	
	private IPropertySelectionModel logLevelModel;
	
	private static final String CONSOLE_HANDLER = "console_handler";
	private static final String FILE_HANDLER = "file_handler";
	private static final String SMTP_HANDLER = "smtp_handler";
	private static final String USER_HANDLER = "user_handler";
	private static final String SOCKET_HANDLER = "socket_handler";
	/**
	 * The two tables share keys but name the factory methods differently, e.g.
	 * "createFileHandlerType()" against "createHandlerTypeFileHandler()".
	 */
	private static Map<String, String> jeusHandlerTypeMap = new HashMap<String, String>();
	private static Map<String, String> jmsHandlerTypeMap;
	
	static {
	    jeusHandlerTypeMap.put(CONSOLE_HANDLER, "createConsoleHandlerType()");
	    jeusHandlerTypeMap.put(FILE_HANDLER, "createFileHandlerType()");
	    jeusHandlerTypeMap.put(SMTP_HANDLER, "createSmtpHandlerType()");
	    jeusHandlerTypeMap.put(USER_HANDLER, "createUserHandlerType()");
	    jeusHandlerTypeMap.put(SOCKET_HANDLER, "createSocketHandlerType()");
	    
        jmsHandlerTypeMap = new HashMap<String, String>();
        jmsHandlerTypeMap.put(CONSOLE_HANDLER, "createHandlerTypeConsoleHandler()");
        jmsHandlerTypeMap.put(FILE_HANDLER, "createHandlerTypeFileHandler()");
        jmsHandlerTypeMap.put(SMTP_HANDLER, "createHandlerTypeSmtpHandler()");
        jmsHandlerTypeMap.put(USER_HANDLER, "createHandlerTypeUserHandler()");
        jmsHandlerTypeMap.put(SOCKET_HANDLER, "createHandlerTypeSocketHandler()");
	}
	
	
 	/**
 	 * Clears the per-request caches so the next request resolves node, container, logging entry
 	 * and handler list again from the current JAXB instance.
 	 */
 	public void pageDetached(PageEvent event) {
		super.pageDetached(event);
		
		handlers = null;
		jeusSystem = null;
		node = null;
		econtainer = null;
		type = null;
		logging = null;
		
	}
 	
 	public void finishLoad() {
 		objFact = new ObjectFactory();
 		handlerTypeMap = jeusHandlerTypeMap;
 		logLevelModel = EnumerationSet.LOG_LEVELS;
 	}

	protected void registerPageInfo(Object[] params) {
	}
	
	public Object[] getPageInfo() {
		return getVisit().getPageInfo();
	}
	
	/**
	 * parameters[1] picks the handler kind: "Console", "File", "Smtp" and "User" match exactly,
	 * and any other string, "Socket" included, yields a socket handler. Two parameters mean a
	 * handler without a named logging entry; four add the logging name and logger type; any other
	 * length creates no handler.
	 */
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);
		if (parameters != null && parameters.length == 2){
			String handlerType = parameters[1].toString();
			
			Object handler;
			if (handlerType.equals("Console")) {
				// OgnlUtils.get evaluates the stored expression on objFact, so
				// "createConsoleHandlerType()" calls that factory method and returns a fresh,
				// unattached handler.
				handler = OgnlUtils.get(handlerTypeMap.get(CONSOLE_HANDLER), objFact);
			} else if (handlerType.equals("File")) {
				handler = OgnlUtils.get(handlerTypeMap.get(FILE_HANDLER), objFact);
			} else if (handlerType.equals("Smtp")) {
				handler = OgnlUtils.get(handlerTypeMap.get(SMTP_HANDLER), objFact);
			} else if (handlerType.equals("User")) {
				handler = OgnlUtils.get(handlerTypeMap.get(USER_HANDLER), objFact);
			} else {
			    handler = OgnlUtils.get(handlerTypeMap.get(SOCKET_HANDLER), objFact);
			}
			setHandler(handler);
			setType(handlerType);
			// Resetting it sends getHandlers to the resolver path even if an earlier
			// four-parameter activation had set it.
			loggerType = null;
			
		} else if (parameters != null && parameters.length == 4) {
			String handlerType = parameters[1].toString();
			
			loggingName = (String) parameters[2];
			loggerType = (String) parameters[3];
			
			// An empty name lets getLogging match the system-logging entry that has no name.
			if ( loggingName == null) {
				loggingName = "";
			}
			
			Object handler;
			if (handlerType.equals("Console")) {
				handler = OgnlUtils.get(handlerTypeMap.get(CONSOLE_HANDLER), objFact);
			} else if (handlerType.equals("File")) {
				handler = OgnlUtils.get(handlerTypeMap.get(FILE_HANDLER), objFact);	
			} else if (handlerType.equals("Smtp")) {
				handler = OgnlUtils.get(handlerTypeMap.get(SMTP_HANDLER), objFact);
			} else if (handlerType.equals("User")) {
				handler = OgnlUtils.get(handlerTypeMap.get(USER_HANDLER), objFact);
			} else {
			    handler = OgnlUtils.get(handlerTypeMap.get(SOCKET_HANDLER), objFact);	
			}			
			setHandler(handler);
			setType(handlerType);
			setLoggingName(loggingName);
		}
		// This fills the field used by getLogging, not the page property set by setType, which the
		// isConsole-style tests read.
		type = getObjectName().getKeyProperty("jeusType");
		if (type == null) {
			type = getObjectName().getKeyProperty("j2eeType");
		}
 	}
	
	/**
	 * Returns quietly on field errors. Otherwise it stores the rotation setting, appends the
	 * handler and marshals the tree, then redirects with a success message naming the handler.
	 */
	public void onCreateOk(IRequestCycle cycle) {
		JEUSForm2 form=(JEUSForm2)getComponent("form");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			List handlers = getHandlers();
			
			Object handler = getHandler();			
			if (handler instanceof FileHandlerType) {
				FileHandlerType fileHandler = (FileHandlerType)handler;
				// Exactly one of the three limits stays set. For example, unit "Hours" with valid
				// 24 gives validHour 24 and leaves day and size null; any unit other than "Days"
				// or "Hours" counts as size.
				if (getValidUnit().equals("Days")) {
					fileHandler.setValidDay(getValid());
					fileHandler.setValidHour(null);
					fileHandler.setValidSize(null);
				} else if(getValidUnit().equals("Hours")){
					fileHandler.setValidDay(null);
					fileHandler.setValidHour(getValid());
					fileHandler.setValidSize(null);
				} else {
					fileHandler.setValidDay(null);
					fileHandler.setValidHour(null);
					fileHandler.setValidSize(getValid());
				}
			}

			// The handler must be in the live list before marshalling, or the saved configuration
			// would not contain it.
			handlers.add(handler);
			
			marshallJaxbInstance(cycle);

			String name =  (String)OgnlUtils.get("name", getHandler());
			
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.create.success", name));

			String returnPage = HandlerHelper.getReturnPage(new TypePair(getObjectName()));
			// The redirect ends the request by throwing RedirectException. That is caught below to
			// drop the created handler before rethrowing; LockException passes through unchanged,
			// and any other failure is shown on the form instead.
			Dynamite.redirect(cycle, explosive, returnPage, getObjectName().getCanonicalName());

		} catch (LockException e) {
			throw e;
		} catch (RedirectException re) {
			setHandler(null);
			throw re;
		} catch (Exception e){
			form.setFail(e);
		}
	}

	public abstract Object getHandler();
	public abstract void setHandler(Object handler);

    /**
     * Does the reverse of onCreateOk's unit mapping. A file handler with no limit set shows "Days"
     * and an empty value, and any exception is only printed, so rendering goes on.
     */
    public void pageBeginRender(PageEvent event){
    	super.pageBeginRender(event);
    	try {
    		Object handler = getHandler();
    		if (handler instanceof FileHandlerType) {
    			FileHandlerType fileHandler = (FileHandlerType)handler;
    			if (fileHandler.isSetValidDay()) {
    				setValidUnit("Days");
    				setValid(fileHandler.getValidDay());
    			} else if(fileHandler.isSetValidHour()) {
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
    		e.printStackTrace();
    	}
    }

    /**
     * Persisted so the unit and value chosen in the form survive from render to submit.
     */
    @Persist
	public abstract String getValidUnit();
	public abstract void setValidUnit(String unit);

	@Persist
    public abstract Integer getValid();
    public abstract void setValid(Integer valid);	
	
	public boolean isConsole() throws Exception {
		return getType().equals("Console");
	}

	public boolean isFile() throws Exception {
		return getType().equals("File");
	}

	public boolean isUser() throws Exception {
		return getType().equals("User");		
	}	

	public boolean isSmtp() throws Exception {
		return getType().equals("Smtp");
	}

    public boolean isSocket() throws Exception {
        return getType().equals("Socket");
    }
	
	public abstract void setType(String type);
	public abstract String getType();
	
	/**
	 * The flag variant of the superclass call is used for jeusType names ending in "Engine" other
	 * than WebEngine and JMSEngine. WebEngine and JMSEngine use it only when "ErrorLog" occurs in
	 * the page name after its first character. For example, "EJBEngine" takes the flag variant,
	 * and "WebEngine" on a page without "ErrorLog" takes the plain one.
	 */
	public Object getJaxbInstance() throws Exception {
		String name = (String) getObjectName().getKeyProperty("jeusType");
		if (name != null && !name.equals("WebEngine") && !name.equals("JMSEngine") && name.endsWith("Engine"))
			return super.getJaxbInstance(true);
		else if (name != null && name.equals("WebEngine") && getPageName().indexOf("ErrorLog") > 0)
			return super.getJaxbInstance(true);
		else if (name != null && name.equals("JMSEngine") && getPageName().indexOf("ErrorLog") > 0)
			return super.getJaxbInstance(true);
		
		return super.getJaxbInstance();
	}
	
	/**
	 * Applies the same selection as getJaxbInstance, so the tree is written through the same
	 * variant it was read with.
	 */
	public void marshallJaxbInstance(IRequestCycle cycle) throws Exception {
		String name = (String) getObjectName().getKeyProperty("jeusType");
		if (name != null && !name.equals("WebEngine") && !name.equals("JMSEngine") && name.endsWith("Engine")) {
			super.marshallJaxbInstance(cycle, true);
		} else if (name != null && name.equals("WebEngine") && getPageName().indexOf("ErrorLog") > 0) {
			super.marshallJaxbInstance(cycle, true);
		} else if (name != null && name.equals("JMSEngine") && getPageName().indexOf("ErrorLog") > 0) {
			super.marshallJaxbInstance(cycle, true);
		} else {
			super.marshallJaxbInstance(cycle);
		}
	}
	
	public abstract void setLoggingName(String loggingName);
	public abstract String getLoggingName();
	
	/**
	 * Returns the cached list if present; otherwise it uses the system-logging entry when
	 * getLogging finds one, and a resolver chosen from the object name's type pair when it does
	 * not.
	 */
	public List getHandlers() throws Exception {
		if (handlers != null) return handlers;

		SystemLoggingType logging = getLogging();
		
		if (logging != null) {
			if ( !logging.isSetHandler() ) {
				// Attaching an empty handler element first makes the getHandler() call on the next
				// line return a list to add to.
				logging.setHandler((HandlerType)OgnlUtils.get("createHandlerType()", objFact));
			}
			handlers=getLogging().getHandler().getConsoleHandlerOrFileHandlerOrSmtpHandler();
			return handlers;
		} else {
			IHandlerResolver resolver = HandlerHelper.getResolver(new TypePair(getObjectName()));
			Object jaxbInstance = getJaxbInstance();
			handlers = resolver.resolveHandlers(getObjectName(), jaxbInstance, this);
			return handlers;
		}
	}
	
	/**
	 * Created lazily and stored on the handler, so later reads through the form bind to the same
	 * property-set object.
	 */
	public Object getHandlerProperty() throws Exception {
		Object result;
		result = OgnlUtils.get("handlerProperty", getHandler());
		if (result == null) {
			result = OgnlUtils.get("createHandlerPropertySetType()", objFact);
			OgnlUtils.set("handlerProperty", getHandler(), result);
		}
		return result;
	}
	
	public Object getFormatterProperty() throws Exception {
		Object result;
		result = OgnlUtils.get("formatterProperty", getHandler());
		if (result == null) {
			result = OgnlUtils.get("createHandlerPropertySetType()", objFact);
			OgnlUtils.set("formatterProperty", getHandler(), result);
		}
		return result;
	}
	
	/**
	 * Only JeusManager (through the node) and J2EEServer (through the engine container) are
	 * searched, and only when loggerType is set; every other case returns null.
	 */
	public SystemLoggingType getLogging() throws Exception {
		if (logging != null) {
			return logging;
		}
		type = getObjectName().getKeyProperty("jeusType");
		if (type == null) {
			type = getObjectName().getKeyProperty("j2eeType");
		}
		List loggingList;
		if (type != null && (type.equals("JeusManager")) && loggerType != null) {
			JeusNodeType myNode = getNode();
			loggingList = myNode.getSystemLogging();
		} 
		// J2EEServer의 경우 
		else if ( type != null && (type.equals("J2EEServer")) && loggerType != null) {
			EngineContainerType ec = getEcontainer();
			loggingList = ec.getSystemLogging();
		} else { 
			return null;
		}
		
		for (Iterator itr =loggingList.iterator();itr.hasNext();) {
			SystemLoggingType sLogging = (SystemLoggingType) itr.next();
			
			String name = sLogging.getName();
			// A null or empty logging name matches an entry whose name is null or empty; any other
			// name must equal the entry's name exactly. The first match is cached, and if none
			// matches the result is null.
			if( (getLoggingName() == null || getLoggingName().equals("")) && (name == null || name.equals("") )) {
				logging = sLogging;
				return logging;
			} else if ( getLoggingName() != null && getLoggingName().equals(sLogging.getName())) {
				logging = sLogging;
				return logging;
			}
		}
		if (logging != null) return logging;
		return logging;
	}
	
	/**
	 * Scans every node without stopping, so if two share the name the last one wins; if none
	 * matches it throws ElementNotFoundException naming "node".
	 */
	public JeusNodeType getNode() throws Exception {
		if (node != null) {
			return node;
		}
		
		JeusSystemType js = getJeusSystem();
		String nodeName = JMXUtils.getNodeName(getObjectName());
		
		List nodeList = js.getNode();
		for (Iterator inode =nodeList.iterator();inode.hasNext();) {
			JeusNodeType myNode = (JeusNodeType) inode.next();
			if (myNode.getName().equals(nodeName)) {
				node=myNode;
			}
		}
		
		if (node == null) {
			throw new ElementNotFoundException(
					WebUtils.getMessage(getRequestCycle(), "common.exception.element_not_found",
							new String[] {"node", nodeName})
			);
		}
		return node;
	}
	
	public JeusSystemType getJeusSystem() throws Exception {
		if (jeusSystem != null) return jeusSystem;
		
		return jeusSystem=(JeusSystemType)getJaxbInstance();
	}
	
	public EngineContainerType getEcontainer() throws Exception {
		
		if ( econtainer != null) {
			return econtainer;
		}
		
		// The object name's "name" key is converted by StringUtil into the form stored in the
		// engine-container entries before the first-match search.
		String containerName = (String) getObjectName().getKeyProperty("name");
		containerName = StringUtil.getEngineContainerNameFromContainerName(containerName);
		
		List containerList = getNode().getEngineContainer();
		
		for (Iterator iec =containerList.iterator();iec.hasNext();) {
			EngineContainerType ec =(EngineContainerType)iec.next();
			if(ec.getName().equals(containerName)) {
				econtainer = ec;
				break;
			}
		}
		
		if (econtainer == null) {
			throw new ElementNotFoundException(
					WebUtils.getMessage(getRequestCycle(), "common.exception.element_not_found",
							new String[] {"engine-container", containerName})
			);
		}
		
		return econtainer;
	}
	
	public IPropertySelectionModel getLogLevelModel()
	{
        return logLevelModel;
	}

}
