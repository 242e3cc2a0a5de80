package com.ibm.se.aui.web.action;

import com.ibm.se.aui.web.form.SerialNumberConfig;
import com.ibm.se.cmn.utils.dto.EPCSerialNumberDTO;
import com.ibm.se.cmn.utils.logger.AdminUILogger;
import com.ibm.se.rt.epc.commissioning.EPCConfigurationManagerRemote;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

/**
 *   Struts action class for serial number configuration. 
 *   Allows a user to modify serial number information.  Serial number 
 *   configuration entries are accessed by unserialized EPC URI and discriminator.
 *   The serial range depends on the type of EPC.  Each type of EPC has
 *   variable length fields that are positioned in various locations.
 *   The field(s) are combined with the company prefix to generate a
 *   unique EPC.
 */
public class SerialNumberConfigAction extends AdminUIAction {
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-Y62 "
        + "WebSphere Sensor Events (c) Copyright Example Corp. 2005, 2009 " 
        + " All rights reserved. " 
        + "US Government Users Restricted Rights - Use, duplication or disclosure "
        + "restricted by GSA ADP Schedule Contract with Example Corp.";
    
    private final boolean isDebug = true;
    private HttpSession session = null;
    private MessageResources messageResources = null;

    /** executeAction method
     * 
     * @param ActionMapping mapping
     * @param ActionForm form
     * @param HttpServletRequest request
     * @param HttpServletResponse response
     * @return ActionForward for next page
     * @throws Exception
     */
    @Override
    public ActionForward executeAction(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // get the form instance
        SerialNumberConfig serialNumberConfigForm = (SerialNumberConfig) form;
        // Stored in a field because the helper methods read messageResources from here rather than
        // taking it as a parameter.
        messageResources = getResources(request);
        ActionForward forward = new ActionForward();
        String action = null;
        // find the current action (default is list)
        session = request.getSession();
        // The assignment inside the condition captures the action for the branches below. A null
        // form or a null action falls back to the list.
        if (serialNumberConfigForm == null
                || (action = serialNumberConfigForm.getSerialNumberAction()) == null) {
            // list all serial number entries
            forward = listAllSerialNumberConfig(mapping, serialNumberConfigForm,
                    request);
        } else if (action
                .equals(messageResources.getMessage("ui.serialconfig.action.list"))
                || action
                .equals(messageResources.getMessage("ui.serialconfig.action.cancel"))) {
            // list all serial number entries
            forward = listAllSerialNumberConfig(mapping, serialNumberConfigForm,
                    request);
        } else if (action
                .equals(messageResources.getMessage("ui.serialconfig.action.new"))) {
            // new serial number entry
            forward = newSerialNumberConfig(mapping, serialNumberConfigForm,
                    request);
        } else if (action
                .equals(messageResources.getMessage("ui.serialconfig.action.create"))) {
            // add the new serial number entry to the database
            forward = createSerialNumberConfig(mapping, serialNumberConfigForm,
                    request);
        } else if (action
                .equals(messageResources.getMessage("ui.serialconfig.action.details"))) {
            // retrieve the serial number entry from the database
            forward = retrieveSerialNumberConfig(mapping,
                    serialNumberConfigForm, request);
        } else if (action
                .equals(messageResources.getMessage("ui.serialconfig.action.update"))) {
            // update the serial number entry in the database
            forward = updateSerialNumberConfig(mapping,
                    serialNumberConfigForm, request);
        } else if (action
                .equals(messageResources.getMessage("ui.serialconfig.action.delete"))) {
            // delete the serial number entry from the database
            forward = deleteSerialNumberConfig(mapping,
                    serialNumberConfigForm, request);
        } else {
            // invalid action
            String errorMessage = messageResources.getMessage(
                    "error.serialconfig.invalid.action", action);
            AdminUILogger.singleton().trace(this, "executeAction", errorMessage);
            // Any unrecognised action is logged and shown on a message page rather than raising an
            // error.
            forward = messagePage(mapping, request, errorMessage);
        }
        return forward;
    }
    

    
    /** retrieveSerialNumberConfig method
     * 
     * @param mapping
     * @param serialNumberConfigForm
     * @param request
     * @return ActionForward page to forward to next
     * @throws Exception
     */
    private ActionForward retrieveSerialNumberConfig(ActionMapping mapping,
            SerialNumberConfig serialNumberConfigForm, HttpServletRequest request)
            throws Exception {
        ActionForward forward = new ActionForward();
        ActionErrors errors = new ActionErrors();
        try {
        
        
            // create a EPCSerialNumberDTO containing the unserializedIdURI and the discriminator
            EPCSerialNumberDTO serialNumberDTO = new EPCSerialNumberDTO(serialNumberConfigForm.getUnserializedIdURI(),serialNumberConfigForm.getDiscriminator());
            serialNumberDTO = getEpcConfigMgr().getSerialNumberConfig(serialNumberDTO);

            // parse the details out of the unserialized EPC URI (the company prefix
            // is between the last colon and the first dot)
            String unserializedIdURIString = serialNumberDTO.getUnserializedIdURI();
            // Everything after the last colon is the company prefix plus any type-specific fields.
            // A URI with no '.' makes the substring below throw, and the catch block handles that
            // exception.
            int x = unserializedIdURIString.lastIndexOf(':') + 1;
            serialNumberConfigForm.setCompanyPrefix(unserializedIdURIString
                    .substring(x, unserializedIdURIString.indexOf('.')));
        
            // The URI has the form type:prefix.field. as built by createSerialNumberConfig. For
            // sgtin, "urn:epc:id:sgtin:0614141.812345." gives company prefix "0614141", indicator
            // digit "8" and item reference "12345".
            if (unserializedIdURIString.startsWith("urn:epc:id:sgtin:")) {
                // get the indicator digit the item reference string (another dot 
                // after the indicator digit)
                String indicatorDigitItemRef = unserializedIdURIString
                        .substring(unserializedIdURIString.indexOf('.') + 1,
                                unserializedIdURIString.lastIndexOf('.'));
                // The indicator is always exactly the first character of the middle field, and the
                // item reference is the rest.
                serialNumberConfigForm
                        .setIndicatorDigit(indicatorDigitItemRef.substring(0, 1));
                serialNumberConfigForm
                        .setItemReference(indicatorDigitItemRef.substring(1));
            } else if (unserializedIdURIString.startsWith("urn:epc:id:sscc:")) {
                // get the single extension digit, which is the last character
                serialNumberConfigForm.setExtensionDigit(String
                        .valueOf(unserializedIdURIString
                                .charAt(unserializedIdURIString.length() - 1)));
            } else if (unserializedIdURIString.startsWith("urn:epc:id:usdod:")) {
                // no additional information necessary
            } else if (unserializedIdURIString.startsWith("urn:epc:id:gid:")) {
                // get the object class string (another dot 
                // after the object class)
                serialNumberConfigForm.setObjectClass(unserializedIdURIString
                        .substring(unserializedIdURIString.indexOf('.') + 1,
                                unserializedIdURIString.lastIndexOf('.')));
            } else if (unserializedIdURIString.startsWith("urn:epc:id:grai:")) {
                // get the grai asset type string (another dot after the asset type)
                serialNumberConfigForm.setAssetType(unserializedIdURIString
                        .substring(unserializedIdURIString.indexOf('.') + 1,
                                unserializedIdURIString.lastIndexOf('.')));
            } else if (unserializedIdURIString.startsWith("urn:epc:id:giai:")) {
                // no additional information necessary
            } else if (unserializedIdURIString.startsWith("urn:epc:id:sgln:")) {
                // get the location reference string (another dot after the location 
                // reference)
                serialNumberConfigForm
                        .setLocationReference(unserializedIdURIString
                                .substring(unserializedIdURIString.indexOf('.') + 1,
                                        unserializedIdURIString.lastIndexOf('.')));
            } else {
                // invalid unserializedIdURIString type
                forward = messagePage(
                        mapping,
                        request,
                        messageResources.getMessage(
                                "error.serialconfig.invalid.unserializedIdURI",
                                unserializedIdURIString));
                return forward;
            }

            // populate the setting fields
            serialNumberConfigForm
                    .setDiscriminator(serialNumberDTO.getDiscriminator());
            serialNumberConfigForm
                    .setDescription(serialNumberDTO.getDescription());
            serialNumberConfigForm.setStartSerialNumber(String
                    .valueOf(serialNumberDTO.getStartRange()));
            serialNumberConfigForm.setEndSerialNumber(String
                    .valueOf(serialNumberDTO.getEndRange()));
            serialNumberConfigForm.setIncrement(String.valueOf(serialNumberDTO
                    .getIncrement()));
            serialNumberConfigForm.setPreviousSerialRanges(serialNumberDTO
                    .getPreviousRanges());
            // A current value of -1 means no serial number has been issued yet, so the localized
            // "none" text is shown instead.
            serialNumberConfigForm
                    .setCurrent((serialNumberDTO.getCurrent() == -1) ? messageResources
                            .getMessage("ui.serialconfig.edit.none") : String
                            .valueOf(serialNumberDTO.getCurrent()));
            // The type is the URI up to the last colon, e.g. "urn:epc:id:sgtin".
            // createSerialNumberConfig expects the type in this same form.
            serialNumberConfigForm.setIdURIType(unserializedIdURIString
                    .substring(0, unserializedIdURIString.lastIndexOf(':')));
            // Keep the stored URI unchanged so that update and delete can find the same database
            // entry by URI and discriminator.
            serialNumberConfigForm.setUnserializedIdURI(serialNumberDTO.getUnserializedIdURI());                      // this can be used to find the entry in the db
            
            // forward to the edit page
            forward = mapping.findForward("ecm-serialnum-edit");
        } catch (Exception ex) {
            AdminUILogger.singleton().exception(this, "retrieveSerialNumberConfig", ex);
            // Only an ObjectNotFoundException is turned into an error message with a return to the
            // list. It is recognised by its class name appearing in the message text. Every other
            // exception is rethrown to the caller.
            if ((ex == null) || ex.getMessage().indexOf("javax.ejb.ObjectNotFoundException") == -1)
                throw ex;
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.serialconfig.action.failed"));
            saveErrors(request, errors);
            forward = listAllSerialNumberConfig(mapping, serialNumberConfigForm, request);
        }
        return forward;
    }

