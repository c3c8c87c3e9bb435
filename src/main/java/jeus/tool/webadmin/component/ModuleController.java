/*
 * Tapestry component that runs a start, stop, undeploy or redeploy command, chosen by getCommand,
 * against the engine containers picked for one deployed module. getModel builds a per-request
 * explorer of containers from the alive node names, and getSelectionModel binds it to a
 * DeploymentTargetType that the form fills. onAction turns the chosen targets into module IDs,
 * hands them to DeploymentCommander and sorts the outcome into completed and failed container
 * lists. A redeploy can first suspend WebtoB listeners, then resumes them; cached fields last one
 * request.
 */
package jeus.tool.webadmin.component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.enterprise.deploy.shared.CommandType;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

import jeus.deploy.TargetImpl;
import jeus.deploy.TargetModuleIDImpl;
import jeus.deploy.command.DeploymentCommander;
import jeus.deploy.status.JeusProgressObject;
import jeus.management.JMXUtility;
import jeus.management.j2ee.J2EEDeployedObjectMBean;
import jeus.management.j2ee.servlet.ContextGroupMoMBean;
import jeus.tool.webadmin.hivemind.IRequestStateObject;
import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.page.FolderApplicationModule.DistributedTargetExplorerSelectionModel;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.AppTargetType;
import jeus.xml.binding.jeusDD.ApplicationType;
import jeus.xml.binding.jeusDD.ClientComponentType;
import jeus.xml.binding.jeusDD.DeploymentTargetType;
import jeus.xml.binding.jeusDD.EjbComponentType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.WebComponentType;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.tapestry.BaseComponent;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

public abstract class ModuleController extends BaseComponent implements PageDetachListener
{
	private static final Log logger = LogFactory.getLog(ModuleController.class.getName());

	/**
	 * Cached for one request: built lazily by getModel and dropped in pageDetached and at the end
	 * of each onAction.
	 */
	private DeployedTargetExplorerModel model;
	private DistributedTargetExplorerSelectionModel selectionModel;
	/**
	 * Filled by the selection form with AppTargetType entries; getTargetModuleIDs reads it and
	 * removeTargets prunes it.
	 */
	private DeploymentTargetType deploymentTarget;
	private ObjectFactory objFact = new ObjectFactory();
	/**
	 * Set only by onAction: failedList starts as every targeted container name and completedList
	 * receives those the progress object reports back; both stay null until a command runs.
	 */
	private List<String> completedList;
	private List<String> failedList;
		
	public abstract ObjectName getObjectName();
	public abstract int getState();
	/**
	 * Component parameter; a redeploy blocks WebtoB listeners only when both this and
	 * isEnableWTBBlock are true.
	 */
	@Parameter
	public abstract boolean isUseWTBBlock();
	public abstract CommandType getCommand();
	
	@InjectObject("service:webadmin.state.requestStateObject")
	public abstract IRequestStateObject getStateObject();
	@InjectObject("engine-service:external")
	public abstract IEngineService getExternalService();
	
	public abstract boolean isEnableWTBBlock();
	public abstract void setEnableWTBBlock(boolean enableWTBBlock);
	public abstract String getWtbBlockType();
	public abstract void setWtbBlockType(String wtbBlockType);
	/**
	 * Seconds to sleep after suspending listeners and before redeploying; zero or less skips the
	 * pause, e.g. 3 sleeps 3000 ms.
	 */
	public abstract int getWTBBlockWait();
	public abstract void setWTBBlockWait(int WTBBlockWait);

	@Override
	protected void finishLoad()
	{
		super.finishLoad();
		
		// Defaults after load: blocking off and the "half" batch mode, so a blocked redeploy
		// splits targets in two unless the form picks otherwise.
		setEnableWTBBlock(false);
		setWtbBlockType("half");
	}
	
	/**
	 * Tapestry pools pages between requests, so every cached model, target and result list is
	 * cleared here to keep one request's state from reaching the next.
	 */
	public void pageDetached(PageEvent event)
	{
		this.model = null;
		this.selectionModel = null;
		this.deploymentTarget = null;
		this.completedList = null;
		this.failedList = null;
	}
	
