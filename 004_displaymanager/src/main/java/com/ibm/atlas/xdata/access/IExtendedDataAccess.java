package com.ibm.atlas.xdata.access;

/**
 * A plug-in (type ExtendedDataAccess) that supplies the label shown for a tag from data kept
 * elsewhere. Implementations have a public constructor without arguments.
 */
public interface IExtendedDataAccess {

	/** The label for the tag, or null to show the tag's own label. */
	String getExtendedData(String tagId);
}
