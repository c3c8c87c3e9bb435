/*
 * Holds the configuration of the admin tree as two tables keyed by TypePair: a graph of
 * parent/child node types and a Spec per type with its label key, icons, page, functions,
 * parameters and helper. The type graph is built through addType and addParent, which resolve
 * parent TypePairs through nodeMap at call time, so parent types must be added before their
 * children. Specs are registered separately with addSpec. Each per-type getter looks up the Spec
 * and returns null, false, true or an empty list when no Spec exists. getDisplayString turns a
 * tree node into its label from the Spec's key and the ObjectName's "name" property.
 */
package jeus.tool.webadmin.nimodel;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import javax.management.ObjectName;

import jeus.tool.webadmin.component.tree.JeusTreeNode;

import org.apache.hivemind.Messages;

/**
 * JeusTreeNodeRoot 및 관련 설정의 정보를 가지고 있는 객체<br>
 */
public class JeusTreeNodeSpec implements Serializable {
	/**
	 * Filled only by addSpec; isEmpty looks at this table alone, so a graph built with addType
	 * still counts as empty.
	 */
	private Hashtable<TypePair, Spec> specTable = 
		new Hashtable<TypePair, Spec>();
	
	/**
	 * Re-adding a TypePair replaces its Node here, but entries it already left in its parents'
	 * child lists stay there.
	 */
	private Hashtable<TypePair, Node> nodeMap = new Hashtable<TypePair, Node>();

	/**
	 * <p>Node 관련 Spec</p>
	 *
	 * <p>하위 노드에 대한 페어 정보를 설정한다 </p>
	 *
	 */
	private static class Node implements Serializable{
		/**
		 * Null until the first parent is linked; it grows by one slot per addParent call.
		 */
		private Node[] parents;
		private TypePair p;
		/**
		 * Holds TypePairs rather than Nodes, so further steps through the graph go back through
		 * nodeMap; duplicates are not filtered.
		 */
		private LinkedList<TypePair> children = new LinkedList<TypePair>();
		
		/**
		 * A null parent makes a root node with no parents.
		 */
		public Node(TypePair p, Node parent){
			if(parent != null){
				init(p, new Node[] {parent});
			}else{
				init(p, null);
			}
		}

		public Node(TypePair p, Node[] parents){
			init(p, parents);
		}
		
		private void init(TypePair p, Node[] parents){
			this.p = p;
			
			// Null entries are skipped, so a parent TypePair that had no Node in nodeMap simply
			// gives no link.
			if(parents != null){
				for(int i = 0; i < parents.length; i++){
					Node node = parents[i];
					if(node != null){
						addParent(node);
					}
				}
			}
		}
		
		public void addParent(Node parent){
			if(parent==null)return;
			
			// The child is registered with the parent before being appended here; linking the same
			// parent twice records it twice on both sides.
			parent.addChild(this);
			
			Node[] nParents = null;
			if(parents != null){
				// Example: parents [A] plus B gives a new array [A, B], keeping the order in which
				// parents were added.
				nParents = new Node[parents.length+1];
				System.arraycopy(parents, 0, nParents, 0, parents.length);
				nParents[parents.length] = parent;
			}else{
				nParents = new Node[1];
				nParents[0] = parent;
			}
			
			this.parents = nParents;
		}
		
		public void addChild(Node child){
			children.add(child.getTypePair());
		}
		
		public TypePair getTypePair(){
			return p;
		}
		
		public String getJ2eeType() {
			return p.getJ2eeType();
		}

		public String getJeusType() {
			return p.getJeusType();
		}
		
		public Node[] getParents(){
			return parents;
		}
		
		public List<TypePair> getChildren(){
			return children;
		}
	}

	/**
	 * node를 spec에 add만 해놓고 설정은 나중에 한다 (addFunction)
	 * @param p
	 */
	public void addType(TypePair p){
		// The cast selects the array overload; a bare null would be ambiguous between TypePair and
		// TypePair[].
		addType(p, (TypePair[]) null);
	}
	
	public void addType(TypePair child, TypePair parent){
		addType(child, new TypePair[]{parent});
	}
	
