package com.ibm.se.api.client.system.access;

/**
 * Entry to the system access of the server this code runs in.
 */
public class WSESystemContext {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final WSESystemAccess ACCESS = new WSESystemAccess();

	public static WSESystemAccess getWSESystemAccess() throws WSESystemAccessException {
		return ACCESS;
	}
}
