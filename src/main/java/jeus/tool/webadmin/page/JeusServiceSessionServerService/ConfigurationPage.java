/*
 * Edits one node's session-server settings inside the JAXB configuration tree that the base page
 * holds, then writes the tree back. getNode finds the node whose name matches the page's object
 * name. getSessionServer and getThreadPool find or create the elements below it and cache them in
 * fields until pageDetached clears them. Most listeners return early on field errors, change the
 * tree, call marshallJaxbInstance and lay an Explosive with a message. A LockException is
 * rethrown, and any other exception is reported on the listener's form.
 */
package jeus.tool.webadmin.page.JeusServiceSessionServerService;

import java.util.Iterator;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.JeusmainSessionServerType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.PoolingType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageEvent;

public abstract class ConfigurationPage extends JAXBBasePage {
	private ObjectFactory objFact;
	private JeusmainSessionServerType sessionServer;
	private PoolingType pooling;

	/**
	 * Clearing the cached elements makes the next request that uses this page instance look them
	 * up again in the current tree.
	 */
	@Override
	public void pageDetached(PageEvent event) {
		super.pageDetached(event);
		sessionServer = null;
		pooling = null;
	}

	/**
	 * The factory is made once per load and used by the getters to create missing elements.
	 */
	@Override
	public void finishLoad() {
		objFact = new ObjectFactory();
	}

	/**
	 * When the node has no session server, an empty one is created and attached, so merely calling
	 * this getter adds an element that the next marshal writes out.
	 */
	public JeusmainSessionServerType getSessionServer() throws Exception {
		if (sessionServer != null) {
			return sessionServer;
		}

		JeusNodeType node = getNode();
		sessionServer = node.getSessionServer();
		if (sessionServer == null) {
			sessionServer = objFact.createJeusmainSessionServerType();
			node.setSessionServer(sessionServer);
		}
		return sessionServer;
	}

	/**
	 * Same lazy pattern one level down: isSetThreadPool decides between attaching a new empty pool
	 * and reusing the existing one.
	 */
	public PoolingType getThreadPool() throws Exception {
		if (pooling != null) {
			return pooling;
		}

		JeusmainSessionServerType sessionServer = getSessionServer();
		if (!sessionServer.isSetThreadPool()) {
			pooling = objFact.createPoolingType();
			sessionServer.setThreadPool(pooling);
		} else {
			pooling = sessionServer.getThreadPool();
		}

		return pooling;
	}

	/**
	 * Linear scan over every node in the system, returning the first one whose name equals the
	 * node name taken from the object name. No match throws ElementNotFoundException with a
	 * localized message naming "node" and the missing name.
	 */
	public JeusNodeType getNode() throws Exception {
		String nodeName = JMXUtils.getNodeName(this.getObjectName());

		JeusSystemType jeusSystem = (JeusSystemType) this.getJaxbInstance();
		Iterator nodeIter = jeusSystem.getNode().iterator();
		while (nodeIter.hasNext()) {
			JeusNodeType node = (JeusNodeType) nodeIter.next();
			if (node.getName().equals(nodeName)) {
				return node;
			}
		}
		throw new ElementNotFoundException(WebUtils.getMessage(
				getRequestCycle(), "common.exception.element_not_found",
				new String[] { "node", nodeName }));
	}

	public void onGeneralOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("generalForm");
		if (form.hasFieldErrors()) {
			return;
		}

		try {
			// Any session router config on the node is removed before marshalling, so saving here
			// leaves the node without that element.
			if (getNode().isSetSessionRouterConfig()) {
				getNode().setSessionRouterConfig(null);
			}
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive
					.setMessage(WebUtils
							.getMessage(cycle, "common.exception.0065.reboot"));
			explosive.addRefresh("nodetreePane");
			Dynamite.lay(cycle, explosive);
		} catch (jeus.tool.webadmin.hivemind.LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	public void onThreadPoolOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("poolingForm");
		if (form.hasFieldErrors()) {
			return;
		}

		try {
			if (getNode().isSetSessionRouterConfig()) {
				getNode().setSessionRouterConfig(null);
			}
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive
					.setMessage(WebUtils
							.getMessage(cycle, "common.exception.0065.reboot"));
			explosive.addRefresh("nodetreePane");
			Dynamite.lay(cycle, explosive);
		} catch (jeus.tool.webadmin.hivemind.LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Errors are cleared rather than checked, so a reset runs even when the form holds invalid
	 * input.
	 */
	public void onResetSession(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("generalForm");
		form.clearErrors();

		try {
			getNode().setSessionServer(null);
			super.marshallJaxbInstance(cycle);
			// The caches are cleared after marshalling so later getters create a fresh empty
			// element instead of returning the one just detached from the node.
			sessionServer = null;
			pooling = null;

			Explosive explosive = new Explosive();
			explosive
					.setMessage(WebUtils
							.getMessage(cycle, "common.exception.0077.reboot"));
			explosive.addRefresh("nodetreePane");
			Dynamite.lay(cycle, explosive);
		} catch (jeus.tool.webadmin.hivemind.LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	public void onStorageOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("storageForm");
		if (form.hasFieldErrors()) {
			return;
		}

		try {
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive
					.setMessage(WebUtils
							.getMessage(cycle, "common.exception.0065.reboot"));
			explosive.addRefresh("nodetreePane");
			Dynamite.lay(cycle, explosive);
		} catch (jeus.tool.webadmin.hivemind.LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	public void onStorageReset(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("storageForm");

		try {
			// Only the four storage values are cleared; the thread pool and other session-server
			// settings stay in the tree.
			JeusmainSessionServerType sessionServer = getSessionServer();
			sessionServer.setMinHole(null);
			sessionServer.setPackingRate(null);
			sessionServer.setFileDbName(null);
			sessionServer.setFileDbPath(null);
			super.marshallJaxbInstance(cycle);
			sessionServer = null;
			pooling = null;

			Explosive explosive = new Explosive();
			explosive
					.setMessage(WebUtils
							.getMessage(cycle, "common.exception.0044.reboot"));
			Dynamite.lay(cycle, explosive);
		} catch (jeus.tool.webadmin.hivemind.LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

}
