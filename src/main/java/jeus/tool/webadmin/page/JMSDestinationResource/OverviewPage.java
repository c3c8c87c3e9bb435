/*
 * Backs the overview of a JMS server's destinations by joining the destination MBeans in the tree
 * with the JAXB server configuration. getDestinations builds one DestinationView for each
 * destination found in both places. onDelete can unbind a destination from the running JMS
 * resource, then removes it from the configuration and marshals the change. onBind adds a
 * configured destination to the running resource, and both listeners report through Dynamite
 * messages.
 */
package jeus.tool.webadmin.page.JMSDestinationResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.jms.server.mbean.JMSResourceMBean;
import jeus.jms.server.mbean.stats.JMSDestinationStats;
import jeus.management.JMXUtility;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.component.tree.JeusTreeNodeBuilder;
import jeus.tool.webadmin.hivemind.IRequestStateObject;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.nimodel.TypePair;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.DestinationType;
import jeus.xml.binding.jeusDD.JmsServerType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.InjectState;

public abstract class OverviewPage extends JAXBBasePage
{
	@InjectState("JeusTreeNodeBuilder")
	public abstract JeusTreeNodeBuilder getTreeNodeBuilder();
	
	@InjectObject("service:webadmin.state.requestStateObject")
	public abstract IRequestStateObject getRequestStateObject();

	/**
	 * Lists only destinations that appear both under the tree node and in the JMS server
	 * configuration. Any exception is passed on to the caller.
	 */
	public List<DestinationView> getDestinations() throws Exception
	{
		List<DestinationView> destinations = new ArrayList<DestinationView>();
		
		try
		{
			TypePair destType = new TypePair("JeusService", "JMSDestinationResource");
			// Children of type JeusService/JMSDestinationResource under this page's object name,
			// as the tree builder reports them from the MBean server and the JAXB source.
			Set destSet = getTreeNodeBuilder().getChildren(getObjectName(), destType, getVisit().getMBeanServerConnection(), getJaxbSource());
			MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
			
			JmsServerType jmsServer = (JmsServerType) getJaxbInstance();
			
			Iterator idn = destSet.iterator();
			while (idn.hasNext())
			{
				ObjectName objectName = (ObjectName) idn.next();
				String name = objectName.getKeyProperty("name");
				DestinationType dn = findDestination(jmsServer, name);
				// A tree entry with no matching configured destination is left out of the list.
				if (dn == null)
					continue;
				
				boolean exists = false;
				// The export name falls back to the destination name when none is configured.
				String exportName = name;
				
				if (dn != null)
				{
					if (dn.getExportName() != null)
						exportName = dn.getExportName();
						
					exists = true;
				}
				
				String type = dn.getType().value();
				// For names in the XML domain no stats attribute is read and the view's last flag
				// is false; for names in any other domain the stats come from the MBean server.
				boolean xmlDomain = objectName.getDomain().equals("XML");
				
				DestinationView view = null;
				
				if (!xmlDomain)
				{
					JMSDestinationStats stats = (JMSDestinationStats) msFacade.getAttribute(objectName, "stats");
					view = new DestinationView(objectName, name, exportName, type, stats, exists, !xmlDomain);
				}
				else
					view = new DestinationView(objectName, name, exportName, type, exists, !xmlDomain);
				
				destinations.add(view);
			}
			
		}
		catch (Exception e)
		{
			throw e;
		}
		
		return destinations;
	}
	
	/**
	 * Linear search by exact name; returns the first match, or null when nothing matches.
	 */
	private DestinationType findDestination(JmsServerType jmsServer, String targetName)
	{
		List dnList = jmsServer.getDestination();
		
		Iterator idn = dnList.iterator();
		while (idn.hasNext())
		{
			DestinationType dn = (DestinationType) idn.next();
			String name = dn.getName();

			if (targetName.equals(name))
				return dn;
		}

		return null;
	}
	
	public void onDelete(IRequestCycle cycle)
	{
		Object[] params = cycle.getListenerParameters();
		
		// Expects exactly two parameters, the destination name and a Boolean bound flag; with
		// anything else the call does nothing.
		if (params == null || params.length != 2)
			return;
			
		String name = params[0].toString();
		boolean isBinding = ((Boolean) params[1]).booleanValue();
		
		JEUSForm2 form = (JEUSForm2) getComponent("form");
		
		try
		{
			if (isBinding)
			{
				MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
				ObjectName pattern = new ObjectName(JMXUtils.getJmsEngineNamePattern(getObjectName()));

				Set result = msFacade.queryNames(pattern, null);
				
				// The unbind is tried only when the engine name pattern matches at least one
				// MBean; otherwise only the configuration changes.
				if (result.size() > 0)
				{
					ObjectName jmsName = JMXUtils.getJMSResourceName(getObjectName(), getJaxbSource());
					JMSResourceMBean mbean = (JMSResourceMBean) JMXUtility.getProxy(msFacade, jmsName, JMSResourceMBean.class, false);
					
					// unbind
					mbean.removeDestination(name);
				}
				
			}
			
			
			JmsServerType jmsServer = (JmsServerType) getJaxbInstance();
			// remove destination
			List dnList = jmsServer.getDestination();

			Iterator idn = dnList.iterator();
			while (idn.hasNext())
			{
				DestinationType dn = (DestinationType) idn.next();
				String destName = dn.getName();

				// Only the first entry with this name is removed and marshalled, and the break
				// stops the iterator before it moves on over the changed list. If no entry
				// matches, nothing is marshalled, but the success message still appears.
				if (destName.equals(name))
				{
					dnList.remove(dn);
					
					super.marshallJaxbInstance(cycle);
					break;
				}
			}
			
			
			Explosive explosive = new Explosive();
			
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", name));
			explosive.addRefresh("nodetreePane");
			Dynamite.lay(cycle, explosive);
		}
		catch (LockException e)
		{
			// A LockException goes to the caller instead of becoming a form failure.
			throw e;
		}
		catch (Exception e)
		{			
			// Other failures are shown on the form; an unbind done before the failure is not
			// undone.
			form.setFail(e);
		}
	}
	
	public void onBind(IRequestCycle cycle)
	{
		Object[] params = cycle.getListenerParameters();
		
		if (params == null || params.length == 0)
			return;
			
		JEUSForm2 form = (JEUSForm2) getComponent("form");
		
		try
		{
			String name = params[0].toString();
			DestinationType dest = findDestination((JmsServerType) getJaxbInstance(), name);
			MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
			ObjectName jmsName = JMXUtils.getJMSResourceName(getObjectName(), getJaxbSource());
			JMSResourceMBean mbean = (JMSResourceMBean) JMXUtility.getProxy(msFacade, jmsName, JMSResourceMBean.class, false);
			// A null name means the resource did not bind the destination; this is reported with
			// message 0024 and the tree is not refreshed.
			ObjectName bindedName = mbean.addDestination(dest);
			
			Explosive explosive = new Explosive();
			
			if (bindedName == null)
				explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0024", name));
			else
			{
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.bind.success", name));
				explosive.addRefresh("nodetreePane");
			}
			
			// Redirects back to this page for the same object name and carries the message with
			// it.
			Dynamite.redirect(cycle, explosive, getPageName(), getObjectName().getCanonicalName());
		}
		catch (RedirectException re)
		{
			// A RedirectException is rethrown so that Tapestry can carry out the redirect, instead
			// of the form recording it as a failure.
			throw re;
		}
		catch (Exception e)
		{
			form.setFail(e);
		}
	}
}
