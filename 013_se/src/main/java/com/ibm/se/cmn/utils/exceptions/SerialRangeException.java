package com.ibm.se.cmn.utils.exceptions;

/**
 * A serial number range that overlaps a range of the same EPC id URI (another discriminator's
 * range or one this entry used before). The message names both ranges.
 */
public class SerialRangeException extends Exception {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	public SerialRangeException(String message) {
		super(message);
	}
}