	public void addType(TypePair p, TypePair[] parents){
		Node[] nodes = null;
		if(parents!=null){
			nodes = new Node[parents.length];
			for(int i = 0; i < parents.length; i++){
				TypePair parent = parents[i];			
				// Parents are resolved now; a parent not yet added yields null and is dropped by
				// Node.init.
				Node parentNode = getNode(parent);
				nodes[i]=parentNode;
			}
		}
		Node node = new Node(p, nodes);
		nodeMap.put(p, node);
	}

	public void addParent(TypePair child, TypePair parent){
		Node childNode = getNode(child);
		// Does nothing when either type is unregistered.
		if(childNode==null)return;
		
		Node parentNode = getNode(parent);
		if(parentNode==null)return;
		
		childNode.addParent(parentNode);
	}
		
	public TypePair[] getParentTypePairs(TypePair p){
		Node node = getNode(p);
		// Null here means an unknown type; null at the next check means a root type.
		if(node==null)return null;
		
		Node[] parents = node.getParents();
		if(parents==null)return null;
		
		TypePair[] rtn = new TypePair[parents.length];
		for(int i = 0; i < parents.length; i++){
			rtn[i] = parents[i].getTypePair();
		}
		return rtn;

	}
	
	public List<TypePair> getChildren(TypePair p){
		Node node = getNode(p);
		if(node==null)return null;
		else return node.getChildren();
	}
	
	public boolean hasChildren(TypePair p){
		List<TypePair> list = getChildren(p);
		return !(list==null||list.size()==0);
	}
	
	private Node getNode(TypePair p){
		return nodeMap.get(p);
	}
	
	/**
	 * p0 이 일가로서 p1의 조상인지 판별한다..
	 * @param p0
	 * @param p1
	 * @return
	 */
	public boolean isAncestor(TypePair p0, TypePair p1){
		// Walks the children depth-first. p0 must be registered, because for an unknown type
		// getChildren returns null and the iterator call throws NullPointerException; the graph
		// must also be free of cycles for the recursion to end.
		List<TypePair> list = getChildren(p0);
		
		for(Iterator<TypePair> iter = list.iterator(); iter.hasNext();){
			TypePair tmp = iter.next();
			if(tmp.equals(p1)||isAncestor(tmp, p1)){
				return true;
			}
		}
		return false;
		
	}
	/**
	 * spec이 설정되어 있는지 여부를 반환한다.
	 * @return
	 */
	public boolean isEmpty(){
		return specTable.isEmpty();
	}
	
	/**
	 * spec중 인자 type에 대한 function 리스트를 반환한다.
	 * @param type
	 * @return
	 */
	public List<Function> getFunctionList(TypePair type){
		Spec spec = (Spec) specTable.get(type);
		if(spec==null)return null;
		else return spec.getFunctionList();
	}
	
	/**
	 * spec중 인자 type에 대한 icon URL을 반환한다.
	 * @param type
	 * @param state
	 * @return
	 */
	public String getIcon(TypePair type, String state){
		Spec spec = (Spec) specTable.get(type);
		if(spec==null)return null;
		else return spec.getIcon(state);
	}
	
	/**
	 * icon 설정이 되어 있는지의 여부를 반환한다.
	 * @param type
	 * @return
	 */
	public boolean isIconEmpty(TypePair type){
		Spec spec = (Spec) specTable.get(type);
		// A type without a Spec counts as having no icons.
		if(spec==null)return true;
		else return spec.isIconEmpty();
	}
	
	/**
	 * spec중 인자 type에 대한 page 정보를 반환한다.
	 * @param type
	 * @return
	 */
	public String getPage(TypePair type){
		Spec spec = (Spec) specTable.get(type);
		if(spec==null)return null;
		else return spec.getPage();
	}
	
	/**
	 * spec중 인자 type에 대한 target service 정보를 반환한다.
	 * 
	 * @param type
	 * @return
	 */
	public String getTarget(TypePair type){
		Spec spec = (Spec) specTable.get(type);
		if(spec==null)return null;
		else return spec.getTarget();
	}
	
