/*
 * Backs an admin page that edits a web engine's session settings in two JAXB trees: session-config
 * and session-cookie in the engine tree, and this engine's session router entry on its node in the
 * system tree, read through getJaxbInstance(true). Getters create missing elements and attach them
 * to the tree, so the form always binds to live objects. Those objects are cached for one request
 * and cleared in pageDetached. Each handler edits the node, then writes the system tree before the
 * engine tree and shows a message through Dynamite. A LockException is rethrown, and any other
 * failure is reported on the handler's form.
 */
package jeus.tool.webadmin.page.JeusServiceWebEngine;

import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.FileDbType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.SessionConfigType;
import jeus.xml.binding.jeusDD.SessionCookieType;
import jeus.xml.binding.jeusDD.SessionRouterConfigType;
import jeus.xml.binding.jeusDD.SessionRouterType;
import jeus.xml.binding.jeusDD.WebContainerType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageEvent;

public abstract class SessionPage extends JAXBBasePage {
	/**
	 * Both factories are created in finishLoad: objFact builds session-config and cookie elements,
	 * and jeusMainObjFact builds session router and file-db elements.
	 */
	private ObjectFactory objFact;
	private ObjectFactory jeusMainObjFact;

	/**
	 * Per-request caches that stay null until their getter first runs; pageDetached resets them so
	 * the next request rereads the trees.
	 */
	private WebContainerType webEngine;
	private SessionRouterType sessionRouter;
	private FileDbType fileDb;
	private SessionConfigType sessionConfig;
	private SessionCookieType sessionCookie;

	public void pageDetached(PageEvent e) {
		super.pageDetached(e);

		webEngine = null;
		sessionRouter = null;
		fileDb = null;
		sessionConfig = null;
		sessionCookie = null;
	}

	public void finishLoad() {
		objFact = new ObjectFactory();
		jeusMainObjFact = new ObjectFactory();
	}

	public WebContainerType getWebEngine() throws Exception {
		if (webEngine == null) {
			// The engine tree comes from getJaxbInstance() without the flag, while getJeusSystem
			// passes true for the system tree.
			webEngine = (WebContainerType) super.getJaxbInstance();
		}
		return webEngine;
	}
	
	public boolean isP2PAvailable() throws Exception {
		SessionConfigType sd = getSessionConfig();

		// isSetDistributable is checked first, so an absent element counts as not distributable.
		if (sd.isSetDistributable() && sd.isDistributable()) {
			return true;
		}

		return false;
	}

	/**
	 * True only when the node has no router for this engine; the lookup goes through
	 * getSessionRouterConfig, which attaches an empty session-router-config to the node if it has
	 * none.
	 */
	public boolean isCentralAvailable() throws Exception {
		SessionRouterType sessionRouter = getSessionRouter2();

		if(sessionRouter == null)
			return true;				

		return false;
	}

	public JeusSystemType getJeusSystem() throws Exception {
		return (JeusSystemType) getJaxbInstance(true);
	}

	public JeusNodeType getNode() throws Exception {
		// The node name comes from this page's ObjectName; the first node with an equal name is
		// returned, otherwise an ElementNotFoundException is thrown whose message carries that
		// name.
		String nodeName = JMXUtils.getNodeName(getObjectName());
		
		JeusSystemType jeusSystem = getJeusSystem();
		Iterator inode = jeusSystem.getNode().iterator();
		JeusNodeType node;

		while (inode.hasNext()) {
			node = (JeusNodeType) inode.next();
			if (node.getName().equals(nodeName)) {
				return node;
			}
		}
		
		throw new ElementNotFoundException(WebUtils.getMessage(
				getRequestCycle(), "common.exception.element_not_found",
				new String[]{"node", nodeName}));
	}

	public SessionRouterConfigType getSessionRouterConfig() throws Exception {
		// A missing session-router-config is created and attached to the node, so even a read
		// leaves the element in the system tree, and the next marshal writes it.
		SessionRouterConfigType config = getNode().getSessionRouterConfig();
		if (config == null) {
			config = jeusMainObjFact.createSessionRouterConfigType();
			getNode().setSessionRouterConfig(config);
		}

		return config;
	}

	/**
	 * Lookup only: returns the first router whose engine name matches, or null, and never adds
	 * one.
	 */
	public SessionRouterType getSessionRouter2() throws Exception {
		SessionRouterConfigType config = getSessionRouterConfig();
		List routers = config.getSessionRouter();
		Iterator iter = routers.iterator();

		String engineName = getObjectName().getKeyProperty("name");
		// The engine name is the part after the last underscore of the name key, e.g.
		// "node1_servlet_engine1" gives "engine1"; with no underscore lastIndexOf returns -1 and
		// the whole name is kept.
		engineName = engineName.substring(engineName.lastIndexOf("_")+1);

		SessionRouterType router;
		while (iter.hasNext()) {
			router = (SessionRouterType) iter.next();
			if (router.getEngineName().equals(engineName)) {
				return router;
			}
		}
		return null;

	}