    /** listAllSerialNumberConfig method
     * 
     * @param mapping
     * @param serialNumberConfigForm
     * @param request
     * @return ActionForward page to forward to next
     * @throws Exception
     */
    private ActionForward listAllSerialNumberConfig(ActionMapping mapping,
            SerialNumberConfig serialNumberConfigForm, HttpServletRequest request)
            throws Exception {
        ActionForward forward = new ActionForward();
        ActionErrors errors = new ActionErrors();
        try
        {
            // get the collection of entries from the database
            Collection serialNumberConfigDTOCollection = getEpcConfigMgr()
                    .getAllSerialNumberConfig();

            // make the entries available to the list page
            request.setAttribute("serialNumberConfigDTOCollection",
                    serialNumberConfigDTOCollection);

            // forward to the list page
            forward = mapping.findForward("ecm-serialnum-list");
        } catch (Exception ex) {
            AdminUILogger.singleton().exception(this, "listAllSerialNumberConfig", ex);
            throw ex;
        }
        return forward;
    }

    /** newSerialNumberConfig method
     * 
     * @param mapping
     * @param serialNumberConfigForm
     * @param request
     * @return ActionForward page to forward to next
     */
    private ActionForward newSerialNumberConfig(ActionMapping mapping,
            SerialNumberConfig serialNumberConfigForm, HttpServletRequest request) {
        // forward to the new page
        return mapping.findForward("ecm-serialnum-new");
    }
    
