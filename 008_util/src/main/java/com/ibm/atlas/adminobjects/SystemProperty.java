package com.ibm.atlas.adminobjects;

import java.io.Serializable;

/**
 * A setting of the location-awareness layer: a property name and its text value.
 */
public class SystemProperty implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String property;
	private final String value;

	public SystemProperty(String property, String value) {
		this.property = property;
		this.value = value;
	}

	public String getProperty() {
		return property;
	}

	public String getValue() {
		return value;
	}
}
