package com.ibm.premises.portlets.tags;

/**
 * Class for all constants used in Tags.
 *
 */
public class TagConstants{
	
	final static String cpr = "Licensed Materials - Property of Example Vendor. All rights reserved.";

	public static final String CONTEXTUAL_HELP_COLOR = "#3D67BB";
}
