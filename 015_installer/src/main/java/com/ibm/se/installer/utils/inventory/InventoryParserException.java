/*
 * Checked exception that InventoryParser's public methods throw, carrying the underlying failure
 * as its cause. All four constructors pass straight through to Exception.
 */
package com.ibm.se.installer.utils.inventory;

public class InventoryParserException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	public InventoryParserException() {
		super();
	}

	public InventoryParserException(String message) {
		super(message);
	}

	/**
	 * The form InventoryParser uses. The message becomes cause.toString().
	 */
	public InventoryParserException(Throwable cause) {
		super(cause);
	}

	public InventoryParserException(String message, Throwable cause){
		super(message, cause);
	}

}
