/*
 * Holds a zone's id, name and tag count, fixed at construction; with final fields and no setters
 * an instance never changes, so a new count needs a new object.
 */
package com.ibm.atlas.adminobjects;

import java.io.Serializable;

/**
 * The number of tags in a zone.
 */
public class ZoneTagCount implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int zoneID;
	private final String zoneName;
	private final int count;

	public ZoneTagCount(int zoneID, String zoneName, int count) {
		this.zoneID = zoneID;
		this.zoneName = zoneName;
		this.count = count;
	}

	public int getZoneID() {
		return zoneID;
	}

	public String getZoneName() {
		return zoneName;
	}

	public int getCount() {
		return count;
	}
}
