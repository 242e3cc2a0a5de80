/*
 * Asset-management failure that keeps both the expected data type and the rejected value, so a
 * caller can report the mismatch without parsing text.
 */
package com.ibm.se.ruc.utils.exceptions;

/**
 * A property value does not fit the data type of its property.
 */
public class InvalidAssetPropertyValueException extends AssetRUCException {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private String dataType;

	private String givenValue;

	/**
	 * For example, dataType "int" and givenValue "abc" give the message "Value abc is not of type
	 * int"; neither argument is checked for null.
	 */
	public InvalidAssetPropertyValueException(String dataType, String givenValue) {
		super("Value " + givenValue + " is not of type " + dataType);
		this.dataType = dataType;
		this.givenValue = givenValue;
	}

	public String getDataType() {
		return dataType;
	}

	/**
	 * Returns the rejected value as it was passed, still in its text form.
	 */
	public String getGivenValue() {
		return givenValue;
	}
}