	/**
	 * spec중 인자 type에 대한 popup 여부 정보를 반환한다.
	 * @param type
	 * @return
	 */
	public String getPopup(TypePair type){
		Spec spec = (Spec) specTable.get(type);
		if(spec==null)return null;
		else return spec.getPopup();
	}
	
	/**
	 * spec중 인자 type에 대한 popup name 정보를 반환한다.
	 * @param type
	 * @return
	 */
	public String getPopupName(TypePair type){
		Spec spec = (Spec) specTable.get(type);
		if(spec==null)return null;
		else return spec.getPopupName();
	}
	
	/**
	 * spec중 인자 type에 대한 parameter 설정 정보를 반환한다.
	 * @param type
	 * @return
	 */
	public LinkedList<String> getParameters(TypePair type){
		Spec spec = (Spec) specTable.get(type);
		// Returns a new list on every call, empty when there is no Spec or no parameters, so
		// callers may modify it freely.
		if(spec==null)return new LinkedList<String>();
		
		LinkedList<String> params = new LinkedList<String>();
		if(spec.getParameters()!=null)params.addAll(spec.getParameters());
		return params;
	}

	/**
	 * spec중 인자 type에 대한 jaxbPath 정보를 반환한다.
	 * @param type
	 * @return
	 */
	public JAXBPath getJaxbPath(TypePair type){
		Spec spec = (Spec) specTable.get(type);
		if(spec==null)return null;
		else return spec.getJaxbPath();
	}
	
	/**
	 * spec중 인자 type에 대한 hide 설정 정보를 반환한다.
	 * @param type
	 * @return
	 */
	public String getHide(TypePair type){
		Spec spec = (Spec) specTable.get(type);
		if(spec==null)return null;
		else return spec.getHide();
	}
	
	/**
	 * spec중 인자 type에 대한 nameElement 설정 정보를 반환한다.
	 * @param type
	 * @return
	 */
	public NameElement getNameElement(TypePair type){
		Spec spec = (Spec) specTable.get(type);
		if(spec==null)return null;
		else return spec.getNameElement();
	}
	
	/**
	 * spec중 인자 type에 대한 static 설정 정보를 반환한다.
	 * @param type
	 * @return
	 */
	public boolean isStatic(TypePair type){
		Spec spec = (Spec) specTable.get(type);
		// A type without a Spec is treated as not static.
		if(spec==null)return false;
		else return spec.isStatic();
	}
	
	/**
	 * spec중 인자 type에 대한 jaxbType 반환한다.
	 * : delegator가 설정되어 있으면 그 delegator로 부터 jaxb 맵핑을 구한다.
	 * @param type
	 * @return
	 */
	public TypePair getJaxbType(TypePair type){
		Spec spec = (Spec) specTable.get(type);
		// Gives the delegator's TypePair when one is set, otherwise the type itself.
		if(spec==null)return null;
		else return spec.getJaxbType();
	}
	
	/**
	 * spec에서 설정에 대한 인자 type에 대한 helper를 반환한다.
	 * @param type
	 * @return
	 */
	public INodeNameHelper getHelper(TypePair type){
		Spec spec = (Spec) specTable.get(type);
		// May create the helper instance on first use; see Spec.getHelper.
		if(spec==null)return null;
		else return spec.getHelper();
	}
	
	/**
	 * spec중 인자 type에 대한 fKey에 대한 function을 반환한다.
	 * @param type
	 * @param fKey
	 * @return
	 */
	public Function getFunction(TypePair type, String fkey){
		Spec spec = (Spec) specTable.get(type);
		if(spec==null)return null;
		else return spec.getFunction(fkey);
	}
	
