package com.ibm.se.rtal.client.model.xml;

import java.util.Collection;

/**
 * The groups a search can be restricted to.
 */
public class Groups {

	private final Collection<Group> groups;

	public Groups(Collection<Group> groups) {
		this.groups = groups;
	}

	public Collection<Group> getGroups() {
		return groups;
	}
}
