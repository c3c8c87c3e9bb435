/*
 * Finds the logging handler list of one engine container inside a JeusSystemType. It walks from
 * the node named by the ObjectName, to the container named by its J2EEServer or name key, to
 * either system or user logging, chosen by the page name. Missing logging and handler elements are
 * created and attached along the way, so the returned list is live and edits to it change the
 * configuration. resolveHandler then searches that list for the handler whose name equals the
 * ObjectName's name key.
 */
package jeus.tool.webadmin.page.Handler;

import java.util.Iterator;
import java.util.List;

import javax.management.ObjectName;

import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.OgnlUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.util.StringUtil;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.HandlerType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.SystemLoggingType;

import org.apache.tapestry.IPage;

public class J2EEServerHandlerResolver implements IHandlerResolver {
	private ObjectFactory objFact = new ObjectFactory();

	public J2EEServerHandlerResolver() {
	}

	public List resolveHandlers(ObjectName objectName, Object jaxbInstance, IPage page) throws Exception {

		JeusSystemType jeusSystem = (JeusSystemType) jaxbInstance;
		List nodeList = jeusSystem.getNode();
		Iterator iter = nodeList.iterator();
		String nodeName = JMXUtils.getNodeName(objectName);
		JeusNodeType foundNode = null;
		while (iter.hasNext()) {
			JeusNodeType node = (JeusNodeType) iter.next();
			if (node.getName().equals(nodeName)) {
				foundNode = node;
				break;
			}
		}

		if (foundNode == null) {
			throw new ElementNotFoundException(WebUtils.getMessage(page.getRequestCycle(),
					"common.exception.element_not_found", new String[] { "node", nodeName }));
		}

		String containerName = null;
		// The J2EEServer key takes precedence and name is the fallback; StringUtil then reduces
		// either one to the engine container name compared below.
		if (objectName.getKeyProperty("J2EEServer") != null) {
			containerName = objectName.getKeyProperty("J2EEServer");
		} else {
			containerName = objectName.getKeyProperty("name");
		}
		containerName = StringUtil.getEngineContainerNameFromContainerName(containerName);
		List ecList = foundNode.getEngineContainer();
		iter = ecList.iterator();
		EngineContainerType foundEc = null;
		while (iter.hasNext()) {
			EngineContainerType ec = (EngineContainerType) iter.next();
			if (ec.getName().equals(containerName)) {
				foundEc = ec;
				break;
			}
		}
		if (foundEc == null) {
			throw new ElementNotFoundException(WebUtils.getMessage(page.getRequestCycle(),
					"common.exception.element_not_found", new String[] { "engine-container", containerName }));
		}

		SystemLoggingType logging = null;
		// indexOf > 0 requires System after the first character, so a page name that starts with
		// System, or lacks it, goes to user logging.
		if (page.getPageName().indexOf("System") > 0) {
			// handlers for SystemLogging
			List loggingList = foundEc.getSystemLogging();
			// Only the first system-logging entry is used; when the list is empty, a new entry is
			// created and added.
			if (loggingList.size() == 0) {
				logging = objFact.createSystemLoggingType();
				foundEc.getSystemLogging().add(logging);
			} else {
				logging = (SystemLoggingType) loggingList.get(0);
			}
		} else {
			// handlers for UserLogging
			logging = foundEc.getUserLogging();
			// User logging is a single element; when absent it is created with the system-logging
			// type and attached.
			if (logging == null) {
				logging = objFact.createSystemLoggingType();
				foundEc.setUserLogging(logging);
			}
		}

		// Attaching a new handler before reading it means the list returned below always belongs
		// to the container's configuration.
		if (!logging.isSetHandler()) {
			HandlerType handler = objFact.createHandlerType();
			logging.setHandler(handler);
		}

		HandlerType handler = logging.getHandler();
		List handlerList = handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();
		return handlerList;
	}

	public Object resolveHandler(ObjectName objectName, Object jaxbInstance, IPage page) throws Exception {
		List handlerList = resolveHandlers(objectName, jaxbInstance, page);
		Iterator iter = handlerList.iterator();
		String name = objectName.getKeyProperty("name");
		while (iter.hasNext()) {
			Object obj = iter.next();
			// A missing name key property matches nothing, so the search ends in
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