	/**
	 * specified type에 대해 spec.key에 의해 tree node가 표현되든가 아니면,
	 * object name의 name 프로퍼티로 표현된다.
	 * @param objNode
	 * @param messages
	 * @return
	 */
	public String getDisplayString(JeusTreeNode objNode, Messages messages){
		// Example: with key "k" and name "srv1" the label is messages.format("k", "srv1"); with
		// key "k" and no name it is the message for "k"; with a blank key, a JCAResource with
		// J2EEApplication "app1" and name "xa" gives "app1/xa".
		TypePair type = objNode.getType();
		
		Spec spec = (Spec) specTable.get(type);
		if(spec==null)return type.toString();
		
		String key = spec.getKey();
		ObjectName objectName = objNode.getObjectName();
		String name = objectName.getKeyProperty("name");
		String displayString = "";
		if(name!=null&&key!=null&&key.trim().length()!=0){
			displayString = messages.format(key, name);
		}else if(key!=null&&key.trim().length()!=0){
			displayString = messages.getMessage(key);
		}else{
			if(type.equals(new TypePair("JCAResource"))) {
				String groupName = objectName.getKeyProperty("J2EEApplication");
				// A missing property or the literal text "null" adds no prefix.
				displayString = (groupName == null || groupName.equals("null")) ? "" : groupName + "/";
			}
			// When name is also missing, string concatenation gives the text "null" here.
			displayString += name;
		}
		
		// Catches a null result from the message lookups in the first two branches.
		if(displayString==null)displayString = type.toString();
		
		return displayString;
	}
	
	/**
	 * Spec 
	 *
	 */
	public static class Spec implements Serializable{
		private TypePair type;
		private String key;
		/**
		 * When set, replaces type as the TypePair used for JAXB mapping.
		 */
		private TypePair delegator;
		private String hide;
		private INodeNameHelper helper;
		private String helperClass;
		private String popupName;
		private String popup;
		
		public String getHide(){
			return hide;
		}
		public void setHide(String hide){
			// Blank values are stored as null, so callers need to test only for null; the same
			// rule applies to helperClass, page and target.
			if(hide!=null&&hide.trim().length()==0)
				this.hide = null;
			else
				this.hide = hide;
		}
		public TypePair getJaxbType(){
			if(delegator!=null)
				return delegator;
			else
				return type;
		}

		public void setDelegator(TypePair delegator){
			this.delegator = delegator;
		}
		/**
		 * functionSet gives lookup by key while functionList keeps insertion order; a repeated key
		 * replaces the map entry but leaves both functions in the list.
		 */
		private Hashtable<String, String> icons = new Hashtable<String, String>();
		private Hashtable<String, Function> functionSet = new Hashtable<String, Function>();
		private List<Function> functionList = new LinkedList<Function>();
		
		private String page;
		private String target;
		private LinkedList<String> parameters;
		
		private JAXBPath jaxbPath;
		private NameElement nameElement;
		private boolean isstatic;
		
		public String getHelperClass() {
			return helperClass;
		}

		public void setHelperClass(String helperClass) {
			if(helperClass!=null&&helperClass.trim().length()==0)
				this.helperClass = null;
			else
				this.helperClass = helperClass;
		}

		public INodeNameHelper getHelper() {
			// The helper is created once from helperClass through its public no-argument
			// constructor and then cached. Any failure to load or instantiate it is rethrown as a
			// RuntimeException.
			if(helperClass!=null&&helper==null){
				try{
					helper = (INodeNameHelper) Class.forName(helperClass).newInstance();
				}catch(Exception e){
					throw new RuntimeException(e);
				}
			}
				
			return helper;
		}

		public boolean isStatic(){
			return isstatic;
		}

		public void setStatic(boolean isstatic){
			this.isstatic = isstatic;
		}

		public JAXBPath getJaxbPath(){
			return jaxbPath;
		}

		public void setJaxbPath(JAXBPath jaxbPath){
			this.jaxbPath = jaxbPath;
		}

		public NameElement getNameElement(){
			return nameElement;
		}

		public void setNameElement(NameElement nameElement){
			this.nameElement = nameElement;
		}

		public Spec(TypePair type, String key){
			this.type = type;
			this.key = key;
		}
		
		public void addFunction(Function function){
			functionSet.put(function.getKey(), function);
			functionList.add(function);
		}
		
		public Function getFunction(String fKey){
			return functionSet.get(fKey);
		}
		
		public List<Function> getFunctionList(){
			return functionList;
		}
		
