/*
 * Edits one connection factory of a JMS server's configuration, the one whose name matches the
 * "name" key of the page's object name. getConnectionFactory finds and caches that entry and
 * records its effective export name. getThreadPool caches the factory's thread pool and attaches
 * an empty one if none exists, and pageDetached clears both caches between requests. Each listener
 * writes the configuration back through marshallJaxbInstance and shows a message, rethrowing lock
 * failures and reporting other errors on its form. Before saving, onGeneralOk rejects a changed
 * export name that is already bound at the root of the naming context.
 */
package jeus.tool.webadmin.page.JMSConnectionFactoryResource;

import java.util.Iterator;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.ConnectionFactoryType;
import jeus.xml.binding.jeusDD.JmsServerType;
import jeus.xml.binding.jeusDD.JmsThreadPoolType;
import jeus.xml.binding.jeusDD.ObjectFactory;

import org.apache.tapestry.IMarkupWriter;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageEvent;

public abstract class ConfigurationPage extends JAXBBasePage
{
	private ConnectionFactoryType connectionFactory;
	private JmsThreadPoolType threadPool;
	private ObjectFactory objFact;

	private String oldExportName;

	@Override
	public void pageDetached(PageEvent event)
	{
		super.pageDetached(event);
		// Clearing the caches makes the next request look the factory up in the configuration it
		// then has. oldExportName is not cleared here; the next successful lookup overwrites it.
		connectionFactory = null;
		threadPool = null;
	}

	@Override
	public void finishLoad()
	{
		// getThreadPool needs objFact to build an empty pool, so this must run before any
		// thread-pool form is rendered.
		objFact = new ObjectFactory();
	}

