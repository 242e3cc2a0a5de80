package com.ibm.se.rtal.client.model.xml;

import java.util.Collection;

/**
 * The names of the property columns of a class in search results.
 */
public class Header {

	private final Collection<String> values;

	public Header(Collection<String> values) {
		this.values = values;
	}

	public Collection<String> getValues() {
		return values;
	}
}
