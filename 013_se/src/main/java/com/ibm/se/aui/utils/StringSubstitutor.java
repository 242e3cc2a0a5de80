package com.ibm.se.aui.utils;

/**
 * A very basic string substitution interface. Its input is a string and the output
 * is a modified string.
 * 
 * 
 *
 */
public interface StringSubstitutor {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2005, 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	public String replaceAll(String input);
}
