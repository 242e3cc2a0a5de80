package com.ibm.se.mdl.sdo;

/**
 * Free fields (user data) of a sensor event or of the events document.
 */
public class UserData extends AbstractDataObject {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	public static final String ELEMENT = "user_data"; //$NON-NLS-1$

	public UserData() {
		super(ELEMENT);
	}

	public static UserData create() {
		return new UserData();
	}
}