	public DeployedTargetExplorerModel getModel() throws Exception
	{
		// Built on first use: reads AliveNodeNames from the JEUS manager MBean of the web admin
		// node and passes them, with this module's object name and state, to the explorer model.
		// Any JMX failure propagates to the caller.
		if (this.model == null)
		{
			WebadminVisit visit = getStateObject().getVisit();
			MBeanServerConnection msFacade = visit.getMBeanServerConnection();
			ObjectName jmObjName = JMXUtils.getJeusManagerObjectName(visit.getWebAdminNodeName());
			String[] nodes = (String[]) msFacade.getAttribute(jmObjName, "AliveNodeNames");
			this.model = new DeployedTargetExplorerModel(getObjectName(), getState(), nodes, getStateObject());
		}
		return this.model;
	}
	
	public void setModel(DeployedTargetExplorerModel model)
	{
		this.model = model;
	}
	
	public DistributedTargetExplorerSelectionModel getSelectionModel() throws JAXBException
	{
		if (this.selectionModel == null)
		{
			// Passes the model field rather than calling getModel, so it relies on getModel having
			// run earlier in the request; the selection writes into the same DeploymentTargetType
			// that getDeploymentTarget caches.
			this.selectionModel = new DistributedTargetExplorerSelectionModel(this.model, getDeploymentTarget(), null, false);
		}
		return this.selectionModel;
	}
	
	public DeploymentTargetType getDeploymentTarget() throws JAXBException
	{
		if (this.deploymentTarget == null)
		{
			this.deploymentTarget = this.objFact.createDeploymentTargetType();
		}
		return this.deploymentTarget;
	}

	/**
	 * Maps each AppTargetType that has an engine container name to that container's module ID
	 * through the model; other entries are skipped, so an empty selection yields an empty array,
	 * not null.
	 */
	private TargetModuleIDImpl[] getTargetModuleIDs() throws Exception
	{
		DeploymentTargetType deploymentTarget = getDeploymentTarget();
		Iterator iter = deploymentTarget.getAllTargetsOrTarget().iterator();
		
		List<TargetModuleIDImpl> targetList = new ArrayList<TargetModuleIDImpl>();
		DeployedTargetExplorerModel model = getModel();
		while(iter.hasNext())
		{
			Object obj = iter.next();
			if (obj instanceof AppTargetType)
			{
				AppTargetType target = (AppTargetType)obj;
				if (target.isSetEngineContainerName())
				{
					String container = target.getEngineContainerName();
					TargetModuleIDImpl moduleID = model.getTargetModuleID(container); 
					targetList.add(moduleID);
				}
			}
		}
		TargetModuleIDImpl[] targets = new TargetModuleIDImpl[targetList.size()];
		targets = (TargetModuleIDImpl[])targetList.toArray(targets);
		return targets;
	}
	
	/**
	 * Drops every selected container found in the completed list, so only targets the command did
	 * not finish stay selected.
	 */
	private void removeTargets(List<String> completed) throws Exception
	{
		DeploymentTargetType deploymentTarget = getDeploymentTarget();
		List targets = deploymentTarget.getAllTargetsOrTarget();
		
		Object[] array = targets.toArray();
		// Walks backwards so removing index i does not shift the entries still to be visited; e.g.
		// removing entry 3 of 5 leaves entries 0 to 2 in place.
		for (int i=array.length-1; i>=0; i--)
		{
			Object obj = array[i];
			if (obj instanceof AppTargetType)
			{
				AppTargetType target = (AppTargetType)obj;
				if (target.isSetEngineContainerName())
				{
					String container = target.getEngineContainerName();
					if (completed.contains(container))
						targets.remove(i);
				}
			}
		}
		
	}
	
	/**
	 * Form listener that runs the chosen command and reports through an Explosive message; any
	 * failure other than a redirect is shown on controlForm via setFail.
	 */
	public void onAction(IRequestCycle cycle)
	{
		JEUSForm2 form = (JEUSForm2)getComponent("controlForm");
		try
		{
			TargetModuleIDImpl[] targetIDs = getTargetModuleIDs();

			// No container picked: show the targets error and stop before any deployment call.
			if (targetIDs == null || targetIDs.length == 0)
			{
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "amd.targets.error"));
				Dynamite.lay(cycle, explosive);
				return;
			}
						
