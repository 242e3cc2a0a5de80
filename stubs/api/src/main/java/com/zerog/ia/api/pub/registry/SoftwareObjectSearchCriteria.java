package com.zerog.ia.api.pub.registry;

/**
 * Stand-in for the installer host's registry search (the host is not rebuilt): the fields a
 * product must match; an unset field matches any product.
 */
public class SoftwareObjectSearchCriteria {

	private String name;
	private String version;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}
}
