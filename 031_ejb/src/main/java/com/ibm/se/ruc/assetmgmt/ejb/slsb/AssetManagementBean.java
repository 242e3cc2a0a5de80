package com.ibm.se.ruc.assetmgmt.ejb.slsb;

import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.rt.utils.service.component.accessor.AccessorBaseHelper;
import com.ibm.se.ruc.utils.agent.AssetManagementAgent;
import com.ibm.se.ruc.utils.assets.Asset;
import com.ibm.se.ruc.utils.assets.AssetType;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;

/**
 * Stateless session bean implementation class for Asset Management component EJB.
 */
@Stateless
public class AssetManagementBean extends AccessorBaseHelper implements AssetManagementRemote, AssetManagementLocal {
	/**
	 * Every business method below has the same shape: an optional entry trace, a new
	 * AssetManagementAgent, one delegated call, an optional exit trace, then the return. The bean
	 * has no instance fields, so the container can give any pooled instance to any caller without
	 * state carrying over between calls. Exceptions from the agent are not caught here and reach
	 * the caller as ReusableComponentException. Results also leave through the remote interface,
	 * and remote callers receive them serialized.
	 */
	public static final String COPYRIGHT =
			"Licensed Materials - Property of IBM 5724-Y62" +
			" WebSphere Sensor Events" +
			" (c) Copyright IBM Corp. 2009 " +
			" All rights reserved." +
			" US Government Users Restricted Rights - Use, duplication or disclosure " +
			"restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Add new asset type    
	 * @param assetType [in] Asset Type to add
	 * @param userId [in] User ID of the component caller. If the component is run in production mode,
	 * 					  the user ID has to be valid, otherwise, an exception is thrown.
	 * @return Asset Type ID  
	 */
	public int addAssetType(AssetType assetType, Integer userId) throws ReusableComponentException {
		
		final String methodName = "addAssetType";
		// The guard keeps the trace call from running when tracing is off. Entry and exit each
		// check the level separately, so a level change during the call can leave one without the
		// other.
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		// This value is never returned as is. The agent's result always overwrites it, or the
		// agent throws.
		int result = 0;
				
		// A new agent is built on every call, so no agent state is shared between requests to this
		// stateless bean. Every method passes the same caller name literal. If it changes, change
		// it everywhere.
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		// userId is passed as given, null included, because the parameter is an Integer. Any
		// production-mode validity check happens in the agent, not here.
		result = ruc.addAssetType(assetType, userId);
	
		// This is written only when the agent returns normally. A thrown exception leaves the
		// entry trace without a matching exit.
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
	}
	
	/**
	 * Edit existing asset type
	 * @param assetType [in] Asset Type to edit 
	 * @param userId [in] User ID of the component caller. If the component is run in production mode,
	 * 					  the user ID has to be valid, otherwise, an exception is thrown.
	 * @return "true": the asset type was edited successfuly<BR>
	 *         "false": the asset type was not edited
	 */
	public boolean editAssetType(AssetType assetType, Integer userId) throws ReusableComponentException {
		
		final String methodName = "editAssetType";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		boolean result = false;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		// userId is passed as given, null included. The edit result comes straight from the agent.
		result = ruc.editAssetType(assetType, userId);
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
	}
	
	/**
	 * Deletes an asset type
	 * @param assetTypeName [in] Name of the asset type to delete
	 * @param updateTime [in] Asset Type last update time
	 * @return "true": the asset type was deleted successfuly<BR>
	 *         "false": the asset type was not deleted
	 */
	public boolean deleteAssetType(String assetTypeName, Timestamp updateTime) throws ReusableComponentException {
		
		final String methodName = "deleteAssetType";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		boolean result = false;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		// updateTime is passed on unchanged, and nothing here checks it for null.
		result = ruc.deleteAssetType(assetTypeName, updateTime);
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;		
	}	

	/**
	 * Get asset type by the asset type name
	 * @param assetTypeName [in] Asset Type Name
	 * @return Asset Type
	 */
	public AssetType getAssetType(String assetTypeName) throws ReusableComponentException {
		
		final String methodName = "getAssetType";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		AssetType result = null;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		result = ruc.getAssetType(assetTypeName);
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
	}
		
