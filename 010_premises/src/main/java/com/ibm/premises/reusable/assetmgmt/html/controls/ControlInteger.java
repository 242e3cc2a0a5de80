/*
 * Renders exactly as ControlSimpleText does, a fifty-character text input, since it only passes
 * its short name and type id to that constructor.
 */
package com.ibm.premises.reusable.assetmgmt.html.controls;

public class ControlInteger extends ControlSimpleText {
	
	static final String cpr = "Licensed Materials - Property of Examplo 5724-Y62 WebSphere Sensor Events" +
			" (c) Copyright Examplo Corp. 2009  All rights reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
			"by GSA ADP Schedule Contract with Examplo Corp."; 

	protected ControlInteger(String shortName, Integer typeId) {
		super(shortName, typeId);
	}

}
