package com.zerog.ia.api.pub.registry;

/**
 * Stand-in for a product record of the installer host's registry (the host is not rebuilt).
 */
public class Product {

	private final String uniqueID;
	private final String name;
	private final String version;
	private final String location;
	private final Feature[] features;

	public Product(String uniqueID, String name, String version, String location, Feature... features) {
		this.uniqueID = uniqueID;
		this.name = name;
		this.version = version;
		this.location = location;
		this.features = features;
	}

	public String getUniqueID() {
		return uniqueID;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	/** The folder the product was installed in. */
	public String getLocation() {
		return location;
	}

	public Feature[] getFeatures() {
		return features;
	}
}
