package com.ibm.premises.reusable.assetmgmt.utils;

/**
 * A class containing the copyright string.
 * To insert the copyright in your code, just add this snippet to your class init:
 * 		static final String cpr = Copyright.CPR;
 */
public class Copyright {
	/**
	 * A constant expression, so the cpr fields that copy it get the string at compile time.
	 * Classes must be recompiled to pick up a change.
	 */
	public static final String CPR="Licensed Materials - Property of Exampleco 5724-Y62 WebSphere Sensor Events (c) Copyright Exampleco 2009  All rights reserved." +
			" US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Exampleco.";
}