		public String getJ2eeType() {
			return type.getJ2eeType();
		}

		public String getJeusType() {
			return type.getJeusType();
		}

		public TypePair getType(){
			return type;
		}
		
		public String getKey(){
			return key;
		}
		
		public void addIcon(String state, String iconURL){
			icons.put(state, iconURL);
		}
		
		public String getIcon(String state){
			return (String) icons.get(state);
		}
		
		public boolean isIconEmpty(){
			return icons.isEmpty();
		}
		
		public void setPage(String page){
			if(page!=null&&page.trim().length()==0){
				this.page = null;
			}else{
				this.page = page;
			}
		}
		
		public String getPage(){
			return page;
		}
		
		public void setTarget(String target){
			if(target!=null&&target.trim().length()==0){
				this.target = null;
			}else{
				this.target = target;
			}
		}
		
		public String getTarget(){
			return target;
		}
		
		public void setParameters(String parameters){
			this.parameters = new LinkedList<String>();
			// StringTokenizer skips empty tokens, so "a, b,,c" becomes [a, b, c]. A null argument
			// throws NullPointerException.
			StringTokenizer stk = new StringTokenizer(parameters, ",");
			while(stk.hasMoreTokens()){
				String token = stk.nextToken();
				this.parameters.add(token.trim());
			}
		}
		
		public LinkedList<String> getParameters(){
			return parameters;
		}
		
		public String getPopupName() {
			return popupName;
		}

		public void setPopupName(String popupName) {
			// Blank or null values are ignored and keep the earlier value, unlike setPage, which
			// clears it.
			if(popupName != null && popupName.trim().length()>0)
				this.popupName = popupName;
		}
		
		public String getPopup() {
			return popup;
		}

		public void setPopup(String popup) {
			if(popup != null && popup.trim().length()>0)
				this.popup = popup;
		}
	}
	
	/**
	 * Spec에 대한 function 정보
	 *
	 */
	public static class Function implements Serializable{
		private String key;
		private String page;
		private String target;
		private String enableStates;
		private String parameters;
		/**
		 * Starts as "popup", but setPopup with a blank value sets it to null.
		 */
		private String popup = "popup";
		private String popupName;
		private String service;
		
		public Function(String key){
			this.key = key;
		}
		
		public String getPopup() {
			return popup;
		}
		
		public String getPopupName(){
			return popupName;
		}
		
		public void setPopupName(String popupName) {
			// Blank or null names fall back to "popup".
			if(popupName == null || popupName.trim().length()==0)
				this.popupName = "popup";
			else 
				this.popupName = popupName;
		}
		
		public void setPopup(String popup) {
			if(popup == null || popup.trim().length()==0)
				this.popup = null;
			else 
				this.popup = popup;
		}
		
		public String getKey(){
			return key;
		}
		
		public String getPage(){
			return page;
		}
		
		public void setPage(String page){
			this.page = page;
		}
		
		public String getTarget(){
			return target;
		}
		
		public void setTarget(String target){
			if(target != null && target.trim().length()==0)
				this.target = null;
			else
				this.target = target;
		}
		
		public String getEnableStates(){
			return enableStates;
		}
		
		public void setEnableStates(String enableStates){
			this.enableStates = enableStates;
		}
		
		public String getParameters(){
			return parameters;
		}
		
		/**
		 * parameters를 UTF-8로 URL 인코딩하여 반환한다.
		 * @return
		 */
		public String getEncodedParameters(){
			if(parameters == null)return null;
			try {
				// Example: "a=1&b=2" becomes "a%3D1%26b%3D2".
				return URLEncoder.encode(parameters, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// Falls back to the raw text if UTF-8 is reported as unsupported.
				return parameters;
			}
		}
		
		public void setParameters(String parameters){
			this.parameters = parameters;
		}
		
		public void setService(String service){
			this.service = service;
		}
		
		public String getService(){
			return service;
		}
	}

	public void addSpec(Spec spec){
		// A Spec for a type that is already registered replaces the earlier one.
		specTable.put(spec.getType(), spec);
	}
}
