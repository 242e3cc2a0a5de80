package com.ibm.atlas.portlets.administration.boundaryzones;

import com.ibm.atlas.adminobjects.Area;
import com.ibm.atlas.adminobjects.Boundary;
import com.ibm.atlas.adminobjects.Zone;

/**
 * 
 * All data to diplay a single row in the Beam Zone table.
 * 
 * 
 */
public class BoundaryOverviewEntry {
	static final String cpr =  "Licensed Materials - Property of Example Corp.\r\n" +
		"\r\n" +
		"(C) Copyright Example Corp. 2005, 2007 All Rights Reserved.\r\n" +
		"\r\n" +
		"US Government Users Restricted Rights - Use, duplication or\r\n" +
		"disclosure restricted by GSA ADP Schedule Contract with\r\n" +
		"Example Corp.\r\n";
	
	/** the zone that the boundary is bounding (outside or inside) */
	private final Zone boundaryZone;
	
	/** the zone that the boundary takes it next neighbor from */
	private final Zone relZone;
	
	/** the area the related zone belongs to */
	private final Area area;
	
	/** boundary type, inner/outer/single (contains the ids of both zones also) */
	private final Boundary boundary;
	
	/**
	 * Built by BoundaryZonesPortletUtil.initData, one entry for each boundary found; the boundary
	 * zone can be null.
	 */
	BoundaryOverviewEntry(final Area area, final Zone relZone, final Zone boundaryZone, final Boundary boundary) {
		this.area = area;
		this.relZone = relZone;
		this.boundaryZone = boundaryZone;		
		this.boundary = boundary;
	}
	/**
	 * Decides whether this entry consists of a boundary or not.
	 * @return true, if a boundary zone is set.
	 */
	public boolean hasBoundary() {
		// Only the boundary zone is checked; an entry with a boundary object but no boundary zone
		// still counts as having no boundary.
		if (boundaryZone != null) return true;
		return false;
	}

	public Area getArea() {
		return area;
	}
	
	public Zone getBoundaryZone() {
		return boundaryZone;
	}
	
	public Zone getRelZone() {
		return relZone;	
	}
	
	public Boundary getBoundary() {
		return boundary;
	}
	/**
	 * The boundary must not be null here. Any type other than the three portlet codes shows as
	 * "UNKNOWN".
	 */
	public String getTypeForView()	{
		if (boundary.getBoundaryType()==BoundaryZonesPortlet.BEAM_INNER)
			return "INNER";
		if (boundary.getBoundaryType()==BoundaryZonesPortlet.BEAM_OUTER)
			return "OUTER";
		if (boundary.getBoundaryType()==BoundaryZonesPortlet.BEAM_SINGLE)
			return "SINGLE";
		return "UNKNOWN"; 
	}

	/**
	 * Matches on the two zone ids only; area and boundary type are ignored. A null id matches only
	 * an entry whose zone is missing, so (null, null) matches an entry with neither zone.
	 */
	public boolean equals(Integer relZoneId, Integer boundaryZoneId) {
		boolean relZoneIsEqual;
		if (relZone == null) {
			relZoneIsEqual = (relZoneId==null);
		}
		else {
			relZoneIsEqual = (relZoneId != null && relZoneId.intValue() == relZone.getZoneId());			
		}
		if (!relZoneIsEqual) return false;
		
		if (boundaryZone == null) {
			if (boundaryZoneId == null) return true;
			return false;
		}
		
		if (boundaryZoneId!=null && boundaryZoneId.intValue() == boundaryZone.getZoneId()) return true;
		return false;
	}

	/**
	 * Two entries are equal when their related and boundary zone ids match, by the same rules as
	 * the id overload.
	 */
	@Override
	public boolean equals(Object object) {
		if( object instanceof BoundaryOverviewEntry ) {
			final BoundaryOverviewEntry asEntry = (BoundaryOverviewEntry) object;    	
    			if( asEntry == null ) return false;
    			final Zone relZone = asEntry.getRelZone();
    			final Zone boundZone = asEntry.getBoundaryZone();
    			Integer relZoneId = (relZone != null) ? new Integer( relZone.getZoneId() ) : null; 
    			Integer boundZoneId = (boundZone != null) ? new Integer( boundZone.getZoneId() ) : null; 
    			return equals(relZoneId, boundZoneId);
		}
		return false;
	}
}
