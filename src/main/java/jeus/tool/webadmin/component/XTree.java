/*
 * Renders a dojo tree in two passes. The HTML pass writes three declarative dojo divs plus
 * dojo/method scripts for click, icon and resize handling. The divs are an ItemFileReadStore whose
 * url is this component's direct-service link, a TreeStoreModel over that store, and a dijit.Tree
 * over the model. The store fetches that URL, and the IJSONWriter render answers it. It serializes
 * getRootNode and its descendants recursively into the item-file format, with "id" as the
 * identifier and "name" as the label. The IDirect methods mark the link as asynchronous, stateful
 * and JSON.
 */
package jeus.tool.webadmin.component;

import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry.AbstractComponent;
import org.apache.tapestry.IDirect;
import org.apache.tapestry.IJSONRender;
import org.apache.tapestry.IMarkupWriter;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.engine.DirectServiceParameter;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.engine.ILink;
import org.apache.tapestry.json.IJSONWriter;
import org.apache.tapestry.json.JSONArray;
import org.apache.tapestry.json.JSONObject;

/**
 * Tapestry Component for dojo tree
 * XTree
 * 
 */
public abstract class XTree extends AbstractComponent implements IJSONRender, IDirect
{
	/**
	 * one root node
	 * it may contain children nodes
	 */
	public abstract XTreeNode getRootNode();

	
	protected void renderComponent(IMarkupWriter writer, IRequestCycle cycle)
	{
		if(cycle.isRewinding())
		{
			return;
		}
		
		// The client id prefixes the store, model and tree ids, so several trees on one page stay
		// apart. For example, "nav" gives navStore, navModel and navTree.
		String id = getClientId();
		
		writer.begin("div");
		writer.attribute("dojoType", "dojo.data.ItemFileReadStore");
		writer.attribute("jsId", id + "Store");
		// attributeRaw writes the link URL without escaping it.
		writer.attributeRaw("url", getURL());
		writer.end();
		
		writer.begin("div");
		writer.attribute("dojoType", "dijit.tree.TreeStoreModel");
		writer.attribute("jsId", id + "Model");
		writer.attribute("store", id + "Store");
		writer.attribute("childrenAttrs", "children");
		writer.end();
		
		writer.begin("div");
		writer.attribute("dojoType", "dijit.Tree");
		writer.attribute("id", id + "Tree");
		writer.attribute("model", id + "Model");
		
		renderInformalParameters(writer, cycle);
		
		// When the component has a body, the body supplies the tree's content in place of the
		// default onClick script.
		if(getBodyCount() > 0)
		{
			renderBody(writer, cycle);
		}
		else
		{
			// By default, a clicked item with an action loads into its target area through
			// jeus.loadContent, or navigates the window when it has no target. Items without an
			// action do nothing.
			writer.begin("script");
			writer.attribute("type", "dojo/method");
			writer.attribute("event","onClick");
			writer.attribute("args", "item, node");
			writer.print("var store = this.model.store;");
			
			writer.print("var target = store.getValue(item, \"target\");");
			writer.print("var action = store.getValue(item, \"action\");");

			//first, check action, when leaf node is choosed
			writer.print("if(!!action){");
			//1. check target, when content is using ajax-update
			writer.print("if(!!target){");
			writer.print("jeus.loadContent(target, action);");
			//2. no update, just link
			writer.print("}else{");
			writer.print("window.location.href = action;");
			writer.print("}");
			//3. just ignore non leaf node
			writer.print("}");
			writer.end();
		}
		
		writer.begin("script");
		writer.attribute("type", "dojo/method");
		writer.attribute("event","getIconClass");	            
		writer.attribute("args", "item, opened");
		
		// An item with an "icon" attribute uses it as its icon class. Otherwise the tree's
		// inherited icon choice applies.
		writer.print("var icon = this.model.store.getValue(item, \"icon\");");
		writer.print("if(!!icon){");
		writer.print("return icon;");
		writer.print("}else{");
		writer.print("return this.inherited(\"getIconClass\", arguments);");
		writer.print("}");
		writer.end();
		
		writer.begin("script");
		writer.attribute("type", "dojo/method");
		writer.attribute("event","resize");	            
		writer.attribute("args", "changeSize");
		writer.print("this.inherited(\"resize\", false);");
		writer.end();
		
		writer.end();
	}
	
	public void renderComponent(IJSONWriter writer, IRequestCycle cycle)
	{
		XTreeNode rootNode = getRootNode();
		
		// "label" and "identifier" tell the store which attributes hold the display text and the
		// unique id. The root node is the only top-level item.
		JSONObject json = writer.object();
		json.put("label", "name");
		json.put("identifier", "id");
		
		JSONArray items = new JSONArray();
		json.put("items", items);
		
		JSONObject item = renderNode(rootNode);
		items.put(item);
	}
	
	private JSONObject renderNode(XTreeNode node)
	{
		JSONObject json = new JSONObject();
		json.put("name", node.getName());
		// getUniqueKey supplies the id. The store uses it as the identifier, so keys must not
		// repeat within the tree.
		json.put("id", node.getUniqueKey());
		json.put("action", node.getAction());
		json.put("target", node.getTarget());
		json.put("data", node.getData());
		
		String icon = node.getIcon();
		if(icon != null)
		{
			json.put("icon", icon);
		}
		
		// Children are rendered depth-first through recursion. A leaf gets no "children" attribute
		// at all.
		if(node.hasChild())
		{
			JSONArray children = new JSONArray();
			for(XTreeNode child : node.getChildren())
			{
				children.put(renderNode(child));
			}
			
			json.put("children", children);
		}
		
		return json;
	}
	
	
	// IDirect
	public abstract IEngineService getDirectService();
	
	public String getURL()
	{
		ILink link = getDirectService().getLink(true, new DirectServiceParameter(this));
		return link.getURL();
	}
	
	/**
	 * Left empty: the direct request triggers no action here.
	 */
	public void trigger(IRequestCycle cycle)
	{
	}

	public boolean isAsync()
	{
		return true;
	}

	public boolean isStateful()
	{
		return true;
	}

	public boolean isJson()
	{
		return true;
	}
	
	/**
	 * The only component listed for update is this tree's client id.
	 */
	public List getUpdateComponents() 
	{
		List comps = new ArrayList();
	    comps.add(getClientId());
	    return comps;
	}
}
