/*
 * Edits the session router configuration of the node named by the page's object name, inside the
 * JAXB system descriptor. The getters find the node and create and attach any missing session
 * router config, thread pool or default file DB elements, so forms always have objects to bind to.
 * getThreadPool and getDefaultFileDb go through getSessionServer, so the parent config exists
 * before a child is attached. Results are cached in fields that pageDetached and onResetP2PSession
 * clear. Each form handler drops the node's session server element, marshals the descriptor and
 * lays a message.
 */
package jeus.tool.webadmin.page.JeusServiceP2PSessionServerService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.ObjectName;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.component.tree.JeusTreeNodeBuilder;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.nimodel.TypePair;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebAdminException;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.FileDbType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.PoolingType;
import jeus.xml.binding.jeusDD.SessionRouterConfigType;
import jeus.xml.binding.jeusDD.SessionRouterType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.event.PageEvent;

/**
 * SessionServer ConfigurationPage.
 */
public abstract class ConfigurationPage extends JAXBBasePage
{
	/**
	 * Built once in finishLoad and not cleared on detach; it creates the elements the getters
	 * attach when the descriptor lacks them.
	 */
	private ObjectFactory objFact;
	
	private SessionRouterConfigType sessionServer;
	
	private PoolingType pooling;
	
	private FileDbType defaultFileDb;
	
	/**
	 * False when the node had no session router config when the page was activated. It starts true
	 * and is reset to true on detach, so only activateExternalPage can make it false.
	 */
	private boolean isSetSessionConfig = true;
	
	private List<SessionRouterView> sessionRouters;
	
	@InjectState("JeusTreeNodeBuilder")
	public abstract JeusTreeNodeBuilder getTreeNodeBuilder();
	
	/**
	 * Tapestry calls this on release after a request; clearing the caches makes the next request
	 * re-read the descriptor.
	 */
	public void pageDetached(PageEvent event)
	{
		super.pageDetached(event);
		sessionServer = null;
		pooling = null;
		defaultFileDb = null;
		isSetSessionConfig = true;
		sessionRouters = null;
	}
	
