/*
 * Builds the list of external JMS message queue sources shown on an admin page, and binds or
 * removes those sources. getMqes pairs each jms-source entry in the JAXB system descriptor with
 * the MBean object name whose "name" key equals the entry's export name. It keeps the first entry
 * per export name as an MQView and routes later repeats into a duplicate list and flag. Those two
 * fields are filled only as a side effect of getMqes, so the page must call it before isDuplicated
 * or getDuplicatedMqes. onBind hands an entry to the external resource service MBean's bindMQ
 * operation, and onDeleteMQ removes an entry and marshals the descriptor.
 */
package jeus.tool.webadmin.page.JeusServiceMQExtResourceService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.tree.JeusTreeNodeBuilder;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.nimodel.TypePair;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.ExternalSourceType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.JmsSourceType;
import jeus.xml.binding.jeusDD.ResourceType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.event.PageEvent;

/**
 * MessageQueue OverviewPage.
 */
public abstract class OverviewPage extends JAXBBasePage
{
	/**
	 * Set to true by getMqes once any export name repeats, and cleared in pageDetached so a pooled
	 * page instance starts the next request without it.
	 */
	private boolean isDuplicated;
	
	/**
	 * Created on the first duplicate, so it stays null, not empty, when getMqes finds no repeats.
	 */
	private List<DuplicatedMQView> duplicatedMq;
	
	@InjectState("JeusTreeNodeBuilder")
	public abstract JeusTreeNodeBuilder getTreeNodeBuilder();
	
	/**
	 * Tapestry calls this when the page is released after a request; resetting both duplicate
	 * fields keeps one render's results out of the next.
	 */
	public void pageDetached(PageEvent event)
	{
		super.pageDetached(event);
		isDuplicated = false;
		duplicatedMq = null;
	}

	@SuppressWarnings("unchecked")
	public List<MQView> getMqes() throws Exception
	{
		List<MQView> mqes = new ArrayList<MQView>();
		try
		{
			TypePair childType = new TypePair("JeusService", "MQExtResourceService");
			
			// Object names of the MQ resource children known to the tree builder under this page's
			// object name; each descriptor entry is matched against this set.
			Set objectNameSet = getTreeNodeBuilder().getChildren(
					getObjectName(), childType, getVisit().getMBeanServerConnection(), getJaxbSource());
			
			JeusSystemType jeusSystem = (JeusSystemType)getJaxbInstance();
			
			ResourceType resourceType = jeusSystem.getResource();
			if (resourceType != null)
			{
				ExternalSourceType extType = resourceType.getExternalSource();
				
				if (extType != null)
				{
					List mqList = extType.getJmsSource();
					Iterator imq = mqList.iterator();
					
					List<String> exportNameList = new ArrayList<String>();
					
					while (imq.hasNext())
					{
						JmsSourceType mq = (JmsSourceType)imq.next();
						
						String exportName = mq.getExportName();
						
						// An entry without a matching MBean is skipped before the duplicate check,
						// so it is neither listed nor counted. For descriptor entries A, B, A with
						// MBeans only for A, mqes holds the first A, the duplicates hold the
						// second A, and B is dropped.
						ObjectName objectName = findObjectName(objectNameSet, mq.getExportName());
											
						if ( objectName == null )continue;
						
						// The first entry with a given export name becomes the listed view, and
						// every later one is treated as a duplicate.
						if ( !exportNameList.contains(exportName) )
						{
							exportNameList.add(exportName);
							
							MQView view = new MQView(objectName, mq);
						
							mqes.add(view);
						}
						else
						{
							if ( duplicatedMq == null )
							{
								duplicatedMq = new ArrayList<DuplicatedMQView>();
							}
							
							isDuplicated = true;
							
							DuplicatedMQView view = new DuplicatedMQView(objectName, mq);
							
							duplicatedMq.add(view);
						}
					}
				}
			}
			
			return mqes;
		}
		catch (Throwable e)
		{
			// Any Throwable, Errors included, leaves the method wrapped in a RuntimeException.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Linear scan that returns the first object name whose "name" key property equals the export
	 * name, or null when none does.
	 */
	private ObjectName findObjectName(Set objectNameSet, String exportName)
	{
		Iterator iter = objectNameSet.iterator();
		
		while (iter.hasNext())
		{
			ObjectName objName = (ObjectName) iter.next();
														
			if ( objName.getKeyProperty("name").equals(exportName) )
			{
				return objName;
			}
		}
		
		return null;
	}
	
	/**
	 * Returns null when the descriptor has no resource or external-source section. When both
	 * sections exist and no entry matches, it throws ElementNotFoundException with a localized
	 * message instead.
	 */
	private JmsSourceType getMq(String exportName) throws Exception
	{
		JeusSystemType jeusSystem = (JeusSystemType)getJaxbInstance();

		ResourceType resource = jeusSystem.getResource();
		if ( resource == null ) return null;
		
		ExternalSourceType jmsmq = resource.getExternalSource();
		if ( jmsmq == null ) return null;
		
		List mqList = jmsmq.getJmsSource();
		Iterator imq = mqList.iterator();
		
		while ( imq.hasNext() )
		{
			JmsSourceType mq = (JmsSourceType)imq.next();
			if ( mq.getExportName().equals(exportName) )
			{
				return mq;
			}
		}
		
		// not found
		throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(),
				"common.exception.element_not_found", new String[]{"mq", exportName}));
	}
			
