/*
 * Finds the logging handler list of a web container configuration. Error-log pages are handed to
 * an EngineCommandHandlerResolver for the SERVLET engine. Other pages use the container's access
 * log or user log, chosen by the page name. Missing logging, log and handler elements are created
 * and attached first, so the returned list is live and edits to it change the WebContainerType.
 * resolveHandler picks one handler from that list by the ObjectName's name key.
 */
package jeus.tool.webadmin.page.Handler;

import java.util.Iterator;
import java.util.List;

import javax.management.ObjectName;

import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.OgnlUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.tool.webadmin.xml.EngineType;
import jeus.xml.binding.jeusDD.AccessLogType;
import jeus.xml.binding.jeusDD.HandlerType;
import jeus.xml.binding.jeusDD.LoggingType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.SystemLoggingType;
import jeus.xml.binding.jeusDD.UserLogType;
import jeus.xml.binding.jeusDD.WebContainerType;

import org.apache.tapestry.IPage;

public class WebEngineHandlerResolver implements IHandlerResolver {
	/**
	 * Serves error-log pages only, with SERVLET as the engine type for the web engine.
	 */
	private EngineCommandHandlerResolver errorLogResolver = new EngineCommandHandlerResolver(EngineType.SERVLET);
	private ObjectFactory objFact = new ObjectFactory();

	public WebEngineHandlerResolver() {
	}

	public List resolveHandlers(ObjectName objectName, Object jaxbInstance, IPage page) throws Exception {
		if (page.getPageName().indexOf("ErrorLog") > 0) {
			return errorLogResolver.resolveHandlers(objectName, jaxbInstance, page);
		}

		WebContainerType webContainer = (WebContainerType) jaxbInstance;
		// The logging element is created first because both the access-log and the user-log branch
		// below hang off it.
		if (!webContainer.isSetLogging()) {
			LoggingType logging = objFact.createLoggingType();
			webContainer.setLogging(logging);
		}

		LoggingType logging = webContainer.getLogging();
		// Pages whose names contain AccessLog after the first character use the access log; every
		// other non-error page uses the user log.
		if (page.getPageName().indexOf("AccessLog") > 0) {
			if (!logging.isSetAccessLog()) {
				AccessLogType accessLog = objFact.createAccessLogType();
				logging.setAccessLog(accessLog);
			}
			AccessLogType accessLog = logging.getAccessLog();
			if (!accessLog.isSetHandler()) {
				HandlerType handler = objFact.createHandlerType();
				accessLog.setHandler(handler);
			}
			return accessLog.getHandler().getConsoleHandlerOrFileHandlerOrSmtpHandler();
		} else {
			// Same pattern as the access log: create the user log and its handler when absent, so
			// the list returned is attached to the configuration.
			if (!logging.isSetUserLog()) {
				UserLogType accessLog = objFact.createUserLogType();
				logging.setUserLog(accessLog);
			}
			UserLogType userLog = logging.getUserLog();
			if (!userLog.isSetHandler()) {
				HandlerType handler = objFact.createHandlerType();
				userLog.setHandler(handler);
			}
			return userLog.getHandler().getConsoleHandlerOrFileHandlerOrSmtpHandler();
		}
	}

	public Object resolveHandler(ObjectName objectName, Object jaxbInstance, IPage page) throws Exception {
		// Delegating before resolveHandlers lets the engine resolver do its own name lookup for
		// error-log pages.
		if (page.getPageName().indexOf("ErrorLog") > 0) {
			return errorLogResolver.resolveHandler(objectName, jaxbInstance, page);
		}
		List handlerList = resolveHandlers(objectName, jaxbInstance, page);
		Iterator iter = handlerList.iterator();
		String name = objectName.getKeyProperty("name");
		while (iter.hasNext()) {
			Object obj = iter.next();
			// A missing name key property never matches, so the call ends in
			// ElementNotFoundException.
			boolean result = name != null && name.equals(OgnlUtils.get("name", obj));
			if (result) {
				return obj;
			}
		}
		throw new ElementNotFoundException(WebUtils.getMessage(page.getRequestCycle(),
				"common.exception.element_not_found", new String[] { "handler", name }));
	}

	private SystemLoggingType logger;

	public void setLogger(SystemLoggingType logger) {
		this.logger = logger;
	}
}
