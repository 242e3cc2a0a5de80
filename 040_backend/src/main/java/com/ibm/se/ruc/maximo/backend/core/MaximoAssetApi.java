package com.ibm.se.ruc.maximo.backend.core;

import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.ruc.maximo.backend.constants.MaximoBackendConstants;
import com.ibm.se.ruc.maximo.backend.interfaces.IMaximoBackendHandler;
import com.ibm.se.ruc.maximo.backend.interfaces.IMaximoXMLOSRootElement;
import com.ibm.se.ruc.utils.assets.Asset;
import com.ibm.se.ruc.utils.exceptions.AssetRUCException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds Maximo XML requests against the MXASSET object structure and ASSET object, and turns the
 * replies into asset ids or Asset objects. Every lookup is a round trip to Maximo; only the
 * key-map methods use a cache.
 */
public class MaximoAssetApi extends MaximoBaseApi {

	/**************************************************
	/   Private constants
	/*************************************************/
    private static final String OS_ASSET = "MXASSET";
    private static final String ASSET = "ASSET";
    
	/**************************************************
	/   Class variables
	/*************************************************/
    private static Map tagIDKeyCache = new Hashtable();
    /**
     * Both key caches are static, so every instance shares them. The shown code only adds entries
     * and never removes them. Keys are Strings: tag ids, and asset ids turned to text.
     */
    private static Map assetIDKeyCache = new Hashtable();
    
	/**************************************************
	/   Constructor 
	/*************************************************/
    
	public MaximoAssetApi(IMaximoBackendHandler maximoBackend, Map maximoWASResourceProperties){
		super(maximoBackend,maximoWASResourceProperties);
	}
    
    /** Search on a group of assets filterd by properties
     * @param assetTypeName  type name asset can belong to (optional)
     * @param allAssetTypeDescendants currently unused
     * @param tagId find assets with tagId given
     * @param assetProperties find assets with properties specified
     * @param parentAssetId  find assets that are children of this parent asset (optional)
     * @param allParentAssetDescendants currently unused
     * @return list of Asset matching all given filters
     * @throws AssetRUCException
     */
    public List<Asset> findAssets(String assetTypeName, boolean allAssetTypeDescendants, List<String> tagId, 
    								Map<String,Object> assetProperties, Integer parentAssetId, boolean allParentAssetDescendants) throws AssetRUCException{
        //todo allAssetTypeDescendants
        List<Integer> assetIds = null;
        // Filters combine as an intersection. The first non-null filter seeds the id list and each
        // later one narrows it with retainAll. A null filter is skipped, not treated as empty.
        if (assetTypeName != null) assetIds = findAssetsByAssetTypeName(assetTypeName);
        if (tagId != null) {
        	if (assetIds == null) assetIds = findAssetsByTagId(tagId,null,null);
        	else assetIds.retainAll(findAssetsByTagId(tagId,null,null));
        }
        if (assetProperties != null) {
        	if (assetIds == null) assetIds = findAssetsByProperties(assetProperties);
        	else assetIds.retainAll(findAssetsByProperties(assetProperties));
        }
        if (parentAssetId != null) {
        	if (assetIds == null) assetIds = findAssetsByParentId(parentAssetId);
        	else assetIds.retainAll(findAssetsByParentId(parentAssetId));
        }
        // With no filter given at all, the result is empty rather than every asset.
        if (assetIds == null) return new ArrayList<Asset>();
        List<Asset> result = new ArrayList<Asset>();
        // This makes one more Maximo request per id. getAssetById returns null for an id with no
        // match, and that null is added to the result as is. An id listed twice yields the asset
        // twice.
        Iterator iter = assetIds.iterator();
        while (iter.hasNext()) {
        	int assetId = (Integer)iter.next();
        	result.add(getAssetById(assetId));
        }
        return result;
    }
    
