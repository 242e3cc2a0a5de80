/*
 * Routes profile configuration admin requests. executeAction trims the form's action label,
 * compares it with literal and Messages-bundle labels, and hands off to one private handler per
 * operation. Each handler uses a new EPCConfigurationDelegate, puts the resulting ProfileConfigTO
 * under "PROFILE_CONFIG" in the request, and forwards to the list, edit or new page. A missing
 * name, a false delegate result or an exception sends it to the message page instead. After a
 * successful create, update or delete, the handler reloads the profile name list and sets
 * "MESSAGE" for the list page.
 */
package com.ibm.se.aui.web.action;

import com.ibm.se.aui.utils.EPCConfigurationDelegate;
import com.ibm.se.aui.web.form.EPCProfileConfig;
import com.ibm.se.cmn.utils.logger.AdminUILogger;
import com.ibm.se.cmn.utils.packtype.config.ProfileConfigTO;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * EPCProfileConfigAction manages the Admin operations related to Profile Configuration.
 *
 * @see com.ibm.se.aui.web.action.AdminUIAction
 */

public class EPCProfileConfigAction
        extends AdminUIAction {
    public static final String COPYRIGHT =
            "Licensed Materials - Property of IBM 5724-Y62 " +
                    "WebSphere Sensor Events (c) Copyright IBM Corp. 2005, 2009  All rights reserved. US Government Users Restricted Rights -" +
                    " Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Profile name read by createProfileConfigTO and createProfileConfigForm; it starts null.
     */
    private String name_ = null;
    /**
     * Description read by both builder methods; it starts null.
     */
    private String description_ = null;
    /**
     * Packaging type names, read only by createProfileConfigTO; it starts null.
     */
    private ArrayList packagingTypeNamesList_ = null;
    /**
     * Overwritten on each executeAction call with the session of the current request.
     */
    private HttpSession session = null;

    /**
     * This method provides routing for all Profile related administration
     * activities.
     *
     * @param mapping  the mapping for this action.
     * @param form     the corresponding form for this action.
     * @param request  the HTTP request object.
     * @param response the HTTP response object.
     * @return the ActionForward for the next screen.
     * @throws Exception if an error occurs.
     */
    @Override
    public ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        //nls messages
        ResourceBundle rb = ResourceBundle.getBundle("com.ibm.se.aui.web.resources.Messages");

        EPCProfileConfig profileConfigForm = (EPCProfileConfig) form;
        // This empty forward is what executeAction returns when the label matches no handler.
        ActionForward forward = new ActionForward();
        String action = null;

        // Creates a session when the request has none, so a session exists before any handler
        // runs.
        session = request.getSession(false);
        if (session == null) {
            session = request.getSession(true);
        }

        // The label is assigned inside the condition. A null form or a null label both reach the
        // final else, which treats the request as a details view keyed by the profileName
        // parameter.
        if (profileConfigForm != null && (action = profileConfigForm.getProfileAction()) != null) {

            // After trimming, comparison is exact and case-sensitive: " List " matches "List", but
            // "list" does not.
            if (action.trim().equals(rb.getString("create"))) {
                //create a new profile
                forward = createProfileConfig(mapping, profileConfigForm, request);
            } else if (action.trim().equals("List")) {
                //list all the profiles
                forward = listAllProfileConfig(mapping, profileConfigForm, request);
            } else if (action.trim().equals("Details")) {
                //display details of a profile
                forward = retrieveProfileConfig(mapping, profileConfigForm, request);
            } else if (action.trim().equals(rb.getString("cancel"))) {
                //cancel
                forward = listAllProfileConfig(mapping, profileConfigForm, request);
            } else if (action.trim().equals(rb.getString("new"))) {
                //new (profile)
                forward = newProfileConfig(mapping, profileConfigForm, request);
            } else if (action.trim().equals(rb.getString("update"))) {
                //update (profile)
                forward = updateProfileConfig(mapping, profileConfigForm, request);
            } else if (action.trim().equals(rb.getString("delete.button"))) {
                //delete (profile)
                forward = deleteProfileConfig(mapping, profileConfigForm, request);
            } else  {
                // Unknown labels are only logged under a message key, so the empty forward from
                // above is returned.
                AdminUILogger.singleton().message(AdminUILogger.MESSAGE_TYPE_ERROR, this, "executeAction",
                        "IBMRFID.ADMIN.INVALID.ACTION");
            }
        } else {
            //request with no action string
            forward = retrieveProfileConfig(mapping, profileConfigForm, request);
        }

        return forward;
    }


    /**
     * List all Profile Configurations
     *
     * @param mapping
     * @param form
     * @param request
     * @return ActionForward
     */
    private ActionForward listAllProfileConfig(ActionMapping mapping, EPCProfileConfig form, HttpServletRequest request) {
        ActionForward forward = new ActionForward();
        ProfileConfigTO profileTO = new ProfileConfigTO();
        EPCConfigurationDelegate configDelegate = new EPCConfigurationDelegate();

        try {
            // A delegate failure here is logged and shown on the message page instead of the list.
            profileTO = configDelegate.retrieveProfileNameList();
            request.setAttribute("PROFILE_CONFIG", profileTO);
            forward = mapping.findForward("tcm-profiles-list");
        } catch (Exception ex) {
            AdminUILogger.singleton().exception(this, "listAllProfileConfig", ex);
            String errorMessage = getErrorMessage(ex);
            forward = messagePage(mapping, request, errorMessage);
        }
        return forward;
    }


    /**
     * Create a Profile Configuration
     *
     * @param mapping
     * @param form
     * @param request
     * @return ActionForward
     */

    private ActionForward createProfileConfig(ActionMapping mapping, EPCProfileConfig form, HttpServletRequest request) {
        ActionForward forward = new ActionForward();
        ProfileConfigTO profileTO = new ProfileConfigTO();
        // The name is read from the request parameter rather than the form and then trimmed, so a
        // name made only of spaces is rejected.
        String profilename = request.getParameter("profileName").trim();
        if (profilename.length() == 0) {
            forward = messagePage(mapping, request, "Profile name not provided.");
            return forward;
        }

        profileTO.setName(profilename);
        // Create, update and delete each tag the transfer object with their own action string
        // constant.
        profileTO.setActionStr("PROFILECONFIG_CREATEACTION_STRING");

        // The description is stored as sent, untrimmed and possibly null, while the company prefix
        // is trimmed.
        profileTO.setDescription(request.getParameter("profileDesc"));
        profileTO.setCompanyPrefix(request.getParameter("companyPrefix").trim());

        EPCConfigurationDelegate configDelegate = new EPCConfigurationDelegate();
        try {
            // Nothing from createNewProfile is checked, so only an exception marks failure. On
            // success, the name list reloaded into profileTO is what the list page receives.
            configDelegate.createNewProfile(profileTO);

            request.setAttribute("MESSAGE", "Operation Successful");
            profileTO = configDelegate.retrieveProfileNameList();
            request.setAttribute("PROFILE_CONFIG", profileTO);
            forward = mapping.findForward("tcm-profiles-list");
        } catch (Exception ex) {
            AdminUILogger.singleton().exception(this, "createProfileConfig", ex);
            String errorMessage = getErrorMessage(ex);
            forward = messagePage(mapping, request, errorMessage);
        }

        return forward;
    }


    /**
     * Update the Profile Configuration
     *
     * @param mapping
     * @param form
     * @param request
     * @return ActionForward
     */
    private ActionForward updateProfileConfig(ActionMapping mapping, EPCProfileConfig form, HttpServletRequest request) {
        ActionForward forward = new ActionForward();
        ProfileConfigTO profileTO = new ProfileConfigTO();
        // Update takes the name from the form, while create and delete read the profileName
        // request parameter.
        String profilename = form.getProfileName().trim();
        if (profilename.length() == 0) {
            forward = messagePage(mapping, request, "during update: profile name not provided.");
            return forward;
        }

        profileTO.setName(profilename);
        profileTO.setActionStr("PROFILECONFIG_UPDATEACTION_STRING");
        profileTO.setDescription(request.getParameter("profileDesc"));
        profileTO.setCompanyPrefix(request.getParameter("companyPrefix").trim());

        EPCConfigurationDelegate configDelegate = new EPCConfigurationDelegate();
        try {
            // A false return is shown as a generic failure message that points to the log, not as
            // a delegate error.
            boolean success = configDelegate.updateProfileInfo(profileTO);
            if (success) {
                request.setAttribute("MESSAGE", "Operation Successful");
                profileTO = configDelegate.retrieveProfileNameList();
                request.setAttribute("PROFILE_CONFIG", profileTO);
                forward = mapping.findForward("tcm-profiles-list");
            } else {
                forward = messagePage(mapping, request, "Failed to update Profile Configuration, consult log for details.");
            }
        } catch (Exception ex) {
            AdminUILogger.singleton().exception(this, "updateProfileConfig", ex);
            String errorMessage = getErrorMessage(ex);
            forward = messagePage(mapping, request, errorMessage);
        }

        return forward;
    }


    /**
     * Delete the Profile Configuration
     *
     * @param mapping
     * @param form
     * @param request
     * @return ActionForward
     */
    private ActionForward deleteProfileConfig(ActionMapping mapping, EPCProfileConfig form, HttpServletRequest request) {
        ActionForward forward = new ActionForward();
        ProfileConfigTO profileTO = new ProfileConfigTO();
        // Only a missing parameter is rejected here; an empty or padded name is passed on
        // untrimmed.
        String profilename = request.getParameter("profileName");
        if (profilename == null) {
            forward = messagePage(mapping, request, "Profile name not provided.");
            return forward;
        }

        profileTO.setName(profilename);
        profileTO.setActionStr("PROFILECONFIG_DELETEACTION_STRING");

        EPCConfigurationDelegate configDelegate = new EPCConfigurationDelegate();
        try {
            boolean success = configDelegate.deleteProfile(profileTO);
            if (success) {
                request.setAttribute("MESSAGE", "Operation Successful");
                profileTO = configDelegate.retrieveProfileNameList();
                request.setAttribute("PROFILE_CONFIG", profileTO);
                forward = mapping.findForward("tcm-profiles-list");
            } else {
                forward = messagePage(mapping, request, "Failed to delete Profile Configuration, consult log for details.");
            }
        } catch (Exception ex) {
            AdminUILogger.singleton().exception(this, "deleteProfileConfig", ex);
            String errorMessage = getErrorMessage(ex);
            forward = messagePage(mapping, request, errorMessage);
        }

        return forward;
    }


    /**
     * Retrieves profile data for edit
     *
     * @param mapping
     * @param form
     * @param request
     * @return ActionForward
     */
    private ActionForward retrieveProfileConfig(ActionMapping mapping, EPCProfileConfig form, HttpServletRequest request) {
        ActionForward forward = new ActionForward();
        ProfileConfigTO profileTO = new ProfileConfigTO();
        EPCConfigurationDelegate configDelegate = new EPCConfigurationDelegate();

        String profilename = request.getParameter("profileName");
        if (profilename == null) {
            forward = messagePage(mapping, request, "Profile name not provided.");
            return forward;
        }

        try {
            // The name is trimmed before the lookup, and the details are stored under the same key
            // in request and session scope.
            profileTO = configDelegate.retrieveProfileConfigDetails(profilename.trim());
            request.setAttribute("PROFILE_CONFIG", profileTO);
            // The action instance is shared between requests, so use this request's own session
            request.getSession().setAttribute("PROFILE_CONFIG", profileTO);
            forward = mapping.findForward("tcm-profile-edit");
        } catch (Exception ex) {
            AdminUILogger.singleton().exception(this, "retrieveProfileConfig", ex);
            String errorMessage = getErrorMessage(ex);
            forward = messagePage(mapping, request, errorMessage);
        }
        return forward;
    }


    /**
     * Display the profile configuration page
     *
     * @param mapping
     * @param form
     * @param request
     * @return ActionForward
     */
    private ActionForward newProfileConfig(ActionMapping mapping, EPCProfileConfig form, HttpServletRequest request) {
        ActionForward forward = new ActionForward();
        ProfileConfigTO profileTO = new ProfileConfigTO();
        EPCConfigurationDelegate configDelegate = new EPCConfigurationDelegate();

        try {
            if (configDelegate != null) {
                // The transfer object is filled with the current profile name list before the
                // new-profile page is shown.
                profileTO = configDelegate.retrieveProfileNameList();
            }
            request.setAttribute("PROFILE_CONFIG", profileTO);
            forward = mapping.findForward("tcm-profile-new");

        } catch (Exception ex) {
            AdminUILogger.singleton().exception(this, "newProfileConfig", ex);
            String errorMessage = getErrorMessage(ex);
            forward = messagePage(mapping, request, errorMessage);
        }
        return forward;
    }

    /**
     * Returns the profileConfigTO data.
     *
     * @return ProfileConfigTO
     */

    public ProfileConfigTO getProfileConfigData(){
        // Delegates to createProfileConfigTO, so each call returns a new object.
        return createProfileConfigTO();
    }

    /**
     * Creates a ProfileConfigTO object from the stored name, description and packaging type names.
     *
     * @return ProfileConfigTO
     */

    public ProfileConfigTO createProfileConfigTO(){
        // Built from the three instance fields as they stand at the time of the call.
        ProfileConfigTO profile = new ProfileConfigTO(name_, description_, packagingTypeNamesList_);
        return profile;
    }

    /**
     * Returns the EPCProfileConfig form object.
     *
     * @return EPCProfileConfig
     */

    public EPCProfileConfig getProfileConfigForm(){
        // Delegates to createProfileConfigForm, so each call returns a new form.
        return createProfileConfigForm();
    }

    /**
     * Creates an EPCProfileConfig form object from the stored name and description.
     *
     * @return EPCProfileConfig
     */

    public EPCProfileConfig createProfileConfigForm(){
        // Only name and description are copied; the packaging type names are not carried into the
        // form.
        EPCProfileConfig profile = new EPCProfileConfig();
        profile.setProfileName(name_);
        profile.setProfileDesc(description_);
        return profile;
    }

}
