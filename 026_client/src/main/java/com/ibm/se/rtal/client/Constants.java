package com.ibm.se.rtal.client;

/**
 * The texts of the client's labels, buttons and menu items; the menus and buttons also use them as
 * their action commands.
 */
public final class Constants {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp." + " " + //$NON-NLS-1$
			"5724-Y62 Example Sensor Suite" + " " + "(c) Copyright Example Corp. 2010" + "  " + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"All rights reserved." + " " + //$NON-NLS-1$//$NON-NLS-2$
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/** The choice of a filter or search criterion that restricts nothing. */
	public static final String ALL = "All"; //$NON-NLS-1$
	public static final String AREAS = "Areas"; //$NON-NLS-1$
	public static final String TAGS = "Tags"; //$NON-NLS-1$
	public static final String ZONES_VISIBLE = "Visible Zones"; //$NON-NLS-1$
	public static final String SOUNDS_BUTTON = "Alert Sounds"; //$NON-NLS-1$
	public static final String TAG_FILTER = "Tag Filter"; //$NON-NLS-1$
	public static final String ZONE_DETAILS = "Zone Details"; //$NON-NLS-1$
	public static final String TAG_DETAILS = "Tag Details"; //$NON-NLS-1$
	public static final String TAG_CLUSTER = "Tag Cluster"; //$NON-NLS-1$
	public static final String SWITCH_TO_AREA = "Switch to Area"; //$NON-NLS-1$
	public static final String DELETE_ZONE = "Delete Zone"; //$NON-NLS-1$
	public static final String ACKNOWLEDGE_ALERTS = "Acknowledge Alerts"; //$NON-NLS-1$
	public static final String ACKNOWLEDGE_ALL_ALERTS = "Acknowledge All Alerts"; //$NON-NLS-1$
	public static final String REFRESH_TAG = "Refresh Tag"; //$NON-NLS-1$
	public static final String CREATE_ZONE = "Create Zone"; //$NON-NLS-1$
	public static final String MANAGE_AREAS = "Manage Areas"; //$NON-NLS-1$
	public static final String SEARCH_BUTTON = "Search"; //$NON-NLS-1$

	private Constants() {
	}
}
