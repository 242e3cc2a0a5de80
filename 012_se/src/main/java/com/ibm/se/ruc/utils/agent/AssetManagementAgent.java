package com.ibm.se.ruc.utils.agent;

import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.utils.assets.Asset;
import com.ibm.se.ruc.utils.assets.AssetType;
import com.ibm.se.ruc.utils.backend.interfaces.AssetMgmtBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.AssetTypeMgmtBackendInterface;
import com.ibm.se.ruc.utils.exceptions.AssetRUCException;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.websphere.cache.DistributedObjectCache;

import javax.naming.NamingException;

/**
 * Agent providing asset and asset type management methods.
 * Lookups are cached in the "cache/assets" DistributedObjectCache.
 */
public class AssetManagementAgent extends AbstractRUCAgent {

	/** Source and version identification. */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" +
	                                 " 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009" +
	                                 "  All rights reserved. US Government Users Restricted Rights" +
	                                 " - Use, duplication or disclosure restricted by GSA ADP Schedule" +
	                                 " Contract with IBM Corp.";
	
	/** WSE Resource bundle name */
	private static final String RESOURCE_BUNDLE_NAME = "com.ibm.se.cmn.utils.resources.WseResourcesBundle";

	
	/**
	 * Default constructor
	 */
	public AssetManagementAgent(){
		// Both constructors register the agent under the same fixed name.
		super("AssetManagementAgent");
	}
	
	
	/**
	 * Constructor with sourceId parameter
	 * @param sourceId
	 */
	public AssetManagementAgent(String sourceId){
		super("AssetManagementAgent");
		// The source id is set only after the superclass constructor has run.
		setSourceid(sourceId);
	}
	
	
	/**
	 * Looks up the asset DistributedObjectCache and applies the
	 * cache TTL from the agent property "cache.timeout" if set.
	 * 
	 * @return The DistributedObjectCache if the lookup succeeded, or null if it did not.
	 */
    private DistributedObjectCache getAssetCache() {
    	String methodName = "getAssetCache";
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);

    	// A null cache is an expected outcome. Lookup methods check for it, skip the cache and go
    	// straight to the backend, storing nothing.
    	DistributedObjectCache cache = WSEResourceLocator.singleton().getDistributedObjectCache("cache/assets");

    	if (cache != null) {
    		if (RUCLogger.singleton().isTraceEnabled())
                RUCLogger.singleton().traceFine(this, methodName, "Successfully got DistributedObjectCache from InitialContext with binding name: cache/assets");
    		
    		// "cache.timeout" is taken as whole seconds: "300" sets a 300-second time to live. The
    		// property is read and applied each time this method runs, which is every lookup and
    		// every invalidation, so a changed value is used from the next call on.
    		String cacheTTLStr = getAgentProp("cache.timeout");
    		
    		// A null or empty property leaves the cache's time to live as it is.
    		if (cacheTTLStr != null && cacheTTLStr.length() > 0) {
    			int cacheTTL;
				try {
					cacheTTL = Integer.parseInt(cacheTTLStr);
	    			if (RUCLogger.singleton().isTraceEnabled())
	    				RUCLogger.singleton().traceFiner(this, methodName, "Setting Assets cache TTL to " + cacheTTL + " seconds");
					cache.setTimeToLive(cacheTTL);
				} catch (NumberFormatException e) {
					if (RUCLogger.singleton().isTraceEnabled())
	    				RUCLogger.singleton().traceFiner(this, methodName, "Failed to parse Agent Property cache.timeout" + 
	    						" value " + cacheTTLStr + " into Asset cache TTL seconds" );					
				}

    		}
    	}
    	else {
    		if (RUCLogger.singleton().isTraceEnabled())
                RUCLogger.singleton().traceFine(this, methodName, "Lookup of DistributedObjectCache cache/assets from InitialContext returned null");
    	}
    	
