package com.ibm.se.api.client.system.access;

import com.ibm.se.cmn.utils.exception.WSEException;

/**
 * Checked failure to reach the server's system access, or to find an object of it.
 */
public class WSESystemAccessException extends WSEException {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	public WSESystemAccessException() {
	}

	public WSESystemAccessException(String message) {
		super(message);
	}
}
