package com.ibm.atlas.portlets.administration.groups;

/**
 * Names shared between the portlet and its pages. GroupsManagerHelper implements this interface to
 * use these names unqualified. The session attribute, render parameter and control names must
 * match the strings the pages use. Each ACTION_* value is compared against the CONTROL_COMMAND
 * parameter, so renaming one on only one side breaks that command. The two message texts are used
 * verbatim in the pages' conditions, so any change to their wording must be made on both sides.
 */
public interface PortletConstants
{
    /** attribute for indicating whether a group is new or has been saved before */
    public static final String SESS_ATTR_ISNEWGROUP = "isNewGroup";
    
    /** attribute for indicating whether group hierarchies are supported */
    public static final String SESS_ATTR_HIERARCHICALGROUPS = "hierarchicalGroups";
    
    /** session attribute to store RGB constants in */
    public static final String SESS_ATTR_RGBCONSTANTS = "rgbConstants";
    
    /** the bean conveying the data needed in the <code>OverviewPage.jsp</code> */
    public static final String SESS_ATTR_OVERVIEWBEAN = "overviewBean";
    
    /** the bean conveying the data needed in the <code>GroupsPage.jsp</code> */
    public static final String SESS_ATTR_GROUPSBEAN = "groupsBean";
    
    /** the bean conveying the data needed in the <code>ItemsPage.jsp</code> */
    public static final String SESS_ATTR_ITEMSBEAN = "itemsBean";

    /** the render parameter used to store the name of the currently rendered JSP */
    public static final String RENDER_PARAM_JSP_NAME = "jspName";
    
    /** the render parameter used to store the ID of the currently rendered group */
    public static final String RENDER_PARAM_CURRENT_GROUP_ID = "currentGroupId";
    
    /** the render parameter used to inform the portlet to reload the currently rendered page */
    public static final String RENDER_PARAM_RELOAD_FLAG = "reloadFlag";
    
    /** portlet control element for the parent of a group */
    public static final String CONTROL_PARENTID = "PARENTID";
    
    /** portlet control element for the ID of a group */
    public static final String CONTROL_CHILDID = "CHILDID";
    
    /** portlet control element for the RED component of the RGB color associated with the group */
    public static final String CONTROL_RED = "RED";
    
    /** portlet control element for the GREEN component of the RGB color associated with the group */
    public static final String CONTROL_GREEN = "GREEN";
    
    /** portlet control element for the BLUE component of the RGB color associated with the group */
    public static final String CONTROL_BLUE = "BLUE";
    
    /** portlet control element for switching between showing all items in all classes
     * or only items bound to the group */
    public static final String CONTROL_SHOWALLCLASSESTOGGLE = "showAllClassesToggle";
    
    /** flag for parameter if items that are selected in the UI have to be bound to the group */
    public static final String CONTROL_BINDCHECKS = "bindChecks";
    
    /** flag for parameter if items that are selected in the UI have to be unbound from the group */
    public static final String CONTROL_UNBINDCHECKS = "unbindChecks";
    
    /** the tag holding the single selection component for changing the class */
    public static final String CONTROL_CLASS_SELECTION = "classSelection";
    
    /** form control for filtering */
    public static final String CONTROL_FILTER = "textFilter";
    
    /** hardcoded text to be used in the JSTL conditions */
    public static final String CONFIRM_DELETE_GROUP = "Do you really want to delete the whole group?";
    
    /** hardcoded text to be used in the JSTL conditions */
    public static final String DELETE_UNSAVED_GROUP = "The new group has not been saved yet.";
    
    /** the control for transmitting a valid action from GroupsViewPage */
    public static final String CONTROL_COMMAND = "command";
    
    /** value of the <code>CONTROL_COMMAND</code> control to be used to save the group */
    public static final String ACTION_SAVE_GROUP = "saveGroup";
    
    /** value of the <code>CONTROL_COMMAND</code> control to be used to save the items */
    public static final String ACTION_SAVE_ITEMS = "saveItems";
    
    /** value of the <code>CONTROL_COMMAND</code> control to be used to delete the group */
    public static final String ACTION_DELETE_GROUP = "deleteGroup";
    
    /** value of the <code>CONTROL_COMMAND</code> control to be used to bind the selected item */
    public static final String ACTION_BIND_ITEM = "bindItem";
    
    /** value of the <code>CONTROL_COMMAND</code> control to be used to unbind the selected item */
    public static final String ACTION_UNBIND_ITEM = "unbindItem";
    
    // RELOAD_? is a value of the <code>CONTROL_COMMAND</code> control to be used
    // enforce a reload of the current painting
    public static final String ACTION_RELOAD_GROUP = "reloadGroup";
    /**
     * Uses the same reload meaning as ACTION_RELOAD_GROUP, but for the items page.
     */
    public static final String ACTION_RELOAD_ITEMS = "reloadItems";
    
    /** value of the <code>CONTROL_COMMAND</code> control to be used to toggle the "show possible team members" */
    public static final String ACTION_TOGGLE_SHOWPOSSMEMBERS = "showPossibleMembers";
    
    /** value of the <code>CONTROL_COMMAND</code> control to be used to change the selection
     * in the <code>SingleSelection</code> */
    public static final String ACTION_CHANGE_SELECTION = "changeSelection";
    
    /** value of the <code>CONTROL_COMMAND</code> control to be used to apply a filter string */
    public static final String ACTION_APPLY_FILTER = "applyFilter";
    
    /** value of the <code>CONTROL_COMMAND</code> control to be used to clear a filter string */
    public static final String ACTION_CLEAR_FILTER = "clearFilter";
    
    /** flag for exact filtering */
    public static final boolean PERFORM_EXACT_FILTERING = false;
    
    static final String cpr = 
        "Licensed Materials - Property of Example Corp\r\n" +
        "\r\n" + 
        "(C) Copyright Example Corp. 2005, 2007 All Rights Reserved.\r\n" +
        "\r\n" + 
        "US Government Users Restricted Rights - Use, duplication or\r\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\r\n" +
        "Example Corp.\r\n";
}
