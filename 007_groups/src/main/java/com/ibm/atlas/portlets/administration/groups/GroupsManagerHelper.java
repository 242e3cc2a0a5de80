package com.ibm.atlas.portlets.administration.groups;

import com.ibm.atlas.adminobjects.Category;
import com.ibm.atlas.adminobjects.Group;
import com.ibm.atlas.dbaccess.DBCategory;
import com.ibm.atlas.dbaccess.DBGroup2Group;
import com.ibm.atlas.dbaccess.DBTItem;
import com.ibm.atlas.event.base.TItem;
import com.ibm.atlas.exception.AtlasException;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.atlas.portlets.AtlasGenericPortlet;
import com.ibm.atlas.portlets.beans.IdentifyItemsViewBean2;
import com.ibm.atlas.portlets.tags.selection.SingleSelection;
import com.ibm.atlas.portlets.tags.selection.StandardSelectable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helper class to support operations in the Groups Manager Portlet
 */
public final class GroupsManagerHelper implements PortletConstants
{
    
    //----------------------------------------------------------------------------
    /**
     * utility function for creating a string with group membership information;
     * string will look like: 1,2,3,5,7,8, i.e. it contains the group IDs
     * each followed by a comma
     * @return group membership information as described
     */
    public static String getGroupsMembersString(List groupMembers)
    {
        // Builds one ID plus a comma per member, so [1, 2, 3] gives "1,2,3," with a trailing
        // comma. A null or empty list gives "". Any element that is not an Integer throws a
        // ClassCastException.
        StringBuffer groupsMembersString = new StringBuffer();
        if(groupMembers != null)
        {
            for(int i=0, size = groupMembers.size(); i<size; i++)
            {
                groupsMembersString.append(
                    ((Integer) groupMembers.get(i)).intValue() + ",");
            }
        }
        return groupsMembersString.toString();
    }
    
    //----------------------------------------------------------------------------
    /**
     * utility function for finding all predecessor groups; the function starts with
     * the group specified as parameter and walks up the hierarchy until a root node
     * is found
     * @param groupId ID of the group whose parents have to be retrieved
     * @return parent groups, including the group itself
     * @throws AtlasDBException in case of a db error
     */
    static Set findParentGroups(int groupId) throws AtlasDBException
    {
        HashSet resultSet = new HashSet();
        GroupsManagerHelper.collectParentGroups(groupId, resultSet);
        return resultSet;
    }

    private static void collectParentGroups(int groupId, Set resultSet) throws AtlasDBException
    {
        // Recurses once for each parent, so the result holds groupId and every ancestor reachable
        // through DBGroup2Group. A group with no parents gives a set containing only itself.
        if(resultSet.add(new Integer(groupId)))
        {
            DBGroup2Group dbGroup2Group = new DBGroup2Group();
            List parentGroups = dbGroup2Group.findByChildId(groupId);
            if(parentGroups != null)
            {
                for(int i=0; i<parentGroups.size(); i++)
                {
                    Integer hGroupId = (Integer) parentGroups.get(i);
                    GroupsManagerHelper.collectParentGroups(hGroupId.intValue(), resultSet);
                }
            }
        }
    }
    
