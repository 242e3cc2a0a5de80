package com.ibm.se.ruc.utils.assets;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An asset: an instance of an asset type with its property values, the tag ids assigned to it and
 * an optional parent asset. The last update time is the one the backend stored; passing it back on
 * an edit or delete lets the backend detect a concurrent change.
 */
public class Asset implements Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private int assetId;
	private int assetTypeId;
	private Integer parentAssetId;
	private String description;
	private Timestamp lastUpdateTime;
	private Map<String, Object> assetProperties = new HashMap<String, Object>();
	private List<String> tagIds = new ArrayList<String>();

	public int getAssetId() {
		return assetId;
	}

	public void setAssetId(int assetId) {
		this.assetId = assetId;
	}

	public int getAssetTypeId() {
		return assetTypeId;
	}

	public void setAssetTypeId(int assetTypeId) {
		this.assetTypeId = assetTypeId;
	}

	public Integer getParentAssetId() {
		return parentAssetId;
	}

	public void setParentAssetId(Integer parentAssetId) {
		this.parentAssetId = parentAssetId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Timestamp getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(Timestamp lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public Map<String, Object> getAssetProperties() {
		return assetProperties;
	}

	public void setAssetProperties(Map<String, Object> assetProperties) {
		this.assetProperties = assetProperties;
	}

	public List<String> getTagIds() {
		return tagIds;
	}

	public void setTagIds(List<String> tagIds) {
		this.tagIds = tagIds;
	}
}
