package com.ibm.atlas.portlets.administration.groups;

import com.ibm.atlas.adminobjects.CurrentTag;
import com.ibm.atlas.adminobjects.Group;
import com.ibm.atlas.constant.RGBConstants;
import com.ibm.atlas.datamanager.SystemPropertiesManager;
import com.ibm.atlas.dbaccess.DBCurrentTag;
import com.ibm.atlas.dbaccess.DBGroup;
import com.ibm.atlas.dbaccess.DBGroup2Group;
import com.ibm.atlas.dbaccess.DBTItem;
import com.ibm.atlas.event.base.TItem;
import com.ibm.atlas.exception.AtlasException;
import com.ibm.atlas.exception.AtlasInvalidInputException;
import com.ibm.atlas.exception.dataaccess.AtlasDBCheckConstraintException;
import com.ibm.atlas.exception.dataaccess.AtlasDBConcurrentException;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.atlas.exception.dataaccess.AtlasDBFKeyException;
import com.ibm.atlas.exception.dataaccess.AtlasDBNotNullException;
import com.ibm.atlas.exception.dataaccess.AtlasDBUniqueException;
import com.ibm.atlas.message.MessageCode;
import com.ibm.atlas.portlets.AtlasGenericPortlet;
import com.ibm.atlas.portlets.ErrorHighLighter;
import com.ibm.atlas.portlets.beans.IdentifyItemsViewBean2;
import com.ibm.atlas.portlets.beans.ItemsViewBean;
import com.ibm.atlas.portlets.tags.selection.Selectable;
import com.ibm.atlas.portlets.tags.selection.SingleSelection;
import com.ibm.atlas.transactions.DeleteGroup;
import com.ibm.atlas.transactions.SaveGroup;
import com.ibm.atlas.transactions.TransactionHandler;
import com.ibm.portal.help.EclipseHelp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.Portlet;
import javax.portlet.PortletException;
import javax.portlet.PortletRequest;
import javax.portlet.PortletSession;
import javax.portlet.PortletURL;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

/**
 * This portlet allows the user to manage groups. The following operations are
 * possible: <br>
 * <ul>
 * <li>delete group
 * <li>edit group
 * <li>create group
 * <li>edit group structure (add group to other groups/remove group from other
 * groups)
 * <li>add group members
 * <li>remove group members
 * </ul>
 * The portlet is controlled by the parameter "currentGroupId": If an existing
 * group id is sent as parameter then this group is inspected by the portlet.
 * If NEW_GROUP_ID is sent, the groups view shows an empty group ready to be
 * created. If currentGroupId is empty, no group is selected.
 * 
 * The normal way this portlet is called is with a jspName parameter to
 * determine the JSP page to be called.
 */