    /** createSerialNumberConfig method
     * 
     * @param mapping
     * @param serialNumberConfigForm
     * @param request
     * @return ActionForward page to forward to next
     * @throws Exception
     */
    private ActionForward createSerialNumberConfig(ActionMapping mapping,
            SerialNumberConfig serialNumberConfigForm, HttpServletRequest request)
            throws Exception {
        ActionForward forward = new ActionForward();
        ActionErrors errors = new ActionErrors();

        // create the unserialized URI from the company prefix and the
        // remaining fields (the fields depend on what type of URI is being used)
        String ucURIType = serialNumberConfigForm.getIdURIType();
        // The URI is built as type ':' prefix '.' and then type-specific fields. A type with a
        // middle field also ends with '.'. Example: "urn:epc:id:sgtin" with prefix "0614141",
        // indicator "8" and item reference "12345" gives "urn:epc:id:sgtin:0614141.812345.". The
        // trailing dot is what retrieveSerialNumberConfig uses, through lastIndexOf('.'), to find
        // the end of the middle field.
        StringBuffer unserializedIdURI = new StringBuffer(
                serialNumberConfigForm.getIdURIType());
        unserializedIdURI.append(':');
        unserializedIdURI.append(serialNumberConfigForm.getCompanyPrefix());
        unserializedIdURI.append('.');
        // Types are matched by suffix here but by full "urn:epc:id:...:" prefix when parsing. The
        // id URI type must stay in the form "urn:epc:id:sgtin", with no trailing colon.
        if (ucURIType.endsWith("sgtin")) {
            // append the EPC indicator digit and the item reference
            unserializedIdURI.append(serialNumberConfigForm.getIndicatorDigit());
            unserializedIdURI.append(serialNumberConfigForm.getItemReference());
            unserializedIdURI.append('.');
        } else if (ucURIType.endsWith("sscc")) {
            // append the extension digit
            unserializedIdURI.append(serialNumberConfigForm.getExtensionDigit());
        } else if (ucURIType.endsWith("usdod")) {
            // no more information needed
        } else if (ucURIType.endsWith("gid")) {
            // append the object class
            unserializedIdURI.append(serialNumberConfigForm.getObjectClass());
            unserializedIdURI.append('.');
        } else if (ucURIType.endsWith("grai")) {
            // append the asset type
            unserializedIdURI.append(serialNumberConfigForm.getAssetType());
            unserializedIdURI.append('.');
        } else if (ucURIType.endsWith("giai")) {
            // no more information needed
        } else if (ucURIType.endsWith("sgln")) {
            // append the location reference
            unserializedIdURI.append(serialNumberConfigForm
                    .getLocationReference());
            unserializedIdURI.append('.');
        } else {
            // invalid ucURIType
            forward = messagePage(
                    mapping,
                    request,
                    messageResources.getMessage(
                            "error.serialconfig.invalid.idURIType",
                            ucURIType));
            return forward;
        }
        
        
        // Non-numeric start, end or increment values make parseLong or parseInt throw inside this
        // try. Their message has neither marker, so they are rethrown.
        try {
            // add the new partial URI entry
            EPCSerialNumberDTO serialNumberDTO = new EPCSerialNumberDTO(unserializedIdURI
                    .toString(), serialNumberConfigForm.getDiscriminator(), Long
                    .parseLong(serialNumberConfigForm.getStartSerialNumber()),
                    Long.parseLong(serialNumberConfigForm.getEndSerialNumber()), Integer
                            .parseInt(serialNumberConfigForm.getIncrement()),
                            serialNumberConfigForm.getDescription());
            getEpcConfigMgr().createSerialNumberConfig(serialNumberDTO);

            // forward to the list page to show new entries
            forward = listAllSerialNumberConfig(mapping, serialNumberConfigForm,
                    request);
        } catch (Exception ex) {
            AdminUILogger.singleton().exception(this, "createSerialNumberConfig", ex);
            // Server errors are told apart by exception class names in the message text. A
            // duplicate URI and discriminator, or an overlapping serial range, sends the user back
            // to the new page with an error. Anything else is rethrown.
            if ((ex != null) && ex.getMessage().indexOf("javax.ejb.DuplicateKeyException") != -1) {
                // add the error message and forward to the new page
                errors
                        .add(ActionErrors.GLOBAL_ERROR,
                                new ActionError(
                                        "error.serialconfig.invalid.duplicateconfig"));
                saveErrors(request, errors);
                forward = mapping.findForward("ecm-serialnum-new");
            } else if ((ex != null) && ex.getMessage().indexOf("com.ibm.se.cmn.utils.exceptions.SerialRangeException") != -1) {
                // add the error message and forward to the new page
                int x = ex.getMessage().indexOf("com.ibm.se.cmn.utils.exceptions.SerialRangeException")
                        + "com.ibm.se.cmn.utils.exceptions.SerialRangeException".length();
                if (ex.getMessage().startsWith(":", x)) x++;
                errors
                        .add(ActionErrors.GLOBAL_ERROR, new ActionError(
                                "error.serialconfig.invalid.duplicaterange", ex
                                        .getMessage().substring(x)));
                saveErrors(request, errors);
                forward = mapping.findForward("ecm-serialnum-new");
            } else {
                throw ex;
            }
        }
        return forward;
    }

