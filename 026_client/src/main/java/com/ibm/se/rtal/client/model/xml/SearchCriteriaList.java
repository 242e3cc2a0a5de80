package com.ibm.se.rtal.client.model.xml;

/**
 * What a search can be restricted to: classes, groups, the properties of a specific tag and locations.
 */
public class SearchCriteriaList {

	private final Classes classes;

	private final Groups groups;

	private final Tag tag;

	private final Locations locations;

	public SearchCriteriaList(Classes classes, Groups groups, Tag tag, Locations locations) {
		this.classes = classes;
		this.groups = groups;
		this.tag = tag;
		this.locations = locations;
	}

	public Classes getClasses() {
		return classes;
	}

	public Groups getGroups() {
		return groups;
	}

	public Tag getTag() {
		return tag;
	}

	public Locations getLocations() {
		return locations;
	}
}
