/*
 * Session attribute keys and request parameter names shared by the portlet and its util class,
 * plus NOT_SELECTED_ID, the combo value that the select commands ignore.
 */
package com.ibm.atlas.portlets.administration.boundaryzones;

public interface PortletConstants {
	static final String cpr =  "Licensed Materials - Property of Example Corp.\r\n" +
		"\r\n" +
		"(C) Copyright Example Corp. 2005, 2007 All Rights Reserved.\r\n" +
		"\r\n" +
		"US Government Users Restricted Rights - Use, duplication or\r\n" +
		"disclosure restricted by GSA ADP Schedule Contract with\r\n" +
		"Example Corp.\r\n";
    String SESS_ATTR_BOUNDARYOVERVIEW = "boundaryOverview";
	String SESS_ATTR_SHOWDETAILS = "showDetails";
	String SESS_ATTR_CURRENTBOUNDARY = "currentBoundary";	
	String SESS_ATTR_CURRENTBOUNDARYOVERVIEWENTRY = "currentBoundaryOverviewEntry";
	String SESS_ATTR_ISNEWBOUNDARY = "isNewBoundary";
	String CONTROL_AREAID = "AREAID";
	String CONTROL_RELAREAID = "RELAREAID";
	String CONTROL_ZONEID = "ZONEID";
	String CONTROL_RELZONEID = "RELZONEID";
	String CONTROL_BOUNDARYTYPE = "BOUNDARYTYPE";
	int NOT_SELECTED_ID = -1;
}
