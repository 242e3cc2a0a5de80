/*
 * Holds the single class, group, tag and area chosen for one search, each of which may be null.
 */
package com.ibm.se.rtal.client.model;

/**
 * Search criteria is used to create search queries.
 * 
 */
public class SearchQuery extends Search {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor (c) Copyright Example Vendor 2010  All rights reserved.";

	private final Class clazz;

	private final Group group;

	private final Tag tag;

	private final Area area;

	/**
	 * The ALL tests use equals, which these types do not override, so only the shared ALL
	 * instances are turned into null.
	 */
	public SearchQuery(Class clazz, Group group, Tag tag, Area area) {
		// an ALL selection is stored as null, meaning no restriction
		this.clazz = (clazz != null && !clazz.equals(Class.ALL) ? clazz : null);
		this.group = (group != null && !group.equals(Group.ALL) ? group : null);
		this.tag = (tag != null && !tag.equals(Tag.ALL) ? tag : null);
		this.area = (area != null && !area.equals(Area.ALL) ? area : null);
	}

	public Class getClazz() {
		return clazz;
	}

	public Group getGroup() {
		return group;
	}

	public Tag getTag() {
		return tag;
	}

	public Area getArea() {
		return area;
	}

}
