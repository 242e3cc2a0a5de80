package com.ibm.premises.reusable.assetmgmt.utils;

import java.io.Serializable;

/**
 * This is the object to hold the asset type taxonomy below a single root node.
 * 
 */
public class AssetTypeTree implements Serializable{
	private static final long serialVersionUID = -3206795310829891295L;

	static final String cpr = 
		 "Licensed Materials - Property of Example Corp 5724-Y62 Example Product (c) Copyright Example Corp. 2009  All rights reserved. " +
		 "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private AssetTypeTreeNode root;

	AssetTypeTree()	{
		// The root has no parent and no asset type. The helpers recognise it by its null parent.
		root = new AssetTypeTreeNode(null, null);	
	}

	AssetTypeTreeNode getRoot(){
		return root;
	}
	
	/**
	 * Keeps the root object, so references held to it stay valid.
	 */
	void clear() {
		 root.removeChildren();
	}
}
