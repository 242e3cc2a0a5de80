/*
 * Represents one tag read as a group named "tagRead". Reader id (string), antenna and count (int)
 * and discovery time (long) are separate typed attributes, and the tag itself is a nested EPCTag
 * group. Setters write through put, and getters answer null, 0 or 0L when the attribute was never
 * set, so a stored 0 and an unset value read the same.
 */
package com.ibm.sensorevent.model.payload;

import com.ibm.sensorevent.model.generic.GenericAttribute;
import com.ibm.sensorevent.model.generic.GenericGroup;
import com.ibm.sensorevent.model.generic.IGenericAttribute;

import java.util.List;

/**
 * One read of a passive RFID tag: reader, antenna, read count, time of discovery and the tag.
 */
public class PassiveRFIDTagRead extends GenericGroup {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	public static final String NAME = "tagRead"; //$NON-NLS-1$

	public PassiveRFIDTagRead() {
		super(NAME);
	}

	public static PassiveRFIDTagRead getInstance() {
		return new PassiveRFIDTagRead();
	}

	public void setReaderID(String readerID) {
		put(new GenericAttribute("readerID", IGenericAttribute.TYPE_STRING, readerID)); //$NON-NLS-1$
	}

	public String getReaderID() {
		return getAttribute("readerID") == null ? null : (String) getAttribute("readerID").getValue(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setAntenna(int antenna) {
		put(new GenericAttribute("antenna", IGenericAttribute.TYPE_INT, Integer.valueOf(antenna))); //$NON-NLS-1$
	}

	public int getAntenna() {
		// The cast holds because setAntenna stores the value as a boxed Integer under TYPE_INT;
		// getCount below relies on setCount in the same way.
		return getAttribute("antenna") == null ? 0 : ((Integer) getAttribute("antenna").getValue()).intValue(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setCount(int count) {
		put(new GenericAttribute("count", IGenericAttribute.TYPE_INT, Integer.valueOf(count))); //$NON-NLS-1$
	}

	public int getCount() {
		return getAttribute("count") == null ? 0 : ((Integer) getAttribute("count").getValue()).intValue(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Milliseconds since 1970. */
	public void setDiscovered(long discovered) {
		put(new GenericAttribute("discovered", IGenericAttribute.TYPE_LONG, Long.valueOf(discovered))); //$NON-NLS-1$
	}

	public long getDiscovered() {
		// An unset discovery time reads as 0L, the epoch itself, not as an absent value.
		return getAttribute("discovered") == null ? 0L : ((Long) getAttribute("discovered").getValue()).longValue(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void addTag(EPCTag tag) {
		// addGroup keeps every tag added, but getTag returns only the first, so a second addTag is
		// not visible through getTag.
		addGroup(tag);
	}

	/** The first tag of this read, or null. */
	public EPCTag getTag() {
		List<EPCTag> tags = getGroupsOf(EPCTag.class);
		// Takes the first EPCTag among the nested groups in the order added, or null when no tag
		// was added.
		return tags.isEmpty() ? null : tags.get(0);
	}
}
