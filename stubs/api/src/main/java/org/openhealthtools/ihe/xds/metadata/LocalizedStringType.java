package org.openhealthtools.ihe.xds.metadata;

/**
 * Stand-in for the OpenHealthTools XDS metadata (not served): one localized string.
 */
public class LocalizedStringType {

	private String value;

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
