package org.openhealthtools.ihe.xds.metadata;

import stubs.oht.Rim;

/**
 * Stand-in for the OpenHealthTools XDS metadata (not served): a code of a coding scheme with its
 * display name, written as an ebRIM Classification.
 */
public class CodedMetadataType {

	private String code;

	private String schemeName;

	private InternationalStringType displayName;

	public void setCode(String code) {
		this.code = code;
	}

	public void setSchemeName(String schemeName) {
		this.schemeName = schemeName;
	}

	public void setDisplayName(InternationalStringType displayName) {
		this.displayName = displayName;
	}

	/** Appends the Classification of object by this code under the given scheme. */
	void appendTo(StringBuilder rim, String scheme, String object) {
		String name = displayName == null || displayName.getLocalizedString().isEmpty() ? null : displayName.getLocalizedString().get(0).getValue();
		Rim.classification(rim, scheme, object, code, schemeName, name);
	}
}
