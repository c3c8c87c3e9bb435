/*
 * Edits the naming-server part of the JEUS system descriptor held by the base page. Lazy getters
 * walk from the root JAXB object down to the server and local elements and their pooling elements.
 * Any missing element is created and attached, so form bindings never see null. The found elements
 * are cached in fields that pageDetached clears, so each request walks the tree again. Ok
 * listeners save the whole descriptor through marshallJaxbInstance and show a message. Reset
 * listeners first null the chosen settings, and the server pooling reset also pushes default pool
 * values to the running thread pool over JMX.
 */
package jeus.tool.webadmin.page.JeusServiceJNDIResourceService;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.JnsServerType;
import jeus.xml.binding.jeusDD.LocalType;
import jeus.xml.binding.jeusDD.NamingServerType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.PoolingType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageEvent;

public abstract class ConfigurationPage extends JAXBBasePage {

	/**
	 * Cached nodes of the descriptor tree, filled on the first getter call and set back to null
	 * when the page is detached.
	 */
	private NamingServerType namingServer;
	private JnsServerType server;
	private LocalType local;
	private PoolingType serverPooling;
	private PoolingType localPooling;

	/**
	 * Factory for missing descriptor elements; it is set only in finishLoad, so that must run
	 * before any getter has to create an element.
	 */
	private ObjectFactory objFact;

	/**
	 * destroy resources and entity of this page
	 */
	public void pageDetached(PageEvent arg0) {
		super.pageDetached(arg0);

		// Clearing the caches makes the next request that uses this page instance read the nodes
		// fresh from getJaxbInstance.
		namingServer = null;
		server = null;
		local = null;
		serverPooling = null;
		localPooling = null;
	}

	/**
	 * load resources and entity of this page
	 */
	public void finishLoad() {
		objFact = new ObjectFactory();
	}

	/**
	 * @return NamingServer
	 */
	protected NamingServerType getNamingServer() throws Exception {
		if (namingServer == null) {
			JeusSystemType jeusSystem = (JeusSystemType) getJaxbInstance();
			namingServer = jeusSystem.getNamingServer();
			// An empty NamingServerType is attached to the descriptor when none exists, so it
			// becomes part of what the next marshallJaxbInstance saves.
			if (namingServer == null) {
				namingServer = objFact.createNamingServerType();
				jeusSystem.setNamingServer(namingServer);
			}
		}
		return namingServer;
	}

	/**
	 * @return Server
	 */
	public JnsServerType getServer() throws Exception {
		if (server == null) {
			// Same lazy pattern one level down: getNamingServer may itself create the parent
			// before the server element is looked up.
			NamingServerType ns = getNamingServer();
			server = ns.getServer();
			if (server == null) {
				server = objFact.createJnsServerType();
				ns.setServer(server);
			}
		}
		return server;
	}

	/**
	 * @return Local
	 */
	public LocalType getLocal() throws Exception {
		if (local == null) {
			NamingServerType ns = getNamingServer();
			local = ns.getLocal();
			if (local == null) {
				local = objFact.createLocalType();
				ns.setLocal(local);
			}
		}
		return local;
	}

	/**
	 * @return Server Pooling
	 */
	public PoolingType getServerPooling() throws Exception {
		if (serverPooling == null) {
			JnsServerType svr = getServer();
			serverPooling = svr.getPooling();
			if (serverPooling == null) {
				serverPooling = objFact.createPoolingType();
				svr.setPooling(serverPooling);
			}
		}
		return serverPooling;
	}

	/**
	 * @return Local Pooling
	 */
	public PoolingType getLocalPooling() throws Exception {
		if (localPooling == null) {
			// This local variable shadows the field local; getLocal still fills that field as a
			// side effect.
			LocalType local = getLocal();
			localPooling = local.getPooling();
			if (localPooling == null) {
				localPooling = objFact.createPoolingType();
				local.setPooling(localPooling);
			}
		}
		return localPooling;
	}

	/**
	 * Server Ok
	 */
	public void onServerOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("serverForm");
		// On field validation errors the form keeps them for display and nothing is saved.
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			// Saves the whole descriptor, not only this form's fields, since every getter edits
			// the one shared JAXB instance.
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			// LockException is rethrown to leave the form; any other failure is shown on the form
			// instead.
			throw (e);
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Server Pooling Ok
	 */
	public void onServerPoolingOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("serverPoolingForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw (e);
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Local Pooling Ok
	 */
	public void onLocalPoolingOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("localPoolingForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw (e);
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Server -> General Reset
	 */
	public void onSvrGeneralReset(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("serverForm");
		try {
			JnsServerType svr = getServer();
			// Nulling these three fields removes them from the descriptor that is saved next.
			svr.setUseNio(null);
			svr.setExportCosNaming(null);
			svr.setBacklogSize(null);
			marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0044"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw (e);
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Local -> General Reset
	 */
	public void onLocalGeneralReset(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("localForm");
		try {
			marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0044"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw (e);
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Server -> Pooling Reset
	 */
	public void onPoolingReset(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("poolingForm");
		try {
			JnsServerType svr = getServer();
			// The pooling element is removed and the descriptor saved before the running thread
			// pool is touched; if the JMX call then fails, the saved change stays and the error
			// shows on the form.
			svr.setPooling(null);
			marshallJaxbInstance(cycle);

			// A fresh PoolingType is made only to read its default max and period, which are sent
			// as Integer and Long attributes to the thread pool MBean that JMXUtils names from
			// this service and JNSServer.
			PoolingType pooling = objFact.createPoolingType();
			MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
			ObjectName objName = JMXUtils.getThreadPoolObjectName(getObjectName(), "JNSServer");

			Attribute maxAttr = new Attribute("max", new Integer(pooling.getDefaultMax()));
			Attribute periodAttr = new Attribute("period", new Long(pooling.getDefaultPeriod()));

			AttributeList attrs = new AttributeList();
			attrs.add(maxAttr);
			attrs.add(periodAttr);

			msFacade.setAttributes(objName, attrs);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0044"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw (e);
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Local -> Pooling Reset
	 */
	public void onLocalPoolingReset(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("poolingForm");
		try {
			LocalType loc = getLocal();
			// Only the descriptor changes here; unlike the server pooling reset, no JMX call
			// touches a running pool.
			loc.setPooling(null);
			marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0044"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw (e);
		} catch (Exception e) {
			form.setFail(e);
		}
	}
}
