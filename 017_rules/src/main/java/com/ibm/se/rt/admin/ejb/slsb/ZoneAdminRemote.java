package com.ibm.se.rt.admin.ejb.slsb;

import com.ibm.atlas.exception.dataaccess.AtlasDBException;

import javax.ejb.Remote;

/**
 * Remote view of the zone bean (bound at ejb/ZoneAdmin): the zones (IBMATLAS.ZONES) and their zone
 * classes.
 */
@Remote
public interface ZoneAdminRemote {

	/** The name of the zone of that id (a number as text), or null when there is none. */
	public String getZoneName(String zoneId) throws AtlasDBException;

	/**
	 * The name of the zone class of that id. Zone classes are numbers (IBMATLAS.ZONES.ZONECLASSID)
	 * and have no other name: the number as text when a zone of that class exists, else null.
	 */
	public String getZoneClassName(String zoneClassId) throws AtlasDBException;
}
