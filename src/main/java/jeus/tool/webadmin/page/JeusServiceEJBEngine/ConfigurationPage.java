/*
 * Backs the EJB engine configuration screen. Each getter hands a form one section of the EJB
 * engine descriptor tree, creating and attaching an empty section when it is missing. Each Ok
 * handler saves the whole tree once field validation passes, while reset handlers detach a section
 * and save at once, which drops it from the stored descriptor. Logging settings live in the system
 * descriptor instead, reached by walking from node to engine container to engine command, and are
 * saved with the flagged marshal. The container, command, logging and pool lookups are cached in
 * fields that pageDetached clears.
 */
package jeus.tool.webadmin.page.JeusServiceEJBEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.OgnlUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.util.StringUtil;
import jeus.xml.binding.jeusDD.ActiveManagementType;
import jeus.xml.binding.jeusDD.DurableSettingType;
import jeus.xml.binding.jeusDD.EjbEngineType;
import jeus.xml.binding.jeusDD.EngineCommandType;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.EngineTypeType;
import jeus.xml.binding.jeusDD.HandlerType;
import jeus.xml.binding.jeusDD.InvokeHttpType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.PoolingType;
import jeus.xml.binding.jeusDD.SmtpSenderType;
import jeus.xml.binding.jeusDD.SystemLoggingType;
import jeus.xml.binding.jeusDD.TimerServiceType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageEvent;

public abstract class ConfigurationPage extends JAXBBasePage {
	private SystemLoggingType logging;

	private EngineContainerType econtainer;

	private EngineCommandType engineCommand;
	
	private PoolingType pooling;
	
	/**
	 * Tapestry returns page instances to a pool after each request, so the four cached descriptor
	 * objects are cleared here; otherwise a later request would read objects from a tree loaded
	 * earlier.
	 */
	public void pageDetached(PageEvent event) {
		super.pageDetached(event);
		logging = null;
		econtainer = null;
		engineCommand = null;
		pooling = null;
	} 

	private ObjectFactory objFact = new ObjectFactory();
	
	private ObjectFactory jeusMainObjFact = new ObjectFactory(); 
	
	/**
	 * Every EJB-engine getter starts here, so the page's loaded descriptor root must be an
	 * EjbEngineType or the cast fails.
	 */
	public EjbEngineType getEjbEngine() throws Exception {
		return (EjbEngineType) getJaxbInstance();
	}
	
	/**
	 * Missing sections are created and attached rather than returned as null, so form bindings
	 * always have an object to write into; once attached, the empty section is part of the next
	 * marshal.
	 */
	public ActiveManagementType getActiveManagement() throws Exception {
		EjbEngineType l_ejbEngine = getEjbEngine();
		ActiveManagementType activeManagement = l_ejbEngine.getActiveManagement();
		if (activeManagement == null) {
			activeManagement = objFact.createActiveManagementType();
			l_ejbEngine.setActiveManagement(activeManagement);
		}
		
		return activeManagement;
	}
	
	/**
	 * Presence is tested with isSetEmailNotify rather than a null check, and the new sender hangs
	 * under an active-management section that getActiveManagement may itself have just created.
	 */
	public SmtpSenderType getEmailNotify() throws Exception {
		ActiveManagementType activeManagement = getActiveManagement();
		SmtpSenderType emailNotify = activeManagement.getEmailNotify();
		if (activeManagement.isSetEmailNotify() == false) {
			emailNotify = objFact.createSmtpSenderType();
			activeManagement.setEmailNotify(emailNotify);
		}
		return emailNotify;
	}
	
	public InvokeHttpType getInvokeHttp() throws Exception {
		EjbEngineType l_ejbEngine = getEjbEngine();
		InvokeHttpType invokeHttp= l_ejbEngine.getInvokeHttp();
		if (invokeHttp == null) {
			invokeHttp = objFact.createInvokeHttpType();
			l_ejbEngine.setInvokeHttp(invokeHttp);
		}

		return invokeHttp;
	}
	