    /** updateSerialNumberConfig method
     * 
     * @param mapping
     * @param serialNumberConfigForm
     * @param request
     * @return ActionForward page to forward to next
     * @throws Exception
     */
    private ActionForward updateSerialNumberConfig(ActionMapping mapping,
            SerialNumberConfig serialNumberConfigForm, HttpServletRequest request)
            throws Exception {
        ActionForward forward = new ActionForward();
        ActionErrors errors = new ActionErrors();
        
        // create a EPCSerialNumberDTO containing the unserializedIdURI and the discriminator
        EPCSerialNumberDTO serialNumberDTO = new EPCSerialNumberDTO(serialNumberConfigForm
                .getUnserializedIdURI(), serialNumberConfigForm.getDiscriminator());
        // Parsing happens before the try block. A missing or non-numeric field therefore
        // propagates straight to the caller without the logging or error handling below.
        serialNumberDTO.setStartRange(Long.parseLong(serialNumberConfigForm
                .getStartSerialNumber().trim()));
        serialNumberDTO.setEndRange(Long.parseLong(serialNumberConfigForm
                .getEndSerialNumber().trim()));
        serialNumberDTO.setIncrement(Integer.parseInt(serialNumberConfigForm
                .getIncrement().trim()));
        serialNumberDTO.setDescription(serialNumberConfigForm.getDescription().trim());
        
        try {
            // update the partial URI entry
            getEpcConfigMgr().updateSerialNumberConfig(serialNumberDTO);
    
            // forward to the list page to show the updated entries
            forward = listAllSerialNumberConfig(mapping, serialNumberConfigForm,
                    request);
        } catch (Exception ex) {
            AdminUILogger.singleton().exception(this, "updateSerialNumberConfig", ex);
            // A not-found entry is reported on the edit page instead of the list, so the user
            // keeps the values just entered.
            if ((ex != null) && ex.getMessage().indexOf("javax.ejb.ObjectNotFoundException") != -1) {
                // add the error message and forward to the edit page
                errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.serialconfig.action.failed"));
                saveErrors(request, errors);
                forward = mapping.findForward("ecm-serialnum-edit");
            } else if ((ex != null) && ex.getMessage().indexOf("com.ibm.se.cmn.utils.exceptions.SerialRangeException:") != -1) {
                // add the error message and forward to the edit page
                int x = ex.getMessage().indexOf("com.ibm.se.cmn.utils.exceptions.SerialRangeException:")
                        + "com.ibm.se.cmn.utils.exceptions.SerialRangeException:".length();
                errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.serialconfig.invalid.duplicaterange", ex.getMessage().substring(x)));
                saveErrors(request, errors);
                forward = mapping.findForward("ecm-serialnum-edit");
            } else
                throw ex;
        }
        return forward;
    }

