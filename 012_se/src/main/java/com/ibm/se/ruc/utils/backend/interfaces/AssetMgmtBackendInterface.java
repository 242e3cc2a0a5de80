/*
 * Declares the operations for storing, changing, finding and tagging assets. Each takes the
 * caller's system properties and agent properties as its last two parameters, so an implementation
 * gets its configuration on every call. Changes return a boolean or an int, and queries return
 * either Asset objects or lists of Integer values. Every method declares
 * ReusableComponentException. Asset types are named by String here, except in
 * getAssetTypeDescendants, which takes a numeric asset type id.
 */
package com.ibm.se.ruc.utils.backend.interfaces;

import com.ibm.se.ruc.utils.assets.Asset;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

/**
 * Asset backend reached by the AssetManagementAgent. Every method ends with the system properties
 * and the agent's properties.
 */
public interface AssetMgmtBackendInterface {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * userId is a boxed Integer, so a caller may pass null; editAsset and editAssets take it the
	 * same way.
	 */
	public int addAsset(Asset asset, Integer userId, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	public boolean assetWithPrimaryKeyExists(Asset asset, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	public boolean editAsset(Asset asset, Integer userId, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	/**
	 * Batch form of editAsset: a single boolean answers for the whole list, so a false result does
	 * not tell which asset it concerns.
	 */
	public boolean editAssets(List<Asset> assets, Integer userId, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	/**
	 * propValue is typed only as Object, so checking it against the property's data type is left
	 * to the implementation.
	 */
	public boolean updateAssetProperty(int assetId, String propName, Object propValue, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	public boolean deleteAsset(int assetId, Timestamp updateTime, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	/**
	 * Takes every search criterion at once, each asset type and parent criterion paired with a
	 * boolean descendants flag. The four findAssetsBy methods that follow each take one criterion
	 * alone and return Integer values instead of Asset objects.
	 */
	public List<Asset> findAssets(String assetTypeName, boolean allAssetTypeDescendants, List<String> tagId, Map<String, Object> assetProperties, Integer parentAssetId, boolean allParentAssetDescendants, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	public List<Integer> findAssetsByAssetTypeName(String assetTypeName, boolean allAssetTypeDescendants, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	/**
	 * Takes a list of tag ids, whereas getAssetByTagId, assignTag and unassignTag each take a
	 * single tag id.
	 */
	public List<Integer> findAssetsByTagId(List<String> tagId, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	public List<Integer> findAssetsByProperties(Map<String, Object> assetProperties, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	public List<Integer> findAssetsByParentId(Integer parentAssetId, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	public Asset getAssetById(int assetId, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	public Asset getAssetByTagId(String tagId, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	/**
	 * Pairs with unassignTag; both address the asset by int id and the tag by String, and report
	 * the outcome as a boolean.
	 */
	public boolean assignTag(int assetId, String tagId, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	public boolean unassignTag(int assetId, String tagId, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	public List<Asset> getAssetsByAssetType(String assetTypeName, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	public List<Asset> getAssetsByGroupName(String groupName, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	/**
	 * Addresses the asset through a tag id rather than an asset id, and names the new asset type
	 * by String; updateGroupByTagId does the same for the group.
	 */
	public boolean updateAssetTypeByTagId(String tagId, String assetTypeName, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	public boolean updateGroupByTagId(String tagId, String groupName, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	public List<Integer> getAssetTypeDescendants(int assetTypeId, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;
}
