/*
 * Builds a navigation tree of the log service's loggers. Names from the MBean's LoggerList
 * attribute are sorted, and each is placed under its dotted parent, with top-level names under a
 * root node called Logger. Every node links to the level page of its logger, opened in the level
 * target.
 */
package jeus.tool.webadmin.page.JeusServiceJeusLogService;

import java.util.Arrays;
import java.util.Hashtable;

import javax.management.MBeanServerConnection;

import jeus.tool.webadmin.component.XTreeNode;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.engine.ILink;

public abstract class ControlPage extends JEUSBasePage {

	private static final String ROOT_NAME = "Logger";
	
	/**
	 * this is a service page, so do not check lock 
	 */
	protected void checkLock() {
		return;
	}
	
	/**
	 * this is a service page, so do not register page history 
	 */
	protected void registerPageInfo(Object[] params)
	{
		return;
	}
	
	public XTreeNode getRootNode() throws Exception {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		
		XTreeNode rootNode = new XTreeNode();
		rootNode.setName(ROOT_NAME);
		
		Hashtable<String, XTreeNode> nodes = new Hashtable<String, XTreeNode>();
		nodes.put(ROOT_NAME, rootNode);
		
		String[] loggers = (String[]) msFacade.getAttribute(getObjectName(), "LoggerList");
		// Sorting puts each name after its dotted prefixes, so a listed parent already has its
		// node when its children are added.
		Arrays.sort(loggers);
		
		for (int i = 0; i < loggers.length; i++) {
			buildTree(loggers[i], nodes);
		}
		
		return rootNode;
	}
	
	protected void buildTree(String logger, Hashtable<String, XTreeNode> nodes) {
		int i = logger.lastIndexOf('.');
		
		String parent = null;
		String name = null;
		
		if(i < 0) {
			parent = ROOT_NAME;
			name = logger;
		} else {
			parent = logger.substring(0, i);
			name = logger.substring(i + 1);
		}
		
		// create missing parent nodes first
		if (!nodes.containsKey(parent)) {
			if (i >= 0) {
				buildTree(parent, nodes);
			}
		}
		
		XTreeNode node = (XTreeNode) nodes.get(parent);
		XTreeNode child = new XTreeNode(name);
		ILink link = WebUtils.createExternalLink(this, "JeusServiceJeusLogService_Level", new String[] {getObjectName().getCanonicalName(), logger});
		child.setAction(link.getURL());
		child.setTarget("level");
		
		// Nodes are keyed by full logger name so that later children find their parent.
		nodes.put(logger, child);
		node.addChild(child); 
	}
}
