package com.ibm.se.cmn.utils.exception;

/**
 * The configuration document breaks its schema: the parser's message and type, and the line of the error.
 */
public class InvalidXMLException extends Exception {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private String errmessage;

	private String errtype;

	private int errlinenumber;

	public InvalidXMLException(String errmessage, String errtype, int errlinenumber) {
		super(errmessage);
		this.errmessage = errmessage;
		this.errtype = errtype;
		this.errlinenumber = errlinenumber;
	}

	public String getErrmessage() {
		return errmessage;
	}

	public String getErrtype() {
		return errtype;
	}

	public int getErrlinenumber() {
		return errlinenumber;
	}
}
