/*
 * Wraps a JMX ObjectName as a tree node, deriving its TypePair from the name and the query
 * properties and keying itself by the canonical name without the domain; the node's label is the
 * TypePair's text.
 */
package jeus.tool.webadmin.component.tree;

import java.util.Hashtable;

import javax.management.ObjectName;

import jeus.tool.webadmin.nimodel.TypePair;

public class JeusTreeNode extends SimpleTreeNode {
	private ObjectName _objectName;

	private TypePair _type;

	private String _uniqueKey;

	public JeusTreeNode(ObjectName objectName, Hashtable queryProps) {
		this(objectName, queryProps, false);
	}
	
	public JeusTreeNode(ObjectName objectName, Hashtable queryProps, boolean allowsChildren) {
		super(allowsChildren);
		_objectName = objectName;
		_type = new TypePair(objectName, queryProps);
		_uniqueKey = objectName.getCanonicalName();
		// Only the domain before the first colon is dropped, so JEUS:j2eeType=X,name=a and
		// XML:j2eeType=X,name=a both give the key j2eeType=X,name=a.
		int i = _uniqueKey.indexOf(':');
		if (i > 0) {
			_uniqueKey = _uniqueKey.substring(i + 1);
		}
	}

	public String getUniqueKey() {
		return _uniqueKey;
	}

	public ObjectName getObjectName() {
		return _objectName;
	}

	public TypePair getType() {
		return _type;
	}

	@Override
	public String toString() {
		return _type.toString();
	}

}
