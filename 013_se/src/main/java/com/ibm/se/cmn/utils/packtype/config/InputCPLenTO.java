/*
 * Pairs an input type with a company prefix length as a serializable bean; both are plain strings
 * that are never parsed.
 */
package com.ibm.se.cmn.utils.packtype.config;

import java.io.Serializable;

/**
 * An input type with a company prefix length.
 */
public class InputCPLenTO implements Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private String inputType;
	/**
	 * Kept as text; the getter and setter use the name CPLength for this field.
	 */
	private String cPLength;

	public String getInputType() {
		return inputType;
	}

	public void setInputType(String inputType) {
		this.inputType = inputType;
	}

	public String getCPLength() {
		return cPLength;
	}

	public void setCPLength(String cPLength) {
		this.cPLength = cPLength;
	}

}
