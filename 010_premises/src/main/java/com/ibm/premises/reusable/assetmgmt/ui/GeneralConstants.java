package com.ibm.premises.reusable.assetmgmt.ui;

import com.ibm.atlas.dbaccess.AssetManagementRUCUtils;

/**
 * 
 * General constants for the Asset Mgmt UI
 *
 */
public interface GeneralConstants {
	
	static final String  cpr = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Key used to store and retrieve the exception bean from the PortletSession.
	 */
	public static final String ATLAS_EXCEPTION_BEAN_ATTRIB="com_ibm_atlas_portlets_AtlasGenericPortlet_AtlasExceptionBean";

	public static final String ATLAS_ERROR_HIGHLIGHTER = "com_ibm_atlas_portlets_AtlasGenericPortlet_ErrorHighlighter";
	
	public static final String SESS_ATTRIB_DATEPICKER = "datePicker";
	
	public static final String FIELD_ID="datePickerFieldName";
	
	public static final int START_YEAR = 1900;
	public static final int END_YEAR = 2100;
	
	public static final String CONTEXTUAL_HELP_COLOR = "#3D67BB";//Blue color for contextual help icons
	
	//ID of the everything group
	public static final Integer ALL_VGRP_ID = new Integer(0);
	
	//Prefix for the checkboxes generated in jsf pages
	public static final String ITEMS_CHECKBOX_PREFIX = "_itemid:";
	public static final String SELECT_ITEM_PREFIX = "SelectItem:";

	//ID of a virtual group that does not yet exist in the DB
	public static final Integer NEW_GROUP_ID = new Integer(-1);
	
	//JSP file names
	public static final String JSP_GROUPS = "groupsView";
	public static final String JSP_ITEMS = "itemsView";
	
	//Default name for the jsp file to run.  
	public static final String DEFAULT_JSP_NAME = JSP_ITEMS;
	
	//tells if the ISC help should be used
	public static final String USE_ISC_HELP_PROPERTY = "UseISCHelp";
	
	//Description used for deletion
	public static final String DELETION_MARK = "Mark for Deletion";
	public static final String DELETION_UNMARK = "Unmark for Deletion";
	
	public static final String RESOURCE_FILENAME_PREFIX = "com.ibm.premises.reusable.assetmgmt.ui.nl.AssetMgmtPortletResource";

	public static final String SESS_ATTR_SMOOTHINGINPUTBEAN = "smoothingInputBean";	
	
	
	//DataType for property type
	public static final String PROPERTY_TYPE_STRING = "String";
	public static final String PROPERTY_TYPE_INTEGER = "Integer";
	
	//Group name
	public static final String ASSET_GROUP_PROPERTY = AssetManagementRUCUtils.LAS_GROUP_NAME;
	//constants related to displaying asset icons
	public static final String ASSET_ICONLABEL_PROPERTY = AssetManagementRUCUtils.ITEM_ICONLABEL;
	public static final String ASSET_ICONLINK_PROPERTY = AssetManagementRUCUtils.ITEM_ICONLINK;
	public static final String ASSET_EDGELENGTH_PROPERTY = AssetManagementRUCUtils.ITEM_EDGELENGTH;
	
	
	//property constants
	public static final int ASSET_PROPERTY_MIN_LENGTH =0;
	public static final int ASSET_PROPERTY_MAX_LENGTH = 255;
	public static final int ASSET_PROPERTY_INTEGER_MAX_LENGTH = 10;
	
	//constants related to displaying asset type icons
	public static final String ASSETTYPE_ICONLABEL_CLASSPROPERTY = AssetManagementRUCUtils.CATEGORY_ICONLABEL;
	public static final String ASSETTYPE_ICONLINK_CLASSPROPERTY = AssetManagementRUCUtils.CATEGORY_ICONLINK;
	public static final String ASSETTYPE_EDGELENGTH_CLASSPROPERTY = AssetManagementRUCUtils.CATEGORY_EDGELENGTH;

	
	
}
