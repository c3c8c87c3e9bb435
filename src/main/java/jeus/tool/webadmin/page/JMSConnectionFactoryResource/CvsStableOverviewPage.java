/*
 * Lists a JMS server's connection factories and handles binding one on the running server or
 * deleting one. getConnectionFactories pairs the tree children from the node builder with
 * configuration entries of the same name. onBind passes a configured factory to the JMS resource
 * MBean's addConnectionFactory and redirects back to this page. onDelete removes the factory from
 * the running server when that applies, then from the configuration, and saves it. Both listeners
 * take the factory name as their first listener parameter.
 */
package jeus.tool.webadmin.page.JMSConnectionFactoryResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.jms.InvalidDestinationException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.jms.server.mbean.JMSResourceMBean;
import jeus.management.JMXUtility;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.component.tree.JeusTreeNodeBuilder;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.nimodel.TypePair;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.ConnectionFactoryType;
import jeus.xml.binding.jeusDD.JmsServerType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.InjectState;

public abstract class CvsStableOverviewPage extends JAXBBasePage
{
	@InjectState("JeusTreeNodeBuilder")
	public abstract JeusTreeNodeBuilder getTreeNodeBuilder();

    /**
     * Lists the factories that appear as tree children and also exist in the configuration; tree
     * nodes with no matching entry are left out. The export name defaults to the name and the type
     * defaults to "nonxa". Any exception is passed on to the caller.
     */
    public List<ConnectionFactoryView> getConnectionFactories() throws Exception
	{
		List<ConnectionFactoryView> connectionFactories = new ArrayList<ConnectionFactoryView>();

		try {
			// collect the connection factory nodes of the tree
			TypePair connFactoryType = new TypePair("JeusService", "JMSConnectionFactoryResource");
			// Child nodes of this page's object name of type
			// JeusService/JMSConnectionFactoryResource are collected using the visit's MBean
			// connection and the configuration source.
			Set connFactorySet = getTreeNodeBuilder().getChildren(
				getObjectName(),
				connFactoryType,
				getVisit().getMBeanServerConnection(),
				getJaxbSource());

			JmsServerType jmsServer = (JmsServerType) getJaxbInstance();

            Iterator icf = connFactorySet.iterator();
			while(icf.hasNext())
			{
                ObjectName objectName = (ObjectName)icf.next();

        		// The "name" key links each tree node to its configuration entry.
        		String name = objectName.getKeyProperty("name");
                ConnectionFactoryType cf = findConnectionFactory(jmsServer, name);
        		if(cf == null)
        			continue;

        		String exportName = name;
        		// Only a null export name falls back to the name here; an empty one is kept,
        		// unlike on the configuration page.
        		if (cf != null && cf.getExportName() != null)
        			exportName = cf.getExportName();

        		String type = "nonxa";
        		if (cf != null && cf.getType() != null)
        			type = cf.getType().value();

				ConnectionFactoryView view = new ConnectionFactoryView(objectName, name, exportName, type);
				connectionFactories.add(view);
			}
		}
		catch(Exception e)
        {
			throw e;
		}

        return connectionFactories;
	}

	/**
	 * Returns the first entry whose name equals targetName, or null when none does.
	 */
	private ConnectionFactoryType findConnectionFactory(JmsServerType jmsServer, String targetName)
	{
		List cfList = jmsServer.getConnectionFactory();
        Iterator icf = cfList.iterator();
		while (icf.hasNext())
        {
			ConnectionFactoryType cf = (ConnectionFactoryType) icf.next();
			String name = cf.getName();
        	if (targetName.equals(name))
				return cf;
        }
        return null;
    }

	public void onBind(IRequestCycle cycle)
	{
		Object[] params = cycle.getListenerParameters();
		// Without a parameter, no factory is chosen and the request is ignored.
		if (params == null)
			return;
		if (params.length == 0)
			return;

		JEUSForm2 form = (JEUSForm2) getComponent("form");
		try {
			String name = params[0].toString();
			ConnectionFactoryType cf = findConnectionFactory((JmsServerType) getJaxbInstance(), name);

        	MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
        	ObjectName jmsName = JMXUtils.getJMSResourceName(getObjectName(), getJaxbSource());
            JMSResourceMBean mbean = (JMSResourceMBean) JMXUtility.getProxy(msFacade, jmsName, JMSResourceMBean.class, false);

			// A null bound name reports a failure message and skips the tree refresh.
			ObjectName bindedName = mbean.addConnectionFactory(cf);

			Explosive explosive = new Explosive();
			if(bindedName == null)
				explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0024", name));
			else
            {
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.bind.success", name));
				explosive.addRefresh("nodetreePane");
			}
			// Both outcomes redirect to this page with the same object name, so the list is
			// rebuilt.
			Dynamite.redirect(cycle, explosive, getPageName(), getObjectName().getCanonicalName());
		}
		catch (RedirectException re)
		{
			throw re;
		}
        catch (Exception e)
        {
			form.setFail(e);
		}
	}

    // event listener
	public void onDelete(IRequestCycle cycle)
	{
		Object[] params = cycle.getListenerParameters();
		if (params == null)
			return;
		if (params.length == 0)
			return;

		JEUSForm2 form = (JEUSForm2) getComponent("form");
		String name = params[0].toString();
        MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
        try {
	        // For object names in the "XML" domain the running server is not contacted; only the
	        // configuration entry is removed.
	        if (!getObjectName().getDomain().equals("XML"))
	        {
	        	// remove connection factory
	        	ObjectName jmsName = JMXUtils.getJMSResourceName(getObjectName(), getJaxbSource());
				// The server call is skipped when the JMS resource MBean is not registered.
				if (JMXUtils.exists(msFacade, jmsName))
				{
					JMSResourceMBean mbean = (JMSResourceMBean) JMXUtility.getProxy(msFacade, jmsName, JMSResourceMBean.class, false);
					try {
						mbean.removeConnectionFactory(name);
					}
					catch(InvalidDestinationException ide)
					{
						//There is no such connection factory configured
					}
				}
			}

			JmsServerType jmsServer = (JmsServerType) getJaxbInstance();
        	List cfList = jmsServer.getConnectionFactory();
	        Iterator icf = cfList.iterator();
			while (icf.hasNext())
	        {
				ConnectionFactoryType cf = (ConnectionFactoryType) icf.next();
				if (cf.getName().equals(name))
				{
					// The loop breaks right after the removal, so the iterator is never advanced
					// over the changed list. The configuration is marshalled only when a match was
					// removed.
					cfList.remove(cf);
					super.marshallJaxbInstance(cycle); // renew source & check session lock
					break;
				}
	        }

            // The success message is shown even when no configuration entry matched the name.
            Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", name));
			explosive.addRefresh("nodetreePane");
			Dynamite.lay(cycle, explosive); // redraw page
		}
		catch (LockException e) {
			throw e;
		}
		catch (Exception e) {
			form.setFail(e);
		}
	}
}
