/*
 * Finds the logging handler list for a node's system logging in a JeusSystemType, matching the
 * node by the name JMXUtils takes from the ObjectName. A node with no system logging gets a new
 * entry, and every entry lacking a handler gets one, so the configuration is changed as a side
 * effect. resolveHandler then picks one handler from that list by the ObjectName's name key.
 */
package jeus.tool.webadmin.page.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.management.ObjectName;

import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.OgnlUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.HandlerType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.SystemLoggingType;

import org.apache.tapestry.IPage;

public class NodeHandlerResolver implements IHandlerResolver {
	private ObjectFactory objFact = new ObjectFactory();

	public NodeHandlerResolver() {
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

		// After this, a node that had no system logging holds one new entry to carry its handler.
		if (!foundNode.isSetSystemLogging()) {
			SystemLoggingType logging = objFact.createSystemLoggingType();
			foundNode.getSystemLogging().add(logging);
		}

		// This placeholder is replaced by each entry's handler in the loop, so it is returned only
		// if the logging list is empty.
		HandlerType handler = objFact.createHandlerType();
		List handlerList = new ArrayList();
		List loggingList = foundNode.getSystemLogging();
		// the handler of the last system logging entry is the one returned
		for (int i = 0; i < loggingList.size(); i++) {
			SystemLoggingType logging = (SystemLoggingType) loggingList.get(i);
			// Entries without a handler are given a new one of their own, so every entry has one
			// after this call.
			if (!logging.isSetHandler()) {
				logging.setHandler(objFact.createHandlerType());
			}
			handler = logging.getHandler();
		}

		return handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();
	}

	public Object resolveHandler(ObjectName objectName, Object jaxbInstance, IPage page) throws Exception {
		// The lookup covers only the last entry's handler list, so handlers under earlier
		// system-logging entries are never found by name.
		List handlerList = resolveHandlers(objectName, jaxbInstance, page);
		Iterator iter = handlerList.iterator();
		String name = objectName.getKeyProperty("name");
		while (iter.hasNext()) {
			Object obj = iter.next();
			boolean result = name != null && name.equals(OgnlUtils.get("name", obj));
			if (result) {
				return obj;
			}
		}
		throw new ElementNotFoundException(WebUtils.getMessage(page.getRequestCycle(),
				"common.exception.element_not_found", new String[] { "handler", name }));
	}
}