	/**
	 * Get asset type by the asset type id
	 * @param assetTypeId [in] Asset Type ID
	 * @return Asset Type
	 */
	public AssetType getAssetType(int assetTypeId) throws ReusableComponentException {
		
		// This name differs from the String overload's name so the two getAssetType traces can be
		// told apart.
		final String methodName = "getAssetType(int)";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		AssetType result = null;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		result = ruc.getAssetType(assetTypeId);
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
	}
	
	/**
	 * Get asset type id for the specified asset type name
	 * @param assetTypeName [in] Asset Type Name
	 * @return Asset Type Id
	 */
	public int getAssetTypeId(String assetTypeName) throws ReusableComponentException {
		
		final String methodName = "getAssetTypeId";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		int result = 0;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		result = ruc.getAssetTypeId(assetTypeName);
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
	}

	/**
	 * Get the name of the specified asset type id
	 * @param assetTypeId [in] Asset Type Id
	 * @return assetTypeName [out] Name of the Asset Type
	 */
	public String getAssetTypeName(int assetTypeId) throws ReusableComponentException {
		
		final String methodName = "getAssetTypeName";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		String result = null;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		result = ruc.getAssetTypeName(assetTypeId);
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
	}
	
	/**
	 * Get the primary key name(s) of an asset type
	 * @param assetTypeName [in] Asset Type Name
	 * @return primaryKeyNames [out] List of primary key attribute names for the specified Asset Type,
	 *         "null" if there are no primary keys in the specified asset type
	 */
	public List<String> getPrimaryKeyName(String assetTypeName) throws ReusableComponentException {
		
		final String methodName = "getPrimaryKeyName";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		List<String> result = null;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		// The agent's list is returned unchanged, and null is included. The contract above uses
		// null when there are no primary keys, so callers must test for null and not only for an
		// empty list.
		result = ruc.getPrimaryKeyName(assetTypeName);
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
	}
	
	
	/**
	 * Get all available asset types
	 * @return List of all asset types
	 */
	public List<AssetType> getAllAssetTypes() throws ReusableComponentException {
		
		final String methodName = "getAllAssetTypes";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		List<AssetType> result = null;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		result = ruc.getAllAssetTypes();
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
	}
	
	
	/**
	 * Get the names of all asset types accessible through the API.
	 * @return assetTypeNames List of names of all known asset types, 
	 * "null" if there are no asset types
	 */
	public List<String> getAllAssetTypeNames() throws ReusableComponentException {
		
		final String methodName = "getAllAssetTypeNames";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		List<String> result = null;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		// A null from the agent reaches the caller unchanged. The contract uses null for "no asset
		// types", not an empty list.
		result = ruc.getAllAssetTypeNames();
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
	}
	
	
	/**
	 * Get the available data types that are supported 
	 * @return List of all data types supported
	 * Key refers to the column type used internal to the database
	 * Value refers to the column name used external to the database 
	 */
	public Map<Integer, String> getAllDataTypes() throws ReusableComponentException {
		
		final String methodName = "getAllDataTypes";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		Map<Integer, String> result = null;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		// The map is handed back as the agent built it. Keys are internal column types and values
		// are external names, as the contract above describes.
		result = ruc.getAllDataTypes();
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
	}
	

	/**
	 * Add asset
	 * @param asset [in] - Asset to be created
	 * @param userId [in] User ID of the component caller. If the component is run in production mode,
					  the user ID has to be valid, otherwise, an exception is thrown.
	 * @return Asset ID 
	 */
	public int addAsset(Asset asset, Integer userId) throws ReusableComponentException {
		
		final String methodName = "addAsset";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		int result = 0;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		// userId is passed as given, null included. This bean does no production-mode check of its
		// own.
		result = ruc.addAsset(asset, userId);
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
	}	
	
