/*
 * Identifies a node type by a j2eeType, an optional jeusType and extra key properties, and uses
 * them to build JMX object names and query patterns. init computes pairType once from the two
 * types; hashCode and equals rely on it, and equals also compares the query properties.
 * getQueryPattern walks the parent chain held in a JeusTreeNodeSpec to build a pattern string.
 * getObjectName derives a child's name from its parent's key properties.
 */
package jeus.tool.webadmin.nimodel;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import jeus.management.JMXUtility;

public class TypePair implements Serializable {
	private static final String TYPE_SEPARATOR = ".";
	
	private String j2eeType;
	private String jeusType;
	private String pairType;
	/**
	 * Constructors copy the caller's entries into this table with putAll. getQueryProperties
	 * returns this table itself, so changing it alters equality.
	 */
	private Hashtable queryProps = new Hashtable();
	
	public TypePair(ObjectName objectName) {
		this.j2eeType = objectName.getKeyProperty("j2eeType");
		this.jeusType = objectName.getKeyProperty("jeusType");

		init();
	}
	
	public TypePair(String j2eeType) {
		this(j2eeType, (String) null);
	}
	
	public TypePair(String j2eeType, String jeusType) {
		this.j2eeType = j2eeType;
		this.jeusType = jeusType;
		
		init();
	}
	
	public TypePair(ObjectName objectName, Hashtable queryProps) {
		this.j2eeType = objectName.getKeyProperty("j2eeType");
		this.jeusType = objectName.getKeyProperty("jeusType");
		if (queryProps != null) {
			this.queryProps.putAll(queryProps);
		}
		
		init();
	}
	
	public TypePair(String j2eeType, Hashtable queryProps) {
		this(j2eeType, null, queryProps);
	}
	
	public TypePair(String j2eeType, String jeusType, Hashtable queryProps) {
		this.j2eeType = j2eeType;
		this.jeusType = jeusType;
		if (queryProps != null) {
			this.queryProps.putAll(queryProps);
		}
		
		init();
	}
	
	/**
	 * For example, JeusService plus jeusType X gives "JeusService.X", and a null jeusType gives
	 * just the j2eeType.
	 */
	private void init() {
		if (this.jeusType == null) {
			this.pairType = this.j2eeType;
		} else {
			this.pairType = this.j2eeType + TYPE_SEPARATOR + this.jeusType;
		}
	}

	public String getJ2eeType() {
		return j2eeType;
	}

	public String getJeusType() {
		return jeusType;
	}

	public Hashtable getQueryProperties() {
		return queryProps;
	}
	
	public int hashCode() {
		return this.pairType.hashCode();
	}
	
	public String getPairType() {
		return pairType;
	}
	
	/**
	 * Two pairs with the same types but different query properties are unequal. hashCode uses only
	 * pairType, which equal objects share.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof TypePair) {
			TypePair typePair = (TypePair) obj;
			
			if (typePair.getPairType().equals(pairType) &&
					this.queryProps.equals(typePair.getQueryProperties())) {
				return true;
			}
		}
		return false;
	}
	
	public String toString() {
		return pairType + (queryProps.isEmpty() ? "" : queryProps.toString());
	}
	
	/**
	 * Builds "domain:key=value,...,*". For example, with domain d, j2eeType A, no parents in the
	 * spec and a parent carrying JMXManager=m, the result is "d:j2eeType=A,JMXManager=m,*". The
	 * trailing * makes it a JMX property-list pattern. A missing JMXManager is appended as the
	 * text "null".
	 */
	public String getQueryPattern(String domain, ObjectName parentName, JeusTreeNodeSpec spec) {
		
		StringBuffer buf = new StringBuffer(domain + ":");
		
		TypePair parentType = new TypePair(parentName);
		
		// Check whether this TypePair is child element of the parent or not.
		if (!spec.isStatic(parentType) && spec.isAncestor(parentType, this)) {
			String name  = parentName.getKeyProperty("name");
			addKeyValue(buf, parentType.getTypeValue(), name);
		}
		
		TypePair[] parentTypes = spec.getParentTypePairs(this);
		
		// Only the first parent at each level is followed. A parent key is added only if
		// parentName has that key.
		while (parentTypes != null && parentTypes.length > 0) {
			parentType = parentTypes[0];
			
			if (spec.isStatic(parentType)) {
				// nothing to do
			} else {
				String key = parentType.getTypeValue();
				String value  = parentName.getKeyProperty(key);
				if (value != null) {
					addKeyValue(buf, key, value);
				}
			}
			
			parentTypes = spec.getParentTypePairs(parentType);
		}
		
		if (j2eeType != null) {
			addKeyValue(buf, "j2eeType", j2eeType);
		}
		
		if (jeusType != null) {
			addKeyValue(buf, "jeusType", jeusType);
		}
		
		Enumeration keys = queryProps.keys();
		
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String value = (String) queryProps.get(key); 
			addKeyValue(buf, key, value);
		}
		
