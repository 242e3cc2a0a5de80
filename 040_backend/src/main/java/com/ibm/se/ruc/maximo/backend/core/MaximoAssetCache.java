package com.ibm.se.ruc.maximo.backend.core;

import java.util.Hashtable;
import java.util.Map;

/**
 * Process-wide singleton, created eagerly when the class loads. It holds per-asset property maps
 * reachable by tag id and by asset id.
 */
public class MaximoAssetCache {

    private static MaximoAssetCache assetCache = new MaximoAssetCache();    

    /**
     * This class implements singleton design pattern, and caches Maximo
     * asset properties, keyed both by tag id and by asset id. The underlying
     * maps are Hashtables.
     */
    private MaximoAssetCache() {
    }

    public static MaximoAssetCache getInstance() {
        return assetCache;
    }
    
    private Map cacheByTagId = new Hashtable();
    
    /**
     * Create a thread-safe structure for caching Maximo asset properties by TagID
     */

    public Map getCachedPropertiesByTagId(String tagId) {
        return (Map)cacheByTagId.get(tagId);
    }
    
    public Object getCachePropertyByTagId(String tagId,String propName) {
        Map properties = getCachedPropertiesByTagId(tagId);
        if (properties != null) {
            return properties.get(propName);
        } else {
            return null;
        }
    }
    
    public void setPropertyValueByTagId(String tagId,String propName, Object propValue) {
        Map properties;
        synchronized (cacheByTagId) {
            properties = getCachedPropertiesByTagId(tagId);
            if (properties == null) {
                properties = new Hashtable();
                cacheByTagId.put(tagId,properties);
            }
        }
        properties.put(propName,propValue);
        
        
        // Both indexes point at the same properties map, so a later set through either key is seen
        // through the other. The link is made only once ASSETID is present. That value must be an
        // Integer, or the cast throws ClassCastException.
        Integer assetIdKey = (Integer)properties.get("ASSETID");
        if (assetIdKey != null) {
            //Also add the properties to Asset ID as the cache key
            Map existing = (Map)cacheByAssetId.get(assetIdKey);
            if (existing != null && existing != properties) {
                existing.putAll(properties);
                cacheByTagId.put(tagId,existing);
            } else {
                cacheByAssetId.put(assetIdKey,properties);
            }
        }
        
    }
    
    private Map cacheByAssetId = new Hashtable();
    
    /**
     * Create a thread-safe structure for caching Maximo asset properties by AssetID
     */

    public Map getCachedPropertiesByAssetId(int assetId) {
        return (Map)cacheByAssetId.get(new Integer(assetId));
    }
    
    public Object getCachePropertyByAssetId(int assetId,String propName) {
        Map properties = getCachedPropertiesByAssetId(new Integer(assetId));
        if (properties != null) {
            return properties.get(propName);
        } else {
            return null;
        }
    }
    
    public void setPropertyValueByAssetId(int assetId,String propName, Object propValue) {
        Map properties;
        synchronized (cacheByAssetId) {
            properties = getCachedPropertiesByAssetId(new Integer(assetId));
            if (properties == null) {
                properties = new Hashtable();
                cacheByAssetId.put(assetId,properties);
            }
        }
        properties.put(propName,propValue);
        
        // ASSETTAG must be a String. If it changes, the entry under the old tag stays and still
        // points at this map.
        String tagIdKey = (String)properties.get("ASSETTAG");
        if (tagIdKey != null) {
            //Also add the properties to Asset Tag ID as the cache key
            Map existing = (Map)cacheByTagId.get(tagIdKey);
            if (existing != null && existing != properties) {
                existing.putAll(properties);
                cacheByAssetId.put(assetId,existing);
            } else {
                cacheByTagId.put(tagIdKey,properties);
            }
        }
        
    }
}
