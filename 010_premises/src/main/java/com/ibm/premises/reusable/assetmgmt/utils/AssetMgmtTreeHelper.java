package com.ibm.premises.reusable.assetmgmt.utils;

import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtException;
import com.ibm.premises.reusable.assetmgmt.rucwrapper.AssetTypes;
import com.ibm.se.ruc.assetmgmt.ejb.slsb.AssetManagementRemote;
import com.ibm.se.ruc.utils.assets.AssetType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Helper object for the generating the HTML taxonomy view.
 */
public class AssetMgmtTreeHelper implements Serializable{
	
	private static final long serialVersionUID = 181072910127947224L;

	static final String cpr = 
		 "Licensed Materials - Property of Example Corp 5724-Y62 Example Product (c) Copyright Example Corp. 2009  All rights reserved. " +
		 "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	
	private final AssetTypeTree assetTypeTree;
	private final AssetTypeTreeNode root;
	private final Map<Integer,AssetTypeTreeNode> assetTypeNodes;
	private final String namespace;	
	/**
	 * Transient, so this is null after the helper is deserialized.
	 */
	private transient AssetManagementRemote assetMgmt = null;
	private AssetTypes assetTypes = null;
	private AssetTypeTreeNode currentNode;
	/**
	 * Cached result of getHtmlTreeView. Every change to the tree or to currentNode must reset it
	 * to null, or a stale view is returned.
	 */
	private String currentTreeHtml;
	
	/**
	 * Creates the helper object containing the taxonomy tree for the asset types 
	 * 
	 * @param namespace
	 * @throws AssetMgmtException
	 */
	public AssetMgmtTreeHelper(String namespace, AssetManagementRemote assetMgmt) throws AssetMgmtException {
		assetTypeTree = new AssetTypeTree();		// This is the tree to represent the asset types
		root = assetTypeTree.getRoot();
		assetTypeNodes = new HashMap<Integer,AssetTypeTreeNode>();
		this.namespace = namespace;
		currentTreeHtml = null;
		this.assetMgmt = assetMgmt;
		currentNode = root;
		// assetTypes must exist before reloadTree, because buildTree reads the children from it.
		assetTypes = new AssetTypes(this.assetMgmt);
		reloadTree();
	}

	/**
	 * Returns the HTML view of the tree with the "branch" containing the current selection expanded with children 
	 * 
	 * @return
	 */
	public String getHtmlTreeView() {
		if (currentTreeHtml == null) {
			StringBuffer buf = new StringBuffer();
			buf.append("<table>\n<tr><td colspan=\"2\">&nbsp;</td></tr>\n");
			buf.append("<tr><td>&nbsp;</td><td>\n");
			if (currentNode.getParent() == null) {
				buf.append("Root");
			} else {
				buf.append("<a href=\"javascript:");
				buf.append(namespace);
				buf.append("selectType('root')\">Root</a>");
			}
			buf.append("</td></tr>\n");
			// The top of the stack is treated as the root. Its children form the first rendered
			// level, and each later pop is the next node down toward the selection.
			Stack path = currentNode.getPathFromRoot();
			
			if (!path.empty()) {
				AssetTypeTreeNode current = (AssetTypeTreeNode) path.pop();
				getHtmlSubTree(buf, path, current, 0, namespace);
			}
			buf.append("<tr><td colspan=\"2\">&nbsp;</td></tr>\n");
			buf.append("</table>\n");
			currentTreeHtml = buf.toString(); 
		}
		return currentTreeHtml;
	}

	/**
	 * 	 
	 * @return the current node in the tree 
	 */
	public AssetTypeTreeNode getCurrentNode() {
		return currentNode;
	}
	
	/**
	 * 	
	 * @return the hashmap of all nodes indexed by their asset type id.
	 */
	Map<Integer,AssetTypeTreeNode> getAssetTypeNodes(){
		return assetTypeNodes;
	}
	