    /** deleteSerialNumberConfig method
     * 
     * @param mapping
     * @param serialNumberConfigForm
     * @param request
     * @return ActionForward page to forward to next
     * @throws Exception
     */
    private ActionForward deleteSerialNumberConfig(ActionMapping mapping,
            SerialNumberConfig serialNumberConfigForm, HttpServletRequest request)
            throws Exception {
        ActionForward forward = new ActionForward();
        ActionErrors errors = new ActionErrors();
        
        // create a EPCSerialNumberDTO containing the unserializedIdURI and the discriminator
        EPCSerialNumberDTO serialNumberDTO = new EPCSerialNumberDTO(serialNumberConfigForm
                .getUnserializedIdURI(), serialNumberConfigForm.getDiscriminator());

        try {
            // remove the partial URI entry from the database
            getEpcConfigMgr().deleteSerialNumberConfig(serialNumberDTO);
    
            // forward to the list page to show the updated entries
            forward = listAllSerialNumberConfig(mapping, serialNumberConfigForm,
                    request);
        } catch (Exception ex) {
            AdminUILogger.singleton().exception(this, "deleteSerialNumberConfig", ex);
            if ((ex != null) && ex.getMessage().indexOf("javax.ejb.ObjectNotFoundException") != -1) {
                // add the error message and forward to the edit page
                errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.serialconfig.action.failed"));
                saveErrors(request, errors);
                // A delete of an entry that no longer exists returns to the edit page with an
                // error instead of raising one.
                forward = mapping.findForward("ecm-serialnum-edit");
            } else
                throw ex;
        }
        return forward;
    }

    /** getEPCConfigMgr method
     * 
     * @return EPCConfigurationManagerRemote 
     * @throws Exception
     */
    public EPCConfigurationManagerRemote getEPCConfigMgr() throws Exception {
        // The remote EJB interface is looked up again on every call, not cached.
        EPCConfigurationManagerRemote config = (EPCConfigurationManagerRemote)
            WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/EPCConfigurationManager", EPCConfigurationManagerRemote.class);
        return config;    
    }
}
