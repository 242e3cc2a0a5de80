/*
 * Holds a single printer identifier as a mutable bean property; it stays null until setPrinterId
 * is called, and the setter accepts any value, null included.
 */
package com.ibm.se.aui.utils;

public class PrinterIDBean {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2005, 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private String printerId;
	public PrinterIDBean(){
		
	}
	
	public String getPrinterId() {
		return printerId;
	}
	public void setPrinterId(String value) {
		printerId = value;
	}
}
