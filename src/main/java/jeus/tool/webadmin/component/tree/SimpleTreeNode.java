package jeus.tool.webadmin.component.tree;

import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A tree node that keeps its parent and its children in order. A node without children is a leaf,
 * whether or not it allows children, so children can be loaded when a node is first expanded.
 */
public class SimpleTreeNode implements Serializable {
	private SimpleTreeNode parent;

	private Vector<SimpleTreeNode> children = new Vector<SimpleTreeNode>();

	private boolean allowsChildren;

	public SimpleTreeNode(boolean allowsChildren) {
		this.allowsChildren = allowsChildren;
	}

	public SimpleTreeNode getParent() {
		return parent;
	}

	public boolean getAllowsChildren() {
		return allowsChildren;
	}

	public void setAllowsChildren(boolean allowsChildren) {
		this.allowsChildren = allowsChildren;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	/**
	 * Appends the child and makes this node its parent.
	 */
	public void add(SimpleTreeNode child) {
		child.parent = this;
		children.add(child);
	}

	public Enumeration<SimpleTreeNode> children() {
		return Collections.enumeration(children);
	}
}
