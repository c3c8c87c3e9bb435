/*
 * Creates a new virtual host under a context group. When the page is opened externally with
 * exactly two parameters and the second is "New", a fresh VirtualHostType from the JAXB
 * ObjectFactory is stored in the abstract virtualHost property, which the form then edits.
 * onCreateOk rejects a host with no host list and appends it to the context group named by the
 * object name's name key. It then marshals the configuration, forgets the page and redirects to
 * the context group's configuration page. finishLoad must run before activateExternalPage, because
 * it creates the factory that activateExternalPage uses.
 */
package jeus.tool.webadmin.page.JeusServiceVirtualHost;

import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.ContextGroupType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.VirtualHostType;
import jeus.xml.binding.jeusDD.WebContainerType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.event.PageEvent;

public abstract class CreatePage extends JAXBBasePage
{
	private WebContainerType webContainer;
	private ContextGroupType contextGroup;
	private ObjectFactory objFact;

	/**
	 * Left empty so the page records nothing itself; getPageInfo returns the visit's page info
	 * instead.
	 */
	@Override
	protected void registerPageInfo(Object[] parameters)
	{
	}

	@Override
	public Object[] getPageInfo()
	{
		return getVisit().getPageInfo();
	}

	@Override
	public void pageDetached(PageEvent event)
	{
		super.pageDetached(event);

		webContainer = null;
		contextGroup = null;
	}

	@Override
	public void finishLoad()
	{
		// The factory is created once per page instance and is used only when a new virtual host
		// is built.
		objFact = new ObjectFactory();
	}
	
	@Override
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle)
	{
		super.activateExternalPage(parameters, cycle);

		// Any other parameter shape leaves the current virtual host property as it is.
		if((parameters != null) && (parameters.length == 2) && (parameters[1].equals("New")))
		{
			try
			{
				VirtualHostType virtualHost = objFact.createVirtualHostType();
				this.setVirtualHost(virtualHost);
			}
			catch(Exception e)
			{
				// Wrapped so the failure can leave activateExternalPage, which declares no checked
				// exceptions.
				throw new RuntimeException(e);
			}
		}
	}

	public abstract void setVirtualHost(VirtualHostType instance);
	public abstract VirtualHostType getVirtualHost();

	public WebContainerType getWebContainer() throws Exception
	{
		if(webContainer == null)
		{
			webContainer = (WebContainerType)getJaxbInstance();
		}

		return webContainer;
	}

	public ContextGroupType getContextGroup() throws Exception
	{
		if(contextGroup != null)
			return contextGroup;

		if(this.getWebContainer() == null)
			return null;

		List cgList = this.getWebContainer().getContextGroup();
		Iterator iter = cgList.iterator();
		// Here the name key identifies the context group, and the redirect after creation reuses
		// the same object name for the context group page.
		String name = getObjectName().getKeyProperty("name");

		while(iter.hasNext())
		{
			ContextGroupType cg = (ContextGroupType)iter.next();

			if(cg.getGroupName().equals(name))
			{
				contextGroup = cg;
				break;
			}
		}
		
		if(contextGroup == null)
		{
			throw new ElementNotFoundException(
			WebUtils.getMessage(getRequestCycle(), "common.exception.element_not_found",
			new String[]{"context-group", name}));
		}

		return contextGroup;
	}

	public void onCreateOk(IRequestCycle cycle)
	{
		JEUSForm2 form = (JEUSForm2)getComponent("generalForm");

		if(form.hasFieldErrors())
			return;
		
		try
		{
			VirtualHostType vhost = getVirtualHost();
			
			if(vhost.getHostList().isEmpty())
			{
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "vh.host_list.required"));
				Dynamite.lay(cycle, explosive);
				
				return;
			}
			
			// The host is appended before marshalling, and a duplicate host name is not checked
			// here.
			this.getContextGroup().getVirtualHost().add(vhost);
			super.marshallJaxbInstance(cycle);
			
			// Discards the page's stored state in this cycle, including the virtual host property,
			// so a later visit starts from a new instance.
			cycle.forgetPage(getPageName());
			
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.create.success", this.getVirtualHost().getVirtualHostName()));
			Dynamite.redirect(cycle, explosive, "JeusServiceContextGroup_Configuration", getObjectName());
		}
		catch(LockException e)
		{
			throw e;
		}
		catch(RedirectException re)
		{
			throw re;
		}
		catch(Exception e)
		{
			form.setFail(e);
		}
	}
}