	/**
	 * Asset with the specified asset type name and a primary key value exists.
	 * @param asset [in] - Asset to check
	 * @return "true": such an asset exists<BR>
	 *         "false": no such asset exists
	 */
	public boolean assetWithPrimaryKeyExists(Asset asset) throws ReusableComponentException {
		
		final String methodName = "assetWithPrimaryKeyExists";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		boolean result = false;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		// Only the agent decides what counts as a matching primary key. This method adds no check
		// of its own.
		result = ruc.assetWithPrimaryKeyExists(asset);
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
	}
	
	
	/**
	 * Edit existing asset
	 * @param asset [in] Asset to edit 
	 * @param userId [in] User ID of the component caller. If the component is run in production mode,
					  the user ID has to be valid, otherwise, an exception is thrown.
	 * @return "true": the asset was edited successfuly<BR>
	 *         "false": the asset was not edited
	 */
	public boolean editAsset(Asset asset, Integer userId) throws ReusableComponentException {
		
		final String methodName = "editAsset";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		boolean result = false;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		// userId is passed as given, null included. Whether the edit succeeds is decided by the
		// agent.
		result = ruc.editAsset(asset, userId);
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
	}
	
	
	/**
	 * Edit existing assets
	 * @param assets [in] List<Asset> - list of assets to edit
	 * @param userId [in] User ID of the component caller
	 * @return "true": the assets was edited successfuly<BR>
	 *         "false": at least one asset from list was not edited
	 */
	public boolean editAssets(List<Asset> assets, Integer userId) throws ReusableComponentException {
		
		final String methodName = "editAssets";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		boolean result = false;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");  
		// A false result only says that at least one asset was not edited. Nothing here reports
		// which ones.
		result = ruc.editAssets(assets, userId);
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
	}	
	
	/**
	 * Edit property of the asset based on an asset id
	 * @param assetId [in] Asset id
	 * @param propName [in] Name of the property to update
	 * @param propValue [in] New value 
	 * @return "true": the asset was edited successfuly<BR>
	 *         "false": the asset was not edited
	 */
	public boolean updateAssetProperty(int assetId, String propName, Object propValue) throws ReusableComponentException {
		
		final String methodName = "updateAssetProperty";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		boolean result = false;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		// propValue is an Object and is passed on without any type check here. The agent decides
		// which value types a property accepts.
		result = ruc.updateAssetProperty(assetId, propName, propValue);
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
	}	
	
	
	/**
	 * Deletes an asset
	 * @param assetId [in] Asset ID to delete
	 * @param updateTime [in] Asset last update time
	 * @return "true": asset was deleted successfuly<BR>
	 *         "false": asset was not deleted
	 */
	public boolean deleteAsset(int assetId, Timestamp updateTime) throws ReusableComponentException {
		
		final String methodName = "deleteAsset";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		boolean result = false;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		// updateTime is passed on unchanged, and nothing here checks it for null.
		result = ruc.deleteAsset(assetId, updateTime);
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
	}	
	
	
	/**
	 * Find assets by asset type and/or asset properties and/or tag ID and/or parent asset ID. <BR><BR>
	 * 
	 * If multiple parameters are specified, they all must match their associated conditions (i.e. AND relationship).
	 * @param assetTypeName [in] The asset type to find assets for or null for any asset type.
	 * @param allAssetTypeDescendants [in] "false": find assets for the specified asset type. 
	 *                                        "true": find all assets for descendants of the specified asset type also.
	 * @param tagId [in] The tag IDs or null for any tag ID.
	 * @param assetProperties [in] The asset properties to match or null for any value. Values can be:<BR>
	 *                   Boolean <BR>
	 *                   Long<BR>
	 *                   Double<BR>
	 *                   String
	 * @param parentAssetId [in] The parent asset ID or null for any parent asset ID.
	 * @param allParentAssetDescendants [in] "true": find all assets for descendants of the specified parent asset.
	 *                                          "false": find assets only for the specified parent asset
	 * @return List of assets matching all the supplied parameters
	 */
	public List<Asset> findAssets(String assetTypeName, boolean allAssetTypeDescendants, List<String> tagId, 
						 Map<String,Object> assetProperties, Integer parentAssetId, 
						 boolean allParentAssetDescendants) throws ReusableComponentException {
		
		final String methodName = "findAssets";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		List<Asset> result	= null;
	
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		// Keep this argument order matched to the agent's method. The two boolean flags sit in the
		// second and sixth places, so swapping them would still compile. The same is true of any
		// two positions that share a type.
		result = ruc.findAssets(assetTypeName, allAssetTypeDescendants, tagId, assetProperties, parentAssetId, allParentAssetDescendants);
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);			
		
