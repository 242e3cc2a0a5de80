package com.ibm.premises.reusable.assetmgmt.utils;

import com.ibm.se.ruc.utils.assets.AssetType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

  /**
   * Tree node for one asset type. A null parent marks the root. Nodes are linked only by the
   * parent field and the children list, so both sides must be kept in step by the caller.
   */
  public class AssetTypeTreeNode implements Serializable {

    private static final long serialVersionUID = -5536375484775008349L;
    static final String cpr = Copyright.CPR;
    
    private List<AssetTypeTreeNode> children;
    private AssetTypeTreeNode parent;
    private AssetType assetType = null;

    AssetTypeTreeNode(AssetTypeTreeNode parent, AssetType assetType) {
      super();
      this.parent = parent;
      this.assetType = assetType;
      children = new ArrayList<AssetTypeTreeNode>();
    }
    
    /**
     * Returns a stack of AssetTypetreeNode objects with this node at the bottom
     * and the root as top most node
     */
    public Stack<AssetTypeTreeNode> getPathFromRoot() {
    	Stack<AssetTypeTreeNode> result = new Stack<AssetTypeTreeNode>();
    	
    	// This node is pushed first and so lies at the bottom. Popping then yields root first,
    	// e.g. for C under B under A: A, B, C.
    	result.push(this);
    	AssetTypeTreeNode p = this.parent;
    	while (p != null) {
    		result.push(p);
    		p= p.getParent();
    	}
    	return result;
    }

    /**
     * Returns a list of AssetTypetreeNode objects with this node as first element and the root as
     * last
     */
    public List<AssetTypeTreeNode> getPathToRoot() {
    	List<AssetTypeTreeNode> result = new ArrayList<AssetTypeTreeNode>();
    
    	// The upward walk in order, so C under B under A gives [C, B, A].
    	result.add(0, this);
    	AssetTypeTreeNode p = this.parent;
    	while (p != null) {
    		result.add(p);
    		p= p.getParent();
    	}
    	return result;
    }

    boolean addChild(AssetTypeTreeNode child) {
      return children.add(child);
    }

    void removeChildren() {
    	children.clear();
    }

    boolean removeChild(AssetTypeTreeNode child) {
      return children.remove(child);
    }

    /**
     * Returns the live list, not a copy, so changes made by callers change the tree.
     */
    public List getChildren() {
      return children;
    }

    AssetTypeTreeNode getParent() {
      return parent;
    }
    
    public AssetType getAssetType() {
    	return assetType;
    }
    
    /**
     * The given list is stored as is and is not copied.
     */
    void setChildren(List<AssetTypeTreeNode> children) {
    	this.children = children;
    }
    
    void setParent(AssetTypeTreeNode parent) {
    	this.parent = parent;
    }

    void setAssetType(AssetType assetType) {
      this.assetType = assetType;
    }
    
    /**
     * @return true when the asset type is the root of the tree
     */
    public boolean isRoot() {
    	if (this.parent == null) return true;
    	else return false;
    }
  }
