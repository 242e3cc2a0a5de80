/*
 * Holds no logic beyond forwarding its short name and type id to HtmlControl's constructor;
 * whatever it renders is defined there.
 */
package com.ibm.premises.reusable.assetmgmt.html.controls;

public class ControlUnknown extends HtmlControl {
	
	static final String cpr = "Licensed Materials - Property of Examplo 5724-Y62 WebSphere Sensor Events" +
			" (c) Copyright Examplo Corp. 2009  All rights reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
			"by GSA ADP Schedule Contract with Examplo Corp."; 

	protected ControlUnknown(String shortName, Integer typeId) {
		super(shortName, typeId);
	}


}
