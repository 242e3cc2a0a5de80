/*
 * Holds the full set of choices a search offers, as four read-only lists of classes, groups, tags
 * and areas.
 */
package com.ibm.se.rtal.client.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * {@link SearchQuery search queries} are created using
 * {@link SearchCriteria search criteria}.
 * 
 */
public class SearchCriteria extends Search {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor (c) Copyright Example Vendor 2010  All rights reserved.";

	private final Collection<Class> classes;

	private final Collection<Group> groups;

	private final Collection<Tag> tags;

	private final Collection<Area> locations;

	public SearchCriteria(Collection<Class> classes, Collection<Group> groups, Collection<Tag> tags,
			Collection<Area> locations) {
		// Each list is copied before it is wrapped, so later changes to the caller's collections
		// do not reach this object; a null argument makes the ArrayList copy throw
		// NullPointerException.
		this.classes = Collections.unmodifiableCollection(new ArrayList<Class>(classes));
		this.groups = Collections.unmodifiableCollection(new ArrayList<Group>(groups));
		this.tags = Collections.unmodifiableCollection(new ArrayList<Tag>(tags));
		this.locations = Collections.unmodifiableCollection(new ArrayList<Area>(locations));
	}

	public Collection<Class> getClasses() {
		return classes;
	}

	public Collection<Group> getGroups() {
		return groups;
	}

	public Collection<Tag> getTags() {
		return tags;
	}

	public Collection<Area> getLocations() {
		return locations;
	}

}
