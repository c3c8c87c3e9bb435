/*
 * Creates a connection factory through a three-step wizard (general settings, thread pool,
 * confirmation), with the current step held in activeStep and pushed to the tab panel on each
 * render. activateExternalPage starts a blank factory at step 0. onGeneralNext refuses an
 * effective export name already bound at the naming root. onCreateOk can first register the
 * factory on the running server through the JMS resource MBean. It then adds the factory to the
 * JMS server configuration, saves, and redirects to the overview. The factory under construction
 * lives in the abstract connectionFactory property.
 */
package jeus.tool.webadmin.page.JMSConnectionFactoryResource;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

import jeus.jms.server.mbean.JMSResourceMBean;
import jeus.management.JMXUtility;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.component.WizardTabPanel2;
import jeus.tool.webadmin.hivemind.IRequestStateObject;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.ConnectionFactoryType;
import jeus.xml.binding.jeusDD.FactoryTypeType;
import jeus.xml.binding.jeusDD.JmsServerType;
import jeus.xml.binding.jeusDD.JmsThreadPoolType;
import jeus.xml.binding.jeusDD.ObjectFactory;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.event.PageEvent;

public abstract class CreatePage extends JAXBBasePage
{
	/**
	 * The value -1 means no step has been chosen; pageDetached restores it after each request.
	 */
	private int activeStep = -1;
	private ObjectFactory objFact;

	@InjectObject("service:webadmin.state.requestStateObject")
	public abstract IRequestStateObject getRequestStateObject();

	@Override
	public void pageDetached(PageEvent event)
	{
		super.pageDetached(event);
		activeStep = -1;
	}

	@Override
	public void finishLoad()
	{
		super.finishLoad();

		objFact = new ObjectFactory();
	}

	@Override
    protected void registerPageInfo(Object[] parameters)
	{
	}

	@Override
	public Object[] getPageInfo()
	{
        // registerPageInfo is left empty, so this page records nothing itself and returns whatever
        // page info the visit holds.
        return getVisit().getPageInfo();
	}

