/*
 * Loads and filters the data that the boundary-zone portlet keeps in its session. initData goes
 * through every area, each non-boundary zone in that area and each boundary that has that zone as
 * its related zone, and stores one overview row per boundary. findZones fills the zone combos, and
 * checkIfBoundaryAlreadExists and clearAllSelects support the save and add commands.
 */
package com.ibm.atlas.portlets.administration.boundaryzones;

import com.ibm.atlas.adminobjects.Area;
import com.ibm.atlas.adminobjects.Boundary;
import com.ibm.atlas.adminobjects.Zone;
import com.ibm.atlas.dbaccess.DBArea;
import com.ibm.atlas.dbaccess.DBBoundaries;
import com.ibm.atlas.dbaccess.DBZone;
import com.ibm.atlas.exception.AtlasInvalidInputException;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.atlas.message.MessageCode;

import java.util.ArrayList;
import java.util.List;

import javax.portlet.PortletSession;

final class BoundaryZonesPortletUtil {
	static final String cpr =  "Licensed Materials - Property of Example Corp.\r\n" +
		"\r\n" +
		"(C) Copyright Example Corp. 2005, 2007 All Rights Reserved.\r\n" +
		"\r\n" +
		"US Government Users Restricted Rights - Use, duplication or\r\n" +
		"disclosure restricted by GSA ADP Schedule Contract with\r\n" +
		"Example Corp.\r\n";
	
	/**
	 * The areas are stored first, so they reach the session even if a later query fails, and the
	 * overview list replaces the old one only after every query has succeeded. For example, an
	 * area whose non-boundary zone 12 is the related zone of boundaries to zones 40 and 41 gives
	 * two rows.
	 */
	static void initData(PortletSession session) throws AtlasDBException {
	    final List retList = new ArrayList();
		final DBArea dbArea = new DBArea();
		final List areas = dbArea.findAll();
		
		session.setAttribute( "areas", areas );
		
		final DBZone dbZone = new DBZone();
		final DBBoundaries dbBoundaries = new DBBoundaries();
		for (int i=0; i<areas.size(); i++) {
			final Area area = (Area)areas.get(i);
			final List zonesInArea = dbZone.findByAreaId(area.getAreaId());
			for (int j=0; j<zonesInArea.size(); j++) {
				final Zone zone = (Zone)zonesInArea.get(j);
				// Boundary zones are only looked up as the far side of a boundary, never as its
				// related zone.
				if (!isBoundaryZone(zone)) {
					final List boundaries = dbBoundaries.findByRelZoneId(zone.getZoneId());
					if (!boundaries.isEmpty()) {
						for (int k=0; k<boundaries.size(); k++) {
							final Boundary boundary = (Boundary) boundaries.get(k);
							Zone boundaryZone = dbZone.findByZoneID(boundary.getZoneId());
							retList.add(new BoundaryOverviewEntry(area, zone, boundaryZone, boundary));
						}
					}
				}
			}
		}
		session.setAttribute( PortletConstants.SESS_ATTR_BOUNDARYOVERVIEW, retList );
	}

	/**
	 * Decides whether the zone is of the boundary zone class (6).
	 */
	private static final boolean isBoundaryZone(Zone zone) {
		if (zone.getZoneClassID() == 0x06)
			return true;
		else
			return false;
	}
	
	
	/**
	 * Find zones and filters by includeBoundaryZones and includeNonBoundaryZones.
	 * 
	 * @param areaId
	 * @param includeBoundaryZones
	 * @param includeNonBoundaryZones
	 * @return the zones of the area that pass the filter
	 * @throws AtlasDBException
	 */
	static final List findZones(int areaId, boolean includeBoundaryZones, boolean includeNonBoundaryZones) throws AtlasDBException {
		final List foundZones = new DBZone().findByAreaId(areaId);
		// Both flags true returns the query result itself, and both false gives an empty list. For
		// an area holding a class-6 zone and one other zone, (true, false) keeps only the class-6
		// zone.
		if (includeBoundaryZones && includeNonBoundaryZones ) return foundZones;
		final List filteredZones = new ArrayList();
		for (int i = 0; i<foundZones.size(); i++) {
			final Zone zone = (Zone)foundZones.get(i);
			if (isBoundaryZone(zone) && includeBoundaryZones) {
				filteredZones.add(zone);
			}
			else
				if (!isBoundaryZone(zone) && includeNonBoundaryZones) {
					filteredZones.add(zone);
				}
		}
		return filteredZones;		
	}
	
	/**
	 * Checks in the boundaryOverviewEntries wether a boundary exists and puts up an excepton. 
	 * 
	 * @param relZoneId
	 * @param boundaryZoneId
	 * @param boundaryOverviewEntries
	 * @throws AtlasInvalidInputException
	 */
	static void checkIfBoundaryAlreadExists(Integer relZoneId, Integer boundaryZoneId, List boundaryOverviewEntries) throws AtlasInvalidInputException {
		// Throws on the first entry with the same related and boundary zone ids; an empty list
		// always passes.
		for (int i=0; i<boundaryOverviewEntries.size(); i++) {
			final BoundaryOverviewEntry entry = (BoundaryOverviewEntry)boundaryOverviewEntries.get(i);
			if (entry.equals(relZoneId, boundaryZoneId)) {
				throw new AtlasInvalidInputException(MessageCode.ATL09012E, null, null);
			}
		}
	}

	static final void clearAllSelects(PortletSession session) {
		// Setting null has the same effect as removing the attribute under the portlet API, so no
		// selection remains.
		session.setAttribute("selectedArea", null);
		session.setAttribute("selectedZone", null);
		session.setAttribute("selectedBeamType", null);
		session.setAttribute("selectedRelatedArea", null);
		session.setAttribute("selectedRelatedZone", null);		
	}
}
