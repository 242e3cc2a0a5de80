/*
 * Shared constants for the classes-and-items portlet: the JSP chosen for each view, the session
 * keys under which action handlers keep state between requests, confirmation texts and view
 * settings. Classes that implement this interface, such as ItemActionProcessor, use these names
 * unqualified. Each action ends by storing one of the view URLs under SESS_ATTRIB_VIEWURL, and
 * that value decides which JSP renders next.
 */
package com.ibm.atlas.portlets.administration.classesitems;

/**
 * List of constants used by the Administration Console.
 */
public interface PortletConstants{
    
    static final String cpr =
            "Licensed Materials - Property of Sample Works\r\n" +
            "\r\n" +
            "(C) Copyright Sample Works 2005, 2007 All Rights Reserved.\r\n" +
            "\r\n" +
            "US Government Users Restricted Rights - Use, duplication or\r\n" +
            "disclosure restricted by GSA ADP Schedule Contract with\r\n" +
            "Sample Works\r\n";
    
    
    /*** VIEWURL's ***/
    public static final String VIEW_URL_CLASSDETAILS  					= "/classesItemsManager/categoryView.jsp";
    /**
     * The view that saveItemProps, saveItemContainer and saveItemGroups each return to after they
     * save.
     */
    public static final String VIEW_URL_ITEM 		  					= "/classesItemsManager/itemView.jsp";
    /**
     * Both reloadItemProps and addItem select this page, so one form serves both editing an
     * existing item and filling in a new one.
     */
    public static final String VIEW_URL_ITEMPROPS 	  					= "/classesItemsManager/itemProperties.jsp";
    public static final String VIEW_URL_ITEMGROUPS 	  					= "/classesItemsManager/groupsView.jsp";
    public static final String VIEW_URL_ITEMCONTAINER 					= "/classesItemsManager/itemContainer.jsp";
    public static final String VIEW_URL_PICKDATE      					= "/classesItemsManager/clickableCalendar.jsp";
    public static final String VIEW_URL_CONFIGURE     					= "/classesItemsManager/configureView.jsp";
    public static final String VIEW_URL_DEVICEASSIGNMENT_OVERVIEW       = "/classesItemsManager/devicesView.jsp";
    public static final String VIEW_URL_DEVICEASSIGNMENT_DETAILS        = "/classesItemsManager/devicesDetailView.jsp";


    /*** ITEM ACTIONS ***/
    public static final Integer MOVE_CLASS 			=  new Integer (5);
    public static final Integer MOVE_ITEM 			=  new Integer (6);


    /*** SESSION ATTRIBUTES ***/
    public static final String SESS_ATTRIB_CATEGORYTREEHELPER   = "categoryTreeHelper";
    public static final String SESS_ATTRIB_PROPSTYLEBUILDER     = "propStyleBuilder";
    public static final String SESS_ATTRIB_PROPERTYTRACKER      = "propertyTracker";
    public static final String SESS_ATTRIB_ATTRIBUTETRACKER     = "attributeTracker";
    public static final String SESS_ATTRIB_TREEVIEWREADYFLAG    = "treeViewReady";			//Tells whether the treeview has reached ready state
    /**
     * reloadItemProps, editItemGroups and addItem store the item here. saveItemProps removes it
     * again once the item has been saved.
     */
    public static final String SESS_ATTRIB_ITEMTOEDIT           = "itemToEdit";				//Item which is being edited
    public static final String SESS_ATTRIB_HASCHILDREN          = "hasChildren";	        //whether the selected node has children
    public static final String SESS_ATTRIB_HIERARCHICALGROUPS   = "hierarchicalGroups";
    public static final String SESS_ATTRIB_VIEWURL              = "viewUrl";				//The jsp to call
    public static final String SESS_ATTRIB_CLASSCHANGEDFLAG     = "classChangedFlag";
    public static final String SESS_ATTRIB_CONFIGUREBEAN       = "configureBean";
    public static final String SESS_ATTRIB_ITEMSEXIST	    	= "subItemsExist";			//Indicates whether the current class has subItems		
    /**
     * Set by addItem, and by reloadItemProps only when the item has no icon link of its own. When
     * saving, saveItemProps copies this value into an item whose icon link is still null.
     */
    public static final String SESS_ATTRIB_CLASSICONLINK	    = "classIconLink";
    public static final String SESS_ATTRIB_ISCONTAINER			= "isContainer";
    public static final String SESS_ATTRIB_DEFAULTEDGELENGTH	= "defaultEdgeLength";
    /**
     * editItemContainer builds this bean. saveItemContainer reads back only its container item id,
     * so editItemContainer must have run earlier in the same session.
     */
    public static final String SESS_ATTRIB_CONTAINERVIEWBEAN	= "containerViewBean";
    /**
     * These evaluate to "true" and "false". Flags kept as strings can then be compared against
     * them with equals.
     */
    public static final String FLAG_TRUE 						= Boolean.TRUE.toString();
    public static final String FLAG_FALSE 						= Boolean.FALSE.toString();
    public static final String SESS_ATTR_DEVICE_ASSIGNMENTS    = "deviceAssignments";
    /**
     * Holds the current filter across requests. A null filter makes reloadItemView load every item
     * of the class. applyFilter stores "" when FilterText is absent, and that empty filter still
     * goes through the property-value search.
     */
    public static final String SESS_ATTRIB_ITEMSVIEWBEAN      = "itemsViewBean";
    public static final String SESS_ATTRIB_READ_ONLY_MODE     = "readOnlyMode";
    public static final String SESS_ATTRIB_VIEWSETTINGSBEAN   = "viewSettingsBean";


    /**** Message patterns ****/
    static final String CONFIRM_DELETE_CLASS 	= "Do you really want to delete the class? This will delete all related subclasses, items of these classes and also related business rules."; 
    static final String CONFIRM_DELETE_ITEMS 	= "Do you really want to delete the selected items?";
    static final String CONFIRM_DELETE_DEVICE_ASSIGNMENT = "Do you really want to delete the device assignment(s)?"; 

    /*** Columns prefix for view settings ***/
    static final String COLUMNS_PREFIX                = "columns_";
    static final String INCL_TAG_ID_COLUMN_NAME       = "Tag ID";
    static final String CONTROL_ASSGNMTNAME 		  = "deviceAssignmentName";
    static final String CONTROL_ASSGNMTDESC 		  = "deviceAssignmentDesc";
    static final String CONTROL_HUB         		  = "hub";
    static final String CONTROL_DEVICE       		  = "device";
    static final String CONTROL_DEVICETYPE  		  = "deviceType";
    static final String CONTROL_ROLE        		  = "role";
    /*** number of properties that will always be shown in the items view ***/
    static final int NUM_PROPCOLUMNS_SHOWN = 2;

    /*** number of items to be shown ***/
    static final int NUM_ITEMS_PER_VIEW = 50;

    static final String NEW_CLASS_PREFIX = "New Class";
    static final int DEFAULT_CLASS_NAME_MAX_LENGTH = 15;   
    /**
     * The four-argument reloadItemView passes this value on to findByPropertyValue, so clearFilter
     * reloads with non-exact matching. applyFilter passes its own flag instead.
     */
    static final boolean PERFORM_EXACT_FILTERING = false;
}
