/*
 * Carries a single tag read as a nested PassiveRFIDTagRead group of the payload. addTagRead adds
 * it, and getTagRead returns the first such group.
 */
package com.ibm.sensorevent.model.payload;

import com.ibm.sensorevent.model.Payload;

import java.util.List;

/**
 * The payload of a single tag read.
 */
public class PassiveRFIDTagReadPayload extends Payload {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	public void addTagRead(PassiveRFIDTagRead tagRead) {
		addGroup(tagRead);
	}

	/** The tag read, or null. */
	public PassiveRFIDTagRead getTagRead() {
		List<PassiveRFIDTagRead> reads = getGroupsOf(PassiveRFIDTagRead.class);
		// Reads added by later addTagRead calls are kept but never returned here; null means no
		// read was added at all.
		return reads.isEmpty() ? null : reads.get(0);
	}
}
