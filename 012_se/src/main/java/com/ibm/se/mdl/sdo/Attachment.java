package com.ibm.se.mdl.sdo;

/**
 * An attachment of a sensor event; its content is in its fields.
 */
public class Attachment extends AbstractDataObject {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	public static final String ELEMENT = "attachment"; //$NON-NLS-1$

	public Attachment() {
		super(ELEMENT);
	}

	public static Attachment create() {
		return new Attachment();
	}
}
