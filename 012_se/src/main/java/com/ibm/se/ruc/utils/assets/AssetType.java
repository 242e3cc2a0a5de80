/*
 * Holds one asset type as AssetTypeApi reads and saves it, with a simple bean shape: settable
 * fields, getters that hand out the stored lists themselves, and equality over everything except
 * the update time. AssetTypeApi fills both lists with the ancestors' properties first, then the
 * type's own; when saving, it skips any property whose name the parent already has.
 */
package com.ibm.se.ruc.utils.assets;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * An asset type: its name, optional parent type, description, class properties and instance
 * properties. The property lists are live: callers edit them in place before saving the type.
 */
public class AssetType implements Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 until set from a database row; editAssetType finds the stored type by this id, while
	 * addAssetType ignores it and returns the generated key.
	 */
	private int assetTypeId;
	private String assetTypeName;
	/**
	 * Null marks a root type. editAssetType rejects any value that differs from the stored one, so
	 * a type cannot be moved under another parent.
	 */
	private Integer parentAssetTypeId;
	private String assetTypeDescription;
	/**
	 * The time as read from the database. The API's concurrency check compares it with the stored
	 * time and skips the check entirely when it is null.
	 */
	private Timestamp lastUpdateTime;
	/**
	 * Read from rows whose CLASSPROPERTY column is "Y"; every other row goes to the instance list
	 * below.
	 */
	private List<AssetTypeProperty> assetTypeClassProperties = new ArrayList<AssetTypeProperty>();
	private List<AssetTypeProperty> assetTypeProperties = new ArrayList<AssetTypeProperty>();

	public AssetType() {
	}

	/**
	 * Leaves the id at 0 and the time at null, and keeps the given lists as they are; a null list
	 * saves no properties of that kind.
	 */
	public AssetType(String assetTypeName, Integer parentAssetTypeId, String assetTypeDescription,
			List<AssetTypeProperty> assetTypeClassProperties, List<AssetTypeProperty> assetTypeProperties) {
		this.assetTypeName = assetTypeName;
		this.parentAssetTypeId = parentAssetTypeId;
		this.assetTypeDescription = assetTypeDescription;
		this.assetTypeClassProperties = assetTypeClassProperties;
		this.assetTypeProperties = assetTypeProperties;
	}

	public int getAssetTypeId() {
		return assetTypeId;
	}

	public void setAssetTypeId(int assetTypeId) {
		this.assetTypeId = assetTypeId;
	}

	public String getAssetTypeName() {
		return assetTypeName;
	}

	public void setAssetTypeName(String assetTypeName) {
		this.assetTypeName = assetTypeName;
	}

	public Integer getParentAssetTypeId() {
		return parentAssetTypeId;
	}

	public void setParentAssetTypeId(Integer parentAssetTypeId) {
		this.parentAssetTypeId = parentAssetTypeId;
	}

	public String getAssetTypeDescription() {
		return assetTypeDescription;
	}

	public void setAssetTypeDescription(String assetTypeDescription) {
		this.assetTypeDescription = assetTypeDescription;
	}

	public Timestamp getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(Timestamp lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public List<AssetTypeProperty> getAssetTypeClassProperties() {
		return assetTypeClassProperties;
	}

	public void setAssetTypeClassProperties(List<AssetTypeProperty> assetTypeClassProperties) {
		this.assetTypeClassProperties = assetTypeClassProperties;
	}

	public List<AssetTypeProperty> getAssetTypeProperties() {
		return assetTypeProperties;
	}

	public void setAssetTypeProperties(List<AssetTypeProperty> assetTypeProperties) {
		this.assetTypeProperties = assetTypeProperties;
	}

	/**
	 * Equal when id, name, parent, description and both property lists are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AssetType))
			return false;
		AssetType other = (AssetType) obj;
		// The update time is left out, so a copy with an older time still equals the re-read type
		// when everything else matches.
		return assetTypeId == other.assetTypeId && Objects.equals(assetTypeName, other.assetTypeName)
				&& Objects.equals(parentAssetTypeId, other.parentAssetTypeId)
				&& Objects.equals(assetTypeDescription, other.assetTypeDescription)
				&& Objects.equals(assetTypeClassProperties, other.assetTypeClassProperties)
				&& Objects.equals(assetTypeProperties, other.assetTypeProperties);
	}

	@Override
	public int hashCode() {
		// Uses only fields that equals also compares, so equal types hash alike; changing the id
		// or name alters the hash while the object sits in a hash-based collection.
		return Objects.hash(assetTypeId, assetTypeName);
	}

	@Override
	public String toString() {
		return "AssetType[id=" + assetTypeId + ", name=" + assetTypeName + ", parent=" + parentAssetTypeId + "]";
	}
}
