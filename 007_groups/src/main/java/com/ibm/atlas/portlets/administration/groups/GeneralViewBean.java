package com.ibm.atlas.portlets.administration.groups;

import com.ibm.atlas.constant.RGBConstants;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Holds the data the general view page needs. Setters are package-private, so only classes in this
 * package fill the bean, while the pages read it through the public getters. The list of RGB
 * constants is fetched once, when the bean is created, and is never replaced.
 */
public class GeneralViewBean
{
    /** the URL to be used for adding a new group */
    private String addUrl;
    
    /** URL to switch to the groups tab */
    private String toGroupsUrl;
    
    /** URL to switch to the items tab */
    private String toItemsUrl;
    
    /** map holding the URLs of the groups */
    private SortedMap groupsUrls = new TreeMap();
    
    /** set if group hierarchy is supported */
    private boolean hierarchicalGroups;
    
    /** list of all RGB constants */
    private final List allRGBConstants = RGBConstants.getAllConstants();
    
    /** ID of the currently selected group */
    private Integer selectedGroupId;
    
    /** name of the currently selected group */
    private String selectedGroupName;
    
    /** name of the JSP to be rendered */
    private String currentJspName;
    
    //----------------------------------------------------------
    /**
     * getter for addUrl
     * @return URL
     */
    public String getAddUrl()
    {
        // Null until setAddUrl has been called.
        return addUrl;
    }
    
    //----------------------------------------------------------
    /**
     * setter for addUrl
     * @param addLink URL to be set
     */
    void setAddUrl(String addLink)
    {
        addUrl = addLink;
    }
    
    //----------------------------------------------------------
    /**
     * getter for groupsUrls
     * @return Map
     */
    public SortedMap getGroupsUrls()
    {
        // Returns the bean's own map rather than a copy, so changes made by a caller show up in
        // the bean. Being a TreeMap, it iterates in ascending key order.
        return groupsUrls;
    }
    
    //----------------------------------------------------------
    /**
     * setter for groupsUrls
     * @param groupsUrls Map
     */
    void setGroupsUrls(SortedMap groupsUrls)
    {
        // Copies the entries instead of keeping the caller's map. Later changes to the argument
        // therefore do not reach the bean, and the contents always stay key-sorted. Passing null
        // throws a NullPointerException from putAll, after the old entries have already been
        // cleared.
        this.groupsUrls.clear();
        this.groupsUrls.putAll(groupsUrls);
    }

    //----------------------------------------------------------
    /**
     * getter for hierarchicalGroups
     * @return true if Groups are hierarchical
     */
    public boolean isHierarchicalGroups()
    {
        return hierarchicalGroups;
    }
    
    //----------------------------------------------------------
    /**
     * setter for hierarchicalGroups
     * @param hierarchicalGroups value to be set
     */
    void setHierarchicalGroups(boolean hierarchicalGroups)
    {
        this.hierarchicalGroups = hierarchicalGroups;
    }
    
    //----------------------------------------------------------
    /**
     * getter for allRGBConstants
     * @return all RGB constants
     */
    public List getAllRGBConstants()
    {
        // Returns the list obtained at construction, shared and not copied.
        return allRGBConstants;
    }
    
    //----------------------------------------------------------
    /**
     * getter for selectedGroupId
     * @return ID
     */
    public Integer getSelectedGroupId()
    {
        // Null while no group is selected.
        return selectedGroupId;
    }
    
    //----------------------------------------------------------
    /**
     * setter for selectedGroupId
     * @param selectedGroupId ID to be set
     */
    void setSelectedGroupId(Integer selectedGroupId)
    {
        this.selectedGroupId = selectedGroupId;
    }
    
    //----------------------------------------------------------
    /**
     * getter for selectedGroupName
     * @return name
     */
    public String getSelectedGroupName()
    {
        return selectedGroupName;
    }

    //----------------------------------------------------------
    /**
     * setter for selectedGroupName
     * @param selectedGroupName Name to be set
     */
    void setSelectedGroupName(String selectedGroupName)
    {
        this.selectedGroupName = selectedGroupName;
    }
    
    //----------------------------------------------------------
    /**
     * getter for currentJspName
     * @return name
     */
    public String getCurrentJspName()
    {
        // Null until a JSP name has been assigned.
        return currentJspName;
    }
    
    //----------------------------------------------------------
    /**
     * setter for currentJspName
     * @param currentJspName name to be set
     */
    void setCurrentJspName(String currentJspName)
    {
        this.currentJspName = currentJspName;
    }
    
    //----------------------------------------------------------
    /**
     * returns the link to switch to the Groups tab
     * @return URL
     */
    public String getToGroupsUrl()
    {
        return toGroupsUrl;
    }
    
    //----------------------------------------------------------
    /**
     * assigns the URL to switch to the Groups tab
     * @param toGroupsUrl the URL to be assigned
     */
    void setToGroupsUrl(String toGroupsUrl)
    {
        this.toGroupsUrl = toGroupsUrl;
    }
    
    //----------------------------------------------------------
    /**
     * returns the link to switch to the Items tab
     * @return URL
     */
    public String getToItemsUrl()
    {
        return toItemsUrl;
    }
    
    //----------------------------------------------------------
    /**
     * assigns the URL to switch to the Items tab
     * @param toItemsUrl the URL to be assigned
     */
    void setToItemsUrl(String toItemsUrl)
    {
        this.toItemsUrl = toItemsUrl;
    }

    /**
     * Notice text kept as a constant inside the class. The same string appears in every class of
     * this package.
     */
    static final String cpr = 
        "Licensed Materials - Property of Example Corp\r\n" +
        "\r\n" + 
        "(C) Copyright Example Corp. 2005, 2007 All Rights Reserved.\r\n" +
        "\r\n" + 
        "US Government Users Restricted Rights - Use, duplication or\r\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\r\n" +
        "Example Corp.\r\n";
}
