/*
 * Declares the business methods of the asset management component, over asset types and assets.
 * AssetManagementLocal and AssetManagementRemote both extend it and add nothing, so both views
 * offer exactly this set. Asset types are reached by name in some methods and by int id in others,
 * and every method declares ReusableComponentException. Writes that change rows take an Integer
 * userId, while deletes take a Timestamp instead.
 */
package com.ibm.se.ruc.assetmgmt.ejb.slsb;

import com.ibm.se.ruc.utils.assets.Asset;
import com.ibm.se.ruc.utils.assets.AssetType;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

/**
 * Business methods of the asset management component, shared by its remote and local views.
 */
public interface AssetManagementInterface {
	/**
	 * Interface fields are implicitly public static final, so this text is inherited by both views
	 * and by any class that implements them.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Only the add methods return an int, while the edit and delete methods return a boolean.
	 */
	public int addAssetType(AssetType assetType, Integer userId) throws ReusableComponentException;

	public boolean editAssetType(AssetType assetType, Integer userId) throws ReusableComponentException;

	/**
	 * A delete pairs its key with a Timestamp, as deleteAsset does with an int id; neither delete
	 * takes the userId that the add and edit methods take.
	 */
	public boolean deleteAssetType(String assetTypeName, Timestamp updateTime) throws ReusableComponentException;

	public AssetType getAssetType(String assetTypeName) throws ReusableComponentException;

	public AssetType getAssetType(int assetTypeId) throws ReusableComponentException;

	/**
	 * This method and getAssetTypeName convert between the two keys of an asset type, so the two
	 * getAssetType overloads can reach the same type by either key.
	 */
	public int getAssetTypeId(String assetTypeName) throws ReusableComponentException;

	public String getAssetTypeName(int assetTypeId) throws ReusableComponentException;

	/**
	 * The result is a list, so one asset type may name more than one primary key field;
	 * assetWithPrimaryKeyExists checks an Asset against these fields.
	 */
	public List<String> getPrimaryKeyName(String assetTypeName) throws ReusableComponentException;

	public List<AssetType> getAllAssetTypes() throws ReusableComponentException;

	public List<String> getAllAssetTypeNames() throws ReusableComponentException;

	public Map<Integer, String> getAllDataTypes() throws ReusableComponentException;

	public int addAsset(Asset asset, Integer userId) throws ReusableComponentException;

	public boolean assetWithPrimaryKeyExists(Asset asset) throws ReusableComponentException;

	public boolean editAsset(Asset asset, Integer userId) throws ReusableComponentException;

	public boolean editAssets(List<Asset> assets, Integer userId) throws ReusableComponentException;

	/**
	 * The property value is typed Object, unlike the Map<String, Object> criteria that
	 * findAssetsByProperties matches on.
	 */
	public boolean updateAssetProperty(int assetId, String propName, Object propValue) throws ReusableComponentException;

	public boolean deleteAsset(int assetId, Timestamp updateTime) throws ReusableComponentException;

	/**
	 * Combines the criteria that the four findAssetsBy methods each take alone. Those methods
	 * return Integer lists rather than Asset objects; each boolean flag widens the criterion to
	 * its left to descendants.
	 */
	public List<Asset> findAssets(String assetTypeName, boolean allAssetTypeDescendants, List<String> tagId,
			Map<String, Object> assetProperties, Integer parentAssetId, boolean allParentAssetDescendants) throws ReusableComponentException;

	public List<Integer> findAssetsByAssetTypeName(String assetTypeName, boolean allAssetTypeDescendants) throws ReusableComponentException;

	public List<Integer> findAssetsByTagId(List<String> tagId) throws ReusableComponentException;

	public List<Integer> findAssetsByProperties(Map<String, Object> assetProperties) throws ReusableComponentException;

	public List<Integer> findAssetsByParentId(Integer parentAssetId) throws ReusableComponentException;

	public Asset getAssetById(int assetId) throws ReusableComponentException;

	/**
	 * assignTag and unassignTag take an int asset id with a String tag id, whereas getAssetByTagId
	 * returns at most one Asset for a tag.
	 */
	public boolean assignTag(int assetId, String tagId) throws ReusableComponentException;

	public boolean unassignTag(int assetId, String tagId) throws ReusableComponentException;

	public Asset getAssetByTagId(String tagId) throws ReusableComponentException;

	public List<Asset> getAssetsByAssetType(String assetTypeName) throws ReusableComponentException;

	public List<Asset> getAssetsByGroupName(String groupName) throws ReusableComponentException;

	/**
	 * These tag-keyed updates take a type name and a group name, not ids.
	 */
	public boolean updateAssetTypeByTagId(String tagId, String assetTypeName) throws ReusableComponentException;

	public boolean updateGroupByTagId(String tagId, String groupName) throws ReusableComponentException;

	/**
	 * Takes an int id, whereas findAssetsByAssetTypeName reaches descendants by name and a flag.
	 */
	public List<Integer> getAssetTypeDescendants(int assetTypeId) throws ReusableComponentException;
}
