/*
 * Drives a wizard that builds a new web listener and appends it to one context group of the web
 * container configuration. The current step lives in activeStep, and pageBeginRender pushes it
 * into the wizTabPanel component on every render. The Next handlers and onMiscPrevious leave the
 * step unchanged when their form has field errors. The chosen type and the listener under
 * construction are persistent properties. The thread pool, thread-state-notify and SSL getters
 * create missing sub-elements on that listener on demand. onCreateOk adds the listener, marshals
 * the container, clears the wizard state and redirects.
 */
package jeus.tool.webadmin.page.JeusServiceWebListener;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBException;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.component.WizardTabPanel2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.OgnlUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.Ajp13ListenerType;
import jeus.xml.binding.jeusDD.ContextGroupType;
import jeus.xml.binding.jeusDD.HttpListenerType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.SslConfigType;
import jeus.xml.binding.jeusDD.TcpListenerType;
import jeus.xml.binding.jeusDD.ThreadPoolType;
import jeus.xml.binding.jeusDD.ThreadStateNotifyType;
import jeus.xml.binding.jeusDD.TmaxListenerType;
import jeus.xml.binding.jeusDD.WebContainerType;
import jeus.xml.binding.jeusDD.WebserverConnectionType;
import jeus.xml.binding.jeusDD.WebtobListenerType;
import jeus.xml.binding.util.JeusBindingInterface;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.InitialValue;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageEvent;

public abstract class CreatePage extends JAXBBasePage
{
	/**
	 * Wizard step index, matching the forms the handlers check: 0 type, 1 general, 2 thread pool,
	 * 3 SSL (http and tcp only), 4 miscellaneous, 5 create. It is not persisted, so it falls back
	 * to -1 after detach until a handler or activateExternalPage sets it.
	 */
	private int activeStep;

	/**
	 * Built in finishLoad; createListener and the lazy getters use it, so they rely on finishLoad
	 * having run.
	 */
	private ObjectFactory objFact;

	/**
	 * Per-request caches of sub-elements of the persisted listener, cleared on detach so the next
	 * request looks them up again.
	 */
	private ThreadPoolType threadPool;
	private ThreadStateNotifyType threadStateNotify;
	private SslConfigType sslConfig;

	protected void registerPageInfo(Object[] parameters)
	{
		// do nothing
	}

	public Object[] getPageInfo()
	{
		return getVisit().getPageInfo();
	}

	public void pageDetached(PageEvent event)
	{
		super.pageDetached(event);

		// Clearing these keeps a pooled page instance from carrying one request's wizard state
		// into another.
		activeStep = -1;
		threadPool = null;
		threadStateNotify = null;
		sslConfig = null;
	}

	public void finishLoad()
	{
		super.finishLoad();

		objFact = new ObjectFactory();
	}

	public void activateExternalPage(Object[] parameters, IRequestCycle cycle)
	{		
		super.activateExternalPage(parameters, cycle);

		// Only an external link whose second parameter is "New" restarts the wizard: default type,
		// no listener, maximum reachable tab 0, first step. Other activations keep the persisted
		// type and listener.
		if (parameters != null && parameters.length > 1 && parameters[1].toString().equals("New")) {
			setType("http-listener");
			setWcListener(null);

			WizardTabPanel2 wizTabPanel = (WizardTabPanel2)getComponent("wizTabPanel");
			wizTabPanel.setMaxStep(0);
			activeStep = 0;
		}
		
	}

	public void pageBeginRender(PageEvent event)
	{
		super.pageBeginRender(event);

		WizardTabPanel2 wizTabPanel = (WizardTabPanel2)getComponent("wizTabPanel");
		wizTabPanel.setActiveStep(activeStep);
	}

	public void onGeneralPrevious(IRequestCycle cycle)
	{
		activeStep = 0;
	}

	public void onThreadPoolPrevious(IRequestCycle cycle)
	{
		activeStep = 1;
	}

	public void onSslPrevious(IRequestCycle cycle)
	{
		activeStep = 2;
	}

