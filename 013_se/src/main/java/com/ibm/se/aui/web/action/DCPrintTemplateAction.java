/*
 * Drives the print-template admin screens. executeAction reads the action label from the
 * DCPrintTemplate form, limits labels that change data to the "wseadmin" role, then validates the
 * input, calls the PrinterAdminRemote service and picks the forward. Create, update, delete,
 * cancel and find-all all end in getResults, which rebuilds the template list, the printer
 * device-type list and the search string as session attributes for the results page. Pages that
 * redisplay a form read it from the "printtemplate" session attribute, so every branch that
 * returns to the add or details page stores a form there first.
 */
package com.ibm.se.aui.web.action;

import com.ibm.se.aui.web.form.DCPrintTemplate;
import com.ibm.se.cmn.utils.dto.ObjectClassDTO;
import com.ibm.se.cmn.utils.logger.AdminUILogger;
import com.ibm.se.rt.admin.ejb.slsb.ObjectClassAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.PrinterAdminRemote;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.ejb.DuplicateKeyException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class is used with DCPrintTemplate to manage Print Template Operations
 *
 * @see AdminUIAction
 * @see DCPrintTemplate
 */
public class DCPrintTemplateAction
        extends AdminUIAction {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 " +
            "WebSphere Sensor Events (c) Copyright IBM Corp. 2003, 2009 " +
            " All rights reserved. US Government Users Restricted Rights - Use, duplication " +
            "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * This method is used to execute various actions like Add new Print Template,
     * View Print Template, Edit Print Template , Delete Print Template
     *
     * @param mapping  the mapping for this action.
     * @param form     the corresponding form for this action.
     * @param request  the HTTP request object.
     * @param response the HTTP response object.
     * @return the ActionForward for the next screen.
     * @throws Exception if an error occurs.
     */
    @Override
    public ActionForward executeAction(ActionMapping mapping, ActionForm form,
                                       HttpServletRequest request, HttpServletResponse response)
            throws Exception {


        AdminUILogger.singleton().traceEntry(this, "executeAction");
        DCPrintTemplate printTemplateForm = (DCPrintTemplate) form;
        // The label is compared case-insensitively against literals and against localized button
        // texts from the Messages bundle, so changing a bundle entry changes which branch runs.
        String action = printTemplateForm.getPrintTemplateAction();
        PrinterAdminRemote printerAdmin = getPrinterAdmin();
        AdminUILogger.singleton().trace(this, "executeAction", "action=" + action);
        ResourceBundle rb = ResourceBundle.getBundle("com.ibm.se.aui.web.resources.Messages");


        // The role check covers only labels that create, update or delete data or open those
        // screens; finding, cancelling and viewing details need no role. The check runs only when
        // the container reports an authenticated principal for the request.
        if ((request.getUserPrincipal() != null) &&
                (((action.compareToIgnoreCase("Create PrintTemplate Action") == 0) ||
                        (action.compareToIgnoreCase(rb.getString("delete.button")) == 0) ||
                        (action.compareToIgnoreCase(rb.getString("create")) == 0) ||
                        (action.compareToIgnoreCase(rb.getString("update")) == 0) ||
                        (action.compareToIgnoreCase("Update PrinterType Action") == 0) ||
                        (action.compareToIgnoreCase("New Printer Type") == 0) ||
                        (action.compareToIgnoreCase("Delete Printer Type") == 0) ||
                        (action.compareToIgnoreCase("Add Printer Type") == 0)))) {
            if (!(request.isUserInRole("wseadmin"))) {
                // Returning here means no service call is made for a user outside the role.
                return messagePage(mapping, request, "You are not authorized to perform this function. " +
                        "Pleae contact your Administrator");
            }

        }


        // Any exception thrown inside a branch, including a service failure, is turned by
        // getErrorMessage into text for the generic message page.
        try {


            // Go to the Print Template results page
            if ((action.compareToIgnoreCase("Find All Print Templates") == 0) ||
                    (action.compareToIgnoreCase(rb.getString("cancel")) == 0)) {
                AdminUILogger.singleton().trace(this, "executeAction",
                        "FIND_ALL_DC_PRINT_TEMPLATE_ACTION=Find All Print Templates");
                // The results page depends on the session attributes that getResults sets, so it
                // must run before the forward.
                getResults(request, printTemplateForm);
                return mapping.findForward("dc_printtemplate_results");
            }

            // Clear the form and go to the add Print Template page
            else if (action.compareToIgnoreCase("Create PrintTemplate Action") == 0) {
                AdminUILogger.singleton().trace(this, "executeAction",
                        "CREATE_DC_PRINT_TEMPLATE_ACTIONN=Create PrintTemplate Action");
                // Blanking the three fields and storing the form gives the add page empty inputs
                // instead of values left from an earlier request.
                printTemplateForm.setConfigurationGroupName("");
                printTemplateForm.setName("");
                printTemplateForm.setUrl("");
                request.getSession().setAttribute("printtemplate", printTemplateForm);
                return mapping.findForward("dc_printtemplate_add");
            } else if ((action.compareToIgnoreCase(rb.getString("update")) == 0)) {
                AdminUILogger.singleton().trace(this, "executeAction", "Action=update");
                // Errors collect in one ActionErrors, but every failed check returns at once, so
                // at most one message is shown per request.
                ActionErrors errors = new ActionErrors();
                String url = printTemplateForm.getUrl();
                // An empty or missing URL takes the else branch with a "required" error; a
                // non-empty one must also match the scheme pattern.
                if ((url != null) && (!url.equals(""))) {
                    String regex = "^(http|ftp|file)://.*";
                    if (url != null && !url.matches(regex)) {
                        errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.invalid.printtemplate.url"));
                        saveErrors(request, errors);
                        // Save our required objects into session scope and
                        // forward control back to the previous page.
                        request.getSession().setAttribute("printtemplate", printTemplateForm);

                        // Validation failures during update go back to the details page, not the
                        // add page, with the user's input kept in session.
                        return mapping.findForward("dc_printtemplate_details");
                    }

                    AdminUILogger.singleton().trace(this, "executeAction", "Template Name=" +
                            printTemplateForm.getName());
                    AdminUILogger.singleton().trace(this, "executeAction", "Template URL=" +
                            printTemplateForm.getUrl());
                    AdminUILogger.singleton().trace(this, "executeAction", "Template Device Configuration Group=" +
                            printTemplateForm.getConfigurationGroupName());

                    // The name is sent as it stands in the form, untrimmed, and the configuration
                    // group is passed without the required check that create applies.
                    printerAdmin.updatePrintTemplate(printTemplateForm.getName(), printTemplateForm.getUrl(),
                            printTemplateForm.getConfigurationGroupName());
                    // Rebuilding the results after the change makes the results page show the
                    // updated URL.
                    getResults(request, printTemplateForm);
                    return mapping.findForward("dc_printtemplate_results");
                } else {
                    errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.printtemplate.url.required"));
                    saveErrors(request, errors);
                    // Save our required objects into session scope and
                    // forward control back to the previous page.
                    request.getSession().setAttribute("printtemplate", printTemplateForm);

                    return mapping.findForward("dc_printtemplate_details");

                }
            } else if (action.compareToIgnoreCase(rb.getString("delete.button")) == 0) {
                AdminUILogger.singleton().trace(this, "executeAction", "Action=DELETE");
                // Deletes by the form's name, then rebuilds the list so the removed template no
                // longer appears.
                printerAdmin.deletePrintTemplate(printTemplateForm.getName());
                getResults(request, printTemplateForm);

                return mapping.findForward("dc_printtemplate_results");
            }

            // Go to the details screen for a single print template
            else if (action.compareToIgnoreCase("Details PrintTemplate Action") == 0) {
                AdminUILogger.singleton().trace(this, "executeAction",
                        "DETAILS_DC_PRINT_TEMPLATE_ACTION=Details PrintTemplate Action");

                // Get the print template details and forward control to the
                // print template details page.
                Map details = printerAdmin.getPrintTemplateDetails(printTemplateForm.getName());
                // A fresh form receives the URL and printer type from the details map keys "Print
                // Template Location URL" and "Printer PrinterType". Any search string on the
                // incoming form is therefore not carried to the details page.
                DCPrintTemplate pt = new DCPrintTemplate();
                pt.setName(printTemplateForm.getName());
                pt.setUrl((String) details.get("Print Template Location URL"));
                pt.setConfigurationGroupName((String) details.get("Printer PrinterType"));
                request.getSession().setAttribute("printtemplate", pt);
                return mapping.findForward("dc_printtemplate_details");
            } else if (action.compareToIgnoreCase(rb.getString("create")) == 0) {
                AdminUILogger.singleton().trace(this, "executeAction", "Action=create");

                // Checks run in a fixed order: URL present, URL format, printer type present. The
                // first failure returns to the add page with the user's input stored in session.
                ActionErrors errors = new ActionErrors();
                String url = printTemplateForm.getUrl();
                if (url == null || url.equals("")) {
                    errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.printtemplate.url.required"));
                    saveErrors(request, errors);
                    // Save our required objects into session scope and
                    // forward control back to the previous page.
                    request.getSession().setAttribute("printtemplate", printTemplateForm);

                    return mapping.findForward("dc_printtemplate_add");

                } else {
                    String regex = "^(http|ftp|file)://.*";
                    if (url != null && !url.matches(regex)) {
                        errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.invalid.printtemplate.url"));
                        saveErrors(request, errors);
                        // Save our required objects into session scope and
                        // forward control back to the previous page.
                        request.getSession().setAttribute("printtemplate", printTemplateForm);

                        return mapping.findForward("dc_printtemplate_add");
                    }
                }
                String printerType = printTemplateForm.getConfigurationGroupName();
                AdminUILogger.singleton().trace(this, "executeAction", "Configuration Group Name :" + printerType);
                // The printer type is read from the configuration group name field; a null or
                // empty value is rejected before any service call.
                if (printerType == null || printerType.length() == 0) {
                    errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.printertype.required"));
                    saveErrors(request, errors);
                    // Save our required objects into session scope and
                    // forward control back to the previous page.
                    request.getSession().setAttribute("printtemplate", printTemplateForm);

                    return mapping.findForward("dc_printtemplate_add");
                }

                AdminUILogger.singleton().trace(this, "executeAction", "Template Name=" +
                        printTemplateForm.getName());
                AdminUILogger.singleton().trace(this, "executeAction", "Template URL=" +
                        printTemplateForm.getUrl());
                AdminUILogger.singleton().trace(this, "executeAction", "Template Device Configuration Group=" +
                        printTemplateForm.getConfigurationGroupName());

                try {

                    // The trimmed name is written back into the form before the create call, so
                    // the stored name and the duplicate-name message both use it. For example, "
                    // label1 " is created as "label1". A null name is passed on as null.
                    String printTemplateName = printTemplateForm.getName();

                    if (printTemplateName != null ) {
                        printTemplateForm.setName(printTemplateName.trim());
                    }

                    printerAdmin.createPrintTemplate(printTemplateForm.getName(), url, printerType);
                }
                catch (DuplicateKeyException e) {
                    // A DuplicateKeyException is reported as a duplicate-name error with the name
                    // as its argument, and the user stays on the add page. Other exceptions still
                    // reach the outer catch and the message page.
                    errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.duplicate.printtemplate.name",
                            printTemplateForm.getName()));
                    saveErrors(request, errors);
                    // Save our required objects into session scope and
                    // forward control back to the previous page.
                    request.getSession().setAttribute("printtemplate", printTemplateForm);
                    return mapping.findForward("dc_printtemplate_add");
                }

                getResults(request, printTemplateForm);
                return mapping.findForward("dc_printtemplate_results");
            }

        } catch (Exception e) {
            String errorMessage = getErrorMessage(e);
            return messagePage(mapping, request, errorMessage);
        }
        // A label matching none of the branches yields a null forward.
        return null;
    }

    /**
     * This method stores the print templates (filtered by the search string, if any)
     * and the printer device types in the session.
     *
     * @param request -HttpServletRequest object
     * @param pt      -DCPrintTemplate object
     * @throws Exception
     */
    private void getResults(HttpServletRequest request, DCPrintTemplate pt)
            throws Exception {
        AdminUILogger.singleton().trace(this, "getResults", "");

        PrinterAdminRemote printerAdmin = getPrinterAdmin();

        // Device types come from the object-class service and feed the printer-type list that the
        // results page receives.
        ObjectClassAdminRemote objectclassAdmin = getObjectClassAdmin();

        String searchString = pt.getSearchString();

        Collection printTemplates = new ArrayList();
        Collection configGroupTypes = new ArrayList();

        Collection objectClass = objectclassAdmin.getAllObjectClass("DeviceType");
        if (objectClass != null) {
            Iterator itr = objectClass.iterator();
            while (itr.hasNext()) {
                DCPrintTemplate dcp = new DCPrintTemplate();
                ObjectClassDTO objectClassDto = (ObjectClassDTO) itr.next();
                String deviceTypeName = objectClassDto.getObjectclassname();
                String category = objectClassDto.getCategoryname();
                String description = objectClassDto.getDescription();
                // Only object classes whose category is "Printer" or "Logical Printer", ignoring
                // case, are kept. Each one is wrapped in a DCPrintTemplate carrying just the group
                // name and description.
                if (!(category.equalsIgnoreCase("Printer") || category.equalsIgnoreCase("Logical Printer")))
                    continue;
                dcp.setConfigurationGroupName(deviceTypeName);
                dcp.setConfigurationGroupDescription(description);
                configGroupTypes.add(dcp);
            }
        }

        Iterator printTemplatesItr;
        // A null or whitespace-only search string lists every template. Otherwise the untrimmed
        // string goes to the like-search.
        if (searchString == null || (searchString.trim()).equals("")) {
            printTemplatesItr = printerAdmin.getAllPrintTemplates().iterator();
        } else {
            printTemplatesItr = printerAdmin.getAllPrintTemplatesLike(searchString)
                    .iterator();
        }

        // Ids are resolved one at a time, so each template costs a separate
        // getPrintTemplateDetails call. The list holds the detail maps in the order the service
        // returned the ids.
        while (printTemplatesItr.hasNext()) {
            String id = (String) printTemplatesItr.next();
            Map printTemplateDetails = printerAdmin.getPrintTemplateDetails(id);

            printTemplates.add(printTemplateDetails);
        }


        request.getSession().setAttribute("printtemplate-list", printTemplates);
        // The search string is saved as given, possibly null, next to the list it produced.
        request.getSession().setAttribute("search-string", pt.getSearchString());
        request.getSession().setAttribute("printer-type-list", configGroupTypes);

    }


    /**
     * This method is used to display details of the print template .
     *
     * @param request            -HttpServletRequest object
     * @param printTemplateForm  -DCPrintTemplate object
     * @throws Exception -
     */
    public void getPrintTemplateDetails(HttpServletRequest request, DCPrintTemplate printTemplateForm)
            throws Exception {

        // Loads one template by the form's name into a new form under the "printtemplate" session
        // attribute. Unlike the details branch of executeAction, it copies only the URL and leaves
        // the configuration group name unset.
        AdminUILogger.singleton().trace(this, "getPrintTemplateDetails", "");
        PrinterAdminRemote printerAdmin = getPrinterAdmin();
        String printTemplate = printTemplateForm.getName();
        Map printTemplateDetails = printerAdmin.getPrintTemplateDetails(printTemplate);
        DCPrintTemplate pt = new DCPrintTemplate();
        pt.setName(printTemplate);
        pt.setUrl((String) printTemplateDetails.get("Print Template Location URL"));
        request.getSession().setAttribute("printtemplate", pt);
    }

}
