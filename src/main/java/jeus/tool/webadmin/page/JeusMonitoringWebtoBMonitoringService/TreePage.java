/*
 * Builds the navigation tree for one monitored server: it looks up the view by the persisted key
 * in the session-scoped WebtoBMonitor state, sends "ts -h" through the view's proxy, and turns the
 * returned domain and node list into XTreeNode entries. Each entry opens its detail page in the
 * "rightPane" frame. Entries below the root link through the external service and carry the object
 * name and key, and each node entry also carries the node name. activateExternalPage must run
 * first so that the key is set before the tree is built.
 */
package jeus.tool.webadmin.page.JeusMonitoringWebtoBMonitoringService;

import jeus.tool.webadmin.component.XTreeNode;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.WebUtils;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.engine.IEngineService;

public abstract class TreePage extends JEUSBasePage
{
	/**
	 * Persisted across requests, so later renders of the page still point at the server chosen
	 * during external activation.
	 */
	@Persist
	public abstract String getKey();
	public abstract void setKey(String key);

	@InjectObject("engine-service:page")
	public abstract IEngineService getPageService();

	/**
	 * Left empty, so this page registers no page info of its own.
	 */
	@Override
	protected void registerPageInfo(Object[] pageContext)
	{
	}

	@Override
	public void activateExternalPage(Object[] pageContext, IRequestCycle cycle)
	{
		super.activateExternalPage(pageContext, cycle);
		// Expects the monitor key at index 1 of the external link parameters; toString is called
		// on it, so a null entry there throws.
		setKey(pageContext[1].toString());
	}

	@InjectState("WebtoBMonitor")
	public abstract WebtoBMonitor getMonitor();

	/**
	 * Empty override: the tree page runs no lock check.
	 */
	@Override
	protected void checkLock()
	{
	}

	public XTreeNode getRootNode() 
	{
		WebtoBProxy proxy = getMonitor().get(getKey()).getProxy();
		// A disconnected view has a null proxy, which leaves result null and leads to the fallback
		// root below; commandToJSON also yields null on any I/O or parse failure.
		JSONObject result = proxy == null ? null : proxy.commandToJSON("ts -h");

		XTreeNode rootNode = new XTreeNode();
		rootNode.setIcon("domain_icon");

		// Without a "domain" object, the else branch gives a single root named DOMAIN that links
		// through the page service to the title page instead of a domain page.
		if( result != null && result.has("domain") )
		{
			JSONObject domain = result.getJSONObject("domain");			

			rootNode.setName(domain.getString("name"));
			rootNode.setTarget("rightPane");
			rootNode.setAction(WebUtils.createExternalLink(getExternalService(),
				"JeusMonitoringWebtoBMonitoringService_Domain",
				new Object[] { getObjectName(), getKey()}).getURL());

			JSONArray nodes = domain.getJSONArray("node");			

			for(int i=0, length=nodes.size(); i<length; i++)
			{
				JSONObject node = nodes.getJSONObject(i);
				XTreeNode nodeNode = new XTreeNode();
				XTreeNode tempNode;
				String nodeName = node.getString("name");
				nodeNode.setName(nodeName);

				String status = node.getString("status");

				// Every node starts with the stop icon, and only the READY branch switches it and
				// adds detail children.
				nodeNode.setIcon("node_stop_icon");
				nodeNode.setTarget("rightPane");
				nodeNode.setAction(WebUtils.createExternalLink(getExternalService(),
					"JeusMonitoringWebtoBMonitoringService_Node",
					new Object[] { getObjectName(), getKey(), nodeName}).getURL());

				// For example, a node whose status is "READY" gets five children (server, service,
				// process, handler and handler summary), each linked with the node name; any other
				// status leaves the node without children.
				if( "READY".equals(status) )
				{
					nodeNode.setIcon("node_icon");

					tempNode = new XTreeNode();
					tempNode.setName(getMessages().getMessage("wtbmo.tree.server"));
					tempNode.setIcon("server_icon");
					tempNode.setTarget("rightPane");
					tempNode.setAction(WebUtils.createExternalLink(getExternalService(),
						"JeusMonitoringWebtoBMonitoringService_Server",
						new Object[] { getObjectName(), getKey(), nodeName}).getURL());
					nodeNode.addChild(tempNode);

					tempNode = new XTreeNode();
					tempNode.setName(getMessages().getMessage("wtbmo.tree.service"));
					tempNode.setIcon("service_icon");
					tempNode.setTarget("rightPane");
					tempNode.setAction(WebUtils.createExternalLink(getExternalService(),
						"JeusMonitoringWebtoBMonitoringService_Service",
						new Object[] { getObjectName(), getKey(), nodeName}).getURL());
					nodeNode.addChild(tempNode);

					tempNode = new XTreeNode();
					tempNode.setName(getMessages().getMessage("wtbmo.tree.svrprocess"));
					tempNode.setIcon("svrprocess_icon");
					tempNode.setTarget("rightPane");
					tempNode.setAction(WebUtils.createExternalLink(getExternalService(),
						"JeusMonitoringWebtoBMonitoringService_Process",
						new Object[] { getObjectName(), getKey(), nodeName}).getURL());
					nodeNode.addChild(tempNode);

					tempNode = new XTreeNode();
					tempNode.setName(getMessages().getMessage("wtbmo.tree.handler"));
					tempNode.setIcon("handler_icon");
					tempNode.setTarget("rightPane");
					tempNode.setAction(WebUtils.createExternalLink(getExternalService(),
						"JeusMonitoringWebtoBMonitoringService_Handler",
						new Object[] { getObjectName(), getKey(), nodeName}).getURL());
					nodeNode.addChild(tempNode);

					tempNode = new XTreeNode();
					tempNode.setName(getMessages().getMessage("wtbmo.tree.handler_summary"));
					tempNode.setIcon("handler_summary_icon");
					tempNode.setTarget("rightPane");
					tempNode.setAction(WebUtils.createExternalLink(getExternalService(),
						"JeusMonitoringWebtoBMonitoringService_HandlerSummary",
						new Object[] { getObjectName(), getKey(), nodeName}).getURL());
					nodeNode.addChild(tempNode);
				}

				// Nodes are appended in the order of the JSON array.
				rootNode.addChild(nodeNode);
			}
		}
		else
		{
			rootNode.setName("DOMAIN");
			rootNode.setTarget("rightPane");
			rootNode.setAction(getPageService().getLink(false, "JeusMonitoringWebtoBMonitoringService_Title").getURL());
		}

		return rootNode;
	}
}