    //----------------------------------------------------------------------------
    /**
     * return true is the group specified by the ID is a predecessor of the current
     * group
     * @param groupId the group to be checked
     * @param predecessorGroups predecessor list of the current group
     * @return true is the group given is a predecessor
     */
    static boolean isPredecessor(int groupId, Set predecessorGroups)
    {
        boolean ret = false;
        Integer grpID = new Integer(groupId);
        if(predecessorGroups != null)
        {
            // The outcome is simply whether predecessorGroups contains groupId. A null set always
            // gives false.
            for(int i=0; i<predecessorGroups.size(); i++)
            {
                if(predecessorGroups.contains(grpID))
                {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }
    
    //----------------------------------------------------------------------------
    /**
     * for the given list <code>selectableGroups</code> of groups eliminate those
     * that are from the predecessor list of the current group
     * @param selectableGroups list of groups
     * @param predecessorGroups predecessor list of the current group
     * @param portlet portlet calling; for logging functionality
     * @return the reduced list of groups
     */
    static List eliminatePredecessors(List selectableGroups,
        Set predecessorGroups, AtlasGenericPortlet portlet)
    {
        if(selectableGroups != null)
        {
            // Removes matching groups from the caller's list in place and returns that same list.
            for(int i=0; i<selectableGroups.size(); i++)
            {
                Group group = (Group) selectableGroups.get(i);
                if(GroupsManagerHelper.isPredecessor(group.getGroupId(), predecessorGroups))
                {
                    // Stepping i back after remove keeps the element that shifted into slot i from
                    // being skipped. For example, removing index 2 of [a,b,c,d] moves d to index
                    // 2, which is checked next. The portlet is only used when something is
                    // removed.
                    selectableGroups.remove(i);
                    portlet.trace("Removed predecessor: " + group.toString());
                    i--;
                }
            }
        }
        return selectableGroups;
    }
    
    //----------------------------------------------------------------------------
    /**
     * creates one bean per class holding the items of that class, split into
     * items bound to the given group and unbound items; every class is also
     * added to <code>selectableClasses</code>
     * @param groupId ID of the group in which we are interested in
     * @param classId ID of the class to restrict the result to; <code>null</code> for all classes
     * @param selectableClasses the <code>SingleSelection</code> the classes are added to
     * @param filter if the filter is not <code>null</code> only items will be returned
     *          that contain a property with the value <code>filter</code>
     * @param hierarchicalGroups is <code>true</code> when hierarchical groups are supported
     * @param portlet calling portlet to be able to write log entries
     * @return a list of <code>IdentifyItemsViewBean2</code> objects
     * @throws AtlasException in case of a DB failure
     */
    static List createIdentifyItemsBeans(int groupId, Integer classId, 
        SingleSelection selectableClasses, String filter, boolean hierarchicalGroups, 
        AtlasGenericPortlet portlet) 
        throws AtlasException
    {
        List idBeans = new ArrayList();
        DBCategory dbCat = new DBCategory();
        DBTItem dbItem = new DBTItem();
        List classes = dbCat.findAll();
        // Every class is added to selectableClasses, even when it is skipped below. The selection
        // therefore always lists all classes, and only the class matching classId is marked
        // selected. With a classId that matches no class, the result list is empty.
        for(int i=0, classCount = classes.size(); i<classCount; i++)
        {
            Category cat = (Category) classes.get(i);
            GroupsManagerHelper.addSelectableClass(selectableClasses, cat, classId);
            if(classId != null && classId.intValue() != cat.getCategoryId())
                // skip the class if we are not interested in
                continue;
            
            IdentifyItemsViewBean2 idBean = new IdentifyItemsViewBean2(
                cat.getCategoryId(), cat.getCategoryName());
            
            portlet.trace("Number of key properties: " + cat.getKeyPropertiesNum());
            idBean.setNumOfKeyProps(cat.getKeyPropertiesNum());
            
            // now find all items in the class; if a filter string is given only
            // find items that contain a property matching the filter
            List itemsInClass = null;
            // A null filter loads every item of the class. Otherwise PERFORM_EXACT_FILTERING
            // (false) is passed along with the filter text.
            if(filter != null)
            {
                itemsInClass = dbItem.findByPropertyValue(
                    cat.getCategoryId(), filter, PERFORM_EXACT_FILTERING);
            }
            else
            {
                itemsInClass = dbItem.findByCategoryId(cat.getCategoryId());
            }
            
            for(int j=0, itemCount = itemsInClass.size(); j<itemCount; j++)
            {
                TItem item = (TItem) itemsInClass.get(j);
                Map groups = item.getGroups();
                Iterator groupIds = groups.keySet().iterator();
                while(groupIds.hasNext())
                {
                    Integer integer = (Integer) groupIds.next();
                }
                // Items bound to groupId always land in the checked list.
                if(item.isMemberOfGroup(groupId))
                {
                   idBean.addCheckedItem(item);
                }
                else
                {
                    // In the hierarchical case we have to make sure the item even
                    // does not belong to another group
                    if(!hierarchicalGroups || item.getGroups().size() == 0)
                    {
                        idBean.addUncheckedItem(item);
                    }
                }
            }
            // A bean is added even when the class has no items, so every class that is not skipped
            // yields one bean.
            idBeans.add(idBean);
        }

        return idBeans;
    }

    //----------------------------------------------------------------------------
    /**
     * unbind/bind the items given in <code>checkedItemIds</code> from the single
     * bean for a class
     * @param bean the bean to be processed
     * @param checkedItemIds the list of IDs of checked items
     * @param bindFlag is true if entries in <code>checkedItemIds</code> have
     *          to be bound, otherwise they are going to be unbound
     */
    static void processIdentifyItemsBean(IdentifyItemsViewBean2 bean,
        List checkedItemIds, boolean bindFlag)
    {
        Integer checkedItemId;
        // checkedItemIds must not be null, and its elements must be Integers. bindFlag selects
        // checkItem or uncheckItem for the whole list.
        for(int i=0, size=checkedItemIds.size(); i<size; i++)
        {
            checkedItemId = (Integer) checkedItemIds.get(i);
            if(bindFlag)
            {
                bean.checkItem(checkedItemId);
            }
            else
            {
                bean.uncheckItem(checkedItemId);
            }
        }
    }
    
    //----------------------------------------------------------------------------
    /**
     * add the currently processed class to the <code>SingleSelection</code>
     * @param classSelect the <code>SingleSelection</code> to be initialized
     * @param cat the class that has to be added to <code>classSelect</code>
     * @param selectedClassId the ID of the selected class
     */
    static void addSelectableClass(SingleSelection classSelect, Category cat, Integer selectedClassId)
    {
        boolean selected = ((selectedClassId != null) && (selectedClassId.intValue() == cat.getCategoryId()));
        // The selection value is the category ID in decimal, e.g. ID 7 gives "7". The label is the
        // category name.
        classSelect.addSelection(new StandardSelectable(selected,
            new StringBuilder(String.valueOf(cat.getCategoryId())).toString(),
            cat.getCategoryName()));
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
