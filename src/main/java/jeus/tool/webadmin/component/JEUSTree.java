/*
 * Renders a lazily loaded tree of management MBean nodes for a client-side Dojo tree and answers
 * that tree's JSON data requests. The markup render writes three linked divs (store, model, tree),
 * and the store's URL is this component's direct-service link. Each request on that link runs
 * trigger first, which prepares the spec, the tree-state model and the root node. The JSON render
 * then uses them to apply expand or collapse and write node items. Tree node, state model, spec
 * and node name are persisted, so expansion state and already-fetched children carry over between
 * requests until the root is rebuilt.
 */
package jeus.tool.webadmin.component;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import jeus.tool.webadmin.component.tree.JeusTreeNode;
import jeus.tool.webadmin.component.tree.JeusTreeNodeBuilder;
import jeus.tool.webadmin.hivemind.IRequestStateObject;
import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.nimodel.JeusTreeNodeSpec;
import jeus.tool.webadmin.nimodel.TypePair;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.xml.IJAXBSource;

import org.apache.tapestry.AbstractComponent;
import org.apache.tapestry.IDirect;
import org.apache.tapestry.IJSONRender;
import org.apache.tapestry.IMarkupWriter;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.contrib.tree.model.ITreeStateModel;
import org.apache.tapestry.contrib.tree.simple.SimpleTreeStateModel;
import org.apache.tapestry.engine.DirectServiceParameter;
import org.apache.tapestry.engine.ExternalServiceParameter;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.engine.ILink;
import org.apache.tapestry.json.IJSONWriter;
import org.apache.tapestry.json.JSONArray;
import org.apache.tapestry.json.JSONObject;

