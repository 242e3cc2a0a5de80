package com.ibm.atlas.util;

import com.ibm.se.cmn.utils.logger.CacheLogger;
import com.ibm.websphere.cache.DistributedObjectCache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class RtlsCacheMgr {
	
	private Map<String, Object> cache ;
	private InitialContext ic;
	
	public RtlsCacheMgr(){
		try {
			if(ic == null){
				ic = new InitialContext();
			}
			if(cache == null){
				cache = new HashMap<String, Object>();
			}
		} catch (NamingException e1) {
			// On failure ic stays null, so every later lookup throws inside
			// getDistributedObjectCache.
			e1.printStackTrace();
		}
	}
	
	/**
	 * Returns the shared tag-to-zone map, creating and storing it in the distributed cache if absent.
	 * @return the cached map
	 */
	public synchronized Map<String, Object> getTag2ZoneMap(){
		String methodName="getMap";
		if(CacheLogger.singleton().isTraceEnabled()){
			CacheLogger.singleton().traceEntry(this, methodName);
		}
		
		DistributedObjectCache cache = getDistributedObjectCache("cache/rtls");
		Map<String, Object> cacheMap = (Map<String,Object>)cache.get("TAG2ZONE_MAP");
		// The first caller creates and stores an empty map. Later calls return whatever the cache
		// holds under this key.
		if (cacheMap == null) {
			cacheMap = new ConcurrentHashMap<String, Object>();
			// priority 1, no expiration, sharing policy 2
			cache.put("TAG2ZONE_MAP", cacheMap, 1, -1, 2, null);
		}
		
		if(CacheLogger.singleton().isTraceEnabled()){
			CacheLogger.singleton().traceExit(this, methodName);
		}
		return cacheMap;
	}
	
	public synchronized Map<String, Object> getCurrentTagMap(){
		String methodName="getMap";
		if(CacheLogger.singleton().isTraceEnabled()){
			CacheLogger.singleton().traceEntry(this, methodName);
		}
		
		DistributedObjectCache cache = getDistributedObjectCache("cache/rtls");
		Map<String, Object> cacheMap = (Map<String,Object>)cache.get("CURRENTTAG_MAP");
		// Same create-if-absent rule as TAG2ZONE_MAP, under its own key.
		if (cacheMap == null) {
			cacheMap = new ConcurrentHashMap<String, Object>();
			// priority 1, no expiration, sharing policy 2
			cache.put("CURRENTTAG_MAP", cacheMap, 1, -1, 2, null);
		}
		
		if(CacheLogger.singleton().isTraceEnabled()){
			CacheLogger.singleton().traceExit(this, methodName);
		}
		return cacheMap;
	}

	/**
	 * put map into cache
	 * @param mapKey
	 * @param map
	 */
	public void putMap(String mapKey, Map<String, Object> map){
		String methodName="putMap";
		if(CacheLogger.singleton().isTraceEnabled()){
			CacheLogger.singleton().traceEntry(this, methodName);
		}
		DistributedObjectCache cache = getDistributedObjectCache("cache/rtls");
		cache.put(mapKey, map);
		if(CacheLogger.singleton().isTraceEnabled()){
			CacheLogger.singleton().traceExit(this, methodName);
		}
	}
	
	private DistributedObjectCache getDistributedObjectCache(String name) {
		DistributedObjectCache doc = (DistributedObjectCache)cache.get(name);
		try {
			if (doc == null) {
				// Each JNDI name is looked up once per instance and kept in the local map. If the
				// lookup throws, the error is rethrown as an IllegalStateException naming the cache.
				doc = (DistributedObjectCache) ic.lookup(name);
				cache.put(name, doc);
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cache lookup failed: " + name, e);
		}
		return doc;
	}
}
