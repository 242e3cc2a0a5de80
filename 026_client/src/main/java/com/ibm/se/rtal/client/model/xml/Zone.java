/*
 * Pairs a zone id with its name as two final strings, returned unchanged.
 */
package com.ibm.se.rtal.client.model.xml;

/**
 * A zone in search criteria.
 */
public class Zone {

	private final String id;

	private final String name;

	public Zone(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
