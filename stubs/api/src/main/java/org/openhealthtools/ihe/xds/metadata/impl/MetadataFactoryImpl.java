package org.openhealthtools.ihe.xds.metadata.impl;

import org.openhealthtools.ihe.xds.metadata.CodedMetadataType;
import org.openhealthtools.ihe.xds.metadata.InternationalStringType;
import org.openhealthtools.ihe.xds.metadata.LocalizedStringType;

/**
 * Stand-in for the OpenHealthTools XDS metadata factory (not served).
 */
public class MetadataFactoryImpl {

	public static final MetadataFactoryImpl eINSTANCE = new MetadataFactoryImpl();

	public CodedMetadataType createCodedMetadataType() {
		return new CodedMetadataType();
	}

	public InternationalStringType createInternationalStringType() {
		return new InternationalStringType();
	}

	public LocalizedStringType createLocalizedStringType() {
		return new LocalizedStringType();
	}
}