        if (RUCLogger.singleton().isTraceEnabled())
        	RUCLogger.singleton().traceExit(this, methodName);
        return cache;
    }

	/**
	 * Drops the cached lookups that hold the given asset: by id, by each of its tags, the list of
	 * its asset type and the group lists. Nothing is done when no cache is bound or the asset is null.
	 */
	private void clearAssetKeys(Asset asset) throws ReusableComponentException {
		DistributedObjectCache cache = getAssetCache();
		if (cache == null || asset == null)
			return;
		cache.remove("getAssetById__" + String.valueOf(asset.getAssetId()));
		if (asset.getTagIds() != null) {
			for (String tagId : asset.getTagIds())
				cache.remove("getAssetByTagId__" + tagId);
		}
		cache.remove("getAssetsByAssetType__" + getAssetTypeName(asset.getAssetTypeId()));
		clearGroupLists(cache);
	}

	/**
	 * Drops every cached group list: the group is a property the backend names, so any group's
	 * list may hold a changed asset.
	 */
	private static void clearGroupLists(DistributedObjectCache cache) {
		for (Object key : new java.util.ArrayList<Object>(cache.keySet()))
			if (String.valueOf(key).startsWith("getAssetsByGroupName__"))
				cache.remove(key);
	}

	/**
	 * Drops the cached descendant lists of an asset type's ancestors, starting at its parent, as
	 * they change when a subtype is added or deleted.
	 */
	private void clearAncestorDescendants(DistributedObjectCache cache, Integer parentId) throws ReusableComponentException {
		while (cache != null && parentId != null) {
			cache.remove("getAssetTypeDescendants__" + parentId);
			AssetType parent = getAssetType(parentId.intValue());
			parentId = parent == null ? null : parent.getParentAssetTypeId();
		}
	}
    
    		
    /**
	  * Creates Asset Type
	  *
	  * @param assetType
	  * 		AssetType object with asset type information
	  * @param userId
	  * 		User ID passed to the backend
	  * 
	  * @return int
	  * 		Value returned by the backend for the new asset type.
	  * @throws ReusableComponentException	
	  */
	public int addAssetType(AssetType assetType, Integer userId) throws ReusableComponentException {
		
		String methodName = "addAssetType";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			// Resource bundle text is read only inside trace guards, so the bundle is consulted
			// only when tracing is enabled.
			RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}
		
		int result = 0;
		
		AssetTypeMgmtBackendInterface backend = getTargetAssetTypeMgmtBackend();
	    
	    try {
	    	// The cache keys are cleared only after the backend call returns. If the call throws,
	    	// the cached entries are left as they were.
	    	result = backend.addAssetType(assetType, userId, getSystemProperties(), getAllAgentProperties());

			// Clear parts of cache that are impacted by adding a new asset type
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName, "clearing cache keys getAllAssetTypeNames and getAllAssetTypes");

			DistributedObjectCache cache = getAssetCache();
			// Adding a type changes what both list lookups return, so their single keys are
			// dropped, as are the id cached for its name and its ancestors' descendant lists.
			if (cache != null) {
			cache.remove("getAllAssetTypeNames");
			cache.remove("getAllAssetTypes");
			cache.remove("getAssetTypeId__" + assetType.getAssetTypeName());
			}
			clearAncestorDescendants(cache, assetType.getParentAssetTypeId());
			

			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));

	    } catch (NamingException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new AssetRUCException(e);
		}
	    finally{
	    	if (RUCLogger.singleton().isTraceEnabled())
	    		RUCLogger.singleton().traceExit(this, methodName);
	    }
		
		
		// Returns the backend's value as is; this method does not interpret it.
		return result;
		
	}
	
    /**
	  * Updates Asset Type information
	  *
	  * @param assetType
	  * 			AssetType object with updated asset type information
	  * @param userId
	  * 		User ID passed to the backend
	  * 
	  * @return boolean result of the backend update
	  * @throws ReusableComponentException	
	  */
	public boolean editAssetType(AssetType assetType, Integer userId) throws ReusableComponentException {
		
		String methodName = "editAssetType";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}		
		
		boolean result = false;
		AssetTypeMgmtBackendInterface backend = getTargetAssetTypeMgmtBackend();
		
	    try {
		// As in addAssetType, the cache keys are cleared only after the backend edit returns. If
		// the edit throws, the cache is left unchanged. The stored name is read first, so that the
		// keys of the old name go too when the type is renamed.
		String oldAssetTypeName = getAssetTypeName(assetType.getAssetTypeId());
		result = backend.editAssetType(assetType, userId, getSystemProperties(), getAllAgentProperties());
		
			// Clear parts of cache that are impacted by editing an asset type
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName, "clearing cache keys for asset type: " + assetType.getAssetTypeId());

			DistributedObjectCache cache = getAssetCache();

			if (cache != null) {
			cache.remove("getAllAssetTypeNames");

			cache.remove("getAllAssetTypes");    
			
			// Each single-type key is removed in the form the lookup methods build it, using the
			// id and name carried in the passed AssetType. Id 42 and name "Pallet" give
			// "getAssetType__42" and "getAssetType__Pallet".
			cache.remove("getAssetType__" + String.valueOf(assetType.getAssetTypeId()));
			
			cache.remove("getAssetType__" + assetType.getAssetTypeName());
			
			// "getAssetTypeDescendants__" + String.valueOf(id) produces the same text as the
			// lookup's "getAssetTypeDescendants__" + assetTypeId, so this removal matches the
			// stored key.
			cache.remove("getAssetTypeDescendants__" + String.valueOf(assetType.getAssetTypeId()));
			
			cache.remove("getAssetTypeId__" + assetType.getAssetTypeName());
			
			cache.remove("getAssetTypeName__" + String.valueOf(assetType.getAssetTypeId()));				
				
			cache.remove("getAssetType__" + oldAssetTypeName);

			cache.remove("getAssetTypeId__" + oldAssetTypeName);

			cache.remove("getPrimaryKeyName__" + assetType.getAssetTypeName());

			cache.remove("getPrimaryKeyName__" + oldAssetTypeName);

			// Its subtypes are read with its properties: their cached types and keys go too.
			for (Integer id : getAssetTypeDescendants(assetType.getAssetTypeId())) {
				String name = getAssetTypeName(id);
				cache.remove("getAssetType__" + id);
				cache.remove("getAssetType__" + name);
				cache.remove("getPrimaryKeyName__" + name);
			}
			}
				
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));
			
			
	    } catch (NamingException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new AssetRUCException(e);
		}
	    finally{
	    	if (RUCLogger.singleton().isTraceEnabled())
	    		RUCLogger.singleton().traceExit(this, methodName);
	    }
		
		return result;
		
	}
	
    /**
	 * Deletes an Asset Type
	 *
	 * @param assetTypeName
	 * 			Name of the AssetType
	 * @param updateTime
	 * 			Last update time of AssetType
	 * @return boolean result of the backend delete
	 * @throws ReusableComponentException
	 */
	public boolean deleteAssetType(String assetTypeName, java.sql.Timestamp updateTime) throws ReusableComponentException {
		
		String methodName = "deleteAssetType";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}		
		
		boolean result = false;
		AssetTypeMgmtBackendInterface backend = getTargetAssetTypeMgmtBackend();
		
	    try {
			// The id is resolved before the backend delete because the id-based keys removed below
			// need it, and after the delete the name may no longer resolve. If "getAssetTypeId__"
			// plus the name is already cached, no backend call is made. Either way, that key is
			// removed further down with the others.
			int assetTypeId = getAssetTypeId(assetTypeName);
			// The parent is read before the delete too: its descendant lists lose this type.
			AssetType deletedAssetType = getAssetType(assetTypeName);
			
			result = backend.deleteAssetType(assetTypeName, updateTime, getSystemProperties(), getAllAgentProperties());

			// Clear parts of cache that are impacted by deleting an asset type
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName, "clearing cache keys for asset type: " + assetTypeId);

			DistributedObjectCache cache = getAssetCache();

			// These are the same list and per-type keys that editAssetType removes. Here they are
			// built from the name passed in and the id resolved before the delete.
			if (cache != null) {
			cache.remove("getAllAssetTypeNames");

			cache.remove("getAllAssetTypes");
			
			cache.remove("getAssetType__" + String.valueOf(assetTypeId));
			
			cache.remove("getAssetType__" + assetTypeName);
			
			cache.remove("getAssetTypeDescendants__" + String.valueOf(assetTypeId));
			
			cache.remove("getAssetTypeId__" + assetTypeName);
			
			cache.remove("getAssetTypeName__" + String.valueOf(assetTypeId));			
			}
			if (deletedAssetType != null)
				clearAncestorDescendants(cache, deletedAssetType.getParentAssetTypeId());
				
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName,WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));
			
			
	    } catch (NamingException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new AssetRUCException(e);
		}
	    finally{
	    	if (RUCLogger.singleton().isTraceEnabled())
	    		RUCLogger.singleton().traceExit(this, methodName);
	    }
		
		return result;
		
	}
	
	
	/** 
	  * Retrieves AssetType by asset type name
	  *
	  * @param assetTypeName
	  * 			Name of the Asset Type
	  * 
	  * @return AssetType
	  * 			Asset Type for the given name
	  * @throws ReusableComponentException	
	  */
	public AssetType getAssetType(String assetTypeName) throws ReusableComponentException{
		
		String methodName = "getAssetType";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName,WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}
		
		AssetType result = null;

		DistributedObjectCache cache = getAssetCache();
		
		// Cache keys are the method name, two underscores, then the argument, e.g.
		// "getAssetType__Pallet". The id overload uses the same prefix with the id
		// ("getAssetType__42"). That is why editAssetType and deleteAssetType remove both forms.
		String myLookupKey = "getAssetType__" + assetTypeName;
		
		// A cache hit needs both the key and a non-null value; a key mapped to null falls through
		// to the backend. Only non-null backend results are stored, so a name with no asset type
		// is looked up again on every call.
		if (cache != null && cache.containsKey(myLookupKey)) {
			result = (AssetType) cache.get(myLookupKey);
			if (result != null){
				if (RUCLogger.singleton().isTraceEnabled()) {
					RUCLogger.singleton().traceFine(this, methodName, "Lookup of '" + myLookupKey + "' in DistributedObjectCache returned a valid result");
			    	RUCLogger.singleton().traceExit(this, methodName);
				}
				// This early return happens before the try, so the finally block's traceExit does
				// not run for a cache hit. The exit is traced inside the hit branch instead, and
				// only when tracing is on.
				return result;
			}
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceFine(this, methodName, "Key '" + myLookupKey + "' not found in DistributedObjectCache");

		try {
			AssetTypeMgmtBackendInterface backend = getTargetAssetTypeMgmtBackend();
			result = backend.getAssetType(assetTypeName, getSystemProperties(), getAllAgentProperties());

			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));
			
			
			if (cache != null && result != null) {
				cache.put(myLookupKey, result);
				if (RUCLogger.singleton().isTraceEnabled())
					RUCLogger.singleton().traceFine(this, methodName, "Putting result in DistributedObjectCache under key: " + myLookupKey  );
			}
			
		} catch (NamingException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new AssetRUCException(e);
		}
		finally{
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
		return result;
		
	}
	
	/** 
	  * Retrieves AssetType by asset type Id
	  *
	  * @param assetTypeId
	  * 			Id of the Asset Type
	  * 
	  * @return AssetType
	  * 			Asset Type for the given Id
	  * @throws ReusableComponentException	
	  */
	public AssetType getAssetType(int assetTypeId) throws ReusableComponentException{
		
		String methodName = "getAssetType";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName,WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}
		
		AssetType result = null;
		
		DistributedObjectCache cache = getAssetCache();
		
		String myLookupKey = "getAssetType__" + String.valueOf(assetTypeId);
		
		if (cache != null && cache.containsKey(myLookupKey)) {
			result = (AssetType) cache.get(myLookupKey);
			if (result != null){
				if (RUCLogger.singleton().isTraceEnabled()) {
					RUCLogger.singleton().traceFine(this, methodName, "Lookup of '" + myLookupKey + "' in DistributedObjectCache returned a valid result");
			    	RUCLogger.singleton().traceExit(this, methodName);
				}
				return result;
			}
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceFine(this, methodName, "Key '" + myLookupKey + "' not found in DistributedObjectCache");
		try {

			AssetTypeMgmtBackendInterface backend = getTargetAssetTypeMgmtBackend();
			result = backend.getAssetType(assetTypeId, getSystemProperties(), getAllAgentProperties());
			
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));
			
			
			if (cache != null && result != null) {
				cache.put(myLookupKey, result);
				if (RUCLogger.singleton().isTraceEnabled())
					RUCLogger.singleton().traceFine(this, methodName, "Putting result in DistributedObjectCache under key: " + myLookupKey  );
			}		
			
		} catch (NamingException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new AssetRUCException(e);
		}
		finally{
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
		return result;

	}
	
	/**
	 * Retrieves the primary key names for the given asset type.
	 * 
	 * @param assetTypeName
	 * 			Name of the Asset Type
	 * 
	 * @return
	 * 			List of primary key names.
	 * @throws ReusableComponentException
	 * 
	 */
	public java.util.List<String> getPrimaryKeyName(String assetTypeName) throws ReusableComponentException {
		
		String methodName = "getPrimaryKeyName";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName,WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}

		java.util.List<String> result = null;
		
		DistributedObjectCache cache = getAssetCache();
		
		String myLookupKey = "getPrimaryKeyName__" + assetTypeName;
		
		if (cache != null && cache.containsKey(myLookupKey)) {
			// The unchecked cast relies on this key prefix being written only by this method, with
			// the list the backend returned.
			result = (java.util.List<String>) cache.get(myLookupKey);
			if (result != null){
				if (RUCLogger.singleton().isTraceEnabled()) {
					RUCLogger.singleton().traceFine(this, methodName, "Lookup of '" + myLookupKey + "' in DistributedObjectCache returned a valid result");
			    	RUCLogger.singleton().traceExit(this, methodName);
				}
				return result;
			}
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceFine(this, methodName, "Key '" + myLookupKey + "' not found in DistributedObjectCache");
		try {

			AssetTypeMgmtBackendInterface backend = getTargetAssetTypeMgmtBackend();

			result = backend.getPrimaryKeyName(assetTypeName, getSystemProperties(), getAllAgentProperties());
			
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));
			
			
			if (cache != null && result != null) {
				cache.put(myLookupKey, result);
				if (RUCLogger.singleton().isTraceEnabled())
					RUCLogger.singleton().traceFine(this, methodName, "Putting result in DistributedObjectCache under key: " + myLookupKey  );
			}		
			
		} catch (NamingException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new AssetRUCException(e);
		}
		catch(Exception ex){
			RUCLogger.singleton().exception(this, methodName, ex);
			throw new AssetRUCException(ex);
		}
		finally{
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
		return result;
		
	}
	
	
	/** 
	  * Retrieves AssetTypeId by asset type name
	  *
	  * @param assetTypeName
	  * 			Name of the Asset Type
	  * 
	  * @return int
	  * 			Id of the Asset Type for the given name
	  * @throws ReusableComponentException	
	  */
	public int getAssetTypeId(String assetTypeName) throws ReusableComponentException {
		
		String methodName = "getAssetTypeId";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}

		// The initial 0 is overwritten on every path that reaches the return. A cached value is
		// unboxed with intValue() on the hit path.
		Integer result = 0;
		
		DistributedObjectCache cache = getAssetCache();
		
		String myLookupKey = "getAssetTypeId__" + assetTypeName;
		
		if (cache != null && cache.containsKey(myLookupKey)) {
			result = (Integer) cache.get(myLookupKey);
			if (result != null){
				if (RUCLogger.singleton().isTraceEnabled()) {
					RUCLogger.singleton().traceFine(this, methodName, "Lookup of '" + myLookupKey + "' in DistributedObjectCache returned a valid result");
			    	RUCLogger.singleton().traceExit(this, methodName);
				}
				return result.intValue();
			}
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceFine(this, methodName, "Key '" + myLookupKey + "' not found in DistributedObjectCache");
		
		try {

			AssetTypeMgmtBackendInterface backend = getTargetAssetTypeMgmtBackend();

			// The backend's int is boxed, so the result is never null here. Whatever the backend
			// returns, including for an unknown name, is therefore cached whenever a cache is
			// present.
			result = new Integer ((backend.getAssetTypeId(assetTypeName, getSystemProperties(), getAllAgentProperties())));
			
		
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));
			
			
			if (cache != null && result != null) {
				cache.put(myLookupKey, result);
				if (RUCLogger.singleton().isTraceEnabled())
					RUCLogger.singleton().traceFine(this, methodName, "Putting result in DistributedObjectCache under key: " + myLookupKey  );
			}								
			
		} catch (NamingException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new AssetRUCException(e);
		}
		catch(Exception ex){
			RUCLogger.singleton().exception(this, methodName, ex);
			throw new AssetRUCException(ex);
		}
		finally{
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
		
		return result.intValue();
		
	}
	
	
	
	/** 
	  * Retrieves AssetTypeName by asset type Id
	  * @param assetTypeId
	  * 		Asset Type Id
	  * @return String
	  * 		Asset Type Name corresponding to the assetTypeId
	  * @throws ReusableComponentException	
	  */
	public String getAssetTypeName(int assetTypeId) throws ReusableComponentException {
		
		String methodName = "getAssetTypeName";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName,WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}
		
		String result = null;
		
		DistributedObjectCache cache = getAssetCache();
		
		// The id form of this key is removed by editAssetType and deleteAssetType, e.g.
		// "getAssetTypeName__42".
		String myLookupKey = "getAssetTypeName__" + String.valueOf(assetTypeId);
		
		if (cache != null && cache.containsKey(myLookupKey)) {
			result = (String) cache.get(myLookupKey);
			if (result != null){
				if (RUCLogger.singleton().isTraceEnabled()) {
					RUCLogger.singleton().traceFine(this, methodName, "Lookup of '" + myLookupKey + "' in DistributedObjectCache returned a valid result");
			    	RUCLogger.singleton().traceExit(this, methodName);
				}
				return result;
			}
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceFine(this, methodName, "Key '" + myLookupKey + "' not found in DistributedObjectCache");
		
		try{
		AssetTypeMgmtBackendInterface backend = getTargetAssetTypeMgmtBackend();
		result = backend.getAssetTypeName(assetTypeId, getSystemProperties(), getAllAgentProperties());
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName,WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));
			if (cache != null && result != null) {
				cache.put(myLookupKey, result);
				if (RUCLogger.singleton().isTraceEnabled())
					RUCLogger.singleton().traceFine(this, methodName, "Putting result in DistributedObjectCache under key: " + myLookupKey  );
			}
		}catch(NamingException nex){
			RUCLogger.singleton().exception(this, methodName, nex);
			throw new AssetRUCException(nex);
		}
		catch(Exception ex){
			RUCLogger.singleton().exception(this, methodName, ex);
			throw new AssetRUCException(ex);
		}
		finally{
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
		
		return result;
		
	}
	
	/** 
	  * Retrieves all Asset Types
	  * @return List<AssetType>
	  * 			the list of {@link AssetType}
	  * @throws ReusableComponentException	
	  */
	public java.util.List<AssetType> getAllAssetTypes() throws ReusableComponentException {
		
		String methodName = "getAllAssetTypes";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName,WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}
		
		java.util.List<AssetType> result = null;
		
		DistributedObjectCache cache = getAssetCache();
		
		// One key with no argument holds the whole list. addAssetType, editAssetType and
		// deleteAssetType all remove it.
		String myLookupKey = "getAllAssetTypes";
		
		if (cache != null && cache.containsKey(myLookupKey)) {
			// The unchecked cast holds because only this method stores under "getAllAssetTypes",
			// and it always stores the backend's list.
			result = (java.util.List<AssetType>) cache.get(myLookupKey);
			if (result != null){
				if (RUCLogger.singleton().isTraceEnabled()) {
					RUCLogger.singleton().traceFine(this, methodName, "Lookup of '" + myLookupKey + "' in DistributedObjectCache returned a valid result");
			    	RUCLogger.singleton().traceExit(this, methodName);
				}
				return result;
			}
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceFine(this, methodName, "Key '" + myLookupKey + "' not found in DistributedObjectCache");

		try{
			AssetTypeMgmtBackendInterface backend = getTargetAssetTypeMgmtBackend();
			result = backend.getAllAssetTypes(getSystemProperties(), getAllAgentProperties());
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName,WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));
			if (cache != null && result != null) {
				cache.put(myLookupKey, result);
				if (RUCLogger.singleton().isTraceEnabled())
					RUCLogger.singleton().traceFine(this, methodName, "Putting result in DistributedObjectCache under key: " + myLookupKey  );
			}

		}catch(NamingException nex){
			RUCLogger.singleton().exception(this, methodName, nex);
			throw new AssetRUCException(nex);
		}
		catch(Exception ex){
			RUCLogger.singleton().exception(this, methodName, ex);
			throw new AssetRUCException(ex);
		}
		finally{
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
		
		return result;
		
	}
	
	/** 
	  * Retrieves all Asset Type Names
	  * @return java.util.List<String>
	  * 				list containing the names of the {@link AssetType} objects.
	  * @throws ReusableComponentException	
	  */
	public java.util.List<String> getAllAssetTypeNames() throws ReusableComponentException{
		
		String methodName = "getAllAssetTypeNames";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName,WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}
		
		java.util.List<String> result = null;
		DistributedObjectCache cache = getAssetCache();
		
		// A single key with no argument. It is removed by the same three asset-type mutators as
		// "getAllAssetTypes".
		String myLookupKey = "getAllAssetTypeNames";
		
		if (cache != null && cache.containsKey(myLookupKey)) {
			result = (java.util.List<String>) cache.get(myLookupKey);
			if (result != null){
				if (RUCLogger.singleton().isTraceEnabled()) {
					RUCLogger.singleton().traceFine(this, methodName, "Lookup of '" + myLookupKey + "' in DistributedObjectCache returned a valid result");
			    	RUCLogger.singleton().traceExit(this, methodName);
				}
				return result;
			}
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceFine(this, methodName, "Key '" + myLookupKey + "' not found in DistributedObjectCache");

		
		try{
			AssetTypeMgmtBackendInterface backend = getTargetAssetTypeMgmtBackend();
			result = backend.getAllAssetTypeNames(getSystemProperties(), getAllAgentProperties());
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName,WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));
			if (cache != null && result != null) {
				cache.put(myLookupKey, result);
				if (RUCLogger.singleton().isTraceEnabled())
					RUCLogger.singleton().traceFine(this, methodName, "Putting result in DistributedObjectCache under key: " + myLookupKey  );
			}
			
		}catch(NamingException nex){
			RUCLogger.singleton().exception(this, methodName, nex);
			throw new AssetRUCException(nex);
		}
		catch(Exception ex){
			RUCLogger.singleton().exception(this, methodName, ex);
			throw new AssetRUCException(ex);
		}
		finally{
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
		
		return result;
		
	}
	
	/** 
	  * Retrieves all Data types
	  *
	  * @return Map<Integer,String>
	  * 				Map containing the data type ID and data type name pair
	  * @throws ReusableComponentException	
	  */
	public java.util.Map<Integer,String> getAllDataTypes() throws ReusableComponentException{
		
		String methodName = "getAllDataTypes";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName,WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}
		
		java.util.Map<Integer,String> result = null;
		DistributedObjectCache cache = getAssetCache();
		
		// No method in this class removes this key, so a stored map stays until the cache itself
		// expires or evicts it.
		String myLookupKey = "getAllDataTypes";
		
		if (cache != null && cache.containsKey(myLookupKey)) {
			result = (java.util.Map<Integer,String>) cache.get(myLookupKey);
			if (result != null){
				if (RUCLogger.singleton().isTraceEnabled()) {
					RUCLogger.singleton().traceFine(this, methodName, "Lookup of '" + myLookupKey + "' in DistributedObjectCache returned a valid result");
			    	RUCLogger.singleton().traceExit(this, methodName);
				}
				return result;
			}
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceFine(this, methodName, "Key '" + myLookupKey + "' not found in DistributedObjectCache");

		try{
		AssetTypeMgmtBackendInterface backend = getTargetAssetTypeMgmtBackend();
		result = backend.getAllDataTypes(getSystemProperties(), getAllAgentProperties());
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().trace(this, methodName,WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));
		if (cache != null && result != null) {
			cache.put(myLookupKey, result);
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceFine(this, methodName, "Putting result in DistributedObjectCache under key: " + myLookupKey  );
		}
		}catch(NamingException nex){
			RUCLogger.singleton().exception(this, methodName, nex);
			throw new AssetRUCException(nex);
		}catch(Exception ex){
			RUCLogger.singleton().exception(this, methodName, ex);
			throw new AssetRUCException(ex);
		}			
		finally{
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}

		return result;
		
	}
	
	/** 
	 * Creates Asset
	 * 
	 * @param asset
	 * 			Asset object with asset information
	 * @param userId Integer
	 * 		User ID passed to the backend
	 * @return int
	 * 			Value returned by the backend for the new asset.
	 * @throws ReusableComponentException	
	 */
	public int addAsset(Asset asset, Integer userId) throws ReusableComponentException {
		
		String methodName = "addAsset";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}		
		
		int result = 0;
		AssetMgmtBackendInterface backend = getTargetAssetMgmtBackend();		
	    
	    try {
	    	// The backend's int is passed through unchanged. The list of the asset's type gains it.
	    	result = backend.addAsset(asset, userId, getSystemProperties(), getAllAgentProperties());
	    	clearAssetKeys(asset);
	    	
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));

		} catch (NamingException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new AssetRUCException(e);
		}
	    finally{
	    	if (RUCLogger.singleton().isTraceEnabled())
	    		RUCLogger.singleton().traceExit(this, methodName);
	    }
		
	    return result;
	    
	}
	
	/**
	 * Checks whether an asset with the primary key of the given asset exists
	 * 
	 * @param asset
	 * 		Asset Object
	 * @return boolean
	 * 		Result of the backend check
	 * @throws ReusableComponentException
	 */	
	public boolean assetWithPrimaryKeyExists(Asset asset) throws ReusableComponentException {
		
		String methodName = "assetWithPrimaryKeyExists";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}		
		
		boolean result = false;
		AssetMgmtBackendInterface backend = getTargetAssetMgmtBackend();
		
	    try {
			result = backend.assetWithPrimaryKeyExists(asset, getSystemProperties(), getAllAgentProperties());
			
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));
				
		} catch (NamingException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new AssetRUCException(e);
		}
	    finally{
	    	if (RUCLogger.singleton().isTraceEnabled())
	    		RUCLogger.singleton().traceExit(this, methodName);
	    }
		
	   return result;
	   
	}
	
	/**
	 * Updates asset information
	 * 
	 * @param asset
	 * 		Asset object with updated asset information
	 * @param userId Integer
	 * 		User ID passed to the backend
	 * @return boolean 
	 * 		Result of the backend update
	 * @throws ReusableComponentException
	 */	
	public boolean editAsset(Asset asset, Integer userId) throws ReusableComponentException {
		
		String methodName = "editAsset";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}		
		
		boolean result = false;
		AssetMgmtBackendInterface backend = getTargetAssetMgmtBackend();
	
	    try {
			// The stored copy is read first: the entries under its tags and its type hold it too.
			Asset oldAsset = getAssetById(asset.getAssetId());
			result = backend.editAsset(asset, userId, getSystemProperties(), getAllAgentProperties());

			// Clear parts of cache that are impacted by updating an assets information
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName, "clearing cache keys for asset: " + asset.getAssetId());

			// The per-type asset list is keyed by type name, while the asset carries only the type
			// id, so the name is resolved first. This lookup may itself be answered from the cache
			// or stored in it.
			String assetTypeName = getAssetTypeName(asset.getAssetTypeId());

			DistributedObjectCache cache = getAssetCache();

			// Both the asset's own entry and the list of assets of its type may hold the pre-edit
			// copy, so both keys are removed.
			if (cache != null) {
			cache.remove("getAssetById__" + String.valueOf(asset.getAssetId()));

			cache.remove("getAssetsByAssetType__" + assetTypeName);
			}
			clearAssetKeys(oldAsset);

			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));

		} catch (NamingException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new AssetRUCException(e);
		}
	    finally{
	    	if (RUCLogger.singleton().isTraceEnabled())
	    		RUCLogger.singleton().traceExit(this, methodName);
	    }
	    
		return result;
		
	}
	
	
	/**
	 * Updates asset information for a list of assets
	 * 
	 * @param assets
	 * 			Asset list with updated asset information
	 * @param userId Integer
	 * 		User ID passed to the backend
	 * @return boolean 
	 * 		Result of the backend update
	 * @throws ReusableComponentException
	 */
	public boolean editAssets(java.util.List<Asset> assets, Integer userId) throws ReusableComponentException {
		
		String methodName = "editAssets";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}		

		boolean result = false;
		AssetMgmtBackendInterface backend = getTargetAssetMgmtBackend();		
	    
	    try {
			// The stored copies are read first: the entries under their tags and types hold them too.
			java.util.List<Asset> oldAssets = new java.util.ArrayList<Asset>();
			for (Asset asset : assets)
				oldAssets.add(getAssetById(asset.getAssetId()));
			result = backend.editAssets(assets, userId, getSystemProperties(), getAllAgentProperties());
			for (Asset asset : assets)
				clearAssetKeys(asset);
			for (Asset oldAsset : oldAssets)
				clearAssetKeys(oldAsset);
			
			
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));

		} catch (NamingException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new AssetRUCException(e);
		}
	    finally{
	    	if (RUCLogger.singleton().isTraceEnabled())
	    		RUCLogger.singleton().traceExit(this, methodName);
	    }
	    
		return result;
		
	}
	
	/** 
	 * Updates a single property of an asset
	 * 
	 * @param assetId
	 * 		ID of the asset
	 * @param propName
	 * 		Property name for update
	 * @param propValue
	 * 		New value of the property
	 * @return boolean
	 * 		Result of the backend update
	 * @throws ReusableComponentException
	 */
	public boolean updateAssetProperty(int assetId, String propName, Object propValue) throws ReusableComponentException {
		
		String methodName = "updateAssetProperty";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}		

				
		boolean result = false;
		AssetMgmtBackendInterface backend = getTargetAssetMgmtBackend();
		
	    
	    try {
		result = backend.updateAssetProperty(assetId, propName, propValue, getSystemProperties(), getAllAgentProperties());		
			
			// The asset is read after the backend update but before its "getAssetById__" entry is
			// removed. This read may be answered from the cache, or it may fetch the asset and
			// store it. In both cases the removal that follows clears the entry, so this call
			// leaves no copy of the asset under that key.
			Asset asset = getAssetById(assetId);

			// Starts as an empty list so that a missing asset clears only the id key; the tag loop
			// then has nothing to remove.
			java.util.List<String> tagIds = new java.util.ArrayList<String>();
			if (asset != null)
				tagIds = asset.getTagIds();

			DistributedObjectCache cache = getAssetCache();

			if (cache != null) {
			cache.remove("getAssetById__" + String.valueOf(assetId));

			// The list of assets of its type holds the asset too.
			if (asset != null)
				cache.remove("getAssetsByAssetType__" + getAssetTypeName(asset.getAssetTypeId()));

			// Guards against the asset reporting a null tag list. In that case only the id key is
			// removed.
			if (tagIds != null) {
				// Each tag of the asset has its own "getAssetByTagId__" entry holding the same
				// asset, so every one of them is removed. For example, tags "A1" and "B2" clear
				// "getAssetByTagId__A1" and "getAssetByTagId__B2".
				for (String tagId : tagIds) {
					cache.remove("getAssetByTagId__" + tagId);
				}
			}
			clearGroupLists(cache);
			}


			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));

		} catch (NamingException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new AssetRUCException(e);
		}
	    finally{
	    	if (RUCLogger.singleton().isTraceEnabled())
	    		RUCLogger.singleton().traceExit(this, methodName);
	    }
	    
		return result;
		
	}
	
	/**
	 *  Deletes an asset
	 * 
	 * @param assetId
	 * 			ID of the asset
	 * @param updateTime
	 * 			Last update time of Asset
	 * @return boolean result of the backend delete
	 * @throws ReusableComponentException
	 */
	public boolean deleteAsset(int assetId, java.sql.Timestamp updateTime) throws ReusableComponentException {
		
		String methodName = "deleteAsset";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}
		
		boolean result = false;
		AssetMgmtBackendInterface backend = getTargetAssetMgmtBackend();
		
	    try { 
			// The backend receives the caller's update time together with the id. The asset is read
			// first so that its cached entries can be dropped after the delete.
			Asset oldAsset = getAssetById(assetId);
			result = backend.deleteAsset(assetId, updateTime, getSystemProperties(), getAllAgentProperties());
			clearAssetKeys(oldAsset);
		
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));

		} catch (NamingException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new AssetRUCException(e);
		}
	    finally{
	    	if (RUCLogger.singleton().isTraceEnabled())
	    		RUCLogger.singleton().traceExit(this, methodName);
	    }
	    
		return result;
		
	}

	/**
	 * Finds assets matching the given criteria.
 	 *
 	 * @param assetTypeName
	 * 		Asset Type name.
	 * @param allAssetTypeDescendants
 	 * 		Whether descendants of the asset type are included.
	 * @param tagId
	 * 		Tag Ids of the asset
	 * @param assetProperties
	 * 		Map of properties of an asset
	 * @param parentAssetId
	 * 		Parent Asset ID
	 * @param allParentAssetDescendants
	 * 		Whether descendants of the parent asset are included.
	 * @return
	 * 		List of matching assets
	 * @throws ReusableComponentException
	 */
	public java.util.List<Asset> findAssets(String assetTypeName, boolean allAssetTypeDescendants, java.util.List<String> tagId, java.util.Map<String, Object> assetProperties, Integer parentAssetId, boolean allParentAssetDescendants)
	throws ReusableComponentException {
		
		String methodName = "findAssets";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}

		java.util.List<Asset> resultAssets = null;
		AssetMgmtBackendInterface backend = getTargetAssetMgmtBackend();
		
	    
	    try {
	    	// Search results are never cached, so no mutating method needs to clear anything for
	    	// them. Every call goes to the backend.
	    	resultAssets = backend.findAssets(assetTypeName, allAssetTypeDescendants, tagId, assetProperties, parentAssetId, allParentAssetDescendants, getSystemProperties(), getAllAgentProperties() );
	    	
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));
			
		} catch (NamingException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new AssetRUCException(e);
		}
		catch(Exception ex){
			RUCLogger.singleton().exception(this, methodName, ex);
			throw new AssetRUCException(ex);
		}
	    finally{
	    	if (RUCLogger.singleton().isTraceEnabled())
	    		RUCLogger.singleton().traceExit(this, methodName);
	    }	
	    
	    return resultAssets;
	    
	}
	
	/**
	 * Retrieves all assets of the AssetType
 	 *
 	 * @param assetTypeName
	 * 		Asset Type name.
	 * @param allAssetTypeDescendants
 	 * 		Whether descendants of the asset type are included.
	 *  
	 * @return
	 * 		List of asset Ids
	 * @throws ReusableComponentException
	 */
	public java.util.List<Integer> findAssetsByAssetTypeName(String assetTypeName, boolean allAssetTypeDescendants) throws ReusableComponentException {
		
		String methodName = "findAssetsByAssetTypeName";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}
		
		java.util.List<Integer> resultAssets = null;
		AssetMgmtBackendInterface backend = getTargetAssetMgmtBackend();
		
	    
	    try {
	    	// Not cached; every call queries the backend, and its result is returned as the
	    	// backend gives it.
	    	resultAssets = backend.findAssetsByAssetTypeName(assetTypeName, allAssetTypeDescendants, getSystemProperties(), getAllAgentProperties() );
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));			
		} catch (NamingException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new AssetRUCException(e);
		}
	    finally{
	    	if (RUCLogger.singleton().isTraceEnabled())
	    		RUCLogger.singleton().traceExit(this, methodName);
	    }	
	    
	    return resultAssets;
	    
	}
	
	/**
	 * Retrieves the assets by tag ID list
 	 *
	 * @param tagId
	 * 		Tag Ids of the asset
	 * @return
	 * 		List of asset Ids
	 * @throws ReusableComponentException
	 */
	public java.util.List<Integer> findAssetsByTagId(java.util.List<String> tagId) throws ReusableComponentException {
		String methodName = "findAssetsByTagId";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}
		
		java.util.List<Integer> resultAssets = null;
		AssetMgmtBackendInterface backend = getTargetAssetMgmtBackend();
		
	    
		try {
				resultAssets = backend.findAssetsByTagId(tagId, getSystemProperties(), getAllAgentProperties() );
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));
		} catch (NamingException e) {
				RUCLogger.singleton().exception(this, methodName, e);
				throw new AssetRUCException(e);
		}
		finally{
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}	

		return resultAssets;
		
	}
	
	/**
	 * Retrieves assets by properties
	 * 
	 * @param assetProperties
	 * 		Map of properties for an asset
	 * @return
	 * 		List of asset Ids
	 * @throws ReusableComponentException
	 * 
	 */
	public java.util.List<Integer> findAssetsByProperties(java.util.Map<String, Object> assetProperties)
	throws ReusableComponentException {
		
		String methodName = "findAssetsByProperties";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}
		
		java.util.List<Integer> resultAssets = null;
		AssetMgmtBackendInterface backend = getTargetAssetMgmtBackend();
		
	    
	    try {
	    	resultAssets = backend.findAssetsByProperties(assetProperties, getSystemProperties(), getAllAgentProperties() );
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));			
		} catch (NamingException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new AssetRUCException(e);
		}
	    finally{
	    	if (RUCLogger.singleton().isTraceEnabled())
	     		RUCLogger.singleton().traceExit(this, methodName);
	    }	
	    
	    return resultAssets;
	    
	}
	
	/** 
	 * Retrieves assets by parent asset ID
	 * 
	 * @param parentAssetId
	 * 		Parent Asset ID
	 * @return
	 * 		List of Asset IDs
	 * @throws ReusableComponentException
	 */
	public java.util.List<Integer> findAssetsByParentId(Integer parentAssetId)
            throws ReusableComponentException {
		
		String methodName = "findAssetsByParentId";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}
		
		java.util.List<Integer> resultAssets = null;
		AssetMgmtBackendInterface backend = getTargetAssetMgmtBackend();
		
	    
	    try {
	    	resultAssets = backend.findAssetsByParentId(parentAssetId, getSystemProperties(), getAllAgentProperties() );
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));			
		} catch (NamingException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new AssetRUCException(e);
		}
	    finally{
	    	if (RUCLogger.singleton().isTraceEnabled())
	    		RUCLogger.singleton().traceExit(this, methodName);
	    }
	    
	    return resultAssets;
	    
	}
	
	/**
	 * Retrieves an asset by its ID
	 * 
	 * @param assetId
	 * 		Asset Id
	 * @return
	 * 		Asset object
	 * @throws ReusableComponentException
	 * 
	 */
	public Asset getAssetById(int assetId) throws ReusableComponentException{
		
		String methodName = "getAssetById";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName,WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}
		
		Asset result = null;
		
		DistributedObjectCache cache = getAssetCache();
		
		// Keyed by the numeric id, e.g. "getAssetById__7". editAsset, updateAssetProperty and
		// clearAssetFromCache remove it under the same form.
		String myLookupKey ="getAssetById__" + String.valueOf(assetId);
		
		if (cache != null && cache.containsKey(myLookupKey)) {
			result = (Asset) cache.get(myLookupKey);
			if (result != null){
				if (RUCLogger.singleton().isTraceEnabled()) {
					RUCLogger.singleton().traceFine(this, methodName, "Lookup of '" + myLookupKey + "' in DistributedObjectCache returned a valid result");
			    	RUCLogger.singleton().traceExit(this, methodName);
				}
				return result;
			}
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceFine(this, methodName, "Key '" + myLookupKey + "' not found in DistributedObjectCache");
		
		// Only NamingException is wrapped in this method; any runtime exception from the backend
		// or the cache reaches the caller as thrown.
		try{
		AssetMgmtBackendInterface backend = getTargetAssetMgmtBackend();
		result = backend.getAssetById(assetId,getSystemProperties(),getAllAgentProperties());
		
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));
		
		// A null result, such as an unknown id, is not stored, so it is asked for again on the
		// next call.
		if (cache != null && result != null) {
			cache.put(myLookupKey, result);
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceFine(this, methodName, "Putting result in DistributedObjectCache under key: " + myLookupKey  );
		}
		
		}catch(NamingException nex){
			RUCLogger.singleton().exception(this, methodName, nex);
			throw new AssetRUCException(nex);
		}
		finally{
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
		
		return result;
		
	}
	
	/**
	 * Assigns a tag to the asset
	 * 
	 * @param assetId
	 * 		Asset ID
	 * @param tagId
	 * 		Tag ID
	 * @return boolean
	 * 		Result of the backend call
	 * @throws ReusableComponentException
	 * 
	 */
	public boolean assignTag(int assetId, String tagId) throws ReusableComponentException {
		
		String methodName = "assignTag";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}		
	    
		boolean result = false;
		AssetMgmtBackendInterface backend = getTargetAssetMgmtBackend();
		
	    try {
	    	// The cached copies of the asset carry its old tag list.
	    	Asset oldAsset = getAssetById(assetId);
	    	result = backend.assignTag(assetId, tagId, getSystemProperties(), getAllAgentProperties());
	    	clearAssetKeys(oldAsset);
	    	
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));

		} catch (NamingException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new AssetRUCException(e);
		}
	    finally{
	    	if (RUCLogger.singleton().isTraceEnabled())
	    		RUCLogger.singleton().traceExit(this, methodName);
	    }
	    
		return result;
		
	}
	
	/**
	 * Unassign a tag from an asset
	 * 
	 * @param assetId
	 * 		Asset ID
	 * @param tagId
	 * 		Tag ID
	 * @return
	 * 		boolean
	 * 		Result of the backend call
	 * @throws ReusableComponentException
	 */
	public boolean unassignTag(int assetId, String tagId) throws ReusableComponentException {
		
		String methodName = "unassignTag";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}		
	    
		boolean result = false;
		AssetMgmtBackendInterface backend = getTargetAssetMgmtBackend();
		
	    try {
	    	// The cached copies of the asset, including the one under the tag, carry the tag.
	    	Asset oldAsset = getAssetById(assetId);
	    	result = backend.unassignTag(assetId, tagId, getSystemProperties(), getAllAgentProperties());
	    	clearAssetKeys(oldAsset);
	    	
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));

		} catch (NamingException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new AssetRUCException(e);
		}
	    finally{
	    	if (RUCLogger.singleton().isTraceEnabled())
	    		RUCLogger.singleton().traceExit(this, methodName);
	    }
	    
		
		return result;
		
	}
	
	/**
	 * Retrieves asset by tag ID. A tag ID of the form "TagUpdate:&lt;tagId&gt;"
	 * drops the cached entry for that tag before the lookup.
	 * 
	 * @param tagId
	 * 		Tag Id
	 * @return
	 * 		Asset
	 * @throws ReusableComponentException
	 */
	public Asset getAssetByTagId(String tagId) throws ReusableComponentException {
		
		String methodName = "getAssetByTagId";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}
		
		Asset result = null;
		DistributedObjectCache cache = getAssetCache();
        // A tag id of the form "TagUpdate:<id>" asks for a refreshed answer. The prefix is
        // stripped, the cached entry for the bare id is dropped, and the lookup below then misses
        // and goes to the backend, which re-caches the fresh result. For example, "TagUpdate:A1"
        // removes "getAssetByTagId__A1" and then reads tag "A1". The split stops at the first colon,
        // so the whole rest after the prefix is the tag id, colons included: "TagUpdate:urn:epc:id:giai:0037000.FL1"
        // reads tag "urn:epc:id:giai:0037000.FL1". An id whose part before its first colon is not the
        // prefix fails the check and is used as given.
        String tempTagId[] = tagId.split(":", 2);
		// The length check guards the read of element 0.
		if (tempTagId.length > 0 && "TagUpdate".equals(tempTagId[0])) {
            // The parameter itself is reassigned so that the cache key built below and the backend
            // call both use the bare id. A refresh request and a plain request for the same tag
            // therefore share one cache entry.
            tagId = tempTagId[1];
            if (cache != null)
            cache.remove("getAssetByTagId__" + tagId); 
        }
        
        String myLookupKey = "getAssetByTagId__" + tagId;
        
		
		if (cache != null && cache.containsKey(myLookupKey)) {
			result = (Asset) cache.get(myLookupKey);
			if (result != null){
				if (RUCLogger.singleton().isTraceEnabled()) {
					RUCLogger.singleton().traceFine(this, methodName, "Lookup of '" + myLookupKey + "' in DistributedObjectCache returned a valid result");
			    	RUCLogger.singleton().traceExit(this, methodName);
				}
				return result;
			}
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceFine(this, methodName, "Key '" + myLookupKey + "' not found in DistributedObjectCache");
		
		
		try{
		
		AssetMgmtBackendInterface backend = getTargetAssetMgmtBackend();
		result = backend.getAssetByTagId(tagId, getSystemProperties(), getAllAgentProperties());
		
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));
		
		
		// Stored under the bare tag id even when the request carried the "TagUpdate:" prefix.
		if (cache != null && result != null) {
			cache.put(myLookupKey, result);
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceFine(this, methodName, "Putting result in DistributedObjectCache under key: " + myLookupKey  );
		}
		
		}catch(NamingException nex){
			RUCLogger.singleton().exception(this, methodName, nex);
			throw new AssetRUCException(nex);
		}
		finally{
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
		
		return result;
		
	}
	
	/**
	 * Retrieves all the assets of an AssetType
	 * 
	 * @param assetTypeName
	 * 			Name of the Asset Type
	 * @return
	 * 			list of {@link Asset}
	 * @throws ReusableComponentException
	 */
	public java.util.List<Asset> getAssetsByAssetType(String assetTypeName) throws ReusableComponentException {
		
		String methodName = "getAssetsByAssetType";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}
		
		java.util.List<Asset> result = null;
		
		DistributedObjectCache cache = getAssetCache();
		
		// Keyed by type name, e.g. "getAssetsByAssetType__Pallet". editAsset and
		// clearAssetFromCache resolve the asset's type name in order to remove it.
		String myLookupKey ="getAssetsByAssetType__" + assetTypeName;
		
		if (cache != null && cache.containsKey(myLookupKey)) {
			result = (java.util.List<Asset>) cache.get(myLookupKey);
			if (result != null){
				if (RUCLogger.singleton().isTraceEnabled()) {
					RUCLogger.singleton().traceFine(this, methodName, "Lookup of '" + myLookupKey + "' in DistributedObjectCache returned a valid result");
			    	RUCLogger.singleton().traceExit(this, methodName);
				}
				return result;
			}
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceFine(this, methodName, "Key '" + myLookupKey + "' not found in DistributedObjectCache");
		
		try{
		
		AssetMgmtBackendInterface backend = getTargetAssetMgmtBackend();
		result = backend.getAssetsByAssetType(assetTypeName,getSystemProperties(),getAllAgentProperties());
		
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));
		
		
		if (cache != null && result != null) {
			cache.put(myLookupKey, result);
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceFine(this, methodName, "Putting result in DistributedObjectCache under key: " + myLookupKey  );
		}
		
		}catch(NamingException nex){
			RUCLogger.singleton().exception(this, methodName, nex);
			throw new AssetRUCException(nex);
		}
		finally{
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
		
		return result;
		
	}
	
	/**
	 * Updates the AssetType of the asset with the given tag
	 * 
	 * @param tagId
	 * 		Tag ID associated with an asset
	 * @param assetTypeName
	 * 		Name of the Asset Type
	 * @return boolean
	 * 		Result of the backend update
	 * @throws ReusableComponentException
	 */
	public boolean updateAssetTypeByTagId(String tagId, String assetTypeName) throws ReusableComponentException {
		
		String methodName = "updateAssetTypeByTagId";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}
		
		boolean result = false;
		AssetMgmtBackendInterface backend = getTargetAssetMgmtBackend();
		
	    try {
		// The backend result is returned unchanged. The asset's cached entries and the list of its
		// new type are dropped.
		Asset oldAsset = getAssetByTagId(tagId);
		result = backend.updateAssetTypeByTagId(tagId, assetTypeName, getSystemProperties(), getAllAgentProperties());
		clearAssetKeys(oldAsset);
		DistributedObjectCache cache = getAssetCache();
		if (cache != null)
			cache.remove("getAssetsByAssetType__" + assetTypeName);
		
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));

		} catch (NamingException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new AssetRUCException(e);
		}
	    finally{
	    	if (RUCLogger.singleton().isTraceEnabled())
	    		RUCLogger.singleton().traceExit(this, methodName);
	    }
	    
		return result;
		
	}
	
	/**
	 * Retrieves the assets of a group
	 * 
	 * @param groupName
	 * 		Name of the group
	 * @return
	 * 		List of  {@link Asset}
	 * @throws ReusableComponentException
	 */
	public java.util.List<Asset> getAssetsByGroupName(String groupName) throws ReusableComponentException {
		
		String methodName = "getAssetsByGroupName";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}
		
		java.util.List<Asset> result = null;
		DistributedObjectCache cache = getAssetCache();
		
		String myLookupKey ="getAssetsByGroupName__" + groupName;
		
		if (cache != null && cache.containsKey(myLookupKey)) {
			result = (java.util.List<Asset>) cache.get(myLookupKey);
			if (result != null){
				if (RUCLogger.singleton().isTraceEnabled()) {
					RUCLogger.singleton().traceFine(this, methodName, "Lookup of '" + myLookupKey + "' in DistributedObjectCache returned a valid result");
			    	RUCLogger.singleton().traceExit(this, methodName);
				}
				return result;
			}
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceFine(this, methodName, "Key '" + myLookupKey + "' not found in DistributedObjectCache");
		
		try{
			AssetMgmtBackendInterface backend = getTargetAssetMgmtBackend();
			result = backend.getAssetsByGroupName(groupName,getSystemProperties(),getAllAgentProperties());
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));
			if (cache != null && result != null) {
				cache.put(myLookupKey, result);
				if (RUCLogger.singleton().isTraceEnabled())
					RUCLogger.singleton().traceFine(this, methodName, "Putting result in DistributedObjectCache under key: " + myLookupKey  );
			}
		}catch(NamingException nex){
			RUCLogger.singleton().exception(this, methodName, nex);
			throw new AssetRUCException(nex);
		}
		finally {
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);	
		}
		return result;
		
	}
	
	/**
	 * Update group by TagId
	 * @param tagId
	 * 		Tag ID
	 * @param groupName
	 * 		Group Name
	 * @return 
	 * 		boolean
	 * 		Result of the backend update
	 * @throws ReusableComponentException
	 */
	public boolean updateGroupByTagId(String tagId, String groupName) throws ReusableComponentException {
		
		String methodName = "updateGroupByTagId";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}

		boolean result = false;
		AssetMgmtBackendInterface backend = getTargetAssetMgmtBackend();
		
		try {
		Asset oldAsset = getAssetByTagId(tagId);
		result = backend.updateGroupByTagId(tagId, groupName,getSystemProperties(),getAllAgentProperties());
		clearAssetKeys(oldAsset);
	    
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));

		} catch (NamingException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new AssetRUCException(e);
		}
	    finally{
	    	if (RUCLogger.singleton().isTraceEnabled())
	    		RUCLogger.singleton().traceExit(this, methodName);
	    }
	    
		return result;
		
	}
	



	/**
	 * Clears corresponding Asset from cache given the tag Id
	 *
	 * @param tagId
	 * 		Tag ID of the asset to be removed from cache
	 * 		
	 * @throws ReusableComponentException
	 */
	public void clearAssetFromCache(String tagId) throws ReusableComponentException{
		
		String methodName = "clearAssetFromCache";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		// This lookup can fetch the asset from the backend and cache it. The removals below then
		// clear that entry as well. If no asset is found for the tag, nothing is removed.
		Asset asset = getAssetByTagId(tagId);

		if (asset != null) {
			
			// The type name is needed to build the "getAssetsByAssetType__" key, since the asset
			// holds only its type id.
			String assetTypeName = getAssetTypeName(asset.getAssetTypeId());
			
			DistributedObjectCache cache = getAssetCache();
			
			if (cache != null) {
			cache.remove("getAssetById__" + String.valueOf(asset.getAssetId()));
			
			cache.remove("getAssetsByAssetType__" + assetTypeName);
			
			// This removes the entry under the tag id exactly as it was passed to this method.
			cache.remove("getAssetByTagId__" + tagId);
			}
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);
	}
	
	/**
	 * Gets the AssetType Descendants for the given AssetType Id
	 * 
	 * @param assetTypeId
	 * 		AssetType ID
	 * @return
	 * 		List of Integer values, i.e descendant Asset Type Id's 
	 * @throws ReusableComponentException
	 */
	public java.util.List<Integer> getAssetTypeDescendants (int assetTypeId) throws ReusableComponentException {
		 String methodName = "getAssetTypeDescendants";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName, WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.LOOKUP.BACKEND"));
		}
		
		java.util.List<Integer> result = null;
		
		DistributedObjectCache cache = getAssetCache();
		
		// Concatenating the int yields the same text as String.valueOf(assetTypeId). This key
		// therefore matches the ones removed in editAssetType and deleteAssetType, e.g.
		// "getAssetTypeDescendants__42".
		String myLookupKey ="getAssetTypeDescendants__" + assetTypeId;
		
		if (cache != null && cache.containsKey(myLookupKey)) {
			result = (java.util.List<Integer>) cache.get(myLookupKey);
			if (result != null){
				if (RUCLogger.singleton().isTraceEnabled()) {
					RUCLogger.singleton().traceFine(this, methodName, "Lookup of '" + myLookupKey + "' in DistributedObjectCache returned a valid result");
			    	RUCLogger.singleton().traceExit(this, methodName);
				}
				return result;
			}
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceFine(this, methodName, "Key '" + myLookupKey + "' not found in DistributedObjectCache");
		
		try{
		AssetMgmtBackendInterface backend = getTargetAssetMgmtBackend();
		// On a miss the descendants come from the asset backend, not the asset-type backend, even
		// though the key is keyed by asset type id.
		result = backend.getAssetTypeDescendants(assetTypeId,getSystemProperties(),getAllAgentProperties());
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName,WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.METHOD.CALLED"));
			if (cache != null && result != null) {
				cache.put(myLookupKey, result);
				if (RUCLogger.singleton().isTraceEnabled())
					RUCLogger.singleton().traceFine(this, methodName, "Putting result in DistributedObjectCache under key: " + myLookupKey  );
			}
		}catch(NamingException nex){
			RUCLogger.singleton().exception(this, methodName, nex);
			throw new AssetRUCException(nex);
		}
		finally{
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
		return result;
	}
}