	/**
	 * Sets the current node to be the given asset type ID.  If the ID is no longer in the tree,
	 * the nodes of oldPath are tried in turn until one of them is found.
	 * 
	 * @param id the id of the new current asset type, or null or "root" for the root node
	 * @param oldPath the nodes from the previous selection up to the root
	 * @return true unless the root node was requested
	 */
	public boolean setCurrentNode(String id, List oldPath) {
		boolean wasRoot;
		if (id == null || "root".equals(id)) {
			currentNode = root;
			wasRoot = true;
		} else {
			Integer assetTypeId = Integer.valueOf(id);
			currentNode = (AssetTypeTreeNode) assetTypeNodes.get(assetTypeId);
			// If it has been deleted, fall back to the next node of the old path
			if (currentNode == null) {
				// The caller's oldPath is consumed from the front, one node per attempt. The root
				// always resolves, but an empty list makes get(0) throw IndexOutOfBoundsException.
				AssetTypeTreeNode oldParent = (AssetTypeTreeNode) oldPath.get(0);
				oldPath.remove(0);
				setCurrentNode(oldParent.isRoot() ? null : new StringBuilder().append(oldParent.getAssetType().getAssetTypeId()).toString(), oldPath);
			}
			// Set after the fallback, so true is returned even when the fallback ended at the
			// root.
			wasRoot = false;
		}
		currentTreeHtml = null;
		return !wasRoot;
	}

	/**
	 * Only the child equal to the next node on path is expanded, one level deeper per call. The
	 * last node on path is the selection and is shown unlinked with "-". Other nodes on the path
	 * get "-" and a link, and siblings get "+" and a link.
	 */
	private static void getHtmlSubTree(StringBuffer buf, Stack path, AssetTypeTreeNode current, int depth, String namespace) {
		AssetTypeTreeNode next = null;
		if (!path.isEmpty())
			next = (AssetTypeTreeNode) path.pop();
		List children = current.getChildren();
		for (int i = 0; i < children.size(); i++) {
			buf.append("<tr><td>&nbsp;</td><td>");
			AssetTypeTreeNode child = (AssetTypeTreeNode) children.get(i);
			for (int j = 0; j < depth; j++)
				buf.append("&nbsp;&nbsp;&nbsp;&nbsp;");
			// path is shared with the recursive calls, so it is empty here only when next is the
			// selected node.
			if (child == next && path.isEmpty()) {
				buf.append("-");
				buf.append(escapeHtml(child.getAssetType().getAssetTypeName()));
			} else {
				if (child == next)
					buf.append("-");
				else
					buf.append("+");
				buf.append("<a href=\"javascript:");
				buf.append(namespace);
				buf.append("selectType('");
				buf.append(child.getAssetType().getAssetTypeId());
				buf.append("')\">");
				buf.append(escapeHtml(child.getAssetType().getAssetTypeName()));
				buf.append("</a>");
			}
			buf.append("</td></tr>");
			buf.append("\n");
			if (child == next)
				getHtmlSubTree(buf, path, next, depth + 1, namespace);
		}
	}