		return result;
	}

	
	
	/**
	 * Find assets by asset type. <BR><BR>
	 * 
	 * @param assetTypeName [in] The asset type to find assets for or null for any asset type.
	 * @param allAssetTypeDescendants [in] "false": find assets for the specified asset type. "true": find all assets for descendants
	 *                                         of the specified asset type also.
	 * @return Collection of asset IDs matching all the supplied parameters
	 */
	public List<Integer> findAssetsByAssetTypeName(String assetTypeName, boolean allAssetTypeDescendants) throws ReusableComponentException {
			
		final String methodName = "findAssetsByAssetTypeName";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		List<Integer> result = null;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		// This returns asset IDs, not Asset objects. Callers need getAssetById to load each one.
		result = ruc.findAssetsByAssetTypeName(assetTypeName, allAssetTypeDescendants);
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
		
		
	}

	/**
	 * Find assets by tag Id. <BR><BR>
	 * 
	 * @param tagId [in] The Ids of the tags to find assets for.
	 * @return Collection of asset IDs matching all the supplied parameters
	 */
	public List<Integer> findAssetsByTagId(List<String> tagId) throws ReusableComponentException {
		final String methodName = "findAssetsByTagId";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		List<Integer> result = null;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		// This returns asset IDs, not Asset objects. The tag list is passed on without checking it
		// for null or empty.
		result = ruc.findAssetsByTagId(tagId);
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
		
	}

	/**
	 * Find assets by asset properties. <BR><BR>
	 * 
	 * Multiple properties are interpreted using 'AND' relationship. 
	 * 
	 * @param assetProperties[in] List of asset properties to find assets for. Format of the key is assetType.propertyName.
	 * @return Collection of asset IDs matching all the supplied parameters
	 */
	public List<Integer> findAssetsByProperties(Map<String,Object> assetProperties) throws ReusableComponentException {
		
		final String methodName = "findAssetsByProperties";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		List<Integer> result = null;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		// Keys are expected as assetType.propertyName. They are passed through without being
		// parsed or checked here.
		result = ruc.findAssetsByProperties(assetProperties);
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
	}

	/**
	 * Find assets by parent Id. <BR><BR>
	 * 
	 * @param parentAssetId [in] The Id of the parent asset to find assets for.
	 * @return Collection of asset IDs matching all the supplied parameters
	 */
	public List<Integer> findAssetsByParentId(Integer parentAssetId) throws ReusableComponentException {
		
		final String methodName = "findAssetsByParentId";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		List<Integer> result = null;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		// parentAssetId is an Integer, so null can be passed through. This bean adds no meaning of
		// its own to it.
		result = ruc.findAssetsByParentId(parentAssetId);
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
	}

	/**
	 * Get an asset by its ID
	 * @param assetId Asset ID
	 * @return Asset specified by assetId "null": asset is not found
	 */
	public Asset getAssetById(int assetId) throws ReusableComponentException {
		
		final String methodName = "getAssetById";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		Asset result = null;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		// The contract gives null when no asset has this ID. The value is passed through
		// unchanged, so callers must check it.
		result = ruc.getAssetById(assetId);
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
	}

		
	/**
	 * Assign a new tag to the asset
	 *  @param assetId [in] Asset ID of the asset to tag
	 *  @param tagId   [in] new tag
	 */
	public boolean assignTag(int assetId, String tagId) throws ReusableComponentException {
		
		final String methodName = "assignTag";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		boolean result = false;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		// The boolean from the agent is returned unchanged. Nothing here checks the ID or the tag
		// first.
		result = ruc.assignTag(assetId, tagId);
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
	}	
	
	
	/**
	 * Unassign a tag from the asset. The tag ID is unassigned from the associated asset.
	 *  @param assetId [in] Asset ID of the asset to untag
	 *  @param tagId   [in] tag to remove
	 */
	public boolean unassignTag(int assetId, String tagId) throws ReusableComponentException {
		
		final String methodName = "unassignTag";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		boolean result = false;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		// The boolean from the agent is returned unchanged. Nothing here checks that the tag is
		// currently assigned to this asset.
		result = ruc.unassignTag(assetId, tagId);
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
	}	
	
	/**
	 * Get an asset by the tag it is tagged with
	 * @param tagId Tag ID
	 * @return Asset which is tagged with "tagId"
	 */
	public Asset getAssetByTagId(String tagId) throws ReusableComponentException {
		
		final String methodName = "getAssetByTagId";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		Asset result = null;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		// A single Asset is returned for the tag. Whatever the agent returns for an unknown tag
		// comes back unchanged.
		result = ruc.getAssetByTagId(tagId);
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
	}	
	
	
	/**
	 * Get assets by asset type
	 * @param assetTypeName [in] Asset Type Name
	 * @return List of Assets with the specified Asset Type Name, "null" if there are no assets with specified asset type
	 */
	public List<Asset> getAssetsByAssetType(String assetTypeName) throws ReusableComponentException {
		
		final String methodName = "getAssetsByAssetType";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		List<Asset> result = null;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		// Null, which the contract uses for "no assets of this type", is returned unchanged.
		result = ruc.getAssetsByAssetType(assetTypeName);
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
	}
	
	/**
	 * Get assets by group name
	 * @param groupName [in] Group Name
	 * @return List of Assets which are members of the group with the specified name, "null" if there are no such assets
	 */
	public List<Asset> getAssetsByGroupName(String groupName) throws ReusableComponentException {
		
		final String methodName = "getAssetsByGroupName";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		List<Asset> result = null;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		// Null, which the contract uses for "no member assets", is returned unchanged.
		result = ruc.getAssetsByGroupName(groupName);
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
	}	
		
	
	/**
	 * Update asset type identified by tag Id      
	 * @param tagId [in] Id to identify the asset 
	 * @param assetTypeName [in] Asset Type name
	 * @return true is asset type updated successfully, false overwise
	 */
	public boolean updateAssetTypeByTagId(String tagId, String assetTypeName) throws ReusableComponentException {
		
		final String methodName = "updateAssetTypeByTagId";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		boolean result = false;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		// Both arguments are Strings, so swapping tagId and assetTypeName would still compile.
		// Keep the order matched to the agent's method.
		result = ruc.updateAssetTypeByTagId(tagId, assetTypeName);
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
	}							
	
	/**
	 * Update group by tag Id      
	 * @param tagId [in] Id to identify the asset 
	 * @param groupName [in] Group name
	 * @return true is group updated successfully, false overwise
	 */
	public boolean updateGroupByTagId(String tagId, String groupName) throws ReusableComponentException {
		
		final String methodName = "updateGroupByTagId";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		boolean result = false;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		// Both arguments are Strings, so swapping tagId and groupName would still compile. Keep
		// the order matched to the agent's method.
		result = ruc.updateGroupByTagId(tagId, groupName);
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
	}		
	
	/**
	 * Get all descendants of an asset type
	 * @param assetTypeId [in] Asset Type ID
	 * @return List of asset type IDs that are descendants of the specified asset type
	 */
	public List<Integer> getAssetTypeDescendants(int assetTypeId) throws ReusableComponentException {
		
		final String methodName = "getAssetTypeDescendants";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		List<Integer> result = null;
				
		AssetManagementAgent ruc = new AssetManagementAgent("RUCAPICALLER");
		// This returns asset type IDs only. Use getAssetType(int) to load each descendant.
		result = ruc.getAssetTypeDescendants(assetTypeId);
	
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);		
		
		return result;
	}
}
