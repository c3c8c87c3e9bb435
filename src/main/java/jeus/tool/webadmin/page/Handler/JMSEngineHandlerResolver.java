/*
 * Finds the logging handler list of a JMS server configuration. Error-log pages are handed to an
 * EngineCommandHandlerResolver for the JMS engine, and every other page is served from the
 * server's access log. Missing access-log and handler elements are created and attached along the
 * way, so the returned list is live and adding to it changes the configuration object.
 */
package jeus.tool.webadmin.page.Handler;

import java.util.Iterator;
import java.util.List;

import javax.management.ObjectName;

import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.OgnlUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.tool.webadmin.xml.EngineType;
import jeus.xml.binding.jeusDD.HandlerType;
import jeus.xml.binding.jeusDD.JmsServerType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.SystemLoggingType;

import org.apache.tapestry.IPage;

public class JMSEngineHandlerResolver implements IHandlerResolver {
	/**
	 * Used only when the page name contains ErrorLog after its first character.
	 */
	private EngineCommandHandlerResolver errorLogResolver = new EngineCommandHandlerResolver(EngineType.JMS);
	private ObjectFactory objFact = new ObjectFactory();

	public JMSEngineHandlerResolver() {
	}

	public List resolveHandlers(ObjectName objectName, Object jaxbInstance, IPage page) throws Exception {
		// indexOf > 0 skips a match at position 0, so a page name that begins with ErrorLog falls
		// through to the access log.
		if (page.getPageName().indexOf("ErrorLog") > 0) {
			return errorLogResolver.resolveHandlers(objectName, jaxbInstance, page);
		}

		JmsServerType jmsServer = (JmsServerType) jaxbInstance;

		if (!jmsServer.isSetAccessLog()) {
			SystemLoggingType accessLog = objFact.createSystemLoggingType();
			jmsServer.setAccessLog(accessLog);
		}
		SystemLoggingType accessLog = jmsServer.getAccessLog();
		if (!accessLog.isSetHandler()) {
			HandlerType handler = objFact.createHandlerType();
			accessLog.setHandler(handler);
		}
		return accessLog.getHandler().getConsoleHandlerOrFileHandlerOrSmtpHandler();
	}

	public Object resolveHandler(ObjectName objectName, Object jaxbInstance, IPage page) throws Exception {
		// Delegating before resolveHandlers lets the engine resolver do its own lookup by name for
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
}
