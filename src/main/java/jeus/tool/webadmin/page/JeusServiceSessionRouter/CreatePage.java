/*
 * Backs a form that creates a new session router on a node and adds it to the JAXB configuration
 * tree. The router and its file-db element start as fresh objects from the ObjectFactory and are
 * filled in by the form through getSessionRouter and getFileDb. They are cached, together with the
 * node's session-router-config and the engine-name choices, until pageDetached clears them.
 * onCreate appends the router to the node's list and keeps the file-db element only when one of
 * its fields is set. It then marshals the tree and redirects to a configuration page.
 */
package jeus.tool.webadmin.page.JeusServiceSessionRouter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.EngineCommandType;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.EngineTypeType;
import jeus.xml.binding.jeusDD.FileDbType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.SessionRouterConfigType;
import jeus.xml.binding.jeusDD.SessionRouterType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.form.IPropertySelectionModel;
import org.apache.tapestry.form.StringPropertySelectionModel;

public abstract class CreatePage extends JAXBBasePage {
	private ObjectFactory objFact;
	private SessionRouterConfigType sessionServer;
	private SessionRouterType sessionRouter;
	private FileDbType fileDb;
	private IPropertySelectionModel engineNameModel;

	/**
	 * Left empty, so this page registers no page info of its own; getPageInfo returns whatever the
	 * visit already holds.
	 */
	protected void registerPageInfo(Object[] parameters) {
	}
	
	public Object[] getPageInfo() {
		return getVisit().getPageInfo();
	}
	
	public void pageDetached(PageEvent event) {
		super.pageDetached(event);
		sessionServer = null;
		sessionRouter = null;
		fileDb = null;
		engineNameModel = null;
	}

	public void finishLoad() {
		this.objFact = new ObjectFactory();
	}

	public JeusNodeType getNode() throws Exception {
		JeusSystemType jeusSystem = (JeusSystemType) getJaxbInstance();
		String nodeName = JMXUtils.getNodeName(getObjectName());
		List nodeList = jeusSystem.getNode();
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
		} else {
			JeusNodeType node = getNode();
			this.sessionServer = node.getSessionRouterConfig();
			// A missing session-router-config is built and set on the node, so the tree changes on
			// first access even if no router is created.
			if (!node.isSetSessionRouterConfig()) {
				this.sessionServer = objFact.createSessionRouterConfigType();
				node.setSessionRouterConfig(this.sessionServer);
			}
			return this.sessionServer;
		}
	}

	public SessionRouterType getSessionRouter() {
		if (this.sessionRouter == null) {
			// The router is never looked up in the tree; a new, unattached element is made for the
			// form to fill.
			this.sessionRouter = objFact.createSessionRouterType();
		}
		return this.sessionRouter;
	}

	public FileDbType getFileDb() {
		if (this.fileDb == null) {
			SessionRouterType sr = getSessionRouter();
			// A fresh router has no file-db unless the form set one, so this usually creates a new
			// element.
			if (sr.isSetFileDb()) {
				this.fileDb = sr.getFileDb();
			} else {
				this.fileDb = objFact.createFileDbType();
			}
		}
		return this.fileDb;
	}
	
	public IPropertySelectionModel getEngineNameModel() throws Exception {
		// The choices are built once per request from every engine command of every engine
		// container on the node.
		if (engineNameModel == null) {
			JeusNodeType node = getNode();
			List<EngineContainerType> engineContainers = node.getEngineContainer();

			Set<String> names = new HashSet<String>();
			String nodeName = node.getName();
			for (int i=0; i<engineContainers.size(); i++) {
				EngineContainerType engineContainer = engineContainers.get(i);
				List<EngineCommandType> engineCommands = engineContainer.getEngineCommand();
				for (int c=0; c<engineCommands.size(); c++) {
					EngineCommandType engineCommand = engineCommands.get(c);
					// Only EJB and servlet engines yield a choice, named from the node, the type
					// and the engine: node n1 with servlet engine e1 gives n1_servlet_e1. Other
					// types are skipped.
					if (engineCommand.getType().equals(EngineTypeType.EJB)) {
						names.add(nodeName + "_ejb_" + engineCommand.getName());
					} else if (engineCommand.getType().equals(EngineTypeType.SERVLET)) {
						names.add(nodeName + "_servlet_" + engineCommand.getName());
					}
				}
			}
			// The HashSet drops duplicate names, and the order of the choices follows its
			// iteration order, not the configuration order.
			String[] tempNames = new String[names.size()];
			names.toArray(tempNames);
			engineNameModel = new StringPropertySelectionModel(tempNames);
		}
		return engineNameModel;
	}

	public void onCreate(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("session_routerForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			SessionRouterConfigType src = getSessionServer();
			List<SessionRouterType> srList = src.getSessionRouter();
			SessionRouterType sr = getSessionRouter();
			// The router joins the tree before its file-db is decided; both changes are written by
			// the single marshal below.
			srList.add(sr);
			FileDbType fd = getFileDb();
			// With none of the five fields set, no file-db element is kept on the new router.
			if (!(fd.isSetMinHole() || fd.isSetPackingRate() || fd.isSetPassivationTo() || fd.isSetPath() || fd.isSetStartupClearTo())) {
				sr.setFileDb(null);
			} else {
				sr.setFileDb(fd);
			}
			super.marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.create.success.reboot", sr.getEngineName()));
			explosive.addRefresh("nodetreePane");
			Dynamite.redirect(cycle, explosive, "JeusServiceP2PSessionServerService_Configuration", getObjectName());		
		} catch (LockException e) {
			throw e;
		} catch (RedirectException re) {
			throw re;
		} catch (Exception e) {
			form.setFail(e);
		}
	}
}
