/*
 * Adds no behaviour of its own: it renders through ControlSimpleText as a fifty-character text
 * input with an optional title and readonly flag.
 */
package com.ibm.premises.reusable.assetmgmt.html.controls;

public class ControlString extends ControlSimpleText {
	
	static final String cpr = "Licensed Materials - Property of Examplo 5724-Y62 WebSphere Sensor Events" +
			" (c) Copyright Examplo Corp. 2009  All rights reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
			"by GSA ADP Schedule Contract with Examplo Corp."; 

	protected ControlString(String shortName, Integer typeId) {
		super(shortName, typeId);
	}

}
