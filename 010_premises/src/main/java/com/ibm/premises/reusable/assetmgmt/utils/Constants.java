/*
 * Gathers the fixed values the asset management code shares: session attribute keys, JSP command
 * and parameter names, JSP view paths, message bundle names, the assets page size and the names of
 * property control types. It has no behavior and keeps no state beyond these values, so code that
 * stores a session attribute and code that reads it can name the key through the same field.
 */
package com.ibm.premises.reusable.assetmgmt.utils;

import java.util.Locale;

public class Constants {
	static final String cpr = Copyright.CPR;

	public static final int DEFAULT_USER_ID = -1;
	/**
	 * MessageResolver starts with this locale as its current one and falls back to it in
	 * setLocales when the first listed locale is null.
	 */
	public static final Locale DEFAULT_LOCALE = java.util.Locale.ENGLISH;
	
	/**
	 * Concatenating a boolean with an empty string yields the strings "true" and "false", the same
	 * text String.valueOf gives for those booleans.
	 */
	public static final String FLAG_TRUE = ""+true;
    public static final String FLAG_FALSE = ""+false;

	// session variables for the session attributes
    public final static String SESS_ATTRIB_READ_ONLY_MODE = "readOnlyMode";
	public final static String SESS_ATTRIB_VIEWSETTINGS = "viewSettings";
    public final static String SESS_ATTRIB_TYPECHANGEDFLAG = "typeChangedFlag";
    public final static String SESS_ATTRIB_TYPESTREEHELPER = "assetTypesTreeHelper";
    public final static String SESS_ATTRIB_RUCIF = "rucInterface";
    public final static String SESS_ATTRIB_VIEWURL = "viewUrl";
    public final static String SESS_ATTRIB_ASSETTOEDIT = "assetToEdit";
    public final static String SESS_ATTRIB_ASSETTYPEBEAN = "assetTypeBean";
    
	// JSP parameters
	public final static String JSP_PARM_COMMAND = "command";

	// JSP parameter values
	public final static String JSP_CMD_SAVETYPE = "saveType";
	public final static String JSP_CMD_ASSETSVIEW = "assetsView";
	public final static String JSP_CMD_ASSETMGMTPORTLETVIEW = "assetMgmtPortletView";

	// view URLs
    public final static String VIEW_URL_ASSETTYPES = "/assetmgmt/AssetMgmtPortletView.jsp";
    public final static String VIEW_URL_ASSETS     = "/assetmgmt/assetsView.jsp";
    public final static String VIEW_URL_ASSETPROPS = "/assetmgmt/assetProperties.jsp";
    public final static String VIEW_URL_ASSETFILTER = "/assetmgmt/assetFiltering.jsp";
    public final static String VIEW_URL_PICKDATE   = "/assetmgmt/clickableCalendar.jsp";

    public final static String TIME_HOUR_NAME = "Hour";
    public final static String TIME_MINUTE_NAME = "Minute";
    public final static String TIME_SECOND_NAME = "Second";

    public final static String DEFAULT_DATE_FORMAT = "MM/dd/YYYY";
    
    /**
     * Same base name as the private MSG_CODES_FILE in MessageResolver, which its no-argument
     * constructor loads, so the two have to be changed together to stay in step.
     */
    public final static String MSG_CODES_FILE = "nls.assetMgmt.MessageCodes";
    public final static String MSG_CODES_CONSTANTS_FILE = "nls.assetMgmt.MessageCodeConstants";
    public final static String DEFAULT_MSG = "An unknown problem occured";
    
    //Constants for AssetViewBeans
    public final static String SESS_ATTRIB_ASSETTYPELISTVIEW = "assetTypeListView";
    public final static String SESS_ATTRIB_TAGELEMENTPROPERTIES = "tagElementProperties";

	//Constants for the AssetFilterSet
    public static final String SESS_ATTRIB_CHECKEDASSETTYPES = "checkedAssetTypes";
    public static final String SESS_ATTRIB_CHECKEDMAXAGE = "checkedMaxAge";
    /**
     * Holds the same string as SESS_ATTRIB_HISTORYDATE below, and SESS_ATTRIB_MAXAGETIME holds the
     * same as SESS_ATTRIB_HISTORYTIME, so each pair names one session attribute: writing through
     * either name replaces the value read through the other.
     */
    public static final String SESS_ATTRIB_MAXAGEDATE = "historyDate";
    public static final String SESS_ATTRIB_MAXAGETIME = "historyTime";
    public static final String SESS_ATTRIB_FILTERSET = "filterSet";

    //Constants for the jsp handling
    public static final String HISTORY_CHKBOX_CLICKED = "historyCheckboxClicked";
    public static final String HISTORY_SEARCH = "History";
    public static final String HISTORY_DATE = "Date";
    public static final String HISTORY_TIME = "Time";
    
    //internals
    public static final String SESS_ATTRIB_HISTORYDATE = "historyDate";
    public static final String SESS_ATTRIB_HISTORYTIME = "historyTime";
    
    //search parameter name for the list
    public static final String SEARCH_LIST_ATTR = "list";
    
    //In case of a multi selection the value attribute can have more than
    //one value. These values are delimited by the string
    public static final String VALUE_DELIMITER = ";";
    
    //internal portlet state variable, set at the session directly.
    public static final String SESS_PORTLET_STATE = "portletState";

    //online help
    public final static String PORTLET_HELP = "com.ibm.premises.reusable.help.assetmgmt/assetMgmtHelp.html";
	public final static String SES_UI_EXCEPTION_BEAN_ATTRIB= "com_ibm_premises_portlets_ExceptionBean";
    public final static String SES_UI_ERROR_HIGHLIGHTER = "com_ibm_premises_portlets_ErrorHighlighter";	

    //constants for assets view
    public final static int NUM_ASSETS_PER_PAGE = 50;
    public final static String SESS_ATTRIB_STARTINDEX = "startIndex";
    public final static String SESS_ATTRIB_ASSETSVIEWBEAN = "assetsViewBean";

    //externalisier! Sprache!!
    public static final String CONFIRM_DELETE_ASSETS = "Do you really want to delete the selected assets?";


  /**
   * Unlike every field above, these carry no modifiers. Each is a package-private instance field
   * rather than a static constant, so it is reached through an object of Constants and can be
   * reassigned from within the same package.
   */
  String TEXT = "text";
  String TEXTAREA = "textarea";
  String INTEGER = "integer";
  String DATE = "date";
  String CHECKBOX = "checkbox";
  String TIME = "time";
  String TIMESTAMP = "timestamp";
  String CERTIFICATE = "certificate";
  String LONGSTRING = "longstring";
  String NUMERIC = "numeric";
  String SELECTION = "selection";
  String MULTISELECTION = "multiselection";
  String SINGLESELECTION = "singleselection";
  String BOOLEAN = "boolean";
  String TWODCOORDINATE = "2dcoordinate";
  String OBJECT = "object"; 
  String POLYGON = "polygon";
  }