	public void onMiscPrevious(IRequestCycle cycle)
	{
		JEUSForm2 form = (JEUSForm2)getComponent("miscellaneousForm");
		
		if (form.hasFieldErrors())
		{
			return;
		}

		try
		{
			// Mirrors onThreadPoolNext: http and tcp listeners return to the SSL step, while other
			// types skip back over it. For example, an ajp13 listener goes from step 4 to step 2.
			if (isHttp() || isTcp())  {
				activeStep = 3;
			} else {
				activeStep = 2;
			}
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	public void onCreatePrevious(IRequestCycle cycle)
	{
		activeStep = 4;
	}
		
	/**
	 * Maps each type key that createListener handles to the class name of the listener it yields,
	 * so onTypeNext can tell whether the persisted listener still matches the chosen type.
	 */
	private static final Hashtable<String, String> typeMap = new Hashtable<String, String>();
	static  {
		typeMap.put("webtob-listener", WebtobListenerType.class.getName());
		typeMap.put("tmax-listener", TmaxListenerType.class.getName());
		typeMap.put("ajp13-listener", Ajp13ListenerType.class.getName());			
		typeMap.put("tcp-listener", TcpListenerType.class.getName());
		typeMap.put("http-listener", HttpListenerType.class.getName());
	}

	public void onTypeNext(IRequestCycle cycle)
	{		
		JEUSForm2 form = (JEUSForm2)getComponent("typeForm");
		
		if (form.hasFieldErrors())
		{
			return;
		}
		
		try 
		{
			JeusBindingInterface wcListener = getWcListener();
			// A fresh listener is built when none exists or its class differs from the chosen
			// type. Switching from http-listener to tcp-listener discards the HttpListenerType and
			// its entered values and resets the reachable tabs to 0. Resubmitting the same type
			// keeps them.
			if (wcListener == null || !wcListener.getClass().getName().equals(typeMap.get(getType())))
			{
				wcListener = createListener(getType());
				setWcListener(wcListener);
				WizardTabPanel2 wizTabPanel = (WizardTabPanel2)getComponent("wizTabPanel");
				wizTabPanel.setMaxStep(0);
			}
		} catch (Exception e)
		{
			form.setFail(e);
		}

		activeStep = 1;
	}

	/**
	 * Any key not listed here, including an unknown one, yields an http listener, the same as the
	 * default type.
	 */
	private JeusBindingInterface createListener(String type) throws JAXBException
	{
		if (type.equals("webtob-listener")) {
			return objFact.createWebtobListenerType();
		} else if (type.equals("tmax-listener")) {
			return objFact.createTmaxListenerType();
		} else if (type.equals("ajp13-listener")) {
			return objFact.createAjp13ListenerType();
		} else if (type.equals("tcp-listener")) {
			return objFact.createTcpListenerType();
		} else {
			return objFact.createHttpListenerType();
		}
	}

	public void onGeneralNext(IRequestCycle cycle)
	{
		JEUSForm2 form = (JEUSForm2)getComponent("generalForm");
		
		if (form.hasFieldErrors())
		{
			return;
		}

		activeStep = 2;
	}

	public void onThreadPoolNext(IRequestCycle cycle)
	{
		JEUSForm2 form = (JEUSForm2)getComponent("thread_poolForm");
		
		if (form.hasFieldErrors())
		{
			return;
		}

		try
		{
			// Only http and tcp listeners carry SSL settings (see getSslConfig), so other types
			// jump straight to the miscellaneous step 4.
			if (isHttp() || isTcp())
			{
				activeStep = 3;
			} else {
				activeStep = 4;
			}
		} catch (Exception e)
		{
			form.setFail(e);
		}
	}

	public void onSslNext(IRequestCycle cycle)
	{
		JEUSForm2 form = (JEUSForm2)getComponent("sslForm");
		
		if (form.hasFieldErrors())
		{
			return;
		}

		activeStep = 4;
	}

	public void onMiscNext(IRequestCycle cycle)
	{
		JEUSForm2 form = (JEUSForm2)getComponent("miscellaneousForm");
		
		if (form.hasFieldErrors())
		{
			return;
		}

		activeStep = 5;
	}

	/**
	 * The listener joins the group's list before marshalling so it is written out, and the
	 * persisted state is cleared only after marshalling returns. Lock and redirect exceptions are
	 * rethrown; any other failure is shown on the create form.
	 */
	public void onCreateOk(IRequestCycle cycle)
	{
		JEUSForm2 form = (JEUSForm2)getComponent("createForm");

		try
		{
			List<JeusBindingInterface> ws = getWebserverConnection();
			JeusBindingInterface wcListener = getWcListener();

			ws.add(wcListener);

			super.marshallJaxbInstance(cycle);

			// data 초기화
			setWcListener(null);
			setType(null);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "wlc.success", 
				(String)OgnlUtils.get("listenerId", wcListener)));
			explosive.addRefresh("nodetreePane");

			Dynamite.redirect(cycle, explosive, 
				"JeusServiceContextGroup_WebListener", getObjectName());
		} catch (LockException e) { 
			throw e;
		} catch (RedirectException re)
		{
			throw re;
		} catch (Exception e)
		{
			form.setFail(e);
		}
	}

