/*
 * Answers the zone bean's two lookups from the zone rows read through DBZone. One gives a zone's
 * own name by its id. The other gives a zone class, which has no name of its own, as its number,
 * but only when some zone carries it. Both parse the id text to an int first, so non-numeric or
 * null text throws NumberFormatException.
 */
package com.ibm.se.rt.admin.ejb.slsb;

import com.ibm.atlas.adminobjects.Zone;
import com.ibm.atlas.dbaccess.DBZone;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.se.cmn.utils.logger.AdminUILogger;

import java.util.Iterator;

import javax.ejb.Stateless;

/**
 * Stateless bean behind ZoneAdminRemote.
 */
@Stateless
public class ZoneAdminBean implements ZoneAdminRemote {

	public String getZoneName(String zoneId) throws AtlasDBException {
		String method = "getZoneName";
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceEntry(this, method);
		}
		Zone zone = new DBZone().findByZoneID(Integer.parseInt(zoneId));
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceExit(this, method);
		}
		// A missing zone yields null rather than an exception.
		return zone != null ? zone.getName() : null;
	}

	public String getZoneClassName(String zoneClassId) throws AtlasDBException {
		String method = "getZoneClassName";
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceEntry(this, method);
		}
		int zoneClass = Integer.parseInt(zoneClassId);
		String name = null;
		// Reads every zone and stops at the first one in that class. For example, "2" with zone
		// Lab in class 2 gives "2", while "9" with no such zone leaves null.
		for (Iterator it = new DBZone().findAll().iterator(); name == null && it.hasNext();) {
			if (((Zone) it.next()).getZoneClassID() == zoneClass) {
				name = String.valueOf(zoneClass);
			}
		}
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceExit(this, method);
		}
		return name;
	}
}