	@Override
	public void finishLoad()
	{
		objFact = new ObjectFactory();
	}
	
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle)
    {
    	super.activateExternalPage(parameters, cycle);
    	
		try
		{
			// The check must run here, before any getter. getSessionServer attaches an empty
			// config when none exists, after which isSetSessionRouterConfig would report true.
			if ( !getNode().isSetSessionRouterConfig() ) isSetSessionConfig = false;
		}
		catch (WebAdminException we)
		{
			// re-throw
			throw we;
		}
		catch (Exception e)
		{
			// Other exceptions are wrapped in WebAdminException, while a WebAdminException passes
			// through as is.
			throw new WebAdminException(e);
		}
    }
	
	/**
	 * Not cached: each call scans the node list for the first node whose name equals the one taken
	 * from the object name. It throws ElementNotFoundException when no node matches.
	 */
	public JeusNodeType getNode() throws Exception
	{
		JeusSystemType jeusSystem = (JeusSystemType)getJaxbInstance();

		String nodeName = JMXUtils.getNodeName(getObjectName());
	
		List nodeList = jeusSystem.getNode();
		Iterator inode = nodeList.iterator();
		
		while ( inode.hasNext() )
		{
			JeusNodeType node = (JeusNodeType)inode.next();
			if ( node.getName().equals(nodeName) )
			{
				return node;
			}
		}

		// not found
		throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(),
				"common.exception.element_not_found", new String[]{"node", nodeName}));
	}
	
	public SessionRouterConfigType getSessionServer() throws Exception
	{
		if ( sessionServer  != null ) return sessionServer;
		
		JeusNodeType node = getNode();
		
		sessionServer = node.getSessionRouterConfig();
		
		// When the node has no config, a new empty one is attached to it. The next marshal
		// therefore writes that element into the descriptor even if no value was entered.
		if( ! node.isSetSessionRouterConfig() )
		{
			sessionServer = objFact.createSessionRouterConfigType();
			
			node.setSessionRouterConfig(sessionServer); 
		}
		
		return sessionServer;
	}
	
	public PoolingType getThreadPool() throws Exception
	{
		if ( pooling  != null ) return pooling;
		
		// The local variable shadows the field, but getSessionServer still fills its own cache.
		SessionRouterConfigType sessionServer = getSessionServer();
		
		if ( !sessionServer.isSetThreadPool() )
		{
			pooling = objFact.createPoolingType();
			sessionServer.setThreadPool(pooling);
		}
		else
		{
			pooling = sessionServer.getThreadPool();
		}
		
		return pooling;
	}
	
	public FileDbType getDefaultFileDb() throws Exception
	{
		if ( defaultFileDb  != null ) return defaultFileDb;
		
		SessionRouterConfigType sessionServer = getSessionServer();
		
		defaultFileDb = sessionServer.getDefaultFileDb();
		// Same create-and-attach rule as getSessionServer: an absent default file DB is replaced
		// by a new empty element on the config.
		if ( !sessionServer.isSetDefaultFileDb() )
		{ 
			defaultFileDb = objFact.createFileDbType();
			sessionServer.setDefaultFileDb(defaultFileDb);
		}
		
		return defaultFileDb;
	}
	
	public boolean isSetSessionConfig()
	{
		return isSetSessionConfig;
	}
	
	public List<SessionRouterView> getSessionRouters() throws Exception
	{
		if ( sessionRouters != null ) return sessionRouters;
		
		sessionRouters = new ArrayList<SessionRouterView>();
		
		TypePair type = new TypePair("JeusService", "SessionRouter");
		
		// The result is cached for the request, so later calls do not query the MBean server
		// again.
		Set result = getTreeNodeBuilder().getChildren(
				getObjectName(), type, getVisit().getMBeanServerConnection(), getJaxbSource(), true);
				
		Iterator iter = result.iterator();
		
		while (iter.hasNext())
		{
			ObjectName objName = (ObjectName) iter.next();

			String name = objName.getKeyProperty("name");
			
			SessionRouterType sessionRouter = findSessionRouter(name);
			// MBeans with no descriptor entry of the same engine name are skipped. Location,
			// replication group and backup group are copied only when set, otherwise the view's
			// fields stay null.
			if ( sessionRouter != null )
			{
				SessionRouterView view = new SessionRouterView(objName);
				
				if ( sessionRouter.isSetLocation() )
					view.setLocation(sessionRouter.getLocation());
				if ( sessionRouter.isSetReplicationGroup() )
					view.setReplicationGroup(sessionRouter.getReplicationGroup());
				if ( sessionRouter.isSetBackupGroup() )
					view.setBackupGroup(sessionRouter.getBackupGroup());
				
				sessionRouters.add(view);
			}
		}
		
		return sessionRouters;
	}
	
	/**
	 * Returns the first router whose engine name equals the given name, or null. Because it calls
	 * getSessionServer, a missing config is created as a side effect.
	 */
	private SessionRouterType findSessionRouter(String name) throws Exception
	{
		SessionRouterConfigType ssc = getSessionServer();
		Iterator iter = ssc.getSessionRouter().iterator();
		
		while (iter.hasNext())
		{
			SessionRouterType sessionRouter = (SessionRouterType) iter.next();
			if ( sessionRouter.getEngineName().equals(name) ) return sessionRouter;
		}
		
		return null;
	}
	
	/**
	 * General 설정 onOK
	 * 
	 * @param cycle
	 */
	public void onGeneralOk(IRequestCycle cycle)
	{
		JEUSForm2 form = (JEUSForm2)getComponent("generalForm");
		if (form.hasFieldErrors()) return;
		
		try
		{
			// Any session server element on the node is removed before writing, so the saved node
			// carries only the session router config.
			if ( getNode().isSetSessionServer() )
			{
				getNode().setSessionServer(null);
			}
			
			// No form values are copied here; the descriptor is written as it stands.
			super.marshallJaxbInstance(cycle);
			
			Explosive explosive = new Explosive();
			
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065.reboot"));
			explosive.addRefresh("nodetreePane");
			Dynamite.lay(cycle, explosive);
		}
		catch (LockException e)
		{
			// re-throw
			throw e;
		}
		catch (Exception e)
		{
			// Failures other than LockException are shown on the form instead of propagating.
			form.setFail(e);
		}
	}
	
	/**
	 * General 설정 reset
	 * 
	 * @param cycle
	 */
	public void onResetP2PSession( IRequestCycle cycle )
	{
		JEUSForm2 form = (JEUSForm2)getComponent("generalForm");
		form.clearErrors();
		
		try
		{
			// Removes the whole session router config from the node before writing.
			getNode().setSessionRouterConfig(null);
			super.marshallJaxbInstance(cycle);
			
			// The caches are cleared only after a successful marshal, so the next render re-reads
			// the node instead of showing objects that were detached from it.
			sessionServer = null;
			pooling = null;
			defaultFileDb = null;
			isSetSessionConfig = true;
			sessionRouters = null;
			
			Explosive explosive = new Explosive();
			
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0077.reboot"));
			explosive.addRefresh("nodetreePane");
			Dynamite.lay(cycle, explosive);
		}
		catch (LockException e)
		{
			// re-throw
			throw e;
		}
		catch (Exception e)
		{
			form.setFail(e);
		}
	}
	
	/**
	 * Thread Pool 설정 onOK
	 * 
	 * @param cycle
	 */
	public void onThreadPoolOk(IRequestCycle cycle)
	{
		JEUSForm2 form = (JEUSForm2)getComponent("thread_poolForm");
		if (form.hasFieldErrors()) return;
		
		try
		{
			if ( getNode().isSetSessionServer() )
			{
				getNode().setSessionServer(null);
			}
			
			super.marshallJaxbInstance(cycle);
		
			Explosive explosive = new Explosive();

			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065.reboot"));
			explosive.addRefresh("nodetreePane");
			Dynamite.lay(cycle, explosive);
		}
		catch (LockException e)
		{
			// re-throw
			throw e;
		}
		catch (Exception e)
		{
			form.setFail(e);
		}
	}
	
	/**
	 * Default File DB 설정 onOK
	 * 
	 * @param cycle
	 */
	public void onDefaultFileDbOk(IRequestCycle cycle)
	{
		JEUSForm2 form = (JEUSForm2)getComponent("default_file_dbForm");
		if (form.hasFieldErrors()) return;
		
		try
		{
			if ( getNode().isSetSessionServer() )
			{
				getNode().setSessionServer(null);
			}
			
			super.marshallJaxbInstance(cycle);
			
			Explosive explosive = new Explosive();
			
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065.reboot"));
			explosive.addRefresh("nodetreePane");
			Dynamite.lay(cycle, explosive);
		}
		catch (LockException e)
		{
			// re-throw
			throw e;
		}
		catch (Exception e)
		{
			form.setFail(e);
		}
	}
	
	/**
	 * Unlike the OK handlers, field errors are not checked; the form is fetched only so a failure
	 * can be reported on it.
	 */
	public void onDefaultFileDbReset(IRequestCycle cycle)
	{
		JEUSForm2 form = (JEUSForm2)getComponent("default_file_dbForm");
		
		try
		{
			if ( getNode().isSetSessionServer() )
			{
				getNode().setSessionServer(null);
			}
			// The cache is cleared along with the descriptor element, so the next getDefaultFileDb
			// call attaches a fresh empty one rather than returning the removed object. Unlike the
			// other handlers, this one does not refresh the node tree.
			getSessionServer().setDefaultFileDb(null);
			defaultFileDb = null;

			super.marshallJaxbInstance(cycle);
			
			Explosive explosive = new Explosive();
			
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0044.reboot"));
			Dynamite.lay(cycle, explosive);
		}
		catch (LockException e)
		{
			// re-throw
			throw e;
		}
		catch (Exception e)
		{
			form.setFail(e);
		}
	}
	
	public void onDeleteSessionRouter( IRequestCycle cycle )
	{	
		Object [] params = cycle.getListenerParameters();
		
		// Exactly one parameter, the engine name, is required; any other count returns silently.
		if(params == null || params.length != 1)
		{
			return;
		}
		
		String engineName = params[0].toString();
		
		try
		{
			SessionRouterType sr = findSessionRouter(engineName);
			
			// An unknown engine name removes nothing and shows no message.
			if( sr != null )
			{
				getSessionServer().getSessionRouter().remove(sr);
						
				super.marshallJaxbInstance( cycle );
				
				Explosive explosive = new Explosive();
				
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success.reboot", engineName));
				explosive.addRefresh("nodetreePane");
				Dynamite.lay(cycle, explosive);
			}
		}
		catch (LockException e)
		{
			// re-throw
			throw e;
		}
		catch (Exception e)
		{
			// Every other exception, unchecked ones included, is wrapped in WebAdminException
			// rather than reported on a form.
			throw new WebAdminException(e);
		}
	}
}
