/*
 * Holds the criteria for an asset search: an asset type given by name or ID, a parent asset ID,
 * flags for including descendants of each, tag IDs and a map of property values. The fields are
 * plain mutable state set through the setters. clone gives the copy its own tag list and property
 * map, so the two filters' collections can be changed apart, though the elements in them are
 * shared. toString renders a one-line summary for logging.
 */
package com.ibm.premises.reusable.assetmgmt.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A class containing a filter for searching for assets.
 * 
 */
public class AssetMgmtFilter implements Serializable{

	private static final long serialVersionUID = 4698625216900807165L;

	static final String cpr = 
		 "Licensed Materials - Property of Example Corp 5724-Y62 Example Product (c) Copyright Example Corp. 2009  All rights reserved. " +
		 "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// Class to Hold Filter Settings
	String assetTypeName = null; 
	/**
	 * Starts at -1 until setAssetTypeID is called; clone copies it, but toString does not print
	 * it.
	 */
	int assetTypeID = -1;
	boolean allAssetTypeDescendants = false; 
	/**
	 * A null list and a null map both stay null through clone.
	 */
	List<String> tagIds = null;
	HashMap<String, Object> assetProperties = null;
	/**
	 * Boxed so that null can stand for no parent asset.
	 */
	Integer parentAssetId = null;
	boolean allParentAssetDescendants = false;

	public boolean isAllAssetTypeDescendants() {
		return allAssetTypeDescendants;
	}

	public boolean isAllParentAssetDescendants() {
		return allParentAssetDescendants;
	}

	public HashMap<String, Object> getAssetProperties() {
		return assetProperties;
	}

	public String getAssetTypeName() {
		return assetTypeName;
	}

	public Integer getParentAssetId() {
		return parentAssetId;
	}

	public List<String> getTagIds() {
		return tagIds;
	}

	public void setAllAssetTypeDescendants(boolean allAssetTypeDescendants) {
		this.allAssetTypeDescendants = allAssetTypeDescendants;
	}

	public void setAllParentAssetDescendants(boolean allParentAssetDescendants) {
		this.allParentAssetDescendants = allParentAssetDescendants;
	}

	public void setAssetProperties(HashMap<String, Object> assetProperties) {
		this.assetProperties = assetProperties;
	}

	public void setAssetTypeName(String assetTypeName) {
		this.assetTypeName = assetTypeName;
	}

	public void setParentAssetId(Integer parentAssetId) {
		this.parentAssetId = parentAssetId;
	}

	public void setTagIds(List<String> tagIds) {
		this.tagIds = tagIds;
	}

	@Override
	public AssetMgmtFilter clone(){
		AssetMgmtFilter copy = new AssetMgmtFilter();
		copy.setAssetTypeName(this.assetTypeName);
		copy.setAssetTypeID(this.assetTypeID);
		// HashMap.clone makes a new map holding the same key and value objects; the cast is
		// unchecked because clone returns Object.
		copy.setAssetProperties(this.assetProperties != null ? (HashMap<String, Object>)this.assetProperties.clone() : null);
		copy.setAllAssetTypeDescendants(this.allAssetTypeDescendants);
		copy.setParentAssetId(this.parentAssetId);
		if (this.tagIds != null) {
			// Copying into a new ArrayList means adding or removing tags on the copy leaves this
			// filter's list unchanged.
			copy.setTagIds(new ArrayList<String>(this.tagIds));					
		} else { 
			copy.setTagIds(null);
		}
		copy.setAllParentAssetDescendants(this.allParentAssetDescendants);
		return copy;
	}
	
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("assetTypeName=").append(this.assetTypeName);
		// A null map and an empty map both print as "<empty>".
		buf.append("; assetProperties=").append((this.assetProperties!=null && !this.assetProperties.isEmpty())?this.assetProperties.toString():"<empty>");
		buf.append("; tagIds=");
		// Each tag is followed by ", ", so tags a and b give "tagIds=a, b, ;
		// allAssetTypeDescendants=..." and no tags give "tagIds=; ...".
		if( this.tagIds!=null && this.tagIds.size()>0){
			int size=this.tagIds.size();
			for (int idx=0; idx<size; idx++){
				String tagID = this.tagIds.get(idx);
				buf.append(tagID).append(", ");
			}
		}
		buf.append("; allAssetTypeDescendants=").append(this.allAssetTypeDescendants);		
		buf.append("; parentAssetID=").append(this.parentAssetId);
		buf.append("; allParentAssetDescendants=").append(this.allParentAssetDescendants);
		return buf.toString();
	}

	public int getAssetTypeID() {
		return assetTypeID;
	}

	public void setAssetTypeID(int assetTypeID) {
		this.assetTypeID = assetTypeID;
	}
}