	public SessionRouterType getSessionRouter() throws Exception {
		if (sessionRouter != null) {
			return sessionRouter;
		}

		// Unlike getSessionRouter2, a missing router is created with this engine's name and
		// appended to the config, so callers always get a non-null router that is already in the
		// tree.
		sessionRouter = getSessionRouter2();
		if (sessionRouter == null) {
			SessionRouterConfigType config = getSessionRouterConfig();
			
			String engineName = getObjectName().getKeyProperty("name");
			engineName = engineName.substring(engineName.lastIndexOf("_")+1);

			sessionRouter = jeusMainObjFact.createSessionRouterType();
			sessionRouter.setEngineName(engineName);
			config.getSessionRouter().add(sessionRouter);
		}

		return sessionRouter;
	}

	public FileDbType getFileDb() throws Exception {
		if (fileDb != null) {
			return fileDb;
		}

		// getSessionRouter may itself add a router, so a new file-db is attached to a router that
		// is already part of the tree.
		fileDb = getSessionRouter().getFileDb();
		if (fileDb == null) {
			fileDb = jeusMainObjFact.createFileDbType();
			getSessionRouter().setFileDb(fileDb);
		}

		return fileDb;
	}

	public void onP2PGeneralOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("p2p_generalForm");

		if (form.hasFieldErrors()) {
			return;
		}

		try {
			// Saving the P2P general settings clears the node's session-server element.
			getNode().setSessionServer(null);

			// The system tree (flag true) is written first because the node edits live there; the
			// engine tree follows.
			marshallJaxbInstance(cycle, true);
			marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle,
					"common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			// LockException propagates out of the handler; any other failure is shown on the form
			// and no message is laid.
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	public void onP2PGeneralReset(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("p2p_generalForm");

		try {
			// getSessionRouter returns the cached router or creates one first, so this remove
			// targets this engine's entry either way.
			getSessionRouterConfig().getSessionRouter().remove(
					getSessionRouter());

			// The node's session-server is cleared only when no engine has a router left.
			if (getSessionRouterConfig().getSessionRouter().isEmpty()) {
				getNode().setSessionServer(null);
			}

			marshallJaxbInstance(cycle, true);
			marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle,
					"common.exception.0044"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	// p2p file db
	public void onP2PFileDbOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("p2p_file_dbForm");

		if (form.hasFieldErrors()) {
			return;
		}

		try {
			marshallJaxbInstance(cycle, true);
			marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle,
					"common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	public void onP2PFileDbReset(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("p2p_file_dbForm");

		try {
			getSessionRouterConfig().getSessionRouter().remove(
					getSessionRouter());

			if (getSessionRouterConfig().getSessionRouter().isEmpty()) {
				// When no router is left, the whole session-router-config is detached from the
				// node; the file-db fields are then cleared on the router just removed, which the
				// sessionRouter cache still holds.
				getNode().setSessionRouterConfig(null);
				FileDbType fileDb = getSessionRouter().getFileDb();
				fileDb.setStartupClearTo(null);
				fileDb.setMinHole(null);
				fileDb.setPath(null);
				fileDb.setPassivationTo(null);
				fileDb.setPackingRate(null);
			}

			marshallJaxbInstance(cycle, true);
			marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle,
					"common.exception.0044"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}
	
	// session config
	public SessionConfigType getSessionConfig() throws Exception {
		// A missing session-config is created and attached to the web container.
		if (sessionConfig == null) {
			WebContainerType we = getWebEngine();
			sessionConfig = we.getSessionConfig();
			if (sessionConfig == null) {
				sessionConfig = objFact.createSessionConfigType();
				we.setSessionConfig(sessionConfig);
			}
		}

		return sessionConfig;
	}

	public SessionCookieType getSessionCookie() throws Exception {
		// Built on getSessionConfig, so asking for the cookie may create both elements.
		if (sessionCookie == null) {
			SessionConfigType sd = getSessionConfig();
			sessionCookie = sd.getSessionCookie();
			if (sessionCookie == null) {
				sessionCookie = objFact.createSessionCookieType();
				sd.setSessionCookie(sessionCookie);
			}
		}
		
		return sessionCookie;
	}

	public void onSessionConfigOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("session_configForm");

		if (form.hasFieldErrors()) {
			return;
		}

		try {
			// Saving session config also drops this engine's session router and, if none remain,
			// the node's session-router-config, before both trees are written.
			getSessionRouterConfig().getSessionRouter().remove(
					getSessionRouter());

			if (getSessionRouterConfig().getSessionRouter().isEmpty()) {
				getNode().setSessionRouterConfig(null);
			}

			marshallJaxbInstance(cycle, true);
			marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle,
					"common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}
	
}