public abstract class JEUSTree extends AbstractComponent implements
		IJSONRender, IDirect {

	/**
	 * Records which unique keys are expanded; trigger creates a SimpleTreeStateModel when none is
	 * persisted yet.
	 */
	@Persist
	public abstract ITreeStateModel getTreeStateModel();

	public abstract void setTreeStateModel(ITreeStateModel value);

	/**
	 * Root of the cached tree; trigger replaces it on refresh or when the visit switches node,
	 * which discards every loaded child.
	 */
	@Persist
	public abstract JeusTreeNode getTreeNode();

	public abstract void setTreeNode(JeusTreeNode node);

	@InjectState("JeusTreeNodeBuilder")
	public abstract JeusTreeNodeBuilder getTreeNodeBuilder();

	/**
	 * Supplies labels, icons, links, states and child types per node type; it is fetched once from
	 * the request state object and then persisted.
	 */
	@Persist
	public abstract JeusTreeNodeSpec getJeusTreeNodeSpec();

	public abstract void setJeusTreeNodeSpec(JeusTreeNodeSpec spec);

	/**
	 * Name of the node the current tree was built for, compared with the visit's node name to
	 * detect a switch.
	 */
	@Persist
	public abstract String getNodeName();

	public abstract void setNodeName(String value);

	@InjectObject("service:webadmin.state.requestStateObject")
	public abstract IRequestStateObject getStateObject();

	@InjectObject("service:tapestry.services.Direct")
	public abstract IEngineService getDirectService();

	@InjectState("visit")
	public abstract WebadminVisit getVisit();

	@InjectObject("service:webadmin.state.JAXBSource")
	public abstract IJAXBSource getJaxbSource();

	/**
	 * The resulting URL is written as the store's data URL, so client requests on it reach trigger
	 * and then the JSON render.
	 */
	public String getURL() {
		ILink link = getDirectService().getLink(true,
				new DirectServiceParameter(this));

		return link.getURL();
	}

	/**
	 * Set by trigger so the markup render returns without output during a JSON data request.
	 */
	public abstract boolean isRenderJson();

	public abstract void setRenderJson(boolean value);

	// invoked through the direct service link of this component.
	public void trigger(IRequestCycle cycle) {
		if (getJeusTreeNodeSpec() == null) {
			setJeusTreeNodeSpec(getStateObject().getTreeNodeSpecSource()
					.getSpec());
		}

		if (getTreeStateModel() == null) {
			setTreeStateModel(new SimpleTreeStateModel());
		}

		setRenderJson(true);

		// if parameter 'refresh' is true, re-create the root node.
		boolean refresh = Boolean.valueOf(cycle.getParameter("refresh"))
				.booleanValue();

		String nodeName = getStateObject().getVisit().getNodeName();

		// A new root is built when none exists, when refresh=true is sent, or when the visit's
		// node name differs from the stored one.
		if ((getTreeNode() == null) || refresh || !nodeName.equals(getNodeName())) {
			setTreeNode(createRootNode(nodeName));
		}

		// if the node name has changed, reset the tree state and expand the
		// root node.
		if (!nodeName.equals(getNodeName())) {
			setNodeName(nodeName);

			ITreeStateModel stateModel = getTreeStateModel();
			// Clearing old expansion keys keeps them from applying to the new tree; expanding the
			// root makes the first load show its children.
			stateModel.resetState();
			stateModel.expand(getTreeNode().getUniqueKey());
		}
	}

	/**
	 * These three flags all return true, marking the direct request as asynchronous,
	 * session-dependent and answered with JSON.
	 */
	public boolean isAsync() {
		return Boolean.TRUE.booleanValue();
	}

	public boolean isStateful() {
		return Boolean.TRUE.booleanValue();
	}

	public boolean isJson() {
		return Boolean.TRUE.booleanValue();
	}

	public List getUpdateComponents() {
		List comps = new ArrayList();
		// Only this component's own client id is reported as needing an update.
		comps.add(getClientId());
		return comps;
	}

	// renders JS objects for the tree
	// must notice data format and sequence
	public void renderComponent(IJSONWriter writer, IRequestCycle cycle) {
		// A missing uniqueKey means the whole tree is requested; expand and load default to false
		// when absent.
		String uniqueKey = cycle.getParameter("uniqueKey");
		boolean expand = Boolean.valueOf(cycle.getParameter("expand"));
		boolean load = Boolean.valueOf(cycle.getParameter("load"));

		// first change the tree state model
		if (expand) {
			// The state change happens before rendering so the expanded flags written below
			// already reflect it; without expand=true the key is collapsed.
			getTreeStateModel().expand(uniqueKey);
		} else {
			getTreeStateModel().collapse(uniqueKey);
		}

		JSONObject json = writer.object();
		// Without load=true only the expansion state changes and an empty object is written.
		if (load) {
			// Tell the client store which item fields hold each item's identity and its display
			// text.
			json.put("identifier", "uniqueKey");
			json.put("label", "label");
			JSONArray items = null;

			try {
				// For example, with no key the reply is items=[root item with nested expanded
				// children]; with key k it is just the children array of node k.
				if (uniqueKey == null) {
					// the whole tree
					items = new JSONArray();
					JSONObject item = renderJSONObjectFromNode(getTreeNode());
					items.put(item);
				} else {
					// just a part of it
					items = renderJSONObjectFromExpandedNode(uniqueKey);
				}
			} catch (Exception e) {
				// On failure the trace is printed and items is written with whatever it held,
				// possibly null.
				e.printStackTrace();
			}
			json.put("items", items);
		}
	}

	/**
	 * Returns only the children array of the node with this key, or null when no loaded node has
	 * that key.
	 */
	private JSONArray renderJSONObjectFromExpandedNode(String uniqueKey)
			throws Exception {
		JeusTreeNode node = searchTreeNode(getTreeNode(), uniqueKey);
		if (node == null)
			return null;
		
		JSONObject json = renderJSONObjectFromNode(node);

		return json.getJSONArray("children");
	}

	/**
	 * Recursive: writes the node's own fields, adds expanded for nodes that allow children, and
	 * descends only into expanded ones.
	 */
	private JSONObject renderJSONObjectFromNode(JeusTreeNode treeNode)
			throws Exception {
		JeusTreeNode node = (JeusTreeNode) treeNode;
		String uniqueKey = node.getUniqueKey();
		JSONObject json = toJSONObject(node);

		if (node.getAllowsChildren()) {
			boolean expanded = getTreeStateModel().isUniqueKeyExpanded(
					uniqueKey);

			json.put("expanded", expanded);

			if (expanded) {
				// children are loaded lazily on first expansion
				if (node.isLeaf()) {
					List<JeusTreeNode> children = createChildren(node);
					for (JeusTreeNode n : children) {
						node.add(n);
					}
				}
				Enumeration children = node.children();
				JSONArray array = new JSONArray();
				while (children.hasMoreElements()) {
					JSONObject child = renderJSONObjectFromNode((JeusTreeNode) children
							.nextElement());

					array.put(child);
				}
				json.put("children", array);
			}
		}

		return json;
	}

	/**
	 * Depth-first search over loaded nodes only; children not yet fetched are not searched.
	 */
	private JeusTreeNode searchTreeNode(JeusTreeNode rootNode,
			Object uniqueKey) {
		if (rootNode.getUniqueKey().equals(uniqueKey)) {
			return rootNode;
		}
		for (Enumeration children = rootNode.children(); children
				.hasMoreElements();) {
			JeusTreeNode result = searchTreeNode((JeusTreeNode) children
					.nextElement(), uniqueKey);
			if (result != null)
				return result;
		}
		return null;
	}

	/**
	 * leaf is the inverse of allowsChildren, not of the current child count, so an unexpanded
	 * container still shows as expandable.
	 */
	private JSONObject toJSONObject(JeusTreeNode node) {
		JSONObject json = new JSONObject();

		TypePair type = node.getType();
		JeusTreeNodeSpec spec = getJeusTreeNodeSpec();

		json.put("label", spec.getDisplayString(node, this.getMessages()));
		json.put("objectName", node.getObjectName().getCanonicalName());
		json.put("leaf", !node.getAllowsChildren());
		json.put("uniqueKey", node.getUniqueKey());
		json.put("type", type.toString());

		String state = getState(spec, node);

		json.put("state", state);
		// The icon depends on both type and runtime state, so one type can show different icons.
		String icon = spec.getIcon(type, state);
		if (icon != null) {
			json.put("icon", icon);
		}

		String href = getHref(spec, node);
		// target, popup and popupName are written only for nodes that have a link.
		if (href != null) {
			json.put("href", href);
			String target = spec.getTarget(type);
			if (target != null) {
				json.put("target", target);
			}
			String popup = spec.getPopup(type);
			if (popup != null) {
				json.put("popup", popup);
				String popupName = spec.getPopupName(type);
				if (popupName != null)
					json.put("popupName", popupName);
			}
		}

		return json;
	}

	/**
	 * For example, spec parameters [p1, p2] become [canonicalObjectName, p1, p2] in the external
	 * page link; types with no page get no link.
	 */
	private String getHref(JeusTreeNodeSpec spec, JeusTreeNode node) {
		TypePair type = node.getType();
		String page = spec.getPage(type);
		if (page == null) {
			return null;
		}

		LinkedList<String> parameters = spec.getParameters(type);
		parameters.addFirst(node.getObjectName().getCanonicalName());
		return getExternalURL(page, parameters.toArray());
	}

	@InjectObject("service:tapestry.services.External")
	public abstract IEngineService getExternalService();

	private String getExternalURL(String page, Object[] params) {
		ExternalServiceParameter parameter = new ExternalServiceParameter(page,
				params);

		// An absolute URL is returned, so the link works regardless of the page the tree is
		// embedded in.
		return getExternalService().getLink(false, parameter).getAbsoluteURL();
	}

	/**
	 * For example, a node whose parent name has j2eeType=WebModule reports the WebModule's state
	 * instead of querying its own name.
	 */
	private String getState(JeusTreeNodeSpec spec, JeusTreeNode node) {
		JeusTreeNode parent = (JeusTreeNode) node.getParent();
		ObjectName parentName = parent != null ? parent.getObjectName() : null;
		String j2eeType = null;

		if (parentName != null) {
			j2eeType = parentName.getKeyProperty("j2eeType");
		}

		// children of modules and connection factories take the parent's state
		String state = null;
		if ("EJBModule".equals(j2eeType) || "WebModule".equals(j2eeType)
				|| "ResourceAdapterModule".equals(j2eeType)
				|| "JCAConnectionFactory".equals(j2eeType)) {
			state = JMXUtils.getState(getStateObject(), parentName);
		} else {
			state = JMXUtils.getState(getStateObject(), node.getObjectName());
		}

		return state;
	}

	/**
	 * The root's object name is derived from the node name; a malformed name aborts the request as
	 * a RuntimeException.
	 */
	private JeusTreeNode createRootNode(String nodeName) {
		ObjectName rootName;

		try {
			rootName = JMXUtils.getJeusManagerObjectName(nodeName);
		} catch (MalformedObjectNameException e) {
			throw new RuntimeException(e);
		}

		return createTreeNode(rootName, null);
	}

	/**
	 * Whether a node may have children comes from the spec for its type; the root is created with
	 * null query properties.
	 */
	private JeusTreeNode createTreeNode(ObjectName objectName,
			Hashtable queryProps) {
		JeusTreeNodeSpec spec = getJeusTreeNodeSpec();
		JeusTreeNode node = new JeusTreeNode(objectName, queryProps);
		node.setAllowsChildren(spec.hasChildren(node.getType()));

		return node;
	}

	/**
	 * Children are grouped by child type in the spec's order, and within a type follow the
	 * iteration order of the set the builder returns.
	 */
	private List<JeusTreeNode> createChildren(JeusTreeNode parent)
			throws Exception {
		JeusTreeNodeSpec spec = getJeusTreeNodeSpec();
		List<TypePair> childrenType = spec.getChildren(parent.getType());
		ObjectName parentObjectName = parent.getObjectName();
		List<JeusTreeNode> children = new ArrayList<JeusTreeNode>();

		for (TypePair childType : childrenType) {
			Set<ObjectName> mergedSet = getTreeNodeBuilder().getChildren(
					parentObjectName, childType,
					this.getVisit().getMBeanServerConnection(),
					getJaxbSource(), false);
			for (ObjectName childName : mergedSet) {
				JeusTreeNode childNode = createTreeNode(childName, childType
						.getQueryProperties());

				children.add(childNode);
			}
		}
		return children;
	}

	// called by tapestry
	@SuppressWarnings("deprecation")
	@Override
	protected void renderComponent(IMarkupWriter writer, IRequestCycle cycle) {
		// Nothing is written during rewind or during a JSON data request, where only
		// renderComponent(IJSONWriter, ...) produces output.
		if (cycle.isRewinding() || isRenderJson()) {
			return;
		}

		// For example, client id "tree" gives "treeStore" and "treeModel"; the store holds the
		// URL, the model points at the store, and the tree points at the model.
		String id = getClientId();
		String storeId = id + "Store";
		String modelId = id + "Model";

		writer.begin("div");
		writer.attribute("dojoType", "jeus.NodeReadStore");
		writer.attribute("id", storeId);
		writer.attribute("jsId", storeId);
		writer.attributeRaw("url", getURL());
		writer.attribute("doClientPaging", false);
		writer.end();

		writer.begin("div");
		writer.attribute("dojoType", "jeus.NodeStoreModel");
		writer.attribute("id", modelId);
		writer.attribute("jsId", modelId);
		writer.attributeRaw("store", storeId);
		writer.end();

		writer.begin("div");
		writer.attribute("dojoType", "jeus.NodeTree");
		writer.attribute("id", id);
		writer.attribute("model", modelId);
		writer.attribute("persist", false);
		renderBody(writer, cycle);
		writer.end();
	}
}
