/*
 * Locates the handler list of a context group's access log or user log inside a web container
 * configuration, then picks one handler from it by name. resolveHandlers finds the group and
 * creates any missing logging, access-log or user-log and handler elements on the way, so the
 * returned list is the live one in the model. resolveHandler then searches that list.
 */
package jeus.tool.webadmin.page.Handler;

import java.util.Iterator;
import java.util.List;

import javax.management.ObjectName;

import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.OgnlUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.AccessLogType;
import jeus.xml.binding.jeusDD.ContextGroupType;
import jeus.xml.binding.jeusDD.HandlerType;
import jeus.xml.binding.jeusDD.LoggingType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.UserLogType;
import jeus.xml.binding.jeusDD.WebContainerType;

import org.apache.tapestry.IPage;

public class ContextGroupHandlerResolver implements IHandlerResolver {

	/**
	 * One factory per resolver, used only to create missing elements.
	 */
	private ObjectFactory objFact = new ObjectFactory();

	public List resolveHandlers(ObjectName objectName, Object jaxbInstance, IPage page) throws Exception {
		WebContainerType webContainer = (WebContainerType) jaxbInstance;
		List cgList = webContainer.getContextGroup();
		Iterator iter = cgList.iterator();
		String cgName = null;
		// The object name must carry a j2eeType key. A Handler name reads its group from the
		// ContextGroup key; any other type reads it from name.
		if (objectName.getKeyProperty("j2eeType").equals("Handler"))
			cgName = objectName.getKeyProperty("ContextGroup");
		else
			cgName = objectName.getKeyProperty("name");

		// webContainer.context-group[this.name].logging.handler[*]
		ContextGroupType foundCg = null;
		while (iter.hasNext()) {
			ContextGroupType cg = (ContextGroupType) iter.next();
			// The first group with an equal name is used; if none matches,
			// ElementNotFoundException is raised.
			if (cg.getGroupName().equals(cgName)) {
				foundCg = cg;
				break;
			}
		}
		if (foundCg == null) {
			throw new ElementNotFoundException(WebUtils.getMessage(page.getRequestCycle(), "common.exception.element_not_found", new String[] { "context-group", cgName }));
		}
		

		// Each missing level is created and attached, so adding to the returned list changes the
		// configuration itself.
		if (!foundCg.isSetLogging()) {
			LoggingType logging = objFact.createLoggingType();
			foundCg.setLogging(logging);
		}
		LoggingType logging = foundCg.getLogging();
		// Page names containing AccessLog after the first character choose the access log; every
		// other page uses the user log.
		if (page.getPageName().indexOf("AccessLog") > 0) {// is access-log handler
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
		} else { // is user-log handler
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
		List handlerList = resolveHandlers(objectName, jaxbInstance, page);
		Iterator iter = handlerList.iterator();
		// Returns the first handler whose name equals the object name's name key; otherwise throws
		// ElementNotFoundException.
		String name = objectName.getKeyProperty("name");
		while (iter.hasNext()) {
			Object obj = iter.next();
			// read the name property instead of building an expression from the request value
			Object handlerName = OgnlUtils.get("name", obj);
			if (handlerName != null && handlerName.equals(name)) {
				return obj;
			}
		}
		throw new ElementNotFoundException(WebUtils.getMessage(page.getRequestCycle(), "common.exception.element_not_found", new String[] { "handler", name }));
	}

}