public class GroupsManagerPortlet extends AtlasGenericPortlet implements
        Portlet, PortletConstants {
    static final String cpr = "Licensed Materials - Property of Example Vendor\r\n"
            + "\r\n"
            + "(C) Copyright Example Vendor 2005, 2007 All Rights Reserved.\r\n"
            + "\r\n"
            + "US Government Users Restricted Rights - Use, duplication or\r\n"
            + "disclosure restricted by GSA ADP Schedule Contract with\r\n"
            + "Example Vendor.\r\n";

    /**
     * Renders either the groups view or the items view, reloading the view
     * beans when requested. Without a jspName parameter the items view is
     * displayed.
     */
    @Override
    public void doView(RenderRequest req, RenderResponse resp)
            throws PortletException, IOException {
        super.doView(req, resp);
        PortletSession session = req.getPortletSession();

        Boolean hierarchicalGroups;

        // Create helper beans (in a new session, or once cancel dropped them). They will be
        // filled with data in reloadGeneralViewBean().
        boolean newBeans = session.isNew() || session.getAttribute("overviewBean") == null;
        if (newBeans) {
            createBeans(session, resp);
        }

        // Which jsp to call "behind the scene"?
        String jspName = req.getParameter("jspName");
        // If no jsp name within the groupsManager folder is sent, the
        // itemsView is displayed.
        if (jspName == null || jspName.length() == 0
                || jspName.indexOf('/') >= 0 || jspName.indexOf('\\') >= 0
                || jspName.indexOf("..") >= 0) {
            // Names containing a slash, a backslash or ".." fall back to itemsView, as do missing
            // or empty names. The include below therefore only reaches a JSP directly inside
            // /groupsManager/, never a path outside that folder.
            jspName = "itemsView";
        }
        // Debug output
        trace("jspName=" + jspName);

        // Find out group-id in the request.
        String currentGroupIdString = req.getParameter("currentGroupId");
        if (currentGroupIdString != null) {
            trace("currentGroupId=" + currentGroupIdString);
        }

        // Has data to be reloaded?
        boolean reloadFlag = newBeans;
        // Beans just created always reload, because they are still empty. Otherwise
        // a reload happens only when reloadFlag is sent, and Boolean.valueOf makes only a
        // case-insensitive "true" count.
        if (!reloadFlag) {
            String reloadFlagStr = req.getParameter("reloadFlag");
            reloadFlag = (reloadFlagStr != null && Boolean
                    .valueOf(reloadFlagStr).booleanValue());
        }
        // Debug output
        trace("reloadFlag=" + reloadFlag);

        // Everything is sent to GroupsView? Then explicitly display the found
        // group.
        if ("groupsView".equals(jspName)) {
            if (reloadFlag) {
                // reloadGeneralViewBean must run first. It stores the HierarchicalGroups setting
                // in overviewBean and returns it, and both reloadGroupsViewBean and
                // reloadItemsViewBean depend on that value.
                hierarchicalGroups = reloadGeneralViewBean(jspName,
                        currentGroupIdString, req, resp, session);
                reloadGroupsViewBean(currentGroupIdString,
                        hierarchicalGroups.booleanValue(), req, session);
            }
        }
        // Everything is sent to ItemsView? Then explicitly display the found
        // group.
        else {
            if (reloadFlag) {
                reloadGeneralViewBean(jspName, currentGroupIdString, req,
                        resp, session);
                reloadItemsViewBean(jspName, currentGroupIdString, req, resp,
                        session);
            }
        }// end ItemsView

        // Process either GroupsView or ItemsView
        getPortletContext().getRequestDispatcher(
                "/groupsManager/" + jspName + ".jsp").include(req,
                resp);
    }

    /**********************************************************************************************************************************************************************************************************************************/
    /* Action Processing */
    /**********************************************************************************************************************************************************************************************************************************/
    @Override
    public void processAction(ActionRequest req, ActionResponse resp)
            throws PortletException, IOException {
        super.processAction(req, resp);
        PortletSession session = req.getPortletSession();

        // Which command to perform?
        String command = req.getParameter("command");
        // Debug output
        trace("command=" + command);

        GeneralViewBean generalViewBean = (GeneralViewBean) session
                .getAttribute("overviewBean");
        try {

            /*************
             * ************************************************************************
             * Save
             * Group*****************************************************************************************
             *************/
            if ("saveGroup".equals(command)) {
                trace("Saving group-data in request...");

                // Save all data in the GroupsViewBean
                applyRequestDataFromGroupsView(req);

                GroupsViewBean viewBean = (GroupsViewBean) session
                        .getAttribute("groupsBean");
                boolean isGroupNameChanged = viewBean.isGroupNameChanged();

                // Retrieve save
                // parameters.****************************************************************************
                Group group = viewBean.getCurrentGroup();
                // Render parameters are set before validation so that a validation or uniqueness
                // error still renders the groups view for this group. reloadFlag is only set after
                // a successful save, so on error the bean still holding the user's input is shown
                // unchanged.
                resp.setRenderParameter("jspName", "groupsView");
                resp.setRenderParameter("currentGroupId", "" + group.getGroupId());
                List groupMembers = viewBean.getGroupMembers();

                // Validate the group object.
                validate(group, session);

                DBGroup dbGroup = new DBGroup();
                boolean isGroupNameUnique = dbGroup.isGroupNameUnique(group
                        .getGroupName());
                trace("isGroupNameChanged: " + isGroupNameChanged + ", isGroupNameUnique: " + isGroupNameUnique);

                // Uniqueness is only enforced when the name changed in this request. Re-saving an
                // existing group under its own name is therefore not rejected for matching itself
                // in the database.
                if (isGroupNameChanged && !isGroupNameUnique) {
                    ErrorHighLighter hl = (ErrorHighLighter) session
                            .getAttribute("com_ibm_atlas_portlets_AtlasGenericPortlet_ErrorHighlighter");
                    hl.setError("PARENTID");
                    throw new AtlasInvalidInputException(
                            MessageCode.ATL09011E,
                            new Object[] { new String(group.getGroupName()) },
                            null);
                }

                saveGroup(dbGroup, group, groupMembers);
                // Once saved, the group is no longer treated as new when the bean is saved again.
                viewBean.setNewGroup(false);

                // Force reload.
                resp.setRenderParameter("reloadFlag", Boolean.TRUE.toString());

                // Reselect group
                generalViewBean.setSelectedGroupId(new Integer(group
                        .getGroupId()));
                generalViewBean.setSelectedGroupName(group.getGroupName());
                // The id is read from the group again after the save, so the render receives
                // whatever id the group object holds at that point.
                resp
                        .setRenderParameter("currentGroupId",
                                "" + group.getGroupId());

            }
            /*************
             * ************************************************************************
             * Delete
             * Group**************************************************************************************
             *************/
            else if ("deleteGroup".equals(command)) {
                // delete current group
                trace("Deleting group...");
                GroupsViewBean viewBean = (GroupsViewBean) session
                        .getAttribute("groupsBean");
                Group group = viewBean.getCurrentGroup();
                DeleteGroup deleteTransaction = new DeleteGroup(group);
                deleteTransaction.run();
                deleteTransaction.release();

                // Both beans drop the deleted group. No currentGroupId is sent, so the reload
                // treats the view as having no selection.
                viewBean.setCurrentGroup(null);
                session.setAttribute("groupsBean", viewBean);

                // Uncheck group in groupsBean
                generalViewBean.setSelectedGroupId(null);
                generalViewBean.setSelectedGroupName(null);
                session.setAttribute("overviewBean", generalViewBean);

                resp.setRenderParameter("jspName", "groupsView");
                resp.setRenderParameter("reloadFlag", Boolean.TRUE.toString());
            }
            /*************
             * ************************************************************************
             * Save
             * Items*****************************************************************************************
             *************/
            else if ("saveItems".equals(command)) {
                // The target group comes from overviewBean, not from a request parameter.
                saveItemMembers(session, generalViewBean.getSelectedGroupId()
                        .intValue());

                resp.setRenderParameter("jspName", "itemsView");
                // Follow up ID of current group
                resp.setRenderParameter("currentGroupId", ""
                        + generalViewBean.getSelectedGroupId());
            }

            /*************
             * ************************************************************************
             * Bind
             * Items****************************************************************************************
             *************/
            else if (command.startsWith("bindItem")) {
                // The class id is the command suffix: "bindItem12" applies the checked items of
                // class 12. A non-numeric suffix throws NumberFormatException, which ends up in
                // the RuntimeException handler below. No reload is requested, so the change lives
                // only in itemsBean until saveItems.
                applyRequestDataFromItemsView(req, session, true, Integer
                        .parseInt(command.substring("bindItem".length())));

                resp.setRenderParameter("jspName", "itemsView");
                // Follow up ID of current group
                resp.setRenderParameter("currentGroupId", ""
                        + generalViewBean.getSelectedGroupId());
            }

            /*************
             * ************************************************************************
             * Unbind
             * Items**************************************************************************************
             *************/
            else if (command.startsWith("unbindItem")) {
                // The suffix is parsed the same way as for bindItem: "unbindItem12" affects class
                // 12. The result stays in the session bean until saveItems writes it.
                applyRequestDataFromItemsView(req, session, false, Integer
                        .parseInt(command.substring("unbindItem".length())));

                resp.setRenderParameter("jspName", "itemsView");
                // Follow up ID of current group
                resp.setRenderParameter("currentGroupId", ""
                        + generalViewBean.getSelectedGroupId());
            }

            /*************
             * ************************************************************************
             * Reload the
             * group**************************************************************************
             *************/
            else if ("reloadGroup".equals(command)) {
                Integer selGroupId = generalViewBean.getSelectedGroupId();
                String currentGroupIdString = selGroupId != null ? "" + selGroupId : "";
                resp.setRenderParameter("currentGroupId", currentGroupIdString);
                resp.setRenderParameter("jspName", "groupsView");
                resp.setRenderParameter("reloadFlag", Boolean.TRUE.toString());
            }

            /*************
             * ************************************************************************
             * Reload the
             * items**************************************************************************
             *************/
            else if ("reloadItems".equals(command)) {
                Integer selGroupId = generalViewBean.getSelectedGroupId();
                String currentGroupIdString = selGroupId != null ? "" + selGroupId : "";
                resp.setRenderParameter("currentGroupId", currentGroupIdString);
                resp.setRenderParameter("jspName", "itemsView");
                resp.setRenderParameter("reloadFlag", Boolean.TRUE.toString());
            }
            

            /*************
             * ************************************************************************
             * Show
             * possible**********************************************************************************
             *************/
            else if ("showPossibleMembers".equals(command)) {
                ItemsViewBean viewBean = (ItemsViewBean) session
                        .getAttribute("itemsBean");
                // Each call flips the setting, so sending the command twice restores the previous
                // view.
                viewBean.toggleShowPossibleGroupMembers();
                session.setAttribute("itemsBean", viewBean);

                resp.setRenderParameter("currentGroupId", generalViewBean.getSelectedGroupId() != null ? ""
                        + generalViewBean.getSelectedGroupId() : "");
                resp.setRenderParameter("jspName", "itemsView");
                // Set reloadFlag
                resp.setRenderParameter("reloadFlag", Boolean.TRUE.toString());

            }

            /*************
             * ************************************************************************
             * Change
             * selection*********************************************************************************
             *************/
            else if ("changeSelection".equals(command)) {
                changeSelectedClass(req);

                // Follow up ID of current group
                resp.setRenderParameter("currentGroupId", generalViewBean.getSelectedGroupId() != null ? ""
                        + generalViewBean.getSelectedGroupId() : "");

                resp.setRenderParameter("jspName", "itemsView");
                // Set reloadFlag
                resp.setRenderParameter("reloadFlag", Boolean.TRUE.toString());

            }

            /*************
             * ************************************************************************
             * Apply
             * filter************************************************************************************
             *************/
            else if ("applyFilter".equals(command)) {
                ItemsViewBean bean = (ItemsViewBean) session
                        .getAttribute("itemsBean");
                // The filter text is stored as sent, and the reload requested below applies it to
                // the item lists.
                bean.setCurrentFilter(req.getParameter("textFilter"));

                // Follow up ID of current group
                resp.setRenderParameter("currentGroupId", generalViewBean.getSelectedGroupId() != null ? ""
                        + generalViewBean.getSelectedGroupId() : "");

                resp.setRenderParameter("jspName", "itemsView");
                // Set reloadFlag
                resp.setRenderParameter("reloadFlag", Boolean.TRUE.toString());
                session.setAttribute("itemsBean", bean);

            }/*************
             * ************************************************************************
             * Clear
             * filter**********************************************************************************
             *************/
            else if ("clearFilter".equals(command)) {
                ItemsViewBean bean = (ItemsViewBean) session
                        .getAttribute("itemsBean");
                // A null filter lists items without filtering on the next reload.
                bean.setCurrentFilter(null);

                // Follow up ID of current group
                resp.setRenderParameter("currentGroupId", generalViewBean.getSelectedGroupId() != null ? ""
                        + generalViewBean.getSelectedGroupId() : "");

                resp.setRenderParameter("jspName", "itemsView");
                // Set reloadFlag
                resp.setRenderParameter("reloadFlag", Boolean.TRUE.toString());
                session.setAttribute("itemsBean", bean);

            }
            /*************
            * ************************************************************************
            * Cancel**********************************************************************************
            *************/
           else if ("cancel".equals(command)) {
               
               // Dropping the beans discards every unsaved edit held in them; the next render
               // recreates them and reloads from the database. (Invalidating the session would end
               // the user's portal session as well.)
               for (String name : Collections.list(session.getAttributeNames()))
                   session.removeAttribute(name);

           }

        }
        /** ************************************************************************
         * Exception handling
         **************************************************************************
         */
        // Error occurred?
        catch (AtlasDBConcurrentException dbEx) {
            handleConcurrentException(req, dbEx);
        } catch (AtlasDBFKeyException dbEx) {
            handleFkkException(req, dbEx);
        } catch (AtlasDBCheckConstraintException dbEx) {
            handleCheckConstraintException(req, dbEx);
        } catch (AtlasDBNotNullException dbEx) {
            handleNotNullConstraintException(req, dbEx);
        }
        // Transactions wrap all exceptions into Runtime exceptions.
        catch (AtlasException e) {
            handleAtlasException(req, e);
        } catch (RuntimeException e) {
            // Transactions hand database errors up wrapped in runtime exceptions. Only a wrapped
            // AtlasDBUniqueException gets the group-specific message; every other runtime
            // exception goes to handleRuntimeException.
            Throwable t = e.getCause();
            if (t instanceof AtlasDBUniqueException) {
                Object[] messageArgs = ((AtlasDBUniqueException) t)
                        .getMessageArguments();
                String groupName = "";
                // The group name is looked up only when the second message argument is
                // IBMATLAS.GROUP2GROUP and the third equals -803. Any other unique violation is
                // reported with an empty group name.
                if (messageArgs != null && messageArgs.length >= 3
                        && messageArgs[1].equals("IBMATLAS.GROUP2GROUP")
                        && messageArgs[2].equals(new Integer(-803))) {
                    List colValues = ((AtlasDBUniqueException) t)
                            .getColValues();
                    try {
                        DBGroup dbGroup = new DBGroup();
                        // The second column value of the violating row is taken as the group id. A
                        // missing group leaves the name empty. A failed lookup is reported, but
                        // the ATL02045E message below is still raised.
                        Group group = dbGroup.findByGrpID((Integer) colValues
                                .get(1));
                        if (group != null)
                            groupName = group.getGroupName();
                    } catch (AtlasDBException e1) {
                        handleAtlasException(req, e1);
                    }
                }
                GroupsViewBean viewBean = (GroupsViewBean) session
                        .getAttribute("groupsBean");
                // The member list held in groupsBean is emptied here. No reload is requested on
                // this path, so the groups view shown after the error lists no members for the
                // group.
                viewBean.setGroupMembers(new ArrayList());
                handleAtlasException(req, new AtlasException(
                        MessageCode.ATL02045E,
                        new Object[] { groupName }, (AtlasDBUniqueException) t));
            }

            else
                handleRuntimeException(req, e);
        }

    }

    /**
     * Checks the user data in the jsp.
     * 
     * @param group
     *            The group to be checked.
     * @throws AtlasInvalidInputException
     */
    private void validate(Group group, PortletSession session)
            throws AtlasInvalidInputException {
        // A name made only of blanks is rejected the same way as a missing one.
        if (group.getGroupName() == null || group.getGroupName().trim().equals("")) {

            ErrorHighLighter hl = (ErrorHighLighter) session
                    .getAttribute("com_ibm_atlas_portlets_AtlasGenericPortlet_ErrorHighlighter");
            hl.setError("PARENTID");

            throw new AtlasInvalidInputException(
                    MessageCode.INVALIDINPUTEXCEPTION,
                    new Object[] { getLocalizedString("groups.exc.info.1") },
                    null);
        }
    }

    /**
     * Creates group in the database and adds members if any.
     * 
     * @param group
     *            The group to be added.
     * @param groupMembers
     *            This list contains the ids of all groups to be added.
     */
    private void saveGroup(DBGroup dbGroup, Group group, List groupMembers)
            throws AtlasDBException {
        trace("Trying to save group now " + group.toString() + " with members "
                + groupMembers);

        // Call the transaction object and run it now.
        SaveGroup saveTransaction = new SaveGroup(group, groupMembers);
        saveTransaction.run();

        trace("Saved group " + group.toString());
    }

    /**
     * Puts these checked and unchecked items into the database: Checked items
     * get the current group appended, unchecked items get it removed (if
     * existing).
     */
    private void saveItemMembers(PortletSession session, int currentGroupId)
            throws AtlasException {
        ItemsViewBean viewBean = (ItemsViewBean) session
                .getAttribute("itemsBean");
        List idBeans = viewBean.getIdBeans();

        // First find out the checked/unchecked items in the viewBean.
        List<TItem> allCheckedItems = new ArrayList<TItem>();

        for (int i = 0, n = idBeans.size(); i < n; i++) {
            IdentifyItemsViewBean2 idBean = (IdentifyItemsViewBean2) idBeans
                    .get(i);

            // Check all items ticked in the browser.
            Set<TItem> checkedItems = idBean.getCheckedItems();

            for (Iterator<TItem> it = checkedItems.iterator(); it.hasNext();) {
                allCheckedItems.add(it.next());
            }
        }

        // Debug output
        traceList("saving checked items ", allCheckedItems);

        // Save them via transaction.
        TransactionHandler transactHandler = new TransactionHandler();
        // Checked items of every class are written in one synchronous transaction that receives
        // the group id and the combined list.
        transactHandler.processTransactionSync(
                30, new Object[] {
                        new Integer(currentGroupId), allCheckedItems });

        traceList("saving unchecked items ", allCheckedItems);

        DBTItem dbTItem = new DBTItem();

        // Change unchecked items: remove this group.
        for (int i = 0, n = idBeans.size(); i < n; i++) {
            IdentifyItemsViewBean2 idBean = (IdentifyItemsViewBean2) idBeans
                    .get(i);

            // Uncheck all items not ticked in the browser.
            Set<TItem> unCheckedItems = idBean.getUncheckedItems();

            // Unchecked items are written one at a time through DBTItem, not inside the
            // transaction above. The groups map is keyed by Integer group id. When the key is
            // absent the map is left unchanged, but the item is still updated.
            for (TItem tItem : unCheckedItems) {
                Map groups = tItem.getGroups();
                groups.remove(new Integer(currentGroupId));
                dbTItem.update(tItem);
            }
        }

        // data manager for the system properties
        SystemPropertiesManager spManager = SystemPropertiesManager
                .getInstance();

        // If group coloring is enabled, save color of group in extended
        // attributes part of current tag.
        if (spManager.getSystemProperty("HierarchicalGroups", true)) {
            String colorAttribute = null;

            trace("HierarchicalGroupsProp=true");
            Group itemGroup = new DBGroup().findByGrpID(currentGroupId);
            RGBConstants rgb = itemGroup.getRgb();
            if (isTracing())
                trace("Changing color to that of group "
                        + itemGroup.getGroupName());

            // An inherited color leaves the color attribute empty.
            if (rgb != null && !rgb.inheritColor()) {
                // A getRgb() value of FF0000, for example, yields "color=FF0000". With no color or
                // an inherited color, colorAttribute stays null, and that null is written to the
                // tag.
                colorAttribute = "color=" + rgb.getRgb();
                trace("color=" + colorAttribute);
            }

            // For each of these items: change color attribute of
            // its current tag
            DBCurrentTag dbCurrentTag = new DBCurrentTag();
            for (Iterator it = allCheckedItems.iterator(); it.hasNext();) {
                TItem item = (TItem) it.next();

                // Get its current tag.
                CurrentTag tag = dbCurrentTag.findByTItemId(item.getItemId());

                // Items without a current tag are skipped.
                if (tag != null) {
                    tag.setExtendedAttr(colorAttribute);
                    dbCurrentTag.updateExtendedAttributes(tag);
                }
            }
        }
    }

    private void saveRgb(ActionRequest req, Group group)
            throws AtlasInvalidInputException {
        PortletSession session = req.getPortletSession();
        GeneralViewBean viewBean = (GeneralViewBean) session
                .getAttribute("overviewBean");

        List allRgbs = viewBean.getAllRGBConstants();
        String colorName = req.getParameter("Colors");
        // The default color is set first, so a missing or unknown Colors parameter still leaves
        // the group with a color. Matching is by exact name, and the first match wins.
        group.setRgb(RGBConstants.getDefault());
        for (int i = 0, n = allRgbs.size(); i < n; i++) {
            RGBConstants color = (RGBConstants) allRgbs.get(i);
            if (color.getName().equals(colorName)) {
                group.setRgb(color);
                break;
            }
        }
    }

    /**
     * Sets all request values to the viewBean.
     * 
     * @param req
     *            The request object.
     */
    private void applyRequestDataFromGroupsView(ActionRequest req)
            throws AtlasInvalidInputException, AtlasDBException {
        PortletSession session = req.getPortletSession();

        GeneralViewBean overviewBean = (GeneralViewBean) session
                .getAttribute("overviewBean");
        GroupsViewBean viewBean = (GroupsViewBean) session
                .getAttribute("groupsBean");
        Group group = viewBean.getCurrentGroup();

        // The old name must be read before setGroupName below overwrites it. The comparison sets
        // the flag that saveGroup uses to decide whether to check uniqueness. A missing PARENTID
        // parameter counts as unchanged.
        String currentGroupName = group.getGroupName();
        String newGroupName = req.getParameter("PARENTID");
        trace("New group name: " + newGroupName + ", currentGroupName: " + currentGroupName);
        if (newGroupName != null && !newGroupName.equals(currentGroupName))
        	viewBean.setGroupNameChanged(true);
        else
        	viewBean.setGroupNameChanged(false);
        trace("Group name changed: " + viewBean.isGroupNameChanged());
        // Set user data from input fields.
        group.setGroupName(req.getParameter("PARENTID"));
        group.setDescription(req.getParameter("description"));

        boolean isGroupColoringEnabled = overviewBean.isHierarchicalGroups();
        // The color choice is only read from the request when hierarchical groups are enabled;
        // otherwise the group keeps the color it already had.
        if (isGroupColoringEnabled) {
            saveRgb(req, group);
        }

        // Set the membership lists.
        String groupMembersString = req.getParameter("groupMembersString");
        trace("groupMembersString= " + groupMembersString);

        // An absent parameter keeps the member list already in the bean. Empty entries are
        // dropped: "3,,7" gives [3, 7], and "" gives an empty list. A non-numeric entry throws
        // NumberFormatException.
        if (groupMembersString != null) {
            List boundGroups = new ArrayList();

            String bound[] = groupMembersString.split(",");
            for (int i = 0; i < bound.length; i++) {
                if (bound[i].length() > 0) {
                    boundGroups.add(Integer.valueOf(bound[i]));
                }
            }
            viewBean.setGroupMembers(boundGroups);
        }

        session.setAttribute("groupsBean", viewBean);
    }

    /**********************************************************************************************************************************************************************************************************************************/
    /* Reloading of the helper beans */
    /**********************************************************************************************************************************************************************************************************************************/

    /**
     * Creates all the view beans needed by the portlet.
     */
    private void createBeans(PortletSession session, RenderResponse resp) {

        GeneralViewBean viewBean = new GeneralViewBean();

        // Create an url to the groups view that is to be used by the "add a
        // group" button.
        PortletURL addUrl = resp.createRenderURL();
        // The link points to NEW_GROUP_ID with a reload, so following it makes
        // reloadGroupsViewBean build an empty group ready to be created.
        addUrl.setParameter("jspName", "groupsView");
        addUrl.setParameter("currentGroupId", "" + NEW_GROUP_ID);
        addUrl.setParameter("reloadFlag", Boolean.TRUE.toString());

        viewBean.setAddUrl(addUrl.toString());

        session.setAttribute("overviewBean", viewBean);
        session.setAttribute("itemsBean", new ItemsViewBean());
        session.setAttribute("groupsBean", new GroupsViewBean());

        // validate and the uniqueness check look up this highlighter under the same attribute name
        // to mark the PARENTID field.
        session
                .setAttribute(
                        "com_ibm_atlas_portlets_AtlasGenericPortlet_ErrorHighlighter",
                        new ErrorHighLighter());
    }

    /**
     * Fills the overviewBean with data.
     * 
     * @param jspName
     *            The jspName displayed.
     * @param req
     *            The request object.
     * @param resp
     *            The response object.
     * @param session
     *            The session object.
     */
    private boolean reloadGeneralViewBean(String jspName,
            String currentGroupIdString, PortletRequest req,
            RenderResponse resp, PortletSession session) {
        GeneralViewBean viewBean = (GeneralViewBean) session
                .getAttribute("overviewBean");

        // Set global info about hierarchical groups.
        Boolean hierarchicalGroups = (getSystemPropAsBoolean(
                "HierarchicalGroups", true));
        viewBean.setHierarchicalGroups(hierarchicalGroups.booleanValue());

        try {

            // Find out group-id in the request.
            if (currentGroupIdString != null
                    && currentGroupIdString.trim().length() > 0) {
                // Show existing group.
                if (!("" + NEW_GROUP_ID).equals(currentGroupIdString)) {
                    trace("currentGroupIdString=" + currentGroupIdString);
                    Integer selectedGroupId = new Integer(currentGroupIdString);
                    String selectedGroupName = new DBGroup()
                            .findByGrpID(selectedGroupId).getGroupName();

                    viewBean.setSelectedGroupId(selectedGroupId);
                    viewBean.setSelectedGroupName(selectedGroupName);
                }
                // Group-to-create view (only groups-view does have a new
                // group).
                else {
                    // The selection is the NEW_GROUP_ID marker with no name. Only the groups view
                    // builds an empty group for it.
                    viewBean.setSelectedGroupId(new Integer(NEW_GROUP_ID));
                    viewBean.setSelectedGroupName(null);
                }
            } else {
                // A blank or absent id means no group is selected. The breadcrumb URLs below then
                // carry no currentGroupId.
                viewBean.setSelectedGroupId(null);
                viewBean.setSelectedGroupName(null);
            }

            viewBean.setCurrentJspName(jspName);

            Integer selectedGroupId = viewBean.getSelectedGroupId();

            // Create an url to the groups view that is to be used by the
            // breadcrumbs.
            PortletURL toGroupsView = resp.createRenderURL();
            toGroupsView.setParameter("jspName", "groupsView");
            toGroupsView.setParameter("reloadFlag", Boolean.TRUE.toString());
            if (selectedGroupId != null) {
                toGroupsView.setParameter("currentGroupId", ""
                        + selectedGroupId);
            }

            viewBean.setToGroupsUrl(toGroupsView.toString());

            // Create an url to the items view that is to be used by the
            // breadcrumbs.
            PortletURL toItemsView = resp.createRenderURL();
            toItemsView.setParameter("jspName", "itemsView");
            toItemsView.setParameter("reloadFlag", Boolean.TRUE.toString());
            if (selectedGroupId != null) {
                toItemsView
                        .setParameter("currentGroupId", "" + selectedGroupId);
            }

            viewBean.setToItemsUrl(toItemsView.toString());

            // retrieve groups info
            List groups = new DBGroup().findAll();
            int n = groups.size();
            // The TreeMap sorts the selection links by group name. Two groups with the same name
            // share one key, so only the later group's URL is kept.
            SortedMap selectUrls = new TreeMap();
            for (int i = 0; i < n; i++) {
                Group group = (Group) groups.get(i);

                // Then create url for this group.
                PortletURL url = resp.createRenderURL();
                // Each link keeps the current jspName, so picking a group stays in the view that
                // is currently shown.
                url.setParameter("jspName", jspName);
                url.setParameter("currentGroupId", "" + group.getGroupId());
                // Set reloadFlag
                url.setParameter("reloadFlag", Boolean.TRUE.toString());
                selectUrls.put(group.getGroupName(), url.toString());
            }
            viewBean.setGroupsUrls(selectUrls);

            session.setAttribute("overviewBean", viewBean);
            
        } catch (AtlasDBException e) {
            handleAtlasException(req, e);

        }

        // The property is read before the try block, so a value is returned even when loading
        // group data fails.
        return hierarchicalGroups;

    }

    /**
     * Fills the itemsBean.
     * 
     * @param jspName
     *            The jspName displayed.
     * @param req
     *            The request object.
     * @param session
     *            The session object.
     */
    private void reloadItemsViewBean(String jspName,
            String currentGroupIdString, PortletRequest req,
            RenderResponse resp, PortletSession session) {
        ItemsViewBean viewBean = (ItemsViewBean) session
                .getAttribute("itemsBean");
        GeneralViewBean overviewBean = (GeneralViewBean) session
                .getAttribute("overviewBean");

        try {

            if (currentGroupIdString != null
                    && currentGroupIdString.trim().length() != 0) {
                // First determine the selected item class id.
                Selectable selectedClass = viewBean.getSelectedClass();
                Integer selectedClassId = selectedClass != null ? new Integer(
                        selectedClass.getInternalKey()) : null;

                trace("reloadItemsViewBean: selectedClassId="
                        + ((selectedClassId != null) ? selectedClassId
                                .toString() : "all"));

                // Go create all IdentifyItemsViewBeans for every possible item
                // class.
                // (Fill dynamic selectlist in the process)
                SingleSelection selectableClasses = viewBean
                        .getSelectableClasses();
                // The selection list is reset before the helper fills it again for the current
                // group.
                selectableClasses.reset();

                int groupId = Integer.parseInt(currentGroupIdString);
                List idBeans = GroupsManagerHelper.createIdentifyItemsBeans(
                        groupId, selectedClassId, selectableClasses, viewBean
                                .getCurrentFilter(), overviewBean
                                .isHierarchicalGroups(), GroupsManagerPortlet.this);

                viewBean.setIdBeans(idBeans, selectedClassId);
            } else {
                // A blank group id clears the item lists, so the items view shows nothing.
                viewBean.setIdBeans(null, null);
            }

            session.setAttribute("itemsBean", viewBean);
            // An earlier error message is cleared only after a successful reload; on failure it is
            // replaced by the new one.
            removeException(req);

        } catch (AtlasException e) {
            handleAtlasException(req, e);
        }
    }

    /**
     * Fills the groupsBean.
     * 
     * @param currentGroupIdString
     *            The id of the group to display.
     * @param hierarchicalGroups
     *            True if hierarchical groups are enabled.
     * @param session
     *            The session object.
     */
    private void reloadGroupsViewBean(String currentGroupIdString,
            boolean hierarchicalGroups, PortletRequest req,
            PortletSession session) {

        try {

            GroupsViewBean viewBean = (GroupsViewBean) session
                    .getAttribute("groupsBean");

            // Find out group-id in the request.
            // If such an id is present: Show this group.
            if (currentGroupIdString != null
                    && currentGroupIdString.trim().length() > 0) {

                // Show existing group.
                if (!("" + NEW_GROUP_ID).equals(currentGroupIdString)) {
                    // Get Group for groupId.
                    int groupId = Integer.parseInt(currentGroupIdString);

                    DBGroup dbGroup = new DBGroup();

                    // Get the names of all groups.
                    List groups = dbGroup.findAll();
                    // Maps Integer group id to group name, for the groups view to show member
                    // names by id.
                    Map groupNames = new HashMap();
                    for (int i = 0; i < groups.size(); i++) {
                        groupNames
                                .put(new Integer(((Group) groups.get(i))
                                        .getGroupId()), ((Group) groups.get(i))
                                        .getGroupName());
                    }
                    viewBean.setGroupNames(groupNames);

                    viewBean.setCurrentGroup(dbGroup.findByGrpID(groupId));

                    // Get the members of this group.
                    DBGroup2Group dbGroup2Group = new DBGroup2Group();
                    viewBean.setGroupMembers(dbGroup2Group
                            .findDirectChildrenByParentID(groupId));

                    // Get groups that can become members.
                    List selectableGroups = null;
                    // The candidate query depends on the hierarchical setting passed in from
                    // reloadGeneralViewBean.
                    if (hierarchicalGroups) {
                        selectableGroups = dbGroup.findAllHSelectable(groupId);
                    } else {
                        selectableGroups = dbGroup.findSelectableGroups(groupId);
                    }

                    // Groups that already contain this group
                    Set predecessorGroups = GroupsManagerHelper
                            .findParentGroups(groupId);

                    // Remove all "indirectly" ascendant group memberships.
                    selectableGroups = GroupsManagerHelper
                            .eliminatePredecessors(selectableGroups,
                                    predecessorGroups, this);
                    viewBean.setGroupMemberCandidates(selectableGroups);
                    trace("tableSize="
                            + viewBean.getGroupsMembershipTableSize());
                    trace("candidates=" + viewBean.getGroupMemberCandidates());
                }
                // This is a group that doesn't exist in the database yet.
                else {
                    // Create an empty Group and set as current group.
                    Group newGroup = new Group();
                    newGroup.setGroupId(NEW_GROUP_ID);
                    viewBean.setCurrentGroup(newGroup);

                    // Get possible members of this new group
                    viewBean.setGroupMembers(new ArrayList());
                    viewBean.setGroupMemberCandidates(new DBGroup()
                            .findAllSelectable());
                    viewBean.setNewGroup(true);
                }
            } else {
                // A blank id shows no group.
                viewBean.setCurrentGroup(null);
            }

            session.setAttribute("groupsBean", viewBean);
            removeException(req);

        } catch (AtlasDBException e) {
            handleAtlasException(req, e);
        }

    }

    /**********************************************************************************************************************************************************************************************************************************/
    /* More input processing */
    /**********************************************************************************************************************************************************************************************************************************/

    /**
     * Applies the items checked in the request to the IdentifyItemsViewBean2
     * of the given class, binding or unbinding them depending on bindFlag.
     * 
     * @param req
     *            The request object.
     */
    private void applyRequestDataFromItemsView(ActionRequest req,
            PortletSession session, boolean bindFlag, int classId) {
        trace("classid is=");

        ItemsViewBean viewBean = (ItemsViewBean) session
                .getAttribute("itemsBean");

        // Ids come from request parameters named with the "SelectItem:" prefix.
        List checkedItemsIds = findCheckedItemIds(req, "SelectItem:");
        List idBeans = viewBean.getIdBeans();
        int n = idBeans.size();
        for (int i = 0; i < n; i++) {
            IdentifyItemsViewBean2 idBean = (IdentifyItemsViewBean2) idBeans
                    .get(i);
            // Only the first bean whose class id matches is updated. If none matches, nothing
            // changes, but the bean is still stored again.
            if (idBean.getClassId() == classId) {
                GroupsManagerHelper.processIdentifyItemsBean(idBean,
                        checkedItemsIds, bindFlag);
                break;
            }
        }

        session.setAttribute("itemsBean", viewBean);
    }

    /**
     * Extracts the selected id from the request and sets this id into the
     * ItemsViewBean.
     * 
     * @param req
     *            The request object.
     */
    private void changeSelectedClass(ActionRequest req) {
        PortletSession session = req.getPortletSession();

        ItemsViewBean viewBean = (ItemsViewBean) session
                .getAttribute("itemsBean");

        String selectedClassKey = req.getParameter("classSelection");
        trace("selectedClassId now is " + selectedClassKey);

        SingleSelection selection = viewBean.getSelectableClasses();
        // The key comes from the classSelection parameter. A null result means no single class is
        // selected, and all classes are listed.
        Selectable selected = selection
                .setSelectedOverInternalKey(selectedClassKey);

        trace("selectedClassID is set to "
                + ((selected != null) ? selected.getInternalKey().toString()
                        : "all"));

        session.setAttribute("itemsBean", viewBean);
    }

    protected void doHelpForISC(RenderRequest req, RenderResponse resp) {
        String topic = getTopicName();
        EclipseHelp.portletHelp(req, resp, topic);

    }

    /**
     * Subclasses can override this to point the help at another topic.
     */
    protected String getTopicName() {
        return "com.ibm.atlas.help.groups/groupsManagerHelp.html";
    }
}
