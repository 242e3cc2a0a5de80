package com.ibm.se.mdl.sdo;

/**
 * Unique ids for events and persisted rows.
 */
public class UUID {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public static String createUUID() {
		return java.util.UUID.randomUUID().toString();
	}
}
