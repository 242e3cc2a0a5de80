package com.ibm.se.aui.web.action;

import com.ibm.se.aui.web.form.CPIndexConfig;
import com.ibm.se.cmn.utils.dto.EPCCompanyPrefixIndexDTO;
import com.ibm.se.cmn.utils.logger.AdminUILogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

/**
 * A action class for admin UI to manage company prefix index configurations.
 */

public class CPIndexConfigAction extends AdminUIAction{
	
	public static final String COPYRIGHT = 
	"Licensed Materials - Property of IBM "
	+"5724-Y62 WebSphere Sensor Events "
	+"(c) Copyright IBM Corp. 2005, 2009  "
	+"All rights reserved. "
	+"US Government Users Restricted Rights - "
	+"Use, duplication or disclosure restricted by "
	+"GSA ADP Schedule Contract with IBM Corp.";
	private MessageResources messageResources = null;

	/**
	 * Creates a new <code>CPIndexConfigAction</code> instance.
	 */
	public CPIndexConfigAction() {
		super();
	}
/**
 * Performs actions based on the companyPrefixIndexAction in CPIndexConfig.
 */
	public ActionForward executeAction(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception  {
		CPIndexConfig cpIndexConfigForm = (CPIndexConfig) form;
		messageResources = getResources(request);
		ActionForward forward = new ActionForward();
		String action = null;
		
		// No form or no action is treated as a first visit and shows the list. The assignment
		// inside the condition sets action for the comparisons below.
		if (cpIndexConfigForm == null || 
				(action = cpIndexConfigForm.getCompanyPrefixIndexAction()) == null) {
			return listAllCPIndexConfig(mapping,cpIndexConfigForm, request);
		}
		// Actions are compared with message texts, not keys, in the resources' default locale
		// because no locale is passed. A submitted value must equal that text exactly, including
		// case, so editing these resource entries changes which values are accepted.
		if (action.equals(
				messageResources.getMessage("ui.cpindexconfig.action.list")) 
		|| action.equals(
				messageResources.getMessage("ui.cpindexconfig.action.cancel"))
		) {
			// List and cancel both land on the list page.
			forward = listAllCPIndexConfig(mapping,cpIndexConfigForm, request);
		} 
		else if (action.equals(
				messageResources.getMessage("ui.cpindexconfig.action.refresh"))) {
			forward = refreshCPIndexConfig(mapping,cpIndexConfigForm, request);
		}
		else if (action.equals(
				messageResources.getMessage("ui.cpindexconfig.action.new"))) {
			forward = newCPIndexConfig(mapping,cpIndexConfigForm, request);
		} 
		else if (action.equals(
				messageResources.getMessage("ui.cpindexconfig.action.create"))) {
			forward = createCPIndexConfig(mapping,cpIndexConfigForm, request);
		} 
		else if (action.equals(
				messageResources.getMessage("ui.cpindexconfig.action.details"))) {
			forward = retrieveCPIndexConfig(mapping,cpIndexConfigForm, request);
		} 
		else if (action.equals(
				messageResources.getMessage("ui.cpindexconfig.action.update"))) {
			forward = updateCPIndexConfig(mapping,cpIndexConfigForm, request);
		} 
		else if (action.equals(
				messageResources.getMessage("ui.cpindexconfig.action.delete"))) {
			forward = deleteCPIndexConfig(mapping,cpIndexConfigForm, request);
		}  

		else 
		{
			// An unrecognised action is not treated as an exception. It is traced and shown on the
			// message page, with the action text inserted into the message.
			String errorMessage = messageResources.getMessage(
					"error.cpindexconfig.invalid.action",action);
			AdminUILogger.singleton().trace(this,"executeAction", errorMessage);
			return messagePage(mapping, request, errorMessage);
		}

		return forward;
	}
/**
 * Performs the actual retrieval of a CPIndexConfig based on the <code>CompanyPrefixIndex</code> set in the submitted <code>CPIndexConfig</code> form
 * @param mapping ActionMapping describing how to access attribute settings for each of the pages in the largish page flow
 * @param form CPIndexConfig representing a submitted {@link EPCCompanyPrefixIndexDTO}
 * @param request HttpServletRequest
 * @return ActionForward indicating that the CPIndex configuration is displayed for editing.
 * @throws Exception in case any system error occurs.
 */
	private ActionForward retrieveCPIndexConfig(ActionMapping mapping,
			CPIndexConfig form, HttpServletRequest request) throws Exception {
		ActionForward forward = new ActionForward();
		ActionErrors errors = new ActionErrors();
		try
		{
			// Only the index is used for the lookup. The returned DTO replaces the one built here,
			// and its values refill the form.
			EPCCompanyPrefixIndexDTO dto = new EPCCompanyPrefixIndexDTO(form.getCompanyPrefixIndex());
			dto = getEpcConfigMgr().getCompanyPrefixIndexConfig(dto);
			form.setCompanyPrefixIndex(dto.getCompanyPrefixIndex());
			form.setCompanyPrefix(dto.getCompanyPrefix());
			// lastUpdate must be non-null. toString on null throws, and that exception does not
			// match the not-found test, so it is rethrown.
			form.setLastUpdate(dto.getLastUpdate().toString());
			// The edit page can read the same values from these request attributes as well as from
			// the form.
			request.setAttribute("EPCGLOBAL_COMPANY_PREFIX_INDEX",dto.getCompanyPrefixIndex());
			request.setAttribute("EPCGLOBAL_COMPANY_PREFIX",dto.getCompanyPrefix());
			request.setAttribute("EPCGLOBAL_COMPANY_PREFIX_LAST_UPDATE",dto.getLastUpdate().toString());
			forward = mapping.findForward("ecm-cpindex-edit");
		}
		catch(Exception ex)
		{
			AdminUILogger.singleton().exception(this,"retrieveCPIndexConfig", ex);
			// Not-found is recognised by the class name appearing in the message text, not by
			// exception type. Every other failure is rethrown to execute.
			if (ex != null && ex.getMessage() != null && ex.getMessage().indexOf("javax.ejb.ObjectNotFoundException") != -1)
			{
				errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.cpindexconfig.action.failed"));
				saveErrors(request, errors);
				// Called for its side effect of putting allCPIndices on the request. Its forward
				// is replaced by the fixed list forward. If listing fails with anything other than
				// not-found, that exception propagates instead.
				forward = listAllCPIndexConfig(mapping,form, request);
				forward = mapping.findForward("ecm-cpindex-list");
			}
			else
				throw ex;

		}
		return forward;

	}
	/**
	 * Displays a list of all CPIndexConfig's that are configured in the system.
	 * @param mapping ActionMapping describing how to access attribute settings for each of the pages in the largish page flow
	 * @param form CPIndexConfig representing a submitted {@link EPCCompanyPrefixIndexDTO}
	 * @param request HttpServletRequest
	 * @return ActionForward indicating list of companyPrefixIndex's displayed.
	 * @throws Exception in case any system error occurs
	 */
	private ActionForward listAllCPIndexConfig(ActionMapping mapping, 
			CPIndexConfig form, HttpServletRequest request) throws Exception {
		ActionForward forward = new ActionForward();
		ActionErrors errors = new ActionErrors();
		try
		{
			// Keys must be Integer and values String, or the casts below throw. Rows follow the
			// map's iteration order. An empty map gives an empty list, and the list page is still
			// shown.
			Map cpIndexConfigDTOMap = getEpcConfigMgr().getCompanyPrefixIndexMap();
			ArrayList allCPIndices = new ArrayList();
			
			Iterator iter = cpIndexConfigDTOMap.keySet().iterator();
			while(iter.hasNext())
			{
				Integer cpIndex = (Integer)iter.next();
				String cp = (String)cpIndexConfigDTOMap.get(cpIndex);
				// Each row is a fresh form bean holding the index as text; for example, index 7
				// becomes "7".
				CPIndexConfig tempForm = new CPIndexConfig();
				tempForm.setCompanyPrefixIndex(cpIndex.toString());
				tempForm.setCompanyPrefix(cp);
				allCPIndices.add(tempForm);
			}
			// The list page reads its rows from this request attribute.
			request.setAttribute("allCPIndices",allCPIndices);
			forward = mapping.findForward("ecm-cpindex-list");
		}
		catch(Exception ex)
		{
			AdminUILogger.singleton().exception(this,"listAllCPIndexConfig", ex);
			
			if (ex != null && ex.getMessage() != null && ex.getMessage().indexOf("javax.ejb.ObjectNotFoundException") != -1)
			{
				errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.cpindexconfig.action.failed"));
				saveErrors(request, errors);
				forward = mapping.findForward("ecm-cpindex-list");
			}
			else
				throw ex;
		}
		return forward;
	}

	/**
	 * Displays a page where a new CPIndexConfig can be supplied that can be created.
	 * @param mapping ActionMapping describing how to access attribute settings for each of the pages in the largish page flow
	 * @param form CPIndexConfig representing a submitted {@link EPCCompanyPrefixIndexDTO}
	 * @param request HttpServletRequest
	 * @return ActionForward indicating where to new CPIndexConfig can be created.
	 */
	private ActionForward newCPIndexConfig(ActionMapping mapping, 
			CPIndexConfig form, HttpServletRequest request) {
		return mapping.findForward("ecm-cpindex-new");
	}
	/**
	 * Refreshes the company prefix index configuration and displays the list.
	 * @param mapping ActionMapping describing how to access attribute settings for each of the pages in the largish page flow
	 * @param form CPIndexConfig representing a submitted {@link EPCCompanyPrefixIndexDTO}
	 * @param request HttpServletRequest
	 * @return ActionForward indicating that a list of CPIndexConfig currently configured is displayed
	 * @throws Exception in case any system error occurs
	 */
	private ActionForward refreshCPIndexConfig(ActionMapping mapping,CPIndexConfig form, HttpServletRequest request) throws Exception {
		ActionForward forward = new ActionForward();
		ActionErrors errors = new ActionErrors();
		try {
			// A failed refresh is reported but does not stop the request: the list below is still
			// built and shown.
			getEpcConfigMgr().refreshCompanyPrefixIndexConfig();
		} catch (Exception ex) {
			AdminUILogger.singleton().exception(this,"refreshCPIndexConfig", ex);
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.cpindexconfig.refresh.failed"));
			saveErrors(request, errors);
		}
		// Run for its allCPIndices attribute. The list forward is returned whether or not the
		// refresh succeeded, unless listing itself throws.
		forward = listAllCPIndexConfig(mapping,form, request);
		return mapping.findForward("ecm-cpindex-list");
	}
	/**
	 * Creates a new CPIndexConfig.
	 * @param mapping ActionMapping describing how to access attribute settings for each of the pages in the largish page flow
	 * @param form CPIndexConfig representing a submitted {@link EPCCompanyPrefixIndexDTO}
	 * @param request HttpServletRequest
	 * @return ActionForward indicating that a list of CPIndexConfig currently configured is displayed
	 * @throws Exception in case any system error occurs
	 */
	private ActionForward createCPIndexConfig(ActionMapping mapping,CPIndexConfig form, HttpServletRequest request) throws Exception {
		ActionForward forward = new ActionForward();
		ActionErrors errors = new ActionErrors();
		try {
			EPCCompanyPrefixIndexDTO dto = new EPCCompanyPrefixIndexDTO(form.getCompanyPrefixIndex(),form.getCompanyPrefix());
			getEpcConfigMgr().createCompanyPrefixIndexConfig(dto);
			// On success the list is rebuilt after the create, so it is fetched again rather than
			// taken from before the change.
			forward = listAllCPIndexConfig(mapping,form, request);
		} catch (Exception ex) {
			AdminUILogger.singleton().exception(this,"createCPIndexConfig", ex);
			// Duplicate detection uses the same message-text test, here for DuplicateKeyException.
			// A duplicate returns to the new-entry page with the error; any other failure is
			// rethrown.
			if (ex != null && ex.getMessage() != null && ex.getMessage().indexOf("javax.ejb.DuplicateKeyException") != -1)
			{
				errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.cpindexconfig.invalid.duplicateconfig"));
				saveErrors(request, errors);
				forward = mapping.findForward("ecm-cpindex-new");
			}
			else
				throw ex;
		}
		return forward;
	}
	/**
	 * Updates an existing CPIndexConfig.
	 * @param mapping ActionMapping describing how to access attribute settings for each of the pages in the largish page flow
	 * @param form CPIndexConfig representing a submitted {@link EPCCompanyPrefixIndexDTO}
	 * @param request HttpServletRequest
	 * @return ActionForward indicating that a list of CPIndexConfig currently configured is displayed
	 * @throws Exception in case any system error occurs
	 */
	private ActionForward updateCPIndexConfig(ActionMapping mapping,CPIndexConfig form, HttpServletRequest request) throws Exception {
		ActionForward forward = new ActionForward();
		ActionErrors errors = new ActionErrors();
		try {
			EPCCompanyPrefixIndexDTO dto = new EPCCompanyPrefixIndexDTO(form.getCompanyPrefixIndex(),form.getCompanyPrefix());
			getEpcConfigMgr().updateCompanyPrefixIndexConfig(dto);
			forward = listAllCPIndexConfig(mapping,form, request);
		} catch (Exception ex) {
			AdminUILogger.singleton().exception(this,"updateCPIndexConfig", ex);
			// A not-found update returns to the edit page with the error instead of the list.
			if (ex != null && ex.getMessage() != null && ex.getMessage().indexOf("javax.ejb.ObjectNotFoundException") != -1)
			{
				errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.cpindexconfig.action.failed"));
				saveErrors(request, errors);
				forward = mapping.findForward("ecm-cpindex-edit");
			}
			else
				throw ex;
		}
		return forward;
	}
	/**
	 * Deletes an existing CPIndexConfig.
	 * @param mapping ActionMapping describing how to access attribute settings for each of the pages in the largish page flow
	 * @param form CPIndexConfig representing a submitted {@link EPCCompanyPrefixIndexDTO}
	 * @param request HttpServletRequest
	 * @return ActionForward indicating that a list of CPIndexConfig currently configured is displayed
	 * @throws Exception in case any system error occurs
	 */
	private ActionForward deleteCPIndexConfig(ActionMapping mapping,CPIndexConfig form, HttpServletRequest request) throws Exception {
		ActionForward forward = new ActionForward();
		ActionErrors errors = new ActionErrors();
		// Built outside the try, so a failure while constructing the DTO skips the not-found test
		// and goes straight to execute.
		EPCCompanyPrefixIndexDTO dto = new EPCCompanyPrefixIndexDTO(form.getCompanyPrefixIndex());
		try {
			getEpcConfigMgr().deleteCompanyPrefixIndexConfig(dto);
			forward = listAllCPIndexConfig(mapping,form, request);
		} catch (Exception ex) {
			AdminUILogger.singleton().exception(this,"deleteCPIndexConfig", ex);
			// A not-found delete also returns to the edit page, not to the list.
			if (ex != null && ex.getMessage() != null && ex.getMessage().indexOf("javax.ejb.ObjectNotFoundException") != -1)
			{
				errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.cpindexconfig.action.failed"));
				saveErrors(request, errors);
				forward = mapping.findForward("ecm-cpindex-edit");
			}
			else
				throw ex;
		}
		return forward;
	}




}
