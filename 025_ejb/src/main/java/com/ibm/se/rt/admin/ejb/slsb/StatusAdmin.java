package com.ibm.se.rt.admin.ejb.slsb;

import com.ibm.se.cmn.utils.cache.CacheMgr;
import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;

import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.Stateless;

/**
 * The status bean (bound at ejb/StatusAdmin): keeps the last status of each device or location id
 * in the premises cache's "Status Cache Map", the map the status agent also writes.
 */
@Stateless
public class StatusAdmin implements StatusAdminRemote {

	/** The premises cache map of the states, by id. */
	public static final String STATUS_CACHE_MAP = "Status Cache Map"; //$NON-NLS-1$

	public String getStatus(String id) {
		try {
			Object status = new CacheMgr().getMap(STATUS_CACHE_MAP).get(id);
			return status == null ? null : status.toString();
		} catch (SensorEventException e) {
			throw new EJBException(e);
		}
	}

	public void setStatus(String id, String status) {
		final String methodName = "setStatus"; //$NON-NLS-1$
		WseLogger logger = RuntimeLogger.singleton();
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
			logger.trace(this, methodName, id + " -> " + status); //$NON-NLS-1$
		}
		try {
			CacheMgr cacheMgr = new CacheMgr();
			Map<String, Object> statusMap = cacheMgr.getMap(STATUS_CACHE_MAP);
			statusMap.put(id, status);
			cacheMgr.setPremisesCache(STATUS_CACHE_MAP, statusMap, -1);
		} catch (SensorEventException e) {
			throw new EJBException(e);
		} finally {
			if (logger.isTraceEnabled()) {
				logger.traceExit(this, methodName);
			}
		}
	}
}
