package com.ibm.se.rtal.client.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Tags close together in the active area, shown as one clustered tag.
 */
public class Cluster {

	public static final String COPYRIGHT = Area.COPYRIGHT;

	private final Collection<Tag> tags;

	Cluster(Collection<Tag> tags) {
		this.tags = Collections.unmodifiableCollection(tags);
	}

	public Collection<Tag> getTags() {
		return tags;
	}

	public Collection<String> getTagIds() {
		Collection<String> ids = new ArrayList<String>();
		for (Tag t : tags) {
			ids.add(t.getId());
		}
		return ids;
	}
}
