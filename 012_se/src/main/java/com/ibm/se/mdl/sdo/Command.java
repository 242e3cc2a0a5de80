/*
 * Models one se:command inside a sensor command. Its fields live in the inherited
 * AbstractDataObject maps, and an optional response is held as a child node keyed by the response
 * element name.
 */
package com.ibm.se.mdl.sdo;

/**
 * A command of a sensor command, with its optional response.
 */
public class Command extends AbstractDataObject {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	public static final String ELEMENT = "command"; //$NON-NLS-1$

	public Command() {
		super(ELEMENT);
	}

	public static Command create() {
		return new Command();
	}

	public Response getResponse() {
		return getChild(Response.ELEMENT, Response.class);
	}

	/**
	 * The reader stores a parsed se:response through setChild with this same key, so getResponse
	 * finds it after parsing.
	 */
	public void setResponse(Response response) {
		setChild(Response.ELEMENT, response);
	}
}
