/*
 * Triggers a thread dump on a JEUS manager or a J2EE server, chosen by the request's objectName
 * parameter, and returns a plain-text result message. The MBean server connection comes from the
 * "visit" application state object. When the jeusType key is "JeusManager", the named MBean is
 * proxied directly; otherwise the server is found by the name key property. Success messages come
 * from the Home page's localized messages, and on failure the exception text is sent instead.
 */
package jeus.tool.webadmin.service;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.management.JMXUtility;
import jeus.management.j2ee.J2EEServerMBean;
import jeus.management.j2ee.JEUSManagerMBean;
import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.util.IllegalJeusSystemNameException;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.engine.EngineMessages;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.engine.ILink;
import org.apache.tapestry.services.LinkFactory;
import org.apache.tapestry.util.ContentType;

public class ThreadDumpService implements IEngineService {
	private static final String ThreadDumpService = "dump";
	private LinkFactory _linkFactory;
	
	/**
	 * The dump link takes no parameter; the object name is supplied separately as the "objectName"
	 * request parameter.
	 */
	public ILink getLink(boolean post, Object parameter) {
		if (parameter != null)
			throw new IllegalArgumentException(
					EngineMessages.serviceNoParameter(this)); 
		
		Map parameters = new HashMap();
		return _linkFactory.constructLink(this, post, parameters, true); 
	}

	public String getName() {
		return ThreadDumpService;
	}

	public void service(IRequestCycle cycle) throws IOException {
		String message = null;
		try {
			String param = cycle.getParameter("objectName");
			ObjectName objectName = new ObjectName(param);
			
			WebadminVisit visit = (WebadminVisit) cycle.getInfrastructure().getApplicationStateManager().get("visit");
			MBeanServerConnection msc = visit.getMBeanServerConnection();
			
			// For example, an object name with jeusType=JeusManager takes the manager branch; any
			// other value, or no jeusType key at all, takes the server branch.
			String jeusType = objectName.getKeyProperty("jeusType");
			
			if("JeusManager".equals(jeusType)) {
				String nodeName = JMXUtils.getNodeName(objectName);
				
				JEUSManagerMBean jeusManager = (JEUSManagerMBean) JMXUtility.getProxy(
						msc, objectName,
						JEUSManagerMBean.class, false);
				jeusManager.dumpThread();
				
				message = (String) cycle.getPage("Home").getMessages().format("thread.dump.manager.success", nodeName);
			} else {
				String containerName = objectName.getKeyProperty("name");
				J2EEServerMBean server = getJ2EEServerMBean(
						msc, containerName);
				server.dumpThread();

				message = (String) cycle.getPage("Home").getMessages().format("thread.dump.container.success", containerName);
			}
		} catch (Exception e) {
			// The return still runs the finally block, so the error text is what gets written to
			// the response.
			message = e.getMessage() != null ? e.getMessage() : e.toString();
			return;
		} finally {
			// Runs on both success and failure, so each request gets a text/plain body with the
			// message.
			PrintWriter writer =cycle.getInfrastructure().getResponse().getPrintWriter(new ContentType("text/plain"));
			writer.write(message);
			writer.flush();
			writer.close();
		}
	}

	public void setLinkFactory(LinkFactory linkFactory) {
		this._linkFactory = linkFactory;
	}
	
	/**
	 * Resolves the server's ObjectName by querying for the given name, then wraps it in a
	 * J2EEServerMBean proxy over the same connection.
	 */
	private J2EEServerMBean getJ2EEServerMBean(
			MBeanServerConnection utility,
			String cmds)
			throws IOException, IllegalJeusSystemNameException {
		return (J2EEServerMBean) JMXUtility.getProxy(
				utility,
				JMXUtility.queryJ2EEServer(utility, cmds),
				J2EEServerMBean.class, false);
	}

	/**
	 * Same as above but for every server matching the query, returned as an array of proxies.
	 */
	private J2EEServerMBean[] getJ2EEServerMBeans(
			MBeanServerConnection utility,
			String cmds)
			throws IOException {
		return (J2EEServerMBean[]) (
				JMXUtility.getProxy(
				utility,
				JMXUtility.queryJ2EEServers(utility, cmds),
				J2EEServerMBean.class, false)
		);
	}
}