	/**
	 * Search on a group of assets whose asset type name is filtered
	 * 
	 * @param assetTypeName
	 *            type name asset can belong to
	 * @return list of assetIds
	 * @throws AssetRUCException
	 */
    public List<Integer> findAssetsByAssetTypeName(String assetTypeName) throws AssetRUCException{
        String methodName = "findAssetsByAssetTypeName (String)";
        List<Integer> result = new ArrayList<Integer>();
        // Built outside the try, so an unchecked exception from here reaches the caller unwrapped.
        IMaximoXMLOSRootElement rootOSElement = MaximoXMLFactory.createMaximoQueryXMLforClassHierarchy(OS_ASSET,  ASSET,  "HIERARCHYPATH", assetTypeName);
        try {
            MaximoXMLObjectParser objectParser = new MaximoXMLAssetObjectParser(ASSET);
            String xmlRequestString = rootOSElement.getXMLString();
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().trace(this,"Maximo request xml: " + xmlRequestString,methodName);
            }
            
            List<Map<String,Object>> assets = objectParser.parse(
                    getMaximoBackend().sendMaximoRequest(xmlRequestString));
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().trace(this,"Assets found: " + assets.size(),methodName);
            }
            for (Map<String,Object> assetMap : assets) {
                String idStr = (String)assetMap.get("ASSETID");
                
                if (RUCLogger.singleton().isTraceEnabled()) {
                    RUCLogger.singleton().trace(this,"AssetId: " + idStr,methodName);
                }
                // A missing or non-numeric ASSETID makes Integer.valueOf throw
                // NumberFormatException. The catch below wraps it in AssetRUCException, and no
                // partial list is returned.
                result.add(Integer.valueOf(idStr));
            }
            return result;
        } catch (Exception e){
            throw new AssetRUCException(e);
        }
    }

	/**
	 * Search on a group of assets whose parent is input from parentAssetId
	 * 
	 * @param parentAssetId
	 *            find assets that are children of this parent asset
	 * @return list of assetIds
	 * @throws AssetRUCException
	 */
    public List<Integer> findAssetsByParentId(Integer parentAssetId) throws AssetRUCException{
    	Map<String,Object> assetProperties = new Hashtable<String,Object>();
    	// A null parentAssetId throws NullPointerException here. The id is sent as text, so 42
    	// becomes the PARENT value "42".
    	assetProperties.put("PARENT", parentAssetId.toString());
    	return findAssetsByProperties(assetProperties);
    }

    /** Search on a group of assets filterd by properties
     * @param assetProperties find assets with properties specified
     * @return list of assetIds
     * @throws AssetRUCException
     */
    public List<Integer> findAssetsByProperties(Map<String,Object> assetProperties) throws AssetRUCException{
        String methodName = "findAssetsByProperties (Map<String, Object> assetProperties)";
        List<Integer> result = new ArrayList<Integer>();
        // Property names and values pass through translateProperties before the query is built, so
        // callers pass untranslated properties.
        Map<String,Object> translatedProperties = translateProperties(assetProperties);
        IMaximoXMLOSRootElement rootOSElement = MaximoXMLFactory.createMaximoQueryXMLfromPropertiesMap(OS_ASSET,  ASSET,  "Query", translatedProperties);
        try {
            MaximoXMLObjectParser objectParser = new MaximoXMLAssetObjectParser(ASSET);
            String xmlRequestString = rootOSElement.getXMLString();
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().trace(this,"Maximo request xml: " + xmlRequestString,methodName);
            }
            
            List<Map<String,Object>> assets = objectParser.parse(
                    getMaximoBackend().sendMaximoRequest(xmlRequestString));
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().trace(this,"Assets found: " + assets.size(),methodName);
            }
            for (Map<String,Object> assetMap : assets) {
                String idStr = (String)assetMap.get("ASSETID");
                
                if (RUCLogger.singleton().isTraceEnabled()) {
                    RUCLogger.singleton().trace(this,"AssetId: " + idStr,methodName);
                }
                result.add(Integer.valueOf(idStr));
            }
            return result;
        } catch (Exception e){
            throw new AssetRUCException(e);
        }
        
    }

	/**
	 * Search on a group of assets with all full details returned from Maximo
	 * filtered by properties
	 * 
	 * @param assetProperties
	 *            find assets with properties specified
	 * @return list of Asset matching properties
	 * @throws AssetRUCException
	 */
    public List<Asset> getAssetsByProperties(Map<String,Object> assetProperties)   throws AssetRUCException{
        String methodName = "findAssetsByProperties (Map<String, Object> assetProperties)";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this,methodName);
        }
        List<Asset> result = new ArrayList<Asset>();
        Map<String,Object> translatedProperties = translateProperties(assetProperties);
        IMaximoXMLOSRootElement rootOSElement = MaximoXMLFactory.createMaximoQueryXMLfromPropertiesMap(OS_ASSET,  ASSET,  "Query", translatedProperties);
        try {
            MaximoXMLObjectParser objectParser = new MaximoXMLAssetObjectParser(ASSET);
            String xmlRequestString = rootOSElement.getXMLString();
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().trace(this,methodName,"Maximo request xml: " + xmlRequestString);
            }
            List<Map<String,Object>> assets = objectParser.parse(
                    getMaximoBackend().sendMaximoRequest(xmlRequestString));
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().trace(this,methodName,"Assets found: " + assets.size());
            }
            // Each Asset keeps the whole reply map as its properties. Its tag list always holds
            // exactly one entry, the ASSETTAG value, which may be null.
            for (Map<String,Object> assetMap : assets) {
                Asset asset = new Asset();
                if (RUCLogger.singleton().isTraceEnabled()) {
                    RUCLogger.singleton().trace(this,methodName,"Asset properties: " + assetMap);
                }
                asset.setAssetProperties(assetMap);
                asset.setAssetId(Integer.valueOf((String)assetMap.get("ASSETID")));
                asset.setDescription((String)assetMap.get("DESCRIPTION"));
                List<String> tagIds = new ArrayList<String>();
                tagIds.add((String)assetMap.get("ASSETTAG"));
                asset.setTagIds(tagIds);
                
                result.add(asset);
            }
        } catch (Exception e){
            e.printStackTrace();
            throw new AssetRUCException(e);
        }
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this,methodName);
        }
        return result;
    }
    
	/**
	 * Search on a group of assets whose tag is input from parameter
	 * 
	 * @param tagId
	 *            find assets with tagIds given
	 * @param systemProperties
	 *            (optional)
	 * @param agentProperties
	 *            (optional)
	 * @return list of assetIds
	 * @throws AssetRUCException
	 */
    public List<Integer> findAssetsByTagId(List<String> tagId, Map systemProperties, Map agentProperties) throws AssetRUCException{
    	Map<String,Object> assetProperties = new Hashtable<String,Object>();
    	StringBuffer tagIdQuery = new StringBuffer();
    	// All tags go in one query as a comma-joined value: [A1, B2, C3] gives ASSETTAG
    	// "A1,B2,C3", with no trailing comma. A null list throws NullPointerException.
    	for (int i = 0; i < tagId.size(); i++) {
    		String tag = tagId.get(i);
    		tagIdQuery.append(tag);
    		if(i < tagId.size()-1) tagIdQuery.append(",");
    	}
    	assetProperties.put("ASSETTAG", tagIdQuery.toString());
    	return findAssetsByProperties(assetProperties);
    }
    
	/**
	 * Get assets one by one filter by ASSETID
	 * 
	 * @param assetId
	 *            id of the asset to get
	 * @return Asset that has ASSETID given
	 * @throws AssetRUCException
	 */
    public Asset getAssetById(int assetId) throws AssetRUCException{
        String methodName = "getAssetById(int assetId)";
        Map<String,Object> assetProperties = new Hashtable<String,Object>();
        assetProperties.put("ASSETID", String.valueOf(assetId));
        List<Asset> assets = getAssetsByProperties(assetProperties);
        // Only the first match is returned; null means no asset matched.
        if (assets.size() > 0) return assets.get(0);
        return null;
    }
    /**
	 * Get assets one by one filtered by ASSETTAG
	 * 
	 * @param tagId
	 *            filter to get the asset that contains this tagId
	 * @return Asset that has ASSETTAG given
	 * @throws AssetRUCException
	 */
    
    public Asset getAssetByTagId(String tagIdAttrName,String tagId) throws AssetRUCException{
        String methodName = "getAssetByTagId(String tagId)";
        Map<String,Object> assetProperties = new Hashtable<String,Object>();
        // tagIdAttrName chooses which asset attribute is matched against tagId.
        assetProperties.put(tagIdAttrName, String.valueOf(tagId));
        List<Asset> assets = getAssetsByProperties(assetProperties);
        if (assets.size() > 0) return assets.get(0);
        return null;
        
    }
    /**
	 * Get assets by AssetType name
	 * 
	 * @param assetTypeName
	 *            find assets matching assetType Name given
	 * @return list of Asset
	 * @throws AssetRUCException
	 */
    public List<Asset> getAssetsByAssetType(String assetTypeName) throws AssetRUCException{
    	Map<String,Object> assetProperties = new Hashtable<String,Object>();
    	assetProperties.put("ASSETTYPE", assetTypeName);
    	return getAssetsByProperties(assetProperties);
    }
    /**
	 * Get assets by AssetType Id
	 * 
	 * @param assetTypeId
	 *            find assets matching assetType Id given
	 * @return list of Asset
	 * @throws AssetRUCException
	 */
    public List<Asset> getAssetsByAssetType(int assetTypeId) throws AssetRUCException{
        MaximoClassificationApi maximoAssetTypeApi = MaximoClassificationApi.getInstance(getMaximoBackend(),getMaximoWASResourceProperties());
        // The numeric type id is first mapped to a CLASSSTRUCTUREID through the classification
        // API. That costs an extra request before the asset query.
        String classStructureId = maximoAssetTypeApi.getClassStructureId(assetTypeId);
        // the lookup points the shared handler at the classification endpoint: the assets are queried on the asset endpoint
        getMaximoBackend().setMaximoURL(getMaximoTranslatedValue(MaximoBackendConstants.MAXIMO_ASSET_OSURL_SYSTEM_PROPERTY_KEY));
    	Map<String,Object> assetProperties = new Hashtable<String,Object>();
    	assetProperties.put("CLASSSTRUCTUREID", classStructureId);
    	return getAssetsByProperties(assetProperties);
    }
    /**
	 * Get assets by assetGroup name
	 * 
	 * @param groupName
	 *            find assets matching this group name
	 * @return list of Asset
	 * @throws AssetRUCException
	 */
    public List<Asset> getAssetsByGroupName(String groupName) throws AssetRUCException{
    	Map<String,Object> assetProperties = new Hashtable<String,Object>();
    	assetProperties.put("WSEGROUP", groupName);
    	return getAssetsByProperties(assetProperties);

    }

	/**
	 * Update asset property
	 * @param keyProperties properties whose values are primary keys to be used in query
	 * @param propName property name of the key property
	 * @param propValue property value
	 * @return true for success status
	 * @throws AssetRUCException
	 */
    public boolean updateAssetProperty(Map keyProperties,String propName,Object propValue) throws AssetRUCException{
        String methodName = "updateAssetProperty(Map keyProperties,String propName,Object propValue)";
        // Copies keyProperties so the caller's map is not changed. Hashtable rejects null keys and
        // values, so a null entry in keyProperties or a null translated value throws
        // NullPointerException.
        Map updateProperties = new Hashtable(keyProperties);
        // Only the value is translated; propName and the key values are sent as given. A null
        // propValue throws NullPointerException at toString().
        updateProperties.put(propName, getMaximoTranslatedValue(propValue.toString()));
        IMaximoXMLOSRootElement rootOSElement = MaximoXMLFactory.createMaximoUpdateXMLfromPropertiesMap(OS_ASSET,  ASSET,  "Sync", updateProperties );
        String xmlRequestString = rootOSElement.getXMLString();
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().trace(this,"Maximo request xml: " + xmlRequestString,methodName);
        }
        // Only IOException is wrapped; other failures propagate unchanged. The method never
        // returns false.
        try {
            getMaximoBackend().sendMaximoRequest(xmlRequestString);
            return true;
        } catch (IOException e){
            throw new AssetRUCException(e);
        }        
    }
	/**
	 * Update whole asset
	 * @param keyProperties properties whose values are primary keys to be used in query
	 * @param newProperties properties whose values are to be updated
	 * @return true for success status
	 * @throws AssetRUCException
	 */
    public boolean updateAssetProperty(Map keyProperties, Map newProperties) throws AssetRUCException{
        String methodName = "updateAssetProperty(Map keyProperties,Map newProperties)";
        Map translatedProperties = translateProperties(newProperties); 
        // Keys are added after the translated properties, so a key value replaces any same-named
        // entry from newProperties. Keys themselves are not translated.
        translatedProperties.putAll(keyProperties);
        IMaximoXMLOSRootElement rootOSElement = MaximoXMLFactory.createMaximoUpdateXMLfromPropertiesMap(OS_ASSET,  ASSET,  "Sync", translatedProperties );
        String xmlRequestString = rootOSElement.getXMLString();
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().trace(this,"Maximo request xml: " + xmlRequestString,methodName);
        }
        try {
            getMaximoBackend().sendMaximoRequest(xmlRequestString);
            return true;
        } catch (IOException e){
            throw new AssetRUCException(e);
        }        

    } 
    
	/**
	 * To be used during Maximo properties translation
	 * @param assetId
	 * @return Map of asset key properties (ASSETNUM, SITEID), or null if one of them is missing
	 * @throws AssetRUCException
	 */
    public Map getKeyMapfromAssetId(int assetId)
    	throws AssetRUCException {
    	String methodName = "getKeyMapfromAssetId(int assetId)";
    	// Looks up by the asset id as text, matching the key used when storing below.
    	Map cachedKeyProperties = getCachedKeyPropertiesWithAssetId(String.valueOf(assetId));
    	if (cachedKeyProperties != null) {
    		return cachedKeyProperties;
    	}

        Asset asset = getAssetById(assetId);
    	if (asset == null) {
			throw new AssetRUCException("Fail to find asset with assetId: "
					+ assetId);
    	}
        String assetNum = (String)asset.getAssetProperties().get("ASSETNUM");
        String siteId = (String)asset.getAssetProperties().get("SITEID");
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().trace(
					this,
					"Obtain keys for AssetId " + assetId + ": assetNum = "
							+ assetNum + ", siteId = " + siteId, methodName);
		}
		// Null is returned, not thrown, when ASSETNUM or SITEID is missing. That result is not
		// cached, so each later call queries Maximo again. An asset that is not found throws
		// instead.
		if (assetNum == null || siteId == null) {
			// TODO: correct the error reporting
			return null;
		}	

		Map keyProperties = new Hashtable();
		keyProperties.put("ASSETNUM", assetNum);
		keyProperties.put("SITEID",siteId);
		// The caller gets the same map instance that is cached, so changes to it show up in later
		// lookups.
		addCachedKeyPropertiesWithAssetId(String.valueOf(assetId), keyProperties);
		return keyProperties;
    }  

	/**
	 * To be used during Maximo properties translation
	 * @param tagId
	 * @return Map of asset key properties (ASSETNUM, SITEID), or null if one of them is missing
	 * @throws AssetRUCException
	 */
    public Map getKeyMapfromTagId(String tagIdAttrName,String tagId)
    	throws AssetRUCException {
    	String methodName = "getKeyMapfromTagId(String tagId)";
    	// The cache is keyed by tagId alone, so a hit ignores tagIdAttrName: a key found earlier
    	// through one attribute name is returned for any other. Hashtable.get throws
    	// NullPointerException on a null tagId.
    	Map cachedKeyProperties = getCachedKeyPropertiesWithTagId(tagId);
    	if (cachedKeyProperties != null) {
    		return cachedKeyProperties;
    	}
  
        Asset asset = getAssetByTagId(tagIdAttrName,tagId);
    	if (asset == null) {
			throw new AssetRUCException("Fail to find asset with tagId: "
					+ tagId);
    	}
        String siteId = (String)asset.getAssetProperties().get("SITEID");
        String assetNum = (String)asset.getAssetProperties().get("ASSETNUM");
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().trace(
					this,
					"Obtain keys for TagId " + tagId + ": tagId = "
							+ tagId + ", siteId = " + siteId + ", assetNum = "+ assetNum, methodName);
		}
		if (assetNum == null || siteId == null) {
			// TODO: correct the error reporting
			return null;
		}	

		Map keyProperties = new Hashtable();
		keyProperties.put("ASSETNUM", assetNum);
		keyProperties.put("SITEID",siteId);
		addCachedKeyPropertiesWithTagId(tagId, keyProperties);
		return keyProperties;
    }    
  
    public static Map getCachedKeyPropertiesWithTagId(String tagId) {
        return (Map)tagIDKeyCache.get(tagId);
    }
    public static void addCachedKeyPropertiesWithTagId(String tagId, Map keyProperties) {
        tagIDKeyCache.put(tagId,keyProperties);
    }
    public static Map getCachedKeyPropertiesWithAssetId(String assetId) {
    	return (Map)assetIDKeyCache.get(assetId);
   }
   public static void addCachedKeyPropertiesWithAssetId(String assetId, Map keyProperties) {
	   assetIDKeyCache.put(assetId,keyProperties);
   }
     
    /**
     * Returns a new instance on every call; only the static key caches are shared.
     */
    public static MaximoAssetApi getInstance(IMaximoBackendHandler maximoBackend, Map maximoWASResourceProperties) {
    	return new MaximoAssetApi(maximoBackend, maximoWASResourceProperties);
    }
}
