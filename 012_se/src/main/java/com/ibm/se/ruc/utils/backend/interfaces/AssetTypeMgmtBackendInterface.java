/*
 * Declares the operations for adding, editing, deleting and reading asset type definitions. Each
 * call ends with the system properties and agent properties it should use. An asset type can be
 * addressed by name or by int id, and getAssetTypeId and getAssetTypeName convert between the two.
 * Every method declares ReusableComponentException.
 */
package com.ibm.se.ruc.utils.backend.interfaces;

import com.ibm.se.ruc.utils.assets.AssetType;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

/**
 * Asset type backend reached by the AssetManagementAgent. Every method ends with the system
 * properties and the agent's properties.
 */
public interface AssetTypeMgmtBackendInterface {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * userId is a boxed Integer and may be null, like the user parameter of addAsset in the asset
	 * backend.
	 */
	public int addAssetType(AssetType assetType, Integer userId, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	public boolean editAssetType(AssetType assetType, Integer userId, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	/**
	 * Addresses the type by name together with a Timestamp, as deleteAsset does with an asset id.
	 */
	public boolean deleteAssetType(String assetTypeName, Timestamp updateTime, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	/**
	 * Overloaded with the next method, which looks the same type up by int id instead of by name.
	 */
	public AssetType getAssetType(String assetTypeName, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	public AssetType getAssetType(int assetTypeId, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	/**
	 * Returns a List because a type can have several primary identifier properties, which together
	 * identify an asset, as AssetTypeProperty describes.
	 */
	public List<String> getPrimaryKeyName(String assetTypeName, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	public int getAssetTypeId(String assetTypeName, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	public String getAssetTypeName(int assetTypeId, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	public List<AssetType> getAllAssetTypes(Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	public List<String> getAllAssetTypeNames(Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	/**
	 * Integer keys and String values match the types of propertyDataTypeId and
	 * propertyDataTypeName in AssetTypeProperty.
	 */
	public Map<Integer, String> getAllDataTypes(Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;
}
