/*
 * Finds the handler list of one engine command in the JAXB system configuration. It goes from the
 * node named in the MBean object name to its engine container, then to the engine command whose
 * type equals the configured EngineType and whose name comes from the object name. Each step
 * throws ElementNotFoundException when nothing matches. Missing system-logging and handler
 * elements are created and attached, so the returned list is always part of the tree.
 * resolveHandler reuses that list to pick one handler by the "name" key.
 */
package jeus.tool.webadmin.page.Handler;

import java.util.Iterator;
import java.util.List;

import javax.management.ObjectName;

import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.OgnlUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.tool.webadmin.xml.EngineType;
import jeus.util.StringUtil;
import jeus.xml.binding.jeusDD.EngineCommandType;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.HandlerType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.SystemLoggingType;

import org.apache.tapestry.IPage;

public class EngineCommandHandlerResolver implements IHandlerResolver {
	private ObjectFactory objFact;

	/**
	 * Supplies the engine-command type to match; the name alone is not enough to pick the command.
	 */
	private EngineType type;
	
	public EngineCommandHandlerResolver(EngineType type) {
		objFact = new ObjectFactory();
		this.type = type;
	}
	
	/**
	 * The jaxbInstance must be the whole JeusSystemType tree; each search takes the first match,
	 * and the returned list is live, so additions reach the tree.
	 */
	public List resolveHandlers(ObjectName objectName, Object jaxbInstance, IPage page) throws Exception {
		JeusSystemType jeusSystem = (JeusSystemType)jaxbInstance;
		List nodeList = jeusSystem.getNode();
		Iterator iter = nodeList.iterator();
		String nodeName = JMXUtils.getNodeName(objectName);
		JeusNodeType foundNode = null;
		while (iter.hasNext()) {
			JeusNodeType node = (JeusNodeType)iter.next();
			if (node.getName().equals(nodeName)) {
				foundNode = node;
				break;
			}
		}
		
		if (foundNode == null) {
			throw new ElementNotFoundException(
					WebUtils.getMessage(page.getRequestCycle(), "common.exception.element_not_found",
							new String[] {"node", nodeName})
			);
		}
		// The container is named by the "J2EEServer" key here, and that value is converted by
		// StringUtil before it is compared with the stored container names.
		String containerName = objectName.getKeyProperty("J2EEServer");
		containerName = StringUtil.getEngineContainerNameFromContainerName(containerName);

		List ecList = foundNode.getEngineContainer();
		iter = ecList.iterator();
		EngineContainerType foundEc = null;
		while (iter.hasNext()) {
			EngineContainerType ec = (EngineContainerType)iter.next();
			if (ec.getName().equals(containerName)) {
				foundEc = ec;
				break;
			}
		}
		
		if (foundEc == null) {
			throw new ElementNotFoundException(
					WebUtils.getMessage(page.getRequestCycle(), "common.exception.element_not_found",
							new String[] {"engine-container", containerName})
			);
		}

		List eList = foundEc.getEngineCommand();
		iter = eList.iterator();
		EngineCommandType foundE = null;
		String engineName = null;
		// Key priority is EJBEngine, then WebEngine, then JMSEngine, and "name" only when none of
		// the three is present.
		if (objectName.getKeyProperty("EJBEngine") != null) {
			engineName = objectName.getKeyProperty("EJBEngine");
		} else if (objectName.getKeyProperty("WebEngine") != null) {
			engineName = objectName.getKeyProperty("WebEngine");
		} else if (objectName.getKeyProperty("JMSEngine") != null) {
			engineName = objectName.getKeyProperty("JMSEngine");
		} else {
			engineName = objectName.getKeyProperty("name");
		}
		// keep only the part after the last '_'
		int i = engineName.lastIndexOf("_");
		// With i > 0, an underscore at index 0 leaves the name as it is, and so does a name
		// without one (i is -1); "container_engine1" becomes "engine1".
		if (i > 0) {
            engineName = engineName.substring(i+1);
        }
			
		while (iter.hasNext()) {
			EngineCommandType e = (EngineCommandType)iter.next();
			if (e.getType().equals(type.getType()) && e.getName().equals(engineName)) {
				foundE = e;
				break;
			}
		}
		
		if (foundE == null) {
			throw new ElementNotFoundException(
					WebUtils.getMessage(page.getRequestCycle(), "common.exception.element_not_found",
							new String[] {"engine-command", engineName})
			);
		}

		// Creating and attaching missing elements here means a handler added to the returned list
		// is saved when the tree is marshalled.
		SystemLoggingType logging = null;
		logging = foundE.getSystemLogging();
		if (logging == null) {
			logging = objFact.createSystemLoggingType();
			foundE.setSystemLogging(logging);
		}
		if (!logging.isSetHandler() ) {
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
		String name = (String)objectName.getKeyProperty("name");
		
		while (iter.hasNext()) {
			Object obj = iter.next();
			Object handlerName = OgnlUtils.get("name", obj);
			// String.valueOf turns a missing "name" key into "null", which is then compared with
			// each handler's name; equality is exact and the first hit is returned.
			if (String.valueOf(name).equals(handlerName)) {
				return obj;
			}
		}		
		
		throw new ElementNotFoundException(
				WebUtils.getMessage(page.getRequestCycle(), "common.exception.element_not_found",
						new String[] {"handler", name})
		);
	}	
}
