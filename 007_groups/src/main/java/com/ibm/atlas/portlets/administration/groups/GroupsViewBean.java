package com.ibm.atlas.portlets.administration.groups;

import com.ibm.atlas.adminobjects.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data for the groups page. Both lists and the name map are owned by the bean. Setters copy into
 * them, so callers' collections are never kept and the pages always see non-null collections.
 */
public class GroupsViewBean
{
    /** contains all group members of the current group */
    private List groupMembers = new ArrayList();
    
    /** flag telling whether the current group is a new one */
    private boolean newGroup = false;
    
    /** candidate group members */
    private List groupMemberCandidates = new ArrayList();
    
    /** the group to identify items for */
    private Group currentGroup;
    
    /** all present group names and IDs */
    private final Map groupNames = new HashMap();
    
    /** true if the name of the group has changed */
    private boolean groupNameChanged = false;
    
    //----------------------------------------------------------
    /**
     * assign the list of group members to the bean
     * @param groupMembers group members of the current group
     */
    void setGroupMembers(List groupMembers)
    {
        // A null argument leaves the member list empty rather than null.
        this.groupMembers.clear();
        if(groupMembers != null)
        {
            this.groupMembers.addAll(groupMembers);
        }
    }
    
    //----------------------------------------------------------
    /**
     * returns the list of possible group members
     * @return candidate group members
     */
    public List getGroupMemberCandidates()
    {
        return groupMemberCandidates;
    }
 
    //----------------------------------------------------------
    /**
     * assign the list of possible group members to the bean
     * @param possibleGroupMembers candidate group members
     */
    void setGroupMemberCandidates(List possibleGroupMembers)
    {
        // As with the members, null gives an empty candidate list.
        this.groupMemberCandidates.clear();
        if(possibleGroupMembers != null)
        {
            this.groupMemberCandidates.addAll(possibleGroupMembers);
        }
    }
    
    //----------------------------------------------------------
    /**
     * returns the size of the current group membership table
     * @return size
     */
    
    public int getGroupsMembershipTableSize()
    {
        // The table needs as many rows as the longer of the two lists. For example, 3 members and
        // 5 candidates give 5 rows, and two empty lists give 0.
        int membersSize = (groupMembers != null) ? groupMembers.size() : 0;
        int memberCandidatesSize = 
            (groupMemberCandidates != null) ? groupMemberCandidates.size() : 0;
            
        if(membersSize > memberCandidatesSize)
        {
            return membersSize;
        }
        return memberCandidatesSize;
    }
 
    //----------------------------------------------------------
    /**
     * return the currently processed group
     */
    public Group getCurrentGroup()
    {
        return currentGroup;
    }
    
   //----------------------------------------------------------
   /** 
    * sets the group to identify items for
    * @param currentGroup the group to be assigned
    */
    void setCurrentGroup(Group currentGroup)
    {
        this.currentGroup = currentGroup;
    }
    
    //----------------------------------------------------------
    /**
     * returns the members of the current group
     * @return the list of group members
     */
    public List getGroupMembers()
    {
        // Returns the bean's own list, not a copy.
        return groupMembers;
    }
    
    //----------------------------------------------------------
    /**
     * assign all present group names with their IDs to the bean
     * @param groupNames the names of all present groups with their IDs
     */
    void setGroupNames(Map groupNames)
    {
        // Unlike the list setters, a null map throws a NullPointerException here, after the old
        // entries have been cleared.
        this.groupNames.clear();
        this.groupNames.putAll(groupNames);
    }
    
    //----------------------------------------------------------
    /**
     * extract the group name for the group specified by <code>id</code>
     * @param id ID of the group
     * @return group name
     */
    public String getGroupName(Integer id)
    {
        // Returns null for an ID that has no entry. Lookup uses Integer equality on the key.
        return (String) groupNames.get(id);
    }
    
    //----------------------------------------------------------
    /**
     * tells whether the current group is a new one or not
     * @return true for a new group
     */
    public boolean isNewGroup()
    {
        return newGroup;
    }
    
    //----------------------------------------------------------
    /**
     * set the flag for new or already stored group
     * @param newGroup set to true for a new group
     */
    public void setNewGroup(boolean newGroup)
    {
        this.newGroup = newGroup;
    }
    
    //----------------------------------------------------------
    /**
     * tells whether the group name has been changed
     * @return true for changes
     */
    public boolean isGroupNameChanged()
    {
        return groupNameChanged;
    }
    
    //----------------------------------------------------------
    /**
     * set the flag for changed group names
     * @param groupNameChanged set to true for changed group names
     */
    public void setGroupNameChanged(boolean groupNameChanged)
    {
        this.groupNameChanged = groupNameChanged;
    }

    static final String cpr = 
        "Licensed Materials - Property of Example Corp\r\n" +
        "\r\n" + 
        "(C) Copyright Example Corp. 2005, 2007 All Rights Reserved.\r\n" +
        "\r\n" + 
        "US Government Users Restricted Rights - Use, duplication or\r\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\r\n" +
        "Example Corp.\r\n";
}
