package com.ibm.se.ruc.maximo.backend.core;

import com.ibm.se.ruc.utils.assets.AssetType;
import com.ibm.se.ruc.utils.exceptions.AssetRUCException;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

/**
 * The interface for the Maximo Backend Asset Type APIs.
 * 
 */
public interface IMaximoAssetTypeApi
{

	/**
	 * Add an {@link AssetType} to Maximo in an atomic and transactional manner.
	 * 
	 * @param assetType
	 *          The asset type to add
	 * @param tenantId The tenant id
	 * @throws AssetRUCException
	 */
	public int addAssetType(final AssetType assetType, Integer tenantId) throws AssetRUCException;

	/**
	 * Delete an {@link AssetType} from Maximo in an atomic and transactional manner.
	 * 
	 * @param name The name of the asset type to delete
	 * @param timestamp The timestamp
	 * @return true if success, false if not
	 * @throws AssetRUCException
	 */
	public boolean deleteAssetType(String name, Timestamp timestamp) throws AssetRUCException;

	/**
	 * Update the specified {@link AssetType} in place in Maximo in an atomic and transactional manner.
	 * 
	 * @param assetType The asset type (with new properties) to update
	 * @param tenantId The tenant id
	 * @return true on success, false if not
	 * @throws AssetRUCException
	 */
	public boolean editAssetType(AssetType assetType, Integer tenantId) throws AssetRUCException;

	/**
	 * Retrieve all asset type names from Maximo.
	 * 
	 * @return A (possibly empty) list of asset type names on success, null if not
	 * @throws AssetRUCException
	 */
	public List<String> getAllAssetTypeNames() throws AssetRUCException;

	/**
	 * Retreive all asset types stored in Maximo.
	 * 
	 * @return The (possible empty) list of asset types on success, null if not
	 * @throws AssetRUCException
	 */
	public List<AssetType> getAllAssetTypes() throws AssetRUCException;

	/**
	 * Return an unmodifiable map of data type IDs and names.
	 *
	 * This map is valid only while the system is running; there is no guarantee that this map will not
	 * change after the API is stopped and restarted.
	 * 
	 * @return An unmodifiable map of data type IDs and names or null on failure
	 * @throws AssetRUCException
	 */
	public Map<Integer, String> getAllDataTypes() throws AssetRUCException;

	/**
	 * Get a specific asset type by name.
	 * 
	 * @param assetTypeName The name of the asset type to get
	 * @return The asset type or null if no such asset type exists
	 * @throws AssetRUCException
	 */
	public AssetType getAssetType(String assetTypeName) throws AssetRUCException;

	/**
	 * Get a specific asset type by ID.
	 * 
	 * @param assetTypeID The ID of the asset type to get
	 * @return The asset type or null if the asset type is not found
	 * @throws AssetRUCException
	 */
	public AssetType getAssetType(int assetTypeID) throws AssetRUCException;

	/**
	 * Get the ID of the specified asset type.
	 * 
	 * @param assetTypeName The name (key) of the asset type
	 * @return The ID of the asset type
	 * @throws AssetRUCException
	 */
	public int getAssetTypeId(String assetTypeName) throws AssetRUCException;

	/**
	 * Get the name of the asset type with the specified ID.
	 * 
	 * @param assetTypeID The ID associated with the asset type
	 * @return The name of the asset type or null if not found
	 * @throws AssetRUCException
	 */
	public String getAssetTypeName(int assetTypeID) throws AssetRUCException;

	/**
	 * Get the IDs of the descendants of the asset type with the specified ID.
	 * 
	 * @param assetTypeID The ID of the asset type
	 * @throws AssetRUCException
	 */
	public List<Integer> getAssetTypeDescendants(int assetTypeID) throws AssetRUCException;
	

}
