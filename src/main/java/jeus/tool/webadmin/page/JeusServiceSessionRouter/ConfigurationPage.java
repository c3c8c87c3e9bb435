/*
 * Backs a form page that edits one existing session router and its optional file-database storage
 * inside the JAXB configuration tree. getNode picks the node named in the page's object name.
 * getSessionServer, getSessionRouter and getFileDb then walk down from that node lazily, caching
 * each level until pageDetached clears them. The two OK handlers and the reset handler change the
 * cached objects, marshal the whole tree through the base class, and show a result message.
 */
package jeus.tool.webadmin.page.JeusServiceSessionRouter;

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
import jeus.xml.binding.jeusDD.SessionRouterConfigType;
import jeus.xml.binding.jeusDD.SessionRouterType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.event.PageEvent;

public abstract class ConfigurationPage extends JAXBBasePage {
	/**
	 * Created once in finishLoad and kept across requests, unlike the three cached elements below,
	 * which pageDetached resets.
	 */
	private ObjectFactory objFact;
	private SessionRouterConfigType sessionServer;
	private SessionRouterType sessionRouter;
	private FileDbType fileDb;

	public void pageDetached(PageEvent event) {
		super.pageDetached(event);
		sessionServer = null;
		sessionRouter = null;
		fileDb = null;
	}

	public void finishLoad() {
		objFact = new ObjectFactory();
	}

	public JeusNodeType getNode() throws Exception {
		JeusSystemType jeusSystem = (JeusSystemType) getJaxbInstance();
		String nodeName = JMXUtils.getNodeName(getObjectName());
		List nodeList = jeusSystem.getNode();
		// Nodes are matched by exact name; if none matches, an ElementNotFoundException is thrown
		// with a localized message naming the node.
		for (Iterator inode = nodeList.iterator(); inode.hasNext();) {
			JeusNodeType node = (JeusNodeType) inode.next();
			if (node.getName().equals(nodeName)) {
				return node;
			}
		}
		throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(), "common.exception.element_not_found", new String[] {"node", nodeName}));
	}

	public SessionRouterConfigType getSessionServer() throws Exception {
		if (this.sessionServer != null) {
			return this.sessionServer;
		}
		JeusNodeType node = getNode();
		this.sessionServer = node.getSessionRouterConfig();
		// When the node has no session-router-config yet, an empty one is created and attached to
		// the node, so this getter changes the tree and the next marshal writes the new element.
		if (!node.isSetSessionRouterConfig()) {
			this.sessionServer = objFact.createSessionRouterConfigType();
			node.setSessionRouterConfig(this.sessionServer);
		}
		return this.sessionServer;
	}

	public SessionRouterType getSessionRouter() throws NullPointerException, Exception {
		if (this.sessionRouter == null) {
			// The object name's name key is matched against each router's engine name.
			this.sessionRouter = findSessionRouter(getObjectName().getKeyProperty("name"));
		}
		return this.sessionRouter;
	}

	private SessionRouterType findSessionRouter(String name) throws Exception {
		SessionRouterConfigType ssc = getSessionServer();
		for (Iterator iter = ssc.getSessionRouter().iterator(); iter.hasNext();) {
			SessionRouterType sessionRouter = (SessionRouterType) iter.next();
			if (sessionRouter.getEngineName().equals(name)) {
				return sessionRouter;
			}
		}
		// No match yields null, which is not cached as a result, so the search runs again on every
		// later call.
		return null;
	}

	public FileDbType getFileDb() throws Exception {
		if (this.fileDb == null) {
			SessionRouterType sr = getSessionRouter();
			if (sr.isSetFileDb()) {
				this.fileDb = sr.getFileDb();
			} else {
				// A new file-db element is only held in the cache here; it is attached to the
				// router in onStorageOk, not when it is created.
				this.fileDb = objFact.createFileDbType();
			}
		}
		return this.fileDb;
	}

	public void onGeneralOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("session_routerForm");
		// Validation errors leave the page as it is, without writing the tree.
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			SessionRouterType sr = getSessionRouter();
			super.marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065.reboot", sr.getEngineName()));
			explosive.addRefresh("nodetreePane");
			Dynamite.redirect(cycle, explosive, "JeusServiceSessionRouter_Configuration", getObjectName());

		} catch (LockException e) {
			throw e;
		} catch (RedirectException re) {
			throw re;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	public void onStorageOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("session_router_file_dbForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			SessionRouterType sr = getSessionRouter();
			FileDbType fd = getFileDb();
			// If none of the five file-db fields is set, the element is removed from the router so
			// no empty file-db element is written; otherwise the cached element is attached.
			if (!(fd.isSetMinHole() || fd.isSetPackingRate() || fd.isSetPassivationTo() || fd.isSetPath() || fd.isSetStartupClearTo())) {
				sr.setFileDb(null);
			} else {
				sr.setFileDb(fd);
			}
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065.reboot"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	public void onStorageReset(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("session_router_file_dbForm");
		form.clearErrors();
		try {
			SessionRouterType sr = getSessionRouter();
			sr.setFileDb(null);
			// Clearing the cache makes the next getFileDb build a fresh, empty element instead of
			// showing the removed one.
			this.fileDb = null;
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0044.reboot"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}
}
