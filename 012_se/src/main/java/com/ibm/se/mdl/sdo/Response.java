package com.ibm.se.mdl.sdo;

/**
 * The response to a command; its content is in its fields.
 */
public class Response extends AbstractDataObject {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	public static final String ELEMENT = "response"; //$NON-NLS-1$

	public Response() {
		super(ELEMENT);
	}

	public static Response create() {
		return new Response();
	}
}
