/*
 * Renders one node or container entry of a target explorer and gives it a CSS icon class that
 * shows whether it is booted. Before each render that is not a rewind, pageBeginRender asks each
 * node's container manager MBean, over the visit's JMX connection, for its booted containers. For
 * engine models it asks instead for the engines inside those containers. The results are cached
 * per node in bootedMap, and getIconClass later looks up the current node and container there.
 * pageDetached clears the cache and the virtual host, so the next request starts without them.
 */
package jeus.tool.webadmin.component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.management.JMXUtility;
import jeus.server.service.ContainerManagerServiceMBean;
import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.page.JeusServiceEngine.EngineTargetExplorerModel;
import jeus.tool.webadmin.util.JMXUtils;

import org.apache.tapestry.BaseComponent;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.event.PageBeginRenderListener;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.form.IPropertySelectionModel;

public abstract class TargetExplorer3 extends BaseComponent implements PageDetachListener, PageBeginRenderListener
{
	/**
	 * virtual host name
	 */
	private String vhost;
	
	/**
	 * running container and node
	 * key : node name
	 * value : running container name list 
	 */
	private Map<String, List<String>> bootedMap;
	
	public abstract boolean getRenderUnderline();
	
	public void pageDetached(PageEvent event)
	{
		vhost = null;
		bootedMap = null;
	}
	
	public IPropertySelectionModel getContextGroupModel()
	{
		ITargetExplorerModel model = getModel();
		
		// Each context group name serves as both the option value and its label. A null array from
		// the model gives an empty selection model.
		String[] contextGroups = model.getContextGroupNames(getContainerName());
		GeneralPropertySelectionModel selectionModel = new GeneralPropertySelectionModel();
		if(contextGroups != null)
		{
			for(int i = 0; i < contextGroups.length; i++)
			{
				selectionModel.addOption(contextGroups[i], contextGroups[i]);
			}
		}
		
		return selectionModel;
	}
	
	public String getVirtualHostName()
    {
    	return vhost;
    }
    public void setVirtualHostName(String vhost)
    {
    	this.vhost = vhost;
    	
    	// The selection model's context group option follows the virtual host name, so setting one
    	// also changes the other.
    	getSelectionModel().setContextGroupOption(vhost);
    }

	public abstract ITargetExplorerModel getModel();
	
	public abstract ITargetExplorerSelectionModel getSelectionModel();
	
	public abstract String getNodeName();
	
	public abstract String getContainerName();
	
	public abstract String getContextGroupName();
	
	public boolean isHasNext()
	{
		// This is true only while the node index is not the last one, and only when
		// getRenderUnderline is also true. With 3 node names, only indices 0 and 1 can return
		// true.
		return (getNi() < getModel().getNodeNames().length - 1) && getRenderUnderline();
	}
	
	public abstract int getNi();
	
	public boolean isEngineTarget()
	{
		if(getModel() instanceof EngineTargetExplorerModel)
		{
			return true;
		}
		
		return false;
	}
	
	public String getIconClass()
	{
		String iconClass = null;
		String cName = getContainerName();
		
		// For engine models, the prefix comes from a marker in the container name. The test is
		// indexOf > 0, so a marker at position 0 does not match. For example, "n_servlet_x" on a
		// booted node gives "web_engine_running".
		if(isEngineTarget())
		{
			if(cName.indexOf("_servlet_") > 0)
			{
				iconClass = "web_engine_";
			}
			else if(cName.indexOf("_ejb_") > 0)
			{
				iconClass = "ejb_engine_";
			}
			else if(cName.indexOf("_jms_") > 0)
			{
				iconClass = "jms_engine_";
			}
		}
		else
		{
			iconClass = "container_";
		}
		
		return iconClass + checkBooted(getNodeName(), cName);
	}
	
	@InjectState("visit")
	public abstract WebadminVisit getVisit();
	
	/**
	 * Returns "running" when no status has been gathered, or when the node's list holds the
	 * container name. Otherwise it returns "stopped".
	 */
	private String checkBooted(String nodeName, String container)
	{
		if(bootedMap == null)
		{
			return "running";
		}
		
		List<String> bootedList = bootedMap.get(nodeName);
		if(bootedList != null && bootedList.contains(container))
		{
			return "running";
		}
		
		return "stopped";
	}
	
	
	public void pageBeginRender(PageEvent event)
	{
		// During a rewind the JMX queries are skipped and the map is left as it is.
		if(event.getRequestCycle().isRewinding())  return;
		
		bootedMap = new HashMap<String, List<String>>();
		
		String[] nodeNames = getModel().getNodeNames();
		MBeanServerConnection mbeanConnection = getVisit().getMBeanServerConnection();
		
		for(String nodeName : nodeNames)
		{
			try
			{
				// Looks up the node's container manager service name and wraps it in a typed
				// proxy, so booted containers can be queried through the connection.
				ObjectName cmName = JMXUtils.getJEUSServiceName(nodeName, "ContainerManagerService", null);
				ContainerManagerServiceMBean mbean = (ContainerManagerServiceMBean)JMXUtility.getProxy(mbeanConnection, 
						cmName, ContainerManagerServiceMBean.class, false);
				
				List<String> containers = mbean.getBootedContainerList();
				// For engine models, each node's entry holds the engine names from every booted
				// container. getIconClass then matches engine names rather than container names.
				if(isEngineTarget())
				{
					List<String> engineList = new ArrayList<String>();
					
					//engine
					for(Iterator containerIterator = containers.iterator(); containerIterator.hasNext();)
					{
						String container = (String)containerIterator.next();
						Vector engines = mbean.getEngineList(nodeName, container.toString());
						engineList.addAll(engines);
					}
					
					bootedMap.put(nodeName, engineList);
				}
				else
				{
					bootedMap.put(nodeName, containers);
				}
			}
			catch (Exception e)
			{
				continue;
			}
			// when an exception occurred, just ignore this node.
		}
		
	}
		
}