			DeploymentCommander commander = new DeploymentCommander();

			MBeanServerConnection msFacade = getStateObject().getMBeanServerConnection();

			JeusProgressObject po = new JeusProgressObject();
			
			if (getCommand().equals(CommandType.START))
			{
				commander.start(targetIDs, msFacade, po);
			}
			else if (getCommand().equals(CommandType.STOP))
			{
				commander.stop(targetIDs, msFacade, po);
			}
			else if (getCommand().equals(CommandType.UNDEPLOY))
			{
				commander.undeploy(targetIDs, msFacade, po);
			}
			else if (getCommand().equals(CommandType.REDEPLOY))
			{
				// Redeploy fetches the module's current ApplicationType through a JMX proxy on its
				// object name and clears the deployment targets recorded in it before reusing it.
				J2EEDeployedObjectMBean deployedObject = (J2EEDeployedObjectMBean)JMXUtility.getProxy(msFacade, getObjectName(), J2EEDeployedObjectMBean.class, false);
				ApplicationType appType = deployedObject.getApplicationType();
				appType = prepareApplicationType(appType);

				// Blocking needs both the page flag and the component parameter; otherwise one
				// undeploy, distribute and start cycle runs over all targets at once.
				if (this.isEnableWTBBlock() && this.isUseWTBBlock())
				{
					po = redeployWithWTB(commander, targetIDs, msFacade, po, appType, getWtbBlockType());
				}
				else
				{
					po = redeploy(commander, targetIDs, msFacade, po, appType);
				}
			}
			
			
			// Every targeted container starts as failed and moves to completed when the progress
			// object lists it; e.g. targets A, B, C with results for A and C give completed [A, C]
			// and failed [B].
			completedList = new ArrayList<String>();
			failedList = new ArrayList<String>();
			for (int i=0; i<targetIDs.length; i++)
			{
				failedList.add(((TargetImpl)targetIDs[i].getTarget()).getContainerName());
			}
			
			TargetModuleID[] result = po.getResultTargetModuleIDs();
			for (int i=0; i<result.length; i++)
			{
				String name = ((TargetImpl)result[i].getTarget()).getContainerName();
				failedList.remove(name);
				completedList.add(name);
			}
			
			removeTargets(completedList);
			DistributedTargetExplorerSelectionModel selectionModel = getSelectionModel();
			selectionModel.endSelection();
			
			// The node tree pane is refreshed when at least one completed container name starts
			// with this page's node name.
			String nodeName = JMXUtils.getNodeName(((JEUSBasePage)getPage()).getObjectName());
			List<String> onList = new ArrayList<String>();
			Iterator<String> icon = completedList.iterator();
			while(icon.hasNext())
			{
				String container = icon.next();
				if (container.startsWith(nodeName))
				{
					ObjectName objName;
					objName = JMXUtils.getFolderApplicationModule(container);
					
					onList.add(objName.getCanonicalName());
				}
			}
			
			Explosive explosive = new Explosive();
			
			if (onList.size() > 0)
				explosive.addRefresh("nodetreePane");

			// All targets must succeed for the success message; any shortfall reports the failed
			// count instead. Both messages take the module name from the first target.
			if (completedList.size() == targetIDs.length)
			{
				explosive.setMessage(WebUtils.getMessage(cycle, "ModuleController.command.success", new String[] { getLabel(), targetIDs[0].getModuleName() }));

				// After a fully successful undeploy the user is sent to the enclosing folder's
				// deploy page with the "New" argument.
				if (getCommand().equals(CommandType.UNDEPLOY))
				{
					JEUSBasePage basePage = (JEUSBasePage)getPage();
					ObjectName folderName = JMXUtils.getFolderApplicationModule(basePage.getObjectName());
					Dynamite.redirect(cycle, explosive, "FolderApplicationModule_Deploy", new String[] { folderName.getCanonicalName(), "New" });
				}
			}
			else
			{
				explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0021", new String[] { "" + failedList.size(), getLabel(), targetIDs[0].getModuleName()}));
			}
			
