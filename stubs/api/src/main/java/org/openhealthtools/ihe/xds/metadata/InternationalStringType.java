package org.openhealthtools.ihe.xds.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the OpenHealthTools XDS metadata (not served): a name in one or more languages.
 */
public class InternationalStringType {

	private final List<LocalizedStringType> localizedString = new ArrayList<LocalizedStringType>();

	public List<LocalizedStringType> getLocalizedString() {
		return localizedString;
	}
}
