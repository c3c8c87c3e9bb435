/*
 * Edits an existing virtual host in the JAXB-bound web container configuration. Two key properties
 * of the page's object name drive the lookups: ContextGroup selects the context group in the
 * container, and name selects the virtual host inside it. Both results are cached in fields until
 * pageDetached clears them. onGeneralOk requires at least one host entry before it writes the
 * configuration back through marshallJaxbInstance.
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
import jeus.xml.binding.jeusDD.VirtualHostType;
import jeus.xml.binding.jeusDD.WebContainerType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageEvent;

public abstract class ConfigurationPage extends JAXBBasePage
{
	private WebContainerType webContainer;
	private ContextGroupType contextGroup;
	private VirtualHostType virtualHost;
	
	@Override
	public void pageDetached(PageEvent event)
	{
		super.pageDetached(event);
		
		webContainer = null;
		contextGroup = null;
		virtualHost = null;
	}
	
	@Override
	public void finishLoad()
	{
		super.finishLoad();
	}
	
	public VirtualHostType getVirtualHost() throws Exception
	{
		if(virtualHost != null)
			return virtualHost;
		
		ContextGroupType cg = getContextGroup();
		List vhList = cg.getVirtualHost();

		Iterator ivh = vhList.iterator();
		String name = getObjectName().getKeyProperty("name");

		// Linear search by exact name, where the first match wins if names repeat. If nothing
		// matches, ElementNotFoundException is thrown rather than null being returned.
		while(ivh.hasNext())
		{
			VirtualHostType vh = (VirtualHostType)ivh.next();

			if(vh.getVirtualHostName().equals(name))
			{
				virtualHost = vh;
				break;
			}
		}

		if(virtualHost == null)
		{
			throw new ElementNotFoundException(
			WebUtils.getMessage(getRequestCycle(), "common.exception.element_not_found",
			new String[]{"virtual-host", name}));
		}
		
		return virtualHost;
	}
		
	/**
	 * Casts the page's JAXB root to a web container and keeps it until the page is detached.
	 */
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
		// Groups are matched on the ContextGroup key, while the virtual host is matched on the
		// name key of the same object name.
		String name = getObjectName().getKeyProperty("ContextGroup");
		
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
	
		
	public void onGeneralOk(IRequestCycle cycle)
	{
		JEUSForm2 form = (JEUSForm2)getComponent("generalForm");
		
		if(form.hasFieldErrors())
			return;
		
		try
		{
			VirtualHostType vhost = getVirtualHost();
			
			// A virtual host with an empty host list is rejected with a message, and nothing is
			// saved.
			if(vhost.getHostList().size() == 0)
			{
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "vh.host_list.required"));
				Dynamite.lay(cycle, explosive);
				
				return;
			}
			
			super.marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		}
		catch(LockException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			form.setFail(e);
		}
	}
}