		if (j2eeType == null || !j2eeType.equals("J2EEServer")) {
			addKeyValue(buf, "JMXManager", parentName.getKeyProperty("JMXManager"));
		}
		
		buf.append("*");
		
		return buf.toString();
	}
	
	private void addKeyValue(StringBuffer buf, String key, String value) {
		buf.append(key)
	   			.append("=")
	   			.append(value)
	   			.append(",");
	}
	
	/**
	 * JeusService types are keyed by their jeusType in object names; all other types are keyed by
	 * their j2eeType.
	 */
	private String getTypeValue() {
		if (j2eeType.equals("JeusService")) {
			return jeusType;
		}
		
		return j2eeType;
	}
	
	public ObjectName getObjectName(String domain, ObjectName parentName) 
		throws MalformedObjectNameException {
		return getObjectName(domain, parentName, null);
	}
	
	/**
	 * A blank name falls back to JMXUtility.getNodeOrContainerName of the parent. Query properties
	 * are put last, so they override any derived key. The ObjectName constructor throws
	 * MalformedObjectNameException for an invalid domain or property.
	 */
	public ObjectName getObjectName(String domain, ObjectName parentName, String name) 
		throws MalformedObjectNameException {
		Hashtable keyPropertyList = getKeyPropertyList(parentName);
		
		if (name == null || name.equals("")) {
			name = JMXUtility.getNodeOrContainerName(parentName);
		}
		keyPropertyList.put("name", name);
		
		if (this.j2eeType != null && this.j2eeType.equals("J2EEServer")) {
			String containerName = parentName.getKeyProperty("name");
			// A parent name ending in "default" leaves the inherited JMXManager unchanged.
			if (!containerName.endsWith("default")) {
				// Set containerName into JMXManager
				keyPropertyList.put("JMXManager", containerName);
			}
		}
		
		Enumeration keys = queryProps.keys();
		while (keys.hasMoreElements()) {
			Object key = (Object) keys.nextElement();
			Object value = (Object) queryProps.get(key);
			keyPropertyList.put(key, value);
		}
		
		return new ObjectName(domain, keyPropertyList);
	}
	
	/**
	 * Example: for parent "d:j2eeType=J2EEApplication,name=app,JMXManager=m" and this j2eeType
	 * WebModule, the result is {JMXManager=m, J2EEApplication=app, j2eeType=WebModule}. A Folder
	 * parent adds no key for itself.
	 */
	private Hashtable getKeyPropertyList(ObjectName parentName) {
		Hashtable keyPropertyList = parentName.getKeyPropertyList();
		String parentJ2eeType = parentName.getKeyProperty("j2eeType");
		String parentJeusType = parentName.getKeyProperty("jeusType");
		String name = parentName.getKeyProperty("name");
		
		if (name == null) {
			// Fall back to the JMXManager property when there is no name.
			name = parentName.getKeyProperty("JMXManager");
		}
		
		keyPropertyList.remove("j2eeType"); 
		keyPropertyList.remove("jeusType");
		keyPropertyList.remove("name");
		keyPropertyList.remove("isTargetable");
		
		if (parentJ2eeType != null && parentJ2eeType.equals("JeusService") && name != null) {
			keyPropertyList.put(parentJeusType, name);
		} else if (parentJ2eeType != null && !parentJ2eeType.equals("Folder") && name != null) {
			keyPropertyList.put(parentJ2eeType, name);
		}
		
		if (this.j2eeType != null) {
			keyPropertyList.put("j2eeType", this.j2eeType);
		}
		
		if (this.jeusType != null) {
			keyPropertyList.put("jeusType", this.jeusType);
		}
		
		Enumeration keys = queryProps.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String value = (String) queryProps.get(key);

			keyPropertyList.put(key, value);
		}
		
		return keyPropertyList;
	}
}
