/*
 * Checked exception with the four standard constructors of Exception. Each one forwards its
 * arguments unchanged and adds no state.
 */
package com.ibm.se.cmn.utils.exception;

/**
 * Checked failure of a system-access lookup (device, location, agent value).
 */
public class WSEException extends Exception {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	/**
	 * The no-argument form leaves both message and cause null, so getMessage() returns null.
	 */
	public WSEException() {
	}

	public WSEException(String message) {
		super(message);
	}

	public WSEException(Throwable cause) {
		super(cause);
	}

	public WSEException(String message, Throwable cause) {
		super(message, cause);
	}
}
