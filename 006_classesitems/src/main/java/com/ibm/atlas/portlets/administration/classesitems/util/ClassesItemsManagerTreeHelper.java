package com.ibm.atlas.portlets.administration.classesitems.util;

import com.ibm.atlas.adminobjects.Category;
import com.ibm.atlas.dbaccess.DBCategory;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class tree the classes and items portlet shows, read from the database, and the class chosen
 * in it (at first the root).
 */
public class ClassesItemsManagerTreeHelper implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The id of the root node. */
	public static final String ROOT_ID = "root";

	private final String namespace;
	private CategoryTreeNode root = new CategoryTreeNode(null, null);
	private Map<String, CategoryTreeNode> nodes = new HashMap<String, CategoryTreeNode>();
	private CategoryTreeNode currentNode = root;

	/** namespace: the portlet's namespace, which the page prefixes its tree element ids with. */
	public ClassesItemsManagerTreeHelper(String namespace) {
		this.namespace = namespace;
		nodes.put(ROOT_ID, root);
	}

	public String getNamespace() {
		return namespace;
	}

	/** Reads the classes again; the chosen class stays chosen while it exists, else the root is. */
	public void reloadTree() throws AtlasDBException {
		String current = currentNode.getId();
		root = new CategoryTreeNode(null, null);
		nodes = new HashMap<String, CategoryTreeNode>();
		nodes.put(ROOT_ID, root);
		List classes = new DBCategory().findAll();
		List pending = new ArrayList(classes);
		// parents first: a class waits until its parent is in the tree
		while (!pending.isEmpty()) {
			int before = pending.size();
			for (int i = 0; i < pending.size(); i++) {
				Category cat = (Category) pending.get(i);
				CategoryTreeNode parent = cat.getParentId() == null ? root : nodes.get(String.valueOf(cat.getParentId()));
				if (parent != null) {
					nodes.put(String.valueOf(cat.getCategoryId()), new CategoryTreeNode(cat, parent));
					pending.remove(i--);
				}
			}
			if (pending.size() == before) {
				break;
			}
		}
		currentNode = nodes.containsKey(current) ? nodes.get(current) : root;
	}

	public CategoryTreeNode getRoot() {
		return root;
	}

	public CategoryTreeNode getCurrentNode() {
		return currentNode;
	}

	/**
	 * Chooses the class with the id; when it is gone, the nearest class of the old path (the ids
	 * from the formerly chosen node up) that still exists, or the root.
	 */
	public void setCurrentNode(String id, List oldPath) {
		CategoryTreeNode node = id != null ? nodes.get(id) : null;
		for (int i = 0; node == null && oldPath != null && i < oldPath.size(); i++) {
			node = nodes.get(String.valueOf(oldPath.get(i)));
		}
		currentNode = node != null ? node : root;
	}

	/** Adds a new class below the node and chooses it. */
	public void addChild(CategoryTreeNode parent, Category cat) {
		CategoryTreeNode node = new CategoryTreeNode(cat, parent);
		nodes.put(node.getId(), node);
		currentNode = node;
	}

	/** All nodes below the root, each before its children. */
	public List getNodes() {
		List list = new ArrayList();
		addBelow(root, list);
		return list;
	}

	private static void addBelow(CategoryTreeNode node, List list) {
		for (CategoryTreeNode child : node.getChildren()) {
			list.add(child);
			addBelow(child, list);
		}
	}

	public String toString() {
		return "ClassesItemsManagerTreeHelper[" + (nodes.size() - 1) + " classes, current=" + currentNode + "]";
	}
}
