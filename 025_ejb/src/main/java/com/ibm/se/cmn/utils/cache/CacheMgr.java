package com.ibm.se.cmn.utils.cache;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.CacheLogger;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.websphere.cache.DistributedObjectCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The premises cache: named maps kept in the object cache bound at cache/premises (for example
 * the "Status Cache Map" of device and location states).
 */
public class CacheMgr {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public static final String PREMISES_CACHE = "cache/premises"; //$NON-NLS-1$

	public CacheMgr() {
	}

	/**
	 * @return the map cached under that name, which puts go into at once; an empty one is cached
	 *         first when none is
	 * @throws SensorEventException when no premises cache is bound
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> getMap(String mapName) throws SensorEventException {
		String methodName = "getMap"; //$NON-NLS-1$
		if (CacheLogger.singleton().isTraceEnabled()) {
			CacheLogger.singleton().traceEntry(this, methodName);
		}
		DistributedObjectCache cache = cache();
		Map<String, Object> map;
		synchronized (cache) {
			map = (Map<String, Object>) cache.get(mapName);
			if (map == null) {
				map = new ConcurrentHashMap<String, Object>();
				cache.put(mapName, map);
			}
		}
		if (CacheLogger.singleton().isTraceEnabled()) {
			CacheLogger.singleton().traceExit(this, methodName);
		}
		return map;
	}

	/**
	 * Caches the map under that name for timeToLive seconds (-1: no expiry).
	 * @throws SensorEventException when no premises cache is bound
	 */
	public void setPremisesCache(String mapName, Map<String, Object> map, int timeToLive) throws SensorEventException {
		String methodName = "setPremisesCache"; //$NON-NLS-1$
		if (CacheLogger.singleton().isTraceEnabled()) {
			CacheLogger.singleton().traceEntry(this, methodName);
		}
		cache().put(mapName, map, 1, timeToLive, 0, null);
		if (CacheLogger.singleton().isTraceEnabled()) {
			CacheLogger.singleton().traceExit(this, methodName);
		}
	}

	private DistributedObjectCache cache() throws SensorEventException {
		DistributedObjectCache cache = WSEResourceLocator.singleton().getDistributedObjectCache(PREMISES_CACHE);
		if (cache == null) {
			throw new SensorEventException("No premises cache bound at " + PREMISES_CACHE); //$NON-NLS-1$
		}
		return cache;
	}
}
