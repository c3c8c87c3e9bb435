/*
 * Lists the WebtoB listeners configured for the node named by the page's object name, offers their
 * names as a selection, and connects or disconnects monitor views of them. getWebtobListeners
 * reads the node from the JAXB system descriptor and then each servlet engine's WEBMain.xml.
 * getListenerModel and connect each call it again, so every call reads the descriptors afresh.
 * connect rebuilds the injected monitor's map with the new view and persists the view's key.
 * getTree puts that key, with the object name, into the tree link, and disconnect clears it.
 */
package jeus.tool.webadmin.page.JeusMonitoringWebtoBMonitoringService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.page.JeusMonitoringWebserverConnectionService.model.WebtobListener;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.ContextGroupType;
import jeus.xml.binding.jeusDD.EngineCommandType;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.EngineTypeType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.WebContainerType;
import jeus.xml.binding.jeusDD.WebtobListenerType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.form.IPropertySelectionModel;
import org.apache.tapestry.form.StringPropertySelectionModel;

/**
 * The WebtoB listeners of the node's servlet engines (from their WEBMain.xml); connecting to one on
 * the web server's admin port puts its view into the session's monitor and shows its tree.
 */
public abstract class OverviewPage extends JAXBBasePage
{
	@InjectState("WebtoBMonitor")
	public abstract WebtoBMonitor getMonitor();

	public abstract String getListener();
	public abstract void setListener(String listener);

	public abstract int getAdminPort();
	public abstract void setAdminPort(int adminPort);

	/** The key of the view whose tree is shown. */
	@Persist
	public abstract String getKey();
	public abstract void setKey(String key);

	public List<WebtobListener> getWebtobListeners() throws Exception
	{
		List<WebtobListener> listeners = new ArrayList<WebtobListener>();
		// Only the node whose name equals the JeusManager key of the object name is read; the
		// others are skipped at the next check.
		String nodeName = getObjectName().getKeyProperty("JeusManager");
		for (JeusNodeType node : ((JeusSystemType) getJaxbInstance()).getNode())
		{
			if (!node.getName().equals(nodeName)) continue;
			for (EngineContainerType container : node.getEngineContainer())
				for (EngineCommandType engine : container.getEngineCommand())
				{
					if (engine.getType() != EngineTypeType.SERVLET) continue;
					WebContainerType web = (WebContainerType) getJaxbSource().getInstance(nodeName,
						"config://" + nodeName + "/" + nodeName + "_servlet_" + engine.getName() + "/WEBMain.xml");
					// Context groups without a webserver connection are skipped, and only
					// WebtobListenerType entries are kept; HTTP and TCP listeners are dropped.
					for (ContextGroupType group : web.getContextGroup())
						if (group.getWebserverConnection() != null)
							for (Object listener : group.getWebserverConnection().getWebtobListenerOrHttpListenerOrTcpListener())
								if (listener instanceof WebtobListenerType)
									listeners.add(new WebtobListener((WebtobListenerType) listener, nodeName));
				}
		}
		return listeners;
	}

	public IPropertySelectionModel getListenerModel() throws Exception
	{
		List<String> names = new ArrayList<String>();
		for (WebtobListener listener : getWebtobListeners())
			names.add(listener.getName());
		// Names keep the listener order, and equal names are not merged.
		return new StringPropertySelectionModel(names.toArray(new String[names.size()]));
	}

	/**
	 * Connects a new view of the chosen listener on the admin port and puts it, with the views
	 * already in the monitor, into the monitor under its key.
	 */
	public void connect(IRequestCycle cycle)
	{
		JEUSForm2 form = (JEUSForm2) getComponent("connectForm");
		// With field errors no descriptor is read and no view is touched.
		if (form.hasFieldErrors()) return;

		try
		{
			for (WebtobListener listener : getWebtobListeners())
			{
				// The loop does not stop at a match, so each listener with the chosen name is
				// connected and the key ends as the last one's; with no match nothing changes.
				if (!listener.getName().equals(getListener())) continue;
				WebtoBView view = new WebtoBView(listener.getName(), listener.getAddress(), listener.getPort());
				// A view already held under the same key is disconnected before the new one
				// connects.
				WebtoBView old = getMonitor().get(view.toString());
				if (old != null)
					old.disconnect();
				view.connect(getAdminPort());
				// The map is rebuilt from the monitor's current views, and putting the new view
				// afterwards replaces any entry under its key.
				Map<String, WebtoBView> views = new HashMap<String, WebtoBView>();
				for (WebtoBView v : getMonitor().getList())
					views.put(v.toString(), v);
				views.put(view.toString(), view);
				getMonitor().setMonitor(views);
				setKey(view.toString());
			}
		}
		catch (Exception e)
		{
			// Any exception, from reading descriptors or from connecting, is shown on the form;
			// views put in the monitor before it stay there.
			form.setFail(e);
		}
	}

	public void disconnect(IRequestCycle cycle)
	{
		getMonitor().disconnect();
		// With the key null, getTree no longer names a view.
		setKey(null);
	}

	public String getTree()
	{
		return WebUtils.createExternalLink(getExternalService(), "JeusMonitoringWebtoBMonitoringService_Tree",
			new Object[] { getObjectName(), getKey() }).getURL();
	}
}