	/**
	 * Escapes the characters that have a meaning in HTML.
	 */
	private static String escapeHtml(String text) {
		// A null name stays null, which StringBuffer.append writes as "null".
		if (text == null)
			return null;
		StringBuilder escaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&#39;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}
	
	/**
	 * Builds the subtree below the given node.
	 * 
	 * @param node
	 * @throws AssetMgmtException
	 */
	private void buildTree(AssetTypeTreeNode node) throws AssetMgmtException {
		// This runs once per visited node, so a tree of n asset types reloads n + 1 times.
		assetTypes.reload(); // Always reload before reading the children
		Integer assetTypeID = (node != null && node.getAssetType()!=null) ? node.getAssetType().getAssetTypeId() : null;
		List assetTypeChildren = assetTypes.getDirectChildren(assetTypeID);	
		for (int i = 0; i < assetTypeChildren.size(); i++) {
			AssetType assetTypeChild = (AssetType) assetTypeChildren.get(i);
			AssetTypeTreeNode child = new AssetTypeTreeNode(node, assetTypeChild);
			node.addChild(child);			
			// A repeated asset type ID replaces the earlier node in the map, although both nodes
			// stay in the tree.
			assetTypeNodes.put(new Integer(assetTypeChild.getAssetTypeId()), child);
			buildTree(child);
		}		
	}
	
	/**
	 * Rebuilds the whole tree.
	 */
	public void reloadTree() throws AssetMgmtException {
		// The root object is kept and only its children are dropped. currentNode is left on its
		// old node, so callers must reselect afterwards, as reshapeTree does.
		assetTypeNodes.clear();
		assetTypeTree.clear();
		buildTree(root);
		currentTreeHtml = null;
	}

	/**
	 * Reshapes the tree view by remembering the path of the current node, rebuilding the tree, and then selecting the node again.
	 * 
	 * @param assetTypeID reshape tree to this ID... if null, then reshape from the current ID.
	 * @throws AssetMgmtException
	 */
	public void reshapeTree(String assetTypeID) throws AssetMgmtException {
		AssetTypeTreeNode currentNode = getCurrentNode();
		
		if (assetTypeID == null)
			assetTypeID = currentNode.isRoot() ? null : new StringBuilder(String.valueOf(currentNode.getAssetType().getAssetTypeId())).toString();
		
		// Get path to root, reload tree, and get back to current node
		List oldPath = currentNode.getPathToRoot();
		reloadTree();
		setCurrentNode(assetTypeID, oldPath);
		currentTreeHtml = getHtmlTreeView();	
	}
	
	/**
	 * Adds a new asset type node to the tree.
	 * 
	 * @param parentNode
	 * @param newAssetType
	 */
	public void addChild(AssetTypeTreeNode parentNode, AssetType newAssetType) {
		// Only the local tree changes; assetTypes is not reloaded here. The new node becomes the
		// current selection.
		AssetTypeTreeNode newNode = new AssetTypeTreeNode(parentNode, newAssetType);
		parentNode.addChild(newNode);			
		assetTypeNodes.put(new Integer(newAssetType.getAssetTypeId()), newNode);
		currentNode = newNode;			
		currentTreeHtml = null;
	}
	
	/**
	 * Renders the whole tree expanded, with move targets as links. The selection, its descendants
	 * and its current parent are not linked. linkSubtree is reset after the selection, so the
	 * unlinking covers only the selection's subtree.
	 */
	public static void getHtmlForExpandedSubtreeMoveType(AssetTypeTreeNode node, StringBuffer buf, int level, AssetTypeTreeNode currentSelection, boolean linkSubtree, String namespace) {
		List children = node.getChildren();
		if (node.getParent() == null)
			if (currentSelection.getParent() != node) {
				buf.append("<a href=\"javascript:");
				buf.append(namespace);
				buf.append("move('root')\">");
				buf.append("Root</a><br />");
			} else {
				buf.append("Root<br />");
			}			
		for (int i = 0; i < children.size(); i++) {
			AssetTypeTreeNode child = (AssetTypeTreeNode) children.get(i);
			AssetType assetType = child.getAssetType();			
			if (child == currentSelection)
				linkSubtree = false;
			for (int j = 0; j < level; j++)
				buf.append("&nbsp;&nbsp;&nbsp;&nbsp;");
			if (linkSubtree && currentSelection.getParent() != child) {
				buf.append("- <a href=\"javascript:");
				buf.append(namespace);
				buf.append("move('");
				buf.append(assetType.getAssetTypeId());
				buf.append("')\">");
				buf.append(escapeHtml(assetType.getAssetTypeName()));
				buf.append("</a><br />");
			} else {
				buf.append("- ");
				buf.append(escapeHtml(assetType.getAssetTypeName()));
				buf.append("<br />");
			}
			getHtmlForExpandedSubtreeMoveType(child, buf, level + 1, currentSelection, linkSubtree, namespace);
			if (child == currentSelection)
				linkSubtree = true;
		}	
	}	
	
	/**
	 * Every node except the selection itself is a move link, including its descendants. The root
	 * is never a link.
	 */
	static void getHtmlForExpandedSubtreeMoveItems(AssetTypeTreeNode node, StringBuffer buf, int level, AssetTypeTreeNode currentSelection, String namespace) {
		List children = node.getChildren();
		if (node.getParent() == null)
			buf.append("Root<br />");
		for (int i = 0; i < children.size(); i++) {
			AssetTypeTreeNode child = (AssetTypeTreeNode) children.get(i);
			AssetType assetType = child.getAssetType();			
			for (int j = 0; j < level; j++)
				buf.append("&nbsp;&nbsp;&nbsp;&nbsp;");
			if (currentSelection != child) {
				buf.append("- <a href=\"javascript:");
				buf.append(namespace);
				buf.append("move('");
				buf.append(assetType.getAssetTypeId());				
				buf.append("')\">");
				buf.append(escapeHtml(assetType.getAssetTypeName()));
				buf.append("</a><br />");
			} else {
				buf.append("- ");
				buf.append(escapeHtml(assetType.getAssetTypeName()));
				buf.append("<br />");
			}
			getHtmlForExpandedSubtreeMoveItems(child, buf, level + 1, currentSelection, namespace);
		}	
	}	

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		// The order follows the HashMap, not the tree. The root is not in the map, so it is never
		// listed.
		Iterator it = assetTypeNodes.values().iterator();
		while (it.hasNext()) {
			AssetTypeTreeNode node = (AssetTypeTreeNode) it.next();
			AssetType assetType = node.getAssetType();
			buf.append(assetType != null ? assetType.toString() : "<assetType is null>");
			buf.append(", ");
		}
		return buf.toString();
	}
}
