/*
 * Holds one node of an area tree for search criteria: its id, name, nested sub-areas and zones.
 * All four are set once by the constructor and returned as the same references.
 */
package com.ibm.se.rtal.client.model.xml;

import java.util.Collection;

/**
 * An area in search criteria: its sub-areas and zones.
 */
public class Area {

	private final String id;

	private final String name;

	/**
	 * Each sub-area is itself an Area, so the tree can nest to any depth.
	 */
	private final Collection<Area> areas;

	private final Collection<Zone> zones;

	public Area(String id, String name, Collection<Area> areas, Collection<Zone> zones) {
		this.id = id;
		this.name = name;
		this.areas = areas;
		this.zones = zones;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Collection<Area> getAreas() {
		return areas;
	}

	public Collection<Zone> getZones() {
		return zones;
	}
}
