package com.ibm.se.rtal.client.model.xml;

import java.util.Collection;

/**
 * The areas a search can be restricted to (the top-level ones, each holding its sub-areas).
 */
public class Locations {

	private final Collection<Area> areas;

	public Locations(Collection<Area> areas) {
		this.areas = areas;
	}

	public Collection<Area> getAreas() {
		return areas;
	}
}