	/**
	 * For an http or tcp listener with no SSL element, an empty one is created and attached, so
	 * the SSL form always binds to an object. For other types the field is returned as it stands,
	 * which is null after detach.
	 */
	public SslConfigType getSslConfig() throws Exception
	{
		JeusBindingInterface wcListener = getWcListener();
		if (wcListener instanceof HttpListenerType)
		{
			HttpListenerType http = (HttpListenerType)wcListener;
			if (!http.isSetSslConfig()) 
			{
				sslConfig = objFact.createSslConfigType();
				http.setSslConfig(sslConfig);
			} else sslConfig = http.getSslConfig();
		} else if (wcListener instanceof TcpListenerType)
		{
			TcpListenerType tcp = (TcpListenerType)wcListener;
			if (!tcp.isSetSslConfig()) 
			{
				sslConfig = objFact.createSslConfigType();
				tcp.setSslConfig(sslConfig);
			} else sslConfig = tcp.getSslConfig();
		}

		return sslConfig;
	}

	public List<JeusBindingInterface> getWebserverConnection() throws Exception {
		// The page's ObjectName carries the group name in its "name" key; the loop stops at the
		// group with that name.
		String groupName = getObjectName().getKeyProperty("name");
		WebContainerType container = (WebContainerType)getJaxbInstance();

		ContextGroupType cg = null;
		List cgList = container.getContextGroup();
		for (Iterator iter = cgList.iterator(); iter.hasNext(); ) {
			cg = (ContextGroupType)iter.next();
			if (cg.getGroupName().equals(groupName)) break;
		}

		if (cg == null) return null;

		WebserverConnectionType ws = cg.getWebserverConnection();
		if (ws == null)
		{
			// A missing connection element is created and attached so there is always a list to
			// add the listener to.
			ws = objFact.createWebserverConnectionType();
			cg.setWebserverConnection(ws);
		}

		return ws.getWebtobListenerOrHttpListenerOrTcpListener();
	}

	public ThreadStateNotifyType getThreadStateNotify() throws Exception
	{
		// Built from getThreadPool, which also creates a missing pool; a notify element is then
		// attached if the pool has none.
		if (threadStateNotify == null)
		{
			ThreadPoolType thrPool = getThreadPool();
		
			if (thrPool == null) return null;

			threadStateNotify = thrPool.getThreadStateNotify();
		
			if (threadStateNotify == null) 
			{
				threadStateNotify = objFact.createThreadStateNotifyType();
				thrPool.setThreadStateNotify(threadStateNotify);
			}
		}

		return threadStateNotify;
	}

	public ThreadPoolType getThreadPool() throws Exception {
		if (threadPool == null)
		{
			// The pool is reached by OGNL property name so one path serves every listener class; a
			// missing pool is created and set on the listener.
			threadPool = (ThreadPoolType)OgnlUtils.get("threadPool", getWcListener());
			if (threadPool == null)
			{
				threadPool = objFact.createThreadPoolType();
				OgnlUtils.set("threadPool", getWcListener(), threadPool);
			}
		}

		return threadPool;
	}

	public List getCgList() throws Exception {
		WebContainerType wc = (WebContainerType)getJaxbInstance();
		return wc.getContextGroup();
	}

	public boolean isWebtob() throws Exception {
		Object obj = getWcListener();
		return obj instanceof WebtobListenerType;
	}
	
	public boolean isTmax() throws Exception {
		Object obj = getWcListener();
		return obj instanceof TmaxListenerType;
	}

	public boolean isHttp() throws Exception {
		Object obj = getWcListener();
		return obj instanceof HttpListenerType;
	}

	public boolean isTcp() throws Exception {
		Object obj = getWcListener();
		return obj instanceof TcpListenerType;
	}

	public boolean isAjp13() throws Exception {
		Object obj = getWcListener();
		return obj instanceof Ajp13ListenerType;
	}

	public boolean isScheme() throws Exception {
		Object obj = getWcListener();
		return !(obj instanceof TcpListenerType) && !(obj instanceof HttpListenerType);
	}

	/**
	 * The type defaults to the OGNL literal 'http-listener'. The listener under construction is
	 * kept between requests until onCreateOk or a "New" activation clears it.
	 */
	@Persist
	@InitialValue("'http-listener'")
	public abstract String getType();
	public abstract void setType(String for_sebserverType);

	@Persist
	public abstract void setWcListener(JeusBindingInterface wc_listener);
	public abstract JeusBindingInterface getWcListener();
}
