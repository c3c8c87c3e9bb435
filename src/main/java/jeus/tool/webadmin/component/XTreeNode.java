/*
 * Serializable tree node for XTree. It holds a label, link action, target area, icon class, extra
 * data, an optional JMX ObjectName, a parent link and a child list. addChild and removeChild keep
 * the parent link in step with the child list. When no name is set, toString derives one through
 * generateName from the ObjectName's j2eeType and jeusType. getUniqueKey hashes the ObjectName, or
 * else a chain of parent keys and names.
 */
package jeus.tool.webadmin.component;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.management.ObjectName;

public class XTreeNode implements Serializable
{
	/**
	 * name -> label of tree 
	 * can be null
	 * if is null, generateName will name automatically
	 */
	private String name;
	
	/**
	 * plain url link: the specified page, resource name of each node
	 */
	private String path;
	
	/**
	 * link of the node: loaded into target, or opened as a page when there is no target
	 */
	private String action;
	
	/**
	 * icon style class
	 */
	private String icon;
	
	/**
	 * target area for jeus.loadContent
	 */
	private String target;
	
	/**
	 * extra data of the node
	 */
	private String data;
	
	private List<XTreeNode> children;
	
	private XTreeNode parent;
	
	private ObjectName objectName;
	
	public XTreeNode()
	{
		children = new ArrayList<XTreeNode>();
	}
	
	public XTreeNode(String name)
	{
		this.name 		= name;
		children = new ArrayList<XTreeNode>();
	}
	
	public XTreeNode(ObjectName objectName)
	{
		children = new ArrayList<XTreeNode>();
		this.objectName = objectName;
	}
	
	/**
	 * The children list is stored as given, without a copy, and the children's parent links are
	 * not set. getUniqueKey therefore treats those children as roots.
	 */
	public XTreeNode(String name, String action, String icon, List<XTreeNode> children)
	{
		this.name = name;
		this.action = action;
		this.icon = icon;
		this.children = children;
	}

	public String getTarget()
	{
		return target;
	}

	public void setTarget(String target)
	{
		this.target = target;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getAction()
	{
		return action;
	}
	
	public String getPath()
	{
		return path;
	}
	
	public void setPath(String path)
	{
		this.path = path;
	}
	
	public void setAction(String action)
	{
		this.action = action;
	}

	public String getIcon()
	{
		return icon;
	}

	public void setIcon(String icon)
	{
		this.icon = icon;
	}

	public void setParent(XTreeNode parent)
	{
		this.parent = parent;
	}
	
	public XTreeNode getParent()
	{
		return this.parent;
	}

	public List<XTreeNode> getChildren()
	{
		return children;
	}
	
	public void addChild(XTreeNode child)
	{
		// The parent is set first, so the child's unique key is built from this node's key.
		child.setParent(this);
		children.add(child);
	}
	
	public void removeChild(XTreeNode child)
	{
		child.setParent(null);
		// XTreeNode does not override equals, so the first element identical to child is removed.
		children.remove(child);
	}
	
	public boolean hasChild()
	{
		return !children.isEmpty();
	}
	
	public void setObjectName(ObjectName objectName)
	{
		this.objectName = objectName;
	}
	
	public ObjectName getObjectName()
	{
		return objectName;
	}

	public String getData()
	{
		return data;
	}

	public void setData(String data)
	{
		this.data = data;
	}
	
	public void generateName()
	{
		// With no ObjectName and no name, the node is named "root". A JeusService node uses its
		// jeusType when present, and any other type gives j2eeType with jeusType in brackets. For
		// example, j2eeType=J2EEServer with jeusType=X gives "J2EEServer[X]".
		if(objectName == null && name == null)
		{
			name = "root";
		}
		else
		{
			String j2ee_type = objectName.getKeyProperty("j2eeType");
			String jeus_type = objectName.getKeyProperty("jeusType");
			
			if(j2ee_type.equals("JeusService"))
			{
				if(jeus_type == null)
				{
					name = j2ee_type;
				}
				else
				{
					name = jeus_type;
				}
			}
			else
			{
				name = j2ee_type;
				
				if(jeus_type != null)
				{
					name += "[" + jeus_type + "]";
				}
			}
		}
	}
	
	@Override
	public String toString()
	{
		if(name != null)
		{
			return name;
		}
		
		// The derived name is stored in the name field, so later calls return it without deriving
		// it again.
		generateName();
		return name;
	}
	
	public Object getUniqueKey()
	{
		// A node with an ObjectName uses that ObjectName's hash. Otherwise a root hashes its
		// toString, and a child hashes its parent's key, ":" and its name. For example, a parent
		// key of 123 and the name "a" give "123:a".hashCode(). The result is a boxed Integer.
		return 	objectName != null ? objectName.hashCode() : (parent == null ? toString() : parent.getUniqueKey() + ":" + name).hashCode();
	}
	
	public int compareTo(Object o)
	{
		String name = toString();
		int compare = name.compareTo(o.toString());
		
		// The String comparison result is reduced to 1, -1 or 0.
		if(compare > 0)
		{
			return 1;
		}
		
		if(compare < 0)
		{
			return -1;
		}
		
		return 0;
	}
}
