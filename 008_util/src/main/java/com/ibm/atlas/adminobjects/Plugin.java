package com.ibm.atlas.adminobjects;

import java.io.Serializable;

/**
 * A configured plug-in: its type (for example ExtendedDataAccess) and implementing class.
 */
public class Plugin implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String type;
	private final String implClass;

	public Plugin(String type, String implClass) {
		this.type = type;
		this.implClass = implClass;
	}

	public String getType() {
		return type;
	}

	public String getImplClass() {
		return implClass;
	}
}
