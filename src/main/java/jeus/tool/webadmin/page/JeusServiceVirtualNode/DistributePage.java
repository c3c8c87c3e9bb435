/*
 * Copies the vhost.properties text of the node named by this page's object name to every node
 * picked in a target explorer. The explorer model and its selection model are built lazily, cached
 * until the page detaches, and getSelectionModel builds the model through getModel first. onOk
 * reads the file once from the source node, writes it to each selected node, then shows a success
 * message and empties the selection; any exception is reported on the form instead.
 */
package jeus.tool.webadmin.page.JeusServiceVirtualNode;

import java.util.Iterator;
import java.util.Set;

import javax.management.ObjectName;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.ITargetExplorerModel;
import jeus.tool.webadmin.component.ITargetExplorerSelectionModel;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.IRequestStateObject;
import jeus.tool.webadmin.hivemind.NodeControl;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.page.JeusServiceJEUSManager.NodeTargetExplorerModel;
import jeus.tool.webadmin.page.JeusServiceJEUSManager.NodeTargetExplorerSelectionModel;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.event.PageEvent;

public abstract class DistributePage extends JAXBBasePage {
	private ITargetExplorerModel model;
	private NodeTargetExplorerSelectionModel selectionModel;
	final private static String vhost_path = "config://vhost.properties";
	
	@InjectObject("service:webadmin.state.requestStateObject") 
	public abstract IRequestStateObject getRequestStateObject();         
	
	/**
	 * Dropping both cached models makes the next request rebuild them against current node state.
	 */
	public void pageDetached(PageEvent event) { 
		super.pageDetached(event);
		model = null;
		selectionModel = null;
	}
	
	public ITargetExplorerModel getModel() throws Exception {
		if (model != null)
			return model;
		else {
			IRequestStateObject stateObject = getRequestStateObject();
			// The explorer is built from the manager of the node that hosts the web admin, taken
			// from the visit.
			ObjectName waJeusManagerName = JMXUtils.getJeusManagerObjectName(stateObject.getVisit().getWebAdminNodeName());
			
			String nodeName = JMXUtils.getNodeName(getObjectName());
			model = new NodeTargetExplorerModel(waJeusManagerName, nodeName, stateObject, true, true);
		}
		return model;
	}
	public ITargetExplorerSelectionModel getSelectionModel() throws Exception {
		if (selectionModel != null)
			return selectionModel;
		selectionModel = new NodeTargetExplorerSelectionModel(getModel());
		return selectionModel;
	}
	
	@InjectState("NodeControl")
	public abstract NodeControl getNodeControl();
	
	public void onOk(IRequestCycle cycle){
		JEUSForm2 form = (JEUSForm2)getComponent("distributeForm");
		// With field errors nothing is read or written on any node.
		if(form.hasFieldErrors())
			return;
		try{
			String nodeName = JMXUtils.getNodeName(getObjectName());
			// Read once before the loop, so every target receives identical text.
			String content = getJaxbSource().getXml(nodeName, vhost_path);
			Set selectedNodes = selectionModel.getSelectedNodes();
			Iterator inode = selectedNodes.iterator();
			while(inode.hasNext()){
				String node = (String)inode.next();
				getJaxbSource().setXml(node, vhost_path, content,null);
			}
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle,"common.message.distribute.success", "vhost.properties"));
			Dynamite.lay(cycle, explosive);
			// Reached only when every write succeeded; after a failure the selection is kept for
			// another try.
			selectedNodes.clear();
		}catch(Exception e){
			form.setFail(e);
		}
	}
}
