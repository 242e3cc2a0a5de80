package com.ibm.atlas.adminobjects;

import java.io.Serializable;

/**
 * A boundary (IBMATLAS.BOUNDARIES): the boundary zone (zone class 6) that borders a related zone,
 * inside it ('I'), outside it ('O') or as a single beam ('S').
 */
public class Boundary implements Serializable {

	private static final long serialVersionUID = 1L;

	private int boundaryId;
	private int zoneId;
	private int relZoneId;
	private char boundaryType;

	/** 0 until the boundary is stored. */
	public int getBoundaryId() {
		return boundaryId;
	}

	public void setBoundaryId(int boundaryId) {
		this.boundaryId = boundaryId;
	}

	/** The boundary zone. */
	public int getZoneId() {
		return zoneId;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}

	/** The zone the boundary borders. */
	public int getRelZoneId() {
		return relZoneId;
	}

	public void setRelZoneId(int relZoneId) {
		this.relZoneId = relZoneId;
	}

	public char getBoundaryType() {
		return boundaryType;
	}

	public void setBoundaryType(char boundaryType) {
		this.boundaryType = boundaryType;
	}

	public String toString() {
		return "Boundary[" + boundaryId + ",zone=" + zoneId + ",relZone=" + relZoneId + ",type=" + boundaryType + "]";
	}
}