	/**
	 * The export name comes from the first listener parameter; with no parameters the listener
	 * returns without any message.
	 */
	public void onBind( IRequestCycle cycle )
	{
		Object[] params = cycle.getListenerParameters();
		if ( params == null || params.length < 1) return;

		String exportName = params[0].toString();
		
		try 
		{
			// The external resource service MBean name is derived from this page's object name.
			ObjectName mqResourceService = JMXUtils.getExternalResourceServiceName(getObjectName());
			MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
			
			JmsSourceType mq = getMq(exportName);

			// The signature array names JmsSourceType so the MBean server can select the bindMQ
			// operation. A null return is treated as a failed bind.
			ObjectName bindedName = (ObjectName)msFacade.invoke(mqResourceService, "bindMQ", 
					new Object[]{mq}, new String[]{JmsSourceType.class.getName()});
			
			Explosive explosive = new Explosive();
			
			if(bindedName == null)
			{
				explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0024", exportName));
			}
			else
			{
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.bind.success", exportName));
				// The node tree is refreshed only after a successful bind, since a failed one
				// changes nothing shown there.
				explosive.addRefresh("nodetreePane");
			}
			Dynamite.lay(cycle, explosive);
		}
		catch(ElementNotFoundException ee)
		{
			// ElementNotFoundException is rethrown unwrapped, while every other exception is
			// wrapped in a RuntimeException.
			throw ee;
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	
	public void onDeleteMQ(IRequestCycle cycle)
	{
		Object [] params = cycle.getListenerParameters();
		
		if(params == null || params.length == 0)
		{
			return;
		}

		String exportName = params[0].toString();

		try
		{
			JeusSystemType jeusSystem = (JeusSystemType)getJaxbInstance();

			List mqList = jeusSystem.getResource().getExternalSource().getJmsSource();
			Iterator imq = mqList.iterator();

			boolean found = false;
			
			while ( imq.hasNext() )
			{
				JmsSourceType db = (JmsSourceType)imq.next();
				// Only the first entry with this export name is removed. The break ends the loop
				// right after the list is changed through the list itself rather than the
				// iterator, so the iterator is never advanced over the altered list.
				if ( db.getExportName().equals(exportName) )
				{
					mqList.remove(db);
					// Writing the descriptor persists the removal before the success message is
					// built.
					super.marshallJaxbInstance( cycle );

					found = true;
					
					break;
				}
			}
	
			// An unknown export name produces neither a message nor an error.
			if(found)
			{
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", exportName));
				explosive.addRefresh("nodetreePane");
				Dynamite.lay(cycle, explosive);
			}
		}
		catch (LockException e)
		{
			// re-throw
			throw e;
		}
		catch (RuntimeException re)
		{
			throw re;
		}
		catch (Exception e)
		{
			// Only checked exceptions get here; unchecked ones, LockException included, leave
			// through the two clauses above unwrapped.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Meaningful only after getMqes has run in the same request.
	 */
	public boolean isDuplicated()
	{
		return isDuplicated;
	}

	public List<DuplicatedMQView> getDuplicatedMqes()
	{
		return duplicatedMq;
	}
}