	@Override
	protected void renderComponent(IMarkupWriter writer, IRequestCycle cycle)
	{
		super.renderComponent(writer, cycle);
		try {
			// Looking the factory up before rendering turns a missing entry into an
			// element-not-found error for the whole page, naming the object name's "name" key.
			getConnectionFactory();
		}
		catch (Exception e) {
			throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(),
				"common.exception.element_not_found",
				new String[] { "connection-factory", getObjectName().getKeyProperty("name") })
			);
		}
	}

	public JmsThreadPoolType getThreadPool() throws Exception
	{
		// A missing pool is created and attached to the factory, so the thread-pool form always
		// has an object to bind to. The pool is only saved when a listener marshals the
		// configuration.
		if (threadPool == null)
		{
			ConnectionFactoryType cf = getConnectionFactory();
			threadPool = cf.getThreadPool();
			if (threadPool == null)
			{
				threadPool = objFact.createJmsThreadPoolType();
				cf.setThreadPool(threadPool);
			}
		}

		return threadPool;
	}

	public ConnectionFactoryType getConnectionFactory() throws Exception
	{
		if (connectionFactory != null)
			return connectionFactory;

		JmsServerType jmsServer = getJmsServer();

        String name = getObjectName().getKeyProperty("name");
        List cfList = jmsServer.getConnectionFactory();
        Iterator icf = cfList.iterator();
        while (icf.hasNext())
        {
            ConnectionFactoryType cf = (ConnectionFactoryType) icf.next();
            // Entries are matched by name and the first match wins; the loop stops there so
            // oldExportName is taken from that entry.
            if (cf.getName().equals(name))
            {
                connectionFactory = cf;
                // Records the effective export name as loaded, before a form writes to it: the
                // export name or, when that is null or empty, the factory name. onGeneralOk
                // compares against it to tell whether the user changed it.
                if(cf.getExportName() != null && ! cf.getExportName().equals(""))
                    oldExportName = cf.getExportName();
                else
                    oldExportName = cf.getName();
                break;
            }
        }

        // No entry with this name raises the same element-not-found error that renderComponent
        // reports.
        if (connectionFactory == null)
			throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(),
                "common.exception.element_not_found",
                new String[] { "connection-factory", name }));

        return connectionFactory;
	}

	// event listener
	public void onResetThreadPool(IRequestCycle cycle)
	{
		JEUSForm2 form = (JEUSForm2) getComponent("thread_poolForm");
		try {
			ConnectionFactoryType cf = getConnectionFactory();
			// Setting the pool to null removes the thread-pool element from the factory before the
			// configuration is written back.
			cf.setThreadPool(null);

			super.marshallJaxbInstance(cycle); // renew source & check session lock

			// Without this reset, getThreadPool would keep returning the removed pool object from
			// its cache.
			connectionFactory = null;
			threadPool = null;

			// success message
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0044"));
			Dynamite.lay(cycle, explosive);
		}
		catch (LockException e) {
			// Lock failures pass up to the caller instead of appearing as a form error.
			throw e;
		}
		catch (Exception e) {
			form.setFail(e);
		}
	}

	// event listener
	public void onThreadPoolOk(IRequestCycle cycle)
	{
		JEUSForm2 form = (JEUSForm2) getComponent("thread_poolForm");
		if (form.hasFieldErrors()) return;

		try {
			super.marshallJaxbInstance(cycle); // renew source & check session lock

			// success message
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		}
		catch (LockException e) {
			throw e;
		}
		catch (Exception e) {
			form.setFail(e);
		}
	}

	// event listener
	public void onGeneralOk(IRequestCycle cycle)
	{
		JEUSForm2 form = (JEUSForm2) getComponent("generalForm");
		if (form.hasFieldErrors()) return;

		String exportName = "";
		try {
			// The effective export name is the export name, or the factory name when that is null
			// or empty. For example, export name "" and name "cf1" give "cf1".
			if(getConnectionFactory().getExportName() != null && ! getConnectionFactory().getExportName().equals(""))
				exportName = getConnectionFactory().getExportName();
			else
				exportName = getConnectionFactory().getName();
		}
		catch (Exception e) {
			Explosive explosive = new Explosive();
			// exportName is still "" here, because the lookup that failed never assigned it.
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.definition_not_found", exportName));
			Dynamite.lay(cycle, explosive);
			return;
		}

		// An unchanged name skips the naming check. If it was "jms/cf" when loaded and is still
		// "jms/cf", the save goes ahead directly.
		if(! exportName.equals(oldExportName))
		{
			Context ctx = null;
			NamingEnumeration nenum = null;
			try {

			try {
				ctx = new InitialContext();
				// Only names bound directly at the root of the initial context are listed and
				// compared.
				nenum = ctx.list("");
			}
			catch (Exception e) {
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

				// A name that could not be read aborts the save with the same duplicate message as
				// a real clash.
				if(name == null)
				{
					Explosive explosive = new Explosive();
					explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0022", exportName));
					Dynamite.lay(cycle, explosive);
					return;
				}

				if(name.equals(exportName))
				{
					Explosive explosive = new Explosive();
					explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0022", exportName));
					Dynamite.lay(cycle, explosive);
					return;
				}
			}
			} finally {
				// The finally block closes the enumeration and context on every exit, including
				// the early returns inside the loop.
				closeNaming(nenum, ctx);
			}
		}

		try {
			super.marshallJaxbInstance(cycle); // renew source & check session lock

			// success message
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		}
		catch (LockException e) {
			throw e;
		}
		catch (Exception e) {
			form.setFail(e);
		}
	}

	public boolean isTopic()
    {
        try
        {
            ConnectionFactoryType cf = getConnectionFactory();
            // The type's value is compared to "topic" ignoring case. A missing factory, a null
            // type or any other exception gives false.
            if (cf == null || !cf.getType().value().equalsIgnoreCase("topic"))
                return false;

            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

	private static void closeNaming(NamingEnumeration nenum, Context ctx)
	{
		// Close failures are ignored so that cleanup never replaces the result or error already
		// produced.
		try { if (nenum != null) nenum.close(); } catch (NamingException e) { }
		try { if (ctx != null) ctx.close(); } catch (NamingException e) { }
	}

	public JmsServerType getJmsServer() throws Exception
	{
		return (JmsServerType) getJaxbInstance();
	}
}
