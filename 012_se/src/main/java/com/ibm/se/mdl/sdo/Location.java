package com.ibm.se.mdl.sdo;

/**
 * Where a sensor event happened: the zone and any further fields.
 */
public class Location extends AbstractDataObject {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	public static final String ELEMENT = "location"; //$NON-NLS-1$

	public Location() {
		super(ELEMENT);
	}

	public static Location create() {
		return new Location();
	}

	public String getZone() {
		return getStringField("zone"); //$NON-NLS-1$
	}

	public void setZone(String zone) {
		set("zone", zone); //$NON-NLS-1$
	}
}
