package com.ibm.sensorevent.model.payload;

import com.ibm.sensorevent.model.Payload;

import java.util.Collection;

/**
 * The payload of several tag reads gathered into one event.
 */
public class PassiveRFIDAggregatedTagReadPayload extends Payload {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	public void addTagRead(PassiveRFIDTagRead tagRead) {
		addGroup(tagRead);
	}

	/** The tag reads in the order added. */
	public Collection<PassiveRFIDTagRead> getTagReads() {
		return getGroupsOf(PassiveRFIDTagRead.class);
	}
}