	public TimerServiceType getTimerService() throws Exception {
		EjbEngineType l_ejbEngine = getEjbEngine();
		TimerServiceType timerService= l_ejbEngine.getTimerService();
		if (timerService == null) {
			timerService = objFact.createTimerServiceType();
			l_ejbEngine.setTimerService(timerService);
		}
		return timerService;
	}
	
	/**
	 * Builds on getTimerService, so asking for durable settings on a descriptor with neither
	 * element creates and attaches both.
	 */
	public DurableSettingType getDurableSetting() throws Exception {
		TimerServiceType timerService = getTimerService();
		DurableSettingType durableSetting = timerService.getDurableSetting();
		if (durableSetting == null) {
			durableSetting = objFact.createDurableSettingType();
			timerService.setDurableSetting(durableSetting);
		}
		return durableSetting;
	}
	
	/**
	 * The other Ok handlers repeat this validate, save and notify sequence, differing in the form
	 * they check and, for logging, in the marshal flag.
	 */
	public void onGeneralOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("generalForm");
		// With field errors nothing is saved and the form shows the errors instead.
		if (form.hasFieldErrors()) {
			return;
		}
		 
		try {
			// Writes the whole loaded descriptor, including any empty sections the getters
			// attached while the page rendered.
			marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException le) {
			throw le;
		}catch (Exception e) {
			form.setFail(e);
		}
	}
	
	public void onActiveManagementOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("active_mgmt_generalForm");
		if (form.hasFieldErrors()) {
			return;
		}
		 
		try {
			marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException le) {
			throw le;
		}catch (Exception e) {
			form.setFail(e);
		}
	}

	public void onEmailNotifyOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("active_mgmt_email_notifyForm");
		if (form.hasFieldErrors()) {
			return;
		}
		 
		try {
			marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException le) {
			throw le;
		}catch (Exception e) {
			form.setFail(e);
		}
	}
	
	/**
	 * Errors are cleared first so the reset goes ahead even when the email fields failed
	 * validation.
	 */
	public void onEmailNotifyReset(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("active_mgmt_email_notifyForm");
		form.clearErrors();
		try {
			ActiveManagementType activeManagement = getActiveManagement();
			// Detaching the sender and saving removes the element from the stored descriptor; the
			// next getEmailNotify call creates a fresh empty one.
			activeManagement.setEmailNotify(null);
			marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			// Message key common.exception.0044 is the notice shared by all four reset handlers.
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0044"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException le) {
			throw le;
		}catch (Exception e) {
			form.setFail(e);
		}
	}
	
	public void onCommunicationOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("communicationForm");
		if (form.hasFieldErrors()) {
			return;
		}
		 
		try {
			marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException le) {
			throw le;
		}catch (Exception e) {
			form.setFail(e);
		}
	}
	
	public void onInvokeHttpOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("invoke_httpForm");
		if (form.hasFieldErrors()) {
			return;
		}
		 
		try {
			marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException le) {
			throw le;
		}catch (Exception e) {
			form.setFail(e);
		}
	}

	public void onInvokeHttpReset(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("invoke_httpForm");
		form.clearErrors();
		
		try {
			EjbEngineType l_ejbEngine = getEjbEngine();
			// Dropping invoke-http is saved immediately; getInvokeHttp recreates an empty element
			// the next time the page renders.
			l_ejbEngine.setInvokeHttp(null);
			marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0044"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException le) {
			throw le;
		}catch (Exception e) {
			form.setFail(e);
		}
	}
	
	public void onTimerServiceOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("timer_serviceForm");
		if (form.hasFieldErrors()) {
			return;
		}
		 
		try {
			marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException le) {
			throw le;
		}catch (Exception e) {
			form.setFail(e);
		}
	}

	public void onDurableSettingOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("durable_settingForm");
		if (form.hasFieldErrors()) {
			return;
		}
		 
		try {
			marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException le) {
			throw le;
		}catch (Exception e) {
			form.setFail(e);
		}
	}
	
	public void onDurableSettingReset(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("durable_settingForm");
		
		try {
			TimerServiceType timerService = getTimerService();
			// Only the durable setting is detached; the timer service stays, and getTimerService
			// creates it first if it was missing.
			timerService.setDurableSetting(null);
			marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0044"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException le) {
			throw le;
		}catch (Exception e) {
			form.setFail(e);
		}
	}
	
	/**
	 * The default is three above the visit's port, e.g. a port of 9736 yields 9739.
	 */
	public int getWsPortDefault() {
		return getVisit().getPort() + 3;
	}
	
	/**
	 * Not cached: each call reloads the system descriptor through the flagged getJaxbInstance and
	 * scans its nodes for the name taken from the page's ObjectName; no match throws
	 * ElementNotFoundException with a localized element-not-found message.
	 */
	public JeusNodeType getNode() throws Exception {
		JeusSystemType jeusSystem = (JeusSystemType) getJaxbInstance(true);
		String nodeName = JMXUtils.getNodeName(getObjectName());
		List nodeList = jeusSystem.getNode();
		for (Iterator inode = nodeList.iterator(); inode.hasNext();) {
			JeusNodeType node = (JeusNodeType) inode.next();
			if (node.getName().equals(nodeName) == true) {
				return node;
			}
		}
		throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(), "common.exception.element_not_found", new String[]{"node", nodeName}));
	}
	
	public EngineContainerType getEcontainer() throws Exception {
		if (econtainer != null) {
			return econtainer;
		}
		// The J2EEServer key is mapped through StringUtil to an engine-container name before
		// comparing.
		String containerName = getObjectName().getKeyProperty("J2EEServer");
		containerName = StringUtil.getEngineContainerNameFromContainerName(containerName);
		List containerList = getNode().getEngineContainer();
		for (Iterator iec = containerList.iterator(); iec.hasNext();) {
			EngineContainerType ec = (EngineContainerType) iec.next();
			if (ec.getName().equals(containerName) == true) {
				econtainer = ec;
				break;
			}
		}
		// When nothing matches, econtainer stays null, so the exception is thrown and the next
		// call searches again.
		if (econtainer == null) {
			throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(), "common.exception.element_not_found", new String[]{"engine-container", containerName}));
		}
		return econtainer;
	}
	
	/**
	 * Cached like getEcontainer; only commands of EJB type are considered, and the first whose
	 * name equals the shortened engine name wins.
	 */
	public EngineCommandType getEngineCommand() throws Exception {
	    if (engineCommand != null) {
	        return engineCommand;
	    }
		
	    EngineContainerType ec = getEcontainer();
		String engineName = getObjectName().getKeyProperty("name");

		//마지막 "_" 뒤의 문자열을 engine name 으로 사용한다.
		int i = engineName.lastIndexOf('_');
		// Because of i > 0, a name without an underscore or with one only at index 0 stays
		// unchanged: node1_ejb1 becomes ejb1, while _ejb stays _ejb.
		if (i > 0) {
			engineName = engineName.substring(i+1);
		}
		
		for (Iterator ie = ec.getEngineCommand().iterator(); ie.hasNext();) {
			EngineCommandType e = (EngineCommandType) ie.next();
			if (e.getType().equals(EngineTypeType.EJB) == true) {
				if (e.getName().equals(engineName) == true) {
					engineCommand = e;
					break;
				}
			}
		}
		if (engineCommand == null) {
			throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(), "common.exception.element_not_found", new String[]{"engine-command", engineName}));
		}
		
		return engineCommand;
	}
	
	/**
	 * With a handler element this returns the live list, so removals through it change the
	 * descriptor; without one it returns a new unattached list, and nothing added to it is saved.
	 */
	public List getHandlers() throws Exception {
		SystemLoggingType lg = getLogging();
		
		HandlerType handler = lg.getHandler();
		if (handler == null) {
			return new ArrayList();
		}
		return handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();
	}

	/**
	 * Depends on getEngineCommand, so node, container and command must all resolve; a missing
	 * system-logging element is created from jeusMainObjFact, attached to the command and cached.
	 */
	public SystemLoggingType getLogging() throws Exception {
		if (logging != null) {
			return logging;
		}
		
		EngineCommandType e = getEngineCommand();
		logging = e.getSystemLogging();
		if (logging != null) {
	        return logging;
		}
		
		logging = jeusMainObjFact.createSystemLoggingType();
		e.setSystemLogging(logging);
		return logging;
	}
	
	public void onLoggingOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("loggingForm");
		if (form.hasFieldErrors()) {
			return;
		}
		
		try {
			// Logging belongs to the system descriptor that getNode loads, so it is saved with the
			// same true flag that getNode passes to getJaxbInstance.
			super.marshallJaxbInstance(cycle, true);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException le) {
			throw le;
		}catch (Exception e) {
			form.setFail(e);
		}
	}
	
	public void onPoolingOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("poolingForm");
		if (form.hasFieldErrors()) {
			return;
		}
		
		try {
			// The thread pool sits under the timer service of the EJB engine descriptor, so it is
			// saved without the flag.
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException le) {
			throw le;
		}catch (Exception e) {
			form.setFail(e);
		}
	}
	
	/**
	 * Cached in pooling; presence is tested with isSetThreadPool, and when absent a new pool is
	 * attached to the timer service, which getTimerService may itself create.
	 */
	public PoolingType getPooling() throws Exception {
	    if (pooling != null) {
	    	return pooling;
	    }
		
	    TimerServiceType ts = getTimerService();
	    if (ts.isSetThreadPool() == false) {
	    	pooling = objFact.createPoolingType();
        	ts.setThreadPool(pooling);
	    } else {
	    	pooling = ts.getThreadPool();
	    }

	    return pooling;
	}
	
	public void onPoolingReset(IRequestCycle cycle) {
    	JEUSForm2 form = (JEUSForm2) getComponent("poolingForm");

    	try {
			TimerServiceType timerService = getTimerService();
			timerService.setThreadPool(null);
			// Without clearing the cache, getPooling in this same request would return the
			// detached pool, and form edits would never reach the tree.
			pooling = null;
			marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0044"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException le) {
			throw le;
		} catch (Exception e) {								
			form.setFail(e);
		}
	}
	
	/**
	 * Expects exactly one listener parameter, the handler name; a null or differently sized
	 * parameter array returns without any message.
	 */
	public void onDeleteHandler(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();	
		if (params == null) {
			return;
		}
		if (params.length != 1) {
			return;
		}
		String name = params[0].toString();
		try {
			SystemLoggingType logging = getLogging();
			HandlerType handler =logging.getHandler();
			if(handler==null){
				return;
			}
			List handlers = handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();
			boolean removed = false;
			for (Iterator ihandler = handlers.iterator(); ihandler.hasNext();) {
				Object obj = ihandler.next();
				// Handlers of different types share one list, so the name is read through an OGNL
				// property lookup instead of a common type.
				String handlerName = (String) OgnlUtils.get("name", obj);
				if (name.equals(handlerName) == true) {
					// Removal goes through the list rather than the iterator, so the loop must
					// stop at once; only the first handler with that name is removed.
					handlers.remove(obj);
					removed = true;
					break;
				}
			}
			// An unknown name leaves the tree unsaved and shows no message.
			if (!removed) {
				return;
			}
			
			// An empty handler list drops the handler element itself, after which getHandlers
			// returns its unattached empty list.
			if (handlers.isEmpty() == true) {
				logging.setHandler(null);
			}
			
			// Saved with the flag because the handlers belong to the system descriptor.
			super.marshallJaxbInstance(cycle, true);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", name));
			Dynamite.lay(cycle, explosive);
		} catch (LockException le) {
			throw le;
		} catch (Exception e) {								
			// Failures are reported on the logging form, since this listener has no form of its
			// own.
			JEUSForm2 form = (JEUSForm2) getComponent("loggingForm");
			form.setFail(e);
		}
	}
}