			// Dropping the caches makes the next render rebuild the model and selection from the
			// server's current state.
			this.model = null;
			this.selectionModel = null;
			
			Dynamite.lay(cycle, explosive);
		}
		catch (RedirectException re)
		{
			// Rethrown ahead of the Throwable catch so a Tapestry redirect is not turned into a
			// form failure.
			throw re;
		}
		catch (Throwable e)
		{
			form.setFail(e);
		}

	}
	
	/**
	 * Clears the deployment target on the application and on each web, EJB and client component
	 * entry; other entry types are left as they are. The object is changed in place and returned.
	 */
	private ApplicationType prepareApplicationType(ApplicationType appType)
	{
		appType.setDeploymentTarget(null);
		List npds = appType.getNameAndPathAndDeploymentType();
		Iterator iter = npds.iterator();
		while(iter.hasNext())
		{
			JAXBElement jaxbElement = (JAXBElement)iter.next();
			Object value = jaxbElement.getValue();
			if (value instanceof WebComponentType)
			{
				((WebComponentType)value).setDeploymentTarget(null);
			}
			else if (value instanceof EjbComponentType)
			{
				((EjbComponentType)value).setDeploymentTarget(null);
			}
			else if (value instanceof ClientComponentType)
			{
				((ClientComponentType)value).setDeploymentTarget(null);
			}
		}
		return appType;
	}
	
	
	private JeusProgressObject redeployWithWTB(
			  DeploymentCommander commander, TargetModuleID[] targetIDs
			, MBeanServerConnection msFacade, JeusProgressObject po
			, ApplicationType appType, String type)
	{
		// "each" redeploys one target at a time; otherwise "all" uses one batch, "half" puts
		// length/2 targets (integer division, so 5 gives 2) first and the rest second, and any
		// other value puts one target first. Empty batches are skipped, so "half" with one target
		// runs one batch of one.
		if (type.equals("each"))
		{
			for (TargetModuleID targetID : targetIDs)
			{
				List<TargetModuleID> result = redeployWithWTB(commander, new TargetModuleID[]{targetID}, msFacade, appType);
				// Each batch's results are handed to the shared progress object in turn.
				po.setResultTargetModuleIDs(result);
			}
		}
		else
		{
			int count = 0;
			if (type.equals("all"))
			{
				count = targetIDs.length;
			}
			else if (type.equals("half"))
			{
				count = Math.round(targetIDs.length / 2);
			}
			else
			{
				count = 1;
			}
	
			TargetModuleIDImpl[] impls = new TargetModuleIDImpl[count];
			TargetModuleIDImpl[] impls1 = new TargetModuleIDImpl[targetIDs.length-count];
			// Copying into TargetModuleIDImpl arrays requires every element to be a
			// TargetModuleIDImpl, which getTargetModuleIDs provides.
			System.arraycopy(targetIDs, 0, impls, 0, impls.length);
			System.arraycopy(targetIDs, count, impls1, 0, impls1.length);
			
			List<TargetModuleID[]> targetList = new ArrayList<TargetModuleID[]>();
			targetList.add(impls);
			targetList.add(impls1);
			
			for (TargetModuleID[] targetMIDs : targetList)
			{
				if (targetMIDs.length == 0)
					continue;
				
				List<TargetModuleID> result = redeployWithWTB(commander, targetMIDs, msFacade, appType);
				po.setResultTargetModuleIDs(result);
			}
		}
		return po;
	}
	
	/**
	 * Suspends the WebtoB listeners of every context group in the given containers, waits,
	 * redeploys, and in the finally block resumes the listeners it suspended, even when the
	 * redeploy throws. Failures are logged at info level and not rethrown, so the caller gets
	 * whatever results were collected, possibly an empty list.
	 */
	private List<TargetModuleID> redeployWithWTB(DeploymentCommander commander, TargetModuleID[] targetIDs
			, MBeanServerConnection msFacade, ApplicationType appType)
	{
		List<TargetModuleID> result = new ArrayList<TargetModuleID>();

		String[] containerNames = new String[targetIDs.length];
		int length = containerNames.length;
		for (int i=0; i<length; i++)
		{
			// Container names are taken from the target names.
			containerNames[i] = targetIDs[i].getTarget().getName();
		}
		try
		{
			Map<ObjectName, List<String>> listenerMap = new HashMap<ObjectName, List<String>>();
			try
			{
			
			for (String containerName : containerNames)
			{
				ObjectName[] ctxgroups = JMXUtility.queryMBean(msFacade, containerName, "JeusService", "ContextGroup", null, null, null);

				for (ObjectName ctxgroup : ctxgroups)
				{
					ContextGroupMoMBean mbean = (ContextGroupMoMBean)JMXUtility.getProxy(msFacade, ctxgroup, ContextGroupMoMBean.class, false);
					String[] listenerNames = mbean.getWebListeners();
					List<String> listenerList = new ArrayList<String>();
					// Registered before suspending so that if a later suspend throws, the finally
					// block still resumes those already recorded.
					listenerMap.put(ctxgroup, listenerList);
					for (String listenerName : listenerNames)
					{
						ObjectName lobj = new ObjectName(listenerName);
						// Only listeners the MBean reports as suspended are recorded, by the name
						// key of the listener's object name.
						if (mbean.suspendWebtobListener(lobj.getKeyProperty("name")))
						{
							listenerList.add(lobj.getKeyProperty("name"));
							if (logger.isDebugEnabled())
							{
								logger.debug("WebtobListener Suspend: "+lobj.getKeyProperty("name"));
							}
						}
					}
					if (!listenerList.isEmpty())
					{
						listenerMap.put(ctxgroup, listenerList);
					}
				}
			}
			
			int wait = getWTBBlockWait();
			if (wait > 0)
				Thread.sleep(wait*1000);
			
			JeusProgressObject nPo = new JeusProgressObject();
			nPo = redeploy(commander, targetIDs, msFacade, nPo, appType);

			for (TargetModuleID tm : nPo.getResultTargetModuleIDs())
				result.add(tm);
			
			}
			finally
			{
			// Resumes per context group; a resume returning false only skips the debug line.
			Set<ObjectName> ctxgroups = listenerMap.keySet();
			Iterator<ObjectName> iter = ctxgroups.iterator();
			while(iter.hasNext())
			{
				ObjectName ctxgroup = iter.next();
				List<String> listenerList = listenerMap.get(ctxgroup);
				
				ContextGroupMoMBean mbean = (ContextGroupMoMBean)JMXUtility.getProxy(msFacade, ctxgroup, ContextGroupMoMBean.class, false);
				for (String listenerName : listenerList)
				{
					if (mbean.resumeWebtobListener(listenerName))
					{
						if (logger.isDebugEnabled())
						{
							logger.debug("WebtobListener Resume: "+listenerName);
						}
					}
				}
			}
			}
		}
		catch (Exception e)
		{
			logger.info("Redeploy failed: ", e);
		}
		
		return result;
	}
	
	private void resumeWebtobListener(MBeanServerConnection msFacade, String[] containerNames) throws Exception
	{
		for (String containerName : containerNames)
		{
			ObjectName[] ctxgroups = JMXUtility.queryMBean(msFacade, containerName, "JeusService", "ContextGroup", null, null, null);

			for (ObjectName ctxgroup : ctxgroups)
			{
				ContextGroupMoMBean mbean = (ContextGroupMoMBean)JMXUtility.getProxy(msFacade, ctxgroup, ContextGroupMoMBean.class, false);
				String[] listenerNames = mbean.getWebListeners();
				for (String listenerName : listenerNames)
				{
					ObjectName lobj = new ObjectName(listenerName);
					if (mbean.resumeWebtobListener(lobj.getKeyProperty("name")))
					{
					}
				}
			}
		}
	}
	
	private void suspendWebtobListener(MBeanServerConnection msFacade, String[] containerNames) throws Exception
	{
		for (String containerName : containerNames)
		{
			ObjectName[] ctxgroups = JMXUtility.queryMBean(msFacade, containerName, "JeusService", "ContextGroup", null, null, null);

			for (ObjectName ctxgroup : ctxgroups)
			{
				ContextGroupMoMBean mbean = (ContextGroupMoMBean)JMXUtility.getProxy(msFacade, ctxgroup, ContextGroupMoMBean.class, false);
				String[] listenerNames = mbean.getWebListeners();
				for (String listenerName : listenerNames)
				{
					ObjectName lobj = new ObjectName(listenerName);
					if (mbean.suspendWebtobListener(lobj.getKeyProperty("name")))
					{
					}
				}
			}
		}
	}
	
	/**
	 * Three phases, each on a new progress object built from the previous one: undeploy, then
	 * distribute to only the targets that undeployed, then start only the modules that
	 * distributed. A target failing any phase drops out, and the returned object lists the modules
	 * that started.
	 */
	private JeusProgressObject redeploy(
			  DeploymentCommander commander, TargetModuleID[] targetIDs
			, MBeanServerConnection msFacade, JeusProgressObject po, ApplicationType appType)
	{
		commander.undeploy(targetIDs, msFacade, po);

		List<Target> targetList = new ArrayList<Target>();
		for (TargetModuleID targetID : po.getResultTargetModuleIDs())
		{
			targetList.add(targetID.getTarget());
		}

		po = new JeusProgressObject(po);
		commander.distribute(targetList.toArray(new Target[targetList.size()]), appType, msFacade, po, false);
		TargetModuleID[] deploySuccessIDs = po.getResultTargetModuleIDs();
		
		po = new JeusProgressObject(po);
		commander.start(deploySuccessIDs, msFacade, po);
		return po;
	}
	
	public List<String> getCompletedList()
	{
		return completedList;
	}
	
	public List<String> getFailedList()
	{
		return failedList;
	}
	
	/**
	 * Falls back to "Do Command" for any other command type; getConfirm follows the same pattern
	 * for its confirm messages.
	 */
	public String getLabel()
	{
		if (getCommand().equals(CommandType.START))
			return getMessages().getMessage("ModuleController.start.label");
		if (getCommand().equals(CommandType.STOP))
			return getMessages().getMessage("ModuleController.stop.label");
		if (getCommand().equals(CommandType.UNDEPLOY))
			return getMessages().getMessage("ModuleController.undeploy.label");
		if (getCommand().equals(CommandType.REDEPLOY))
			return getMessages().getMessage("ModuleController.redeploy.label");
		return "Do Command";
	}

	public String getConfirm()
	{
		if (getCommand().equals(CommandType.START))
			return getMessages().getMessage("ModuleController.start.confirm");
		if (getCommand().equals(CommandType.STOP))
			return getMessages().getMessage("ModuleController.stop.confirm");
		if (getCommand().equals(CommandType.UNDEPLOY))
			return getMessages().getMessage("ModuleController.undeploy.confirm");
		if (getCommand().equals(CommandType.REDEPLOY))
			return getMessages().getMessage("ModuleController.redeploy.confirm");
		return "Do Command";
	}

	
	/**
	 * Unavailable when no nodes are alive, when any lookup throws, or for undeploy of a module
	 * inside a J2EEApplication; a module counts as standalone when its J2EEApplication key is the
	 * literal string "null". A missing key makes equals throw, which the catch turns into false.
	 */
	public boolean isAvailable()
	{
		try
		{
			ITargetExplorerModel model = getModel();
			String[] nodeNames = model.getNodeNames();
			if (nodeNames == null || nodeNames.length == 0)
			{
				return false;
			}
			
			// J2EEApplication에 포함된 모듈은 단독으로 undeploy할 수 없다.
			String j2eeType = getObjectName().getKeyProperty("j2eeType");
			String application = getObjectName().getKeyProperty("J2EEApplication");
			if (!getCommand().equals(CommandType.UNDEPLOY) || j2eeType.equals("J2EEApplication") || application.equals("null"))
			{
				return true;
			}
			
			return false;
		}
		catch(Exception e)
		{
			return false;
		}
	}
}
