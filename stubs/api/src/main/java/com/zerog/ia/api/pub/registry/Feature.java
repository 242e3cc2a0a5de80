package com.zerog.ia.api.pub.registry;

/**
 * Stand-in for an installed feature of a registry product (the installer host is not rebuilt).
 */
public class Feature {

	private final String name;
	private final String keyName;

	public Feature(String name, String keyName) {
		this.name = name;
		this.keyName = keyName;
	}

	public String getName() {
		return name;
	}

	/** The feature's short key, as the install's feature list names it. */
	public String getKeyName() {
		return keyName;
	}
}