	@Override
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle)
	{
		super.activateExternalPage(parameters, cycle);

		ConnectionFactoryType cf = objFact.createConnectionFactoryType();
		setConnectionFactory(cf);

		WizardTabPanel2 wizTabPanel = (WizardTabPanel2) getComponent("wizTabPanel");
		// A maximum step of 0 keeps only the first tab reachable when the wizard opens.
		wizTabPanel.setMaxStep(0);
		activeStep = 0;
	}

	public JmsServerType getJmsServer() throws Exception
	{
		return (JmsServerType) getJaxbInstance();
	}

	public JmsThreadPoolType getThreadPool() throws Exception
	{
		// No field caches the pool here. Each call reads it from the factory and attaches a new
		// empty pool only when none exists.
		ConnectionFactoryType cf = getConnectionFactory();

		JmsThreadPoolType threadPool = cf.getThreadPool();
		if (threadPool == null)
		{
			threadPool = objFact.createJmsThreadPoolType();
			cf.setThreadPool(threadPool);
		}

		return threadPool;
	}

	@Override
	public void pageBeginRender(PageEvent event)
	{
		super.pageBeginRender(event);
		WizardTabPanel2 wizTabPanel = (WizardTabPanel2) getComponent("wizTabPanel");
		// Listeners only change activeStep, and the panel picks the new step up here on the next
		// render.
		wizTabPanel.setActiveStep(activeStep);
	}

	// event listener
	public void onGeneralNext(IRequestCycle cycle)
	{
		JEUSForm2 form = (JEUSForm2) getComponent("generalForm");
		if (form.hasFieldErrors()) return;

		String exportName = "";
		try {
			// This uses the same rule as the configuration page: the export name, or the name when
			// that is null or empty.
			if(getConnectionFactory().getExportName() != null && ! getConnectionFactory().getExportName().equals(""))
				exportName = getConnectionFactory().getExportName();
			else
				exportName = getConnectionFactory().getName();
		}
		catch (Exception e) {
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.definition_not_found", exportName));
			Dynamite.lay(cycle, explosive);
			return;
		}

		Context ctx = null;
		NamingEnumeration nenum = null;

		try {
			ctx = new InitialContext();
			nenum = ctx.list("");
		}
		catch (Exception e) {
			// There is no finally block, so the naming objects are closed by hand before each
			// early return and after the loop.
			closeNaming(nenum, ctx);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0022", exportName));
			Dynamite.lay(cycle, explosive);
			return;
		}

		while(nenum.hasMoreElements())
		{
			String name = null;
			try {
				name = ((NameClassPair) nenum.next()).getName();
			}
			catch (NamingException ne) {
				ne.printStackTrace();
			}

			// A name that could not be read blocks the step just like a duplicate does.
			if(name == null)
			{
				closeNaming(nenum, ctx);
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0022", exportName));
				Dynamite.lay(cycle, explosive);
				return;
			}

			// Only the bound name of the entry is compared.

			if(name.equals(exportName))
			{
				closeNaming(nenum, ctx);
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0022", exportName));
				Dynamite.lay(cycle, explosive);
				return;
			}
		}
		closeNaming(nenum, ctx);
		// The wizard moves to the thread-pool step only when no root binding matches the export
		// name.
		activeStep = 1;
	}

	// event listener
	public void onThreadPoolSkip(IRequestCycle cycle)
	{
		// Removes any pool that getThreadPool attached while the form was rendered, so the factory
		// is created without a thread-pool element.
		getConnectionFactory().setThreadPool(null);

		activeStep = 2;
	}

	// event listener
	public void onThreadPoolPrevious(IRequestCycle cycle)
	{
		activeStep = 0;
	}

	// event listener
	public void onThreadPoolNext(IRequestCycle cycle)
	{
		JEUSForm2 form = (JEUSForm2) getComponent("thread_poolForm");
		if (form.hasFieldErrors()) return;

		activeStep = 2;
	}

	// event listener
	public void onCreatePrevious(IRequestCycle cycle)
	{
		activeStep = 1;
	}

	// event listener
	public void onCreateOk(IRequestCycle cycle)
	{
		JEUSForm2 form = (JEUSForm2) getComponent("createForm");
		try {
			ConnectionFactoryType cf = getConnectionFactory();

			// A factory whose type was left unset is created as "nonxa".
			if (cf.getType() == null)
				cf.setType(FactoryTypeType.fromValue("nonxa"));

			ObjectName bindedName = null;
			// When creating now, the factory is registered on the running server before the
			// configuration changes. A null bound name stops here, so the configuration is left
			// untouched.
			if (isCreateNow())
			{
				MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
				cf.strip();

				ObjectName jmsName = JMXUtils.getJMSResourceName(getObjectName(), getJaxbSource());
				JMSResourceMBean mbean = (JMSResourceMBean)JMXUtility.getProxy(msFacade, jmsName, JMSResourceMBean.class, false);
				bindedName = mbean.addConnectionFactory(cf);
				if(bindedName == null)
				{
					Explosive explosive = new Explosive();
					explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0028", cf.getName()));
					Dynamite.lay(cycle, explosive);
					return;
				}
			}

			JmsServerType jmsServer = getJmsServer();
			// The configuration is changed only after a successful server registration, or when no
			// registration was requested. Marshalling also checks the session lock.
			jmsServer.getConnectionFactory().add(cf);
			super.marshallJaxbInstance(cycle); // renew source & check session lock

			// remove instance
			setConnectionFactory(null);

			// show success message and redirect
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.create.success", cf.getName()));
			explosive.addRefresh("nodetreePane");
            // After the wizard's factory is dropped, the flow goes to the overview page for the
            // same object name and refreshes the node tree.
            Dynamite.redirect(cycle, explosive, "JMSConnectionFactoryResource_Overview", getObjectName().getCanonicalName());
		}
		catch (LockException e) {
			throw e;
		}
		catch (RedirectException re)
		{
			// The redirect may end the request with this exception. It must pass through rather
			// than be caught by the general handler and shown as a form failure.
			throw re;
		}
		catch (Exception e) {
			form.setFail(e);
		}
	}

	public boolean isTopic()
	{
        ConnectionFactoryType cf = getConnectionFactory();
        // The checks guard against an unset factory and an unset type, so the wizard can render
        // before a type is chosen.
        if (cf != null && cf.getType() != null && cf.getType().value().equalsIgnoreCase("topic"))
            return true;

        return false;
	}

	private void closeNaming(NamingEnumeration nenum, Context ctx)
	{
		try {
			if (nenum != null) nenum.close();
		}
		catch (NamingException ne) {
		}
		try {
			if (ctx != null) ctx.close();
		}
		catch (NamingException ne) {
		}
	}

	/**
	 * Page properties provided as abstract accessors; isCreateNow chooses whether onCreateOk
	 * registers the factory on the server.
	 */
	public abstract ConnectionFactoryType getConnectionFactory();
	public abstract void setConnectionFactory(ConnectionFactoryType connectionFactory);
	public abstract boolean isCreateNow();
}
