package com.ibm.atlas.portlets.administration.classesitems.util;

import com.ibm.atlas.adminobjects.Category;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the class tree: a class, or the root above the classes at the top (no class).
 */
public class CategoryTreeNode implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Category category;
	private final CategoryTreeNode parent;
	private final List<CategoryTreeNode> children = new ArrayList<CategoryTreeNode>();

	CategoryTreeNode(Category category, CategoryTreeNode parent) {
		this.category = category;
		this.parent = parent;
		if (parent != null) {
			parent.children.add(this);
		}
	}

	public boolean isRoot() {
		return category == null;
	}

	/** Null for the root. */
	public Category getCategory() {
		return category;
	}

	public CategoryTreeNode getParent() {
		return parent;
	}

	public List<CategoryTreeNode> getChildren() {
		return children;
	}

	/** The node's id: its class id, "root" for the root. */
	public String getId() {
		return isRoot() ? ClassesItemsManagerTreeHelper.ROOT_ID : String.valueOf(category.getCategoryId());
	}

	/** The ids of the node and the nodes above it, the node first, the root last. */
	public List getPathToRoot() {
		List path = new ArrayList();
		for (CategoryTreeNode n = this; n != null; n = n.parent) {
			path.add(n.getId());
		}
		return path;
	}

	/** How many nodes lie above this one. */
	public int getDepth() {
		return parent == null ? 0 : parent.getDepth() + 1;
	}

	public String toString() {
		return "CategoryTreeNode[" + (isRoot() ? "root" : category.toString()) + "," + children.size() + " children]";
	}
}
