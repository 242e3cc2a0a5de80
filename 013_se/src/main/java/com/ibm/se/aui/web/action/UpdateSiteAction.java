package com.ibm.se.aui.web.action;

import com.ibm.se.aui.web.form.UpdateSite;
import com.ibm.se.cmn.utils.logger.AdminUILogger;
import com.ibm.se.cmn.utils.sdo.UpdateSiteSDO;
import com.ibm.se.rt.admin.ejb.slsb.UpdateSiteAdminRemote;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
* Struts action that handles the requests of the
* "updatesite" pages.
*/
public class UpdateSiteAction extends AdminUIAction
{

  /** The IBM copyright statement */
  public static final String COPYRIGHT = "Licensed Materials - Property of IBM " +
  "5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2007-2010  All " +
  "rights reserved. US Government Users Restricted Rights - Use, duplication" +
  " or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Takes the form data and invokes the associated function on the UpdateSite EJB.
   *
   * @param mapping - ActionMapping object
   * @param form - ActionForm object
   * @param request - HttpServletRequest object
   * @param response - HttpServletResponse object
   * @return ActionForward object reference to Struts mapping
   * @throws Exception - general exception catching
   */
  @Override
  public ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
  {
    // The trace entry is inside the try, so the finally block logs the trace exit on every return
    // and on any exception.
    final String methodName = "executeAction";
    AdminUILogger logger = (AdminUILogger) AdminUILogger.singleton();
    try
    {
      // Trap the method in the log
      if (logger.isTraceEnabled()) logger.traceEntry(this, methodName);

      // Get the update site EJB
      UpdateSiteAdminRemote updateSiteAdmin = getUpdateSiteAdmin();

      // Get the optional action value from the form
      UpdateSite f = (UpdateSite)form;
      // The action may be null. Every test puts the literal first, so a null action raises no
      // exception and ends in the unrecognised-action branch.
      String action = f.getAction();
      if (logger.isTraceEnabled()) logger.trace(this, methodName, "action=" + action);

      // Get the resource bundle containing the localized messages
      ResourceBundle rb = ResourceBundle.getBundle("com.ibm.se.aui.web.resources.Messages");

      // Make sure this user has the required authorization for this action to proceed
      if (request.getUserPrincipal() != null && ( "UpdateSiteActionDelete".equals(action) ||
          "UpdateSiteActionNew".equals(action)  || "UpdateSiteActionCreate".equals(action) ||
          "UpdateSiteActionEdit".equals(action) || "UpdateSiteActionUpdate".equals(action)))
      {
        // Only the five listed actions need the wseadmin role. Listing the results and cancel are
        // not in the list, so any user may reach them.
        if (!request.isUserInRole("wseadmin"))
        {
          if (logger.isTraceEnabled()) logger.trace(this, methodName, rb.getString("not.authorized"));
          return messagePage(mapping, request, rb.getString("not.authorized"));
        }
      }

      // Process the action
      if ("Update Sites Action Result".equals(action) || "UpdateSiteActionCancel".equals(action))
      {
        // Retrieve and store all of the update sites in the request
        saveAllUpdateSites(updateSiteAdmin, request);
        // Cancel reloads the list the same way as showing the results.
        return mapping.findForward("update-site-results");
      }
      else if ("UpdateSiteActionDelete".equals(action))
      {
        // Get the IDs of the update sites to be deleted and loop through them, invoking the delete method
        String[] updateSites = f.getUpdateSites();
        // A null or empty selection deletes nothing but still reloads the list below.
        if (updateSites != null && updateSites.length > 0)
        {
          for (int i=0; i < updateSites.length; i++)
          {
            // Sites are deleted one at a time. If one call throws, the sites already deleted stay
            // deleted, and the exception leaves this method without reloading the list.
            updateSiteAdmin.deleteUpdateSite(updateSites[i]);
            if (logger.isTraceEnabled()) logger.trace(this, methodName, "delete=" + updateSites[i]);
          }
        }
        // Retrieve and store all of the update sites in the request
        saveAllUpdateSites(updateSiteAdmin, request);
        return mapping.findForward("update-site-results");
      }
      else if ("UpdateSiteActionNew".equals(action))
      {
        // Return to the page that prompts for the new update site values
        return mapping.findForward("update-site-add");
      }
      else if ("UpdateSiteActionCreate".equals(action))
      {
        // Get the values entered for the new update site and invoke the create method
        String name = f.getUpdateSiteName();
        String url = f.getUpdateSiteUrl();
        if (logger.isTraceEnabled())
        {
          logger.trace(this, methodName, "name=" + name);
          logger.trace(this, methodName, "url=" + url);
        }
        // No id is set on a new site; only the name and url come from the form.
        UpdateSiteSDO sdo = new UpdateSiteSDO();
        sdo.setName(name);
        sdo.setUrl(url);
        updateSiteAdmin.createUpdateSite(sdo);
        // Retrieve and store all of the update sites in the request
        saveAllUpdateSites(updateSiteAdmin, request);
        return mapping.findForward("update-site-results");
      }
      else if ("UpdateSiteActionEdit".equals(action))
      {
        // Get the selected updatesite Id from the form, and the corresponding
        // updatesite values from the EJB, and then display them on the form
        String id = f.getUpdateSiteId();
        if (logger.isTraceEnabled()) logger.trace(this, methodName, "id=" + id);
        // The cast requires the lookup to return an UpdateSiteSDO. A null result fails on the next
        // line with a NullPointerException.
        UpdateSiteSDO sdo = (UpdateSiteSDO)updateSiteAdmin.findByPrimaryKey(id);
        String name = sdo.getName();
        String url = sdo.getUrl();
        // The values reach the details page as request attributes, so they last for this request
        // only.
        request.setAttribute("US_id", id);
        request.setAttribute("US_name", name);
        request.setAttribute("US_url", url);
        return mapping.findForward("update-site-details");
      }
      else if ("UpdateSiteActionUpdate".equals(action))
      {
        // Get the edited updatesite values from the form and invoke the update method
        String id = f.getUpdateSiteId();
        String name = f.getUpdateSiteName();
        String url = f.getUpdateSiteUrl();
        if (logger.isTraceEnabled())
        {
          logger.trace(this, methodName, "id=" + id);
          logger.trace(this, methodName, "name=" + name);
          logger.trace(this, methodName, "url=" + url);
        }
        UpdateSiteSDO sdo = new UpdateSiteSDO();
        // The id taken from the form picks the record to update.
        sdo.setId(id);
        sdo.setName(name);
        sdo.setUrl(url);
        updateSiteAdmin.updateUpdateSite(sdo);
        // Retrieve and store all of the update sites in the request
        saveAllUpdateSites(updateSiteAdmin, request);
        return mapping.findForward("update-site-results");
      }
      else
      {
        // The form did not pass a recognised action
        String unexpectedTypeMesssage = rb.getString("error.unexpected.action");
        // The action fills placeholder {0} of the bundle text, so action "Foo" puts Foo in place
        // of {0}. A null action is formatted as "null".
        Object parms[] = { action };
        String message = MessageFormat.format(unexpectedTypeMesssage, parms);
        if (logger.isTraceEnabled()) logger.trace(this, methodName, message);
        return messagePage(mapping, request, message);
      }

    }
    finally
    {
      // Trap the end of the method in the log
      if (logger.isTraceEnabled()) logger.traceExit(this, methodName);
    }
  }

  /**
   * Retrieves all UpdateSites and stores them as a request attribute.
   *
   * @param updateSiteAdmin UpdateSiteAdminRemote EJB to read the update sites from
   * @param request HttpServletRequest that receives the update sites
   * @throws Exception - general exception catching
   */
  private void saveAllUpdateSites(UpdateSiteAdminRemote updateSiteAdmin, HttpServletRequest request) throws Exception
  {
    // Get the updatesite SDOs from the EJB, store them in a list, and put it in the request
    ArrayList all = new ArrayList(updateSiteAdmin.findAll());
    // Copying into an ArrayList gives the page a list whatever collection type findAll returns. No
    // sites give an empty list.
    request.setAttribute("US_allUpdateSites", all);
  }

}
