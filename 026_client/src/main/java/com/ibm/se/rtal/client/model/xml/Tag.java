package com.ibm.se.rtal.client.model.xml;

import java.util.Collection;

/**
 * The properties a specific tag can be searched by.
 */
public class Tag {

	private final Collection<Property> properties;

	public Tag(Collection<Property> properties) {
		this.properties = properties;
	}

	public Collection<Property> getProperties() {
		return properties;
	}
}
