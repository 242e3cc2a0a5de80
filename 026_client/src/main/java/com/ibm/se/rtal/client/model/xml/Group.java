package com.ibm.se.rtal.client.model.xml;

/**
 * A group of items a search can be restricted to.
 */
public class Group {

	private final String id;

	private final String name;

	public Group(String id, String name) {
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
