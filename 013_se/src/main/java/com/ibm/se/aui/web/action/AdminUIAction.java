/*
 * Base for the admin console's Struts actions. execute loads the message bundle, clears the
 * per-instance message and delegates to the subclass's executeAction; any Exception it throws
 * becomes a forward to "application-error", with the exception stored under the JSP exception
 * request attribute. Subclasses use the session helpers to check for or create an HTTP session,
 * answer 401 when no valid session exists, and show a text on the "message" page. getErrorMessage
 * maps EJB, database and CORBA failures to bundle texts and relies on rb, which only execute sets.
 * The remaining getters obtain remote EJB interfaces by name through the resource locator.
 */
package com.ibm.se.aui.web.action;

import com.ibm.se.aui.web.constants.AdminConstants;
import com.ibm.se.cmn.utils.logger.AdminUILogger;
import com.ibm.se.gw.outputchannel.ejb.slsb.OutputChannelAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.AbstractObjClassAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.ControllerAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.DCAgentAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.DCControllerAgentAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.DCDeviceLocationAgentAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.DeviceAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.EdgeConfigAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.EventServiceAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.LocationAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.ObjectClassAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.PrinterAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.ReaderAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.StatusAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.UpdateSiteAdminRemote;
import com.ibm.se.rt.epc.commissioning.EPCConfigurationManagerRemote;
import com.ibm.se.rt.profile.packtype.slsb.ProfilePackTypeManagerRemote;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.websphere.ce.cm.DuplicateKeyException;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ResourceBundle;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.omg.CORBA.TRANSACTION_ROLLEDBACK;

/**
 * 
 * A common action class for admin UI. 
 */
public abstract class AdminUIAction extends Action implements
		AdminConstants {
	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM "
			+"5724-Y62 WebSphere Sensor Events "
			+"(c) Copyright IBM Corp. 2004, 2009  "
			+"All rights reserved. "
			+"US Government Users Restricted Rights - "
			+"Use, duplication or disclosure restricted by "
			+"GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Per-instance message text; execute resets it to null on each request, and getMsg turns null
	 * into an empty string.
	 */
	private String msg = null;

	
	/**
	 * Message bundle assigned only by execute; it is null before the first execute, so every
	 * branch of getErrorMessage except the fallback would throw NullPointerException if called
	 * earlier.
	 */
	private ResourceBundle rb;
	
	/**
	 * Creates a new <code>AdminUIAction</code> instance.
	 * 
	 */
	public AdminUIAction() {
	}

	/**
	 * Process an HTTP request.
	 * 
	 * @param mapping The ActionMapping used to select this instance
	 * @param form The ActionForm bean for this request (if any)
	 * @param request The HTTP request we are processing
	 * @param response The HTTP response we are creating
	 * @return where control should be forwarded
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// Loaded on every request for the JVM default locale, not the browser's; ResourceBundle
		// caches loaded bundles, so repeated calls are cheap.
		rb = ResourceBundle.getBundle("com.ibm.se.aui.web.resources.Messages");
		// Cleared so that getMsg does not return a message set during an earlier request.
		msg = null;
		
		ActionForward af = null;
		
		
		try {
			// Only Exception is caught; an Error thrown by the subclass propagates to the
			// container instead of reaching the application-error forward.
			af = executeAction(mapping, form, request, response);
		} catch (Exception ex) {
			// The standard JSP exception attribute lets a JSP error page read the failure as its
			// exception object.
			request.setAttribute("javax.servlet.jsp.jspException", ex);
			af = mapping.findForward("application-error");                
		}
		
		return af;
		
	}

	
	/**
	 * Actually perform the functionality requested by this action.
	 * @param mapping The ActionMapping used to select this instance
	 * @param form The ActionForm bean for this request (if any)
	 * @param request The HTTP request we are processing
	 * @param response The HTTP response we are creating
	 * @return <code>ActionForward</code> instance describing
	 * 	where and how control should be forwarded
	 * @throws Exception if the functionality cannot be performed. 
	 */
	protected abstract ActionForward executeAction(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception;



	/**
	 * Get the session identifier for the given request/response.
	 * 
	 * @param req HttpServletRequest
	 * @param res HttpServletResponse
	 * @return Session identifier.
	 */
	protected String getSessionId(HttpServletRequest req,
			HttpServletResponse res) {
		
		// Looks for an existing session without creating one first, so the trace below is written
		// only when a new session is actually made.
		HttpSession session = req.getSession(false);
		
		if (session == null) {
			session = req.getSession(true);
			AdminUILogger.singleton().trace(this,"getSessionId", "Created New Http Session");

			
		}
		
		String sessionid = session.getId();
		
		AdminUILogger.singleton().trace(this,"getSessionId", "Session ID: " + sessionid);

		return sessionid;
	}

	/**
	 * Returns true only when a session exists and the ID the client sent is still valid; a session
	 * created earlier in the same request, without a valid requested ID, still yields false.
	 */
	protected boolean verifySession(HttpServletRequest req) {
		
		HttpSession session = req.getSession(false);
		if (session != null && req.isRequestedSessionIdValid())
			return true;
		return false; 
	}
	
	protected ActionForward loginRequired(ActionMapping mapping,
			HttpServletResponse res) throws IOException {

		// Answers 401 directly; returning null tells Struts that the response is complete and no
		// forward follows.
		res.sendError(HttpServletResponse.SC_UNAUTHORIZED);
		return null;
	}
	
	
	/**
	 * don't use this until you know how to make it thread-safe.
	 * @return the message, never null
	 */
	protected String getMsg()
	{
		// Replaces null with an empty string on first access, so callers can concatenate or print
		// the result without null checks.
		if (msg == null)
			msg = "";
			
		return msg;
	}

	protected ActionForward messagePage(ActionMapping mapping, HttpServletRequest request, Object retval)
	{
		// String concatenation turns a null retval into the text "null" and any other object into
		// its toString result.
		String s = "" + retval;
		// Stored in the session rather than the request, and getSession() creates a session if
		// none exists, so the text stays available after this request ends.
		request.getSession().setAttribute("message", s);
		return mapping.findForward("message");
	}

	protected String getErrorMessage(Exception ex) {
		String exStr = ex.getLocalizedMessage();
		String str = "";

		

		// Order matters here: ObjectNotFoundException is a FinderException, and the EJB
		// DuplicateKeyException is a CreateException, so the duplicate test must stay ahead of the
		// CreateException test, or duplicates would be reported as insert failures.
		if (ex instanceof ObjectNotFoundException || 
			ex instanceof FinderException) 
		{
			str = rb.getString("error.no.records");
		} 
		else if (ex instanceof DuplicateKeyException || 
				ex instanceof javax.ejb.DuplicateKeyException) 
		{
			// Of all the bundle texts, only this one is followed by a newline.
			str = rb.getString("error.duplicate.record") + '\n';
			
		}

		else if (ex instanceof CreateException) 
		{
			str = rb.getString("error.insert.record");
		}
		else if (ex instanceof RemoveException) 
		{
			str = rb.getString("error.remove.record");
		}
		else if (ex instanceof RemoteException) 
		{
			str = rb.getString("error.remote");
		}

		else if (ex instanceof TRANSACTION_ROLLEDBACK)
		{
			// TRANSACTION_ROLLEDBACK is a CORBA system exception; it is reported with the text for
			// removing a record that still has references.
			str = rb.getString("error.remove.record.with.refs");
		}
		else 
		{
			// The fallback keeps the exception's own localized text after a leading newline; for
			// example, a message "boom" yields "\nboom", and an exception with no message yields
			// an empty string.
			if (exStr != null)
				str += '\n' + exStr;
		}
		return str;
	}

	/*
	 * 
	 * get Remote Interface methods
	 */
	
	public DCAgentAdminRemote getDCAgentAdmin() throws Exception {
		// Each call asks the locator again for the remote interface bound under this name; the
		// class keeps no reference, and any lookup failure propagates as Exception to execute.
		DCAgentAdminRemote dcAgentAdmin = (DCAgentAdminRemote) WSEResourceLocator
				.singleton().getEJBRemoteInterface("ejb/DCAgentAdmin",
						DCAgentAdminRemote.class );

		return dcAgentAdmin;
	}

	public DCControllerAgentAdminRemote getDCControllerAgentAdmin()
			throws Exception {
		DCControllerAgentAdminRemote dcControllerAgentAdmin = (DCControllerAgentAdminRemote) WSEResourceLocator
				.singleton().getEJBRemoteInterface("ejb/DCControllerAgentAdmin",
						DCControllerAgentAdminRemote.class);
		return dcControllerAgentAdmin;
	}
	
	public DCDeviceLocationAgentAdminRemote getDCDeviceLocationAgentAdmin()
			throws Exception {
		
		DCDeviceLocationAgentAdminRemote dcDeviceLocationAgentAdmin = (DCDeviceLocationAgentAdminRemote) WSEResourceLocator
				.singleton().getEJBRemoteInterface("ejb/DCDeviceLocationAgentAdmin",
					DCDeviceLocationAgentAdminRemote.class);
		return dcDeviceLocationAgentAdmin;
	}

	public EdgeConfigAdminRemote getEdgeConfigAdmin() throws Exception {
		
		EdgeConfigAdminRemote edgeConfigAdmin = (EdgeConfigAdminRemote) WSEResourceLocator
				.singleton().getEJBRemoteInterface("ejb/EdgeConfigAdmin",
						EdgeConfigAdminRemote.class);

		return edgeConfigAdmin;
	}


	public EventServiceAdminRemote getEventServiceAdmin() throws Exception {
		EventServiceAdminRemote eventServiceAdmin = (EventServiceAdminRemote) WSEResourceLocator
				.singleton().getEJBRemoteInterface("ejb/EventServiceAdmin",
						EventServiceAdminRemote.class);
		return eventServiceAdmin;
	}

	public ControllerAdminRemote getControllerAdmin() throws Exception {
		ControllerAdminRemote controllerAdmin = (ControllerAdminRemote) WSEResourceLocator
		.singleton().getEJBRemoteInterface("ejb/ControllerAdmin",
				ControllerAdminRemote.class);

		return controllerAdmin;
	}
	
	public LocationAdminRemote getLocationAdmin() throws Exception {
		LocationAdminRemote locationAdmin = (LocationAdminRemote) WSEResourceLocator
		.singleton().getEJBRemoteInterface("ejb/LocationAdmin",
				LocationAdminRemote.class);

		return locationAdmin;
	}

	public DeviceAdminRemote getDeviceAdmin() throws Exception {
		DeviceAdminRemote deviceAdmin = (DeviceAdminRemote) WSEResourceLocator
		.singleton().getEJBRemoteInterface("ejb/DeviceAdmin",
				DeviceAdminRemote.class);

		return deviceAdmin;
	}

	public ReaderAdminRemote getReaderAdmin() throws Exception {
		ReaderAdminRemote readerAdmin = (ReaderAdminRemote) WSEResourceLocator
		.singleton().getEJBRemoteInterface("ejb/ReaderAdmin",
				ReaderAdminRemote.class);

		return readerAdmin;
	}


	public PrinterAdminRemote getPrinterAdmin() throws Exception {
		PrinterAdminRemote printerAdmin = (PrinterAdminRemote) WSEResourceLocator
		.singleton().getEJBRemoteInterface("ejb/PrinterAdmin",
				PrinterAdminRemote.class);

		return printerAdmin;
	}


	public ObjectClassAdminRemote getObjectClassAdmin()
	throws Exception {
		ObjectClassAdminRemote objectClassAdmin = (ObjectClassAdminRemote) WSEResourceLocator
		.singleton().getEJBRemoteInterface("ejb/ObjectClassAdmin",
				ObjectClassAdminRemote.class);

		return objectClassAdmin;
	}
	
	public AbstractObjClassAdminRemote getAbstractObjClassAdmin()
	throws Exception {
		AbstractObjClassAdminRemote abstractObjClassAdmin = (AbstractObjClassAdminRemote) WSEResourceLocator
		.singleton().getEJBRemoteInterface("ejb/AbstractObjClassAdmin",
				AbstractObjClassAdminRemote.class);

		return abstractObjClassAdmin;
	}

	public UpdateSiteAdminRemote getUpdateSiteAdmin() throws Exception {
		UpdateSiteAdminRemote updateSiteAdmin = (UpdateSiteAdminRemote) WSEResourceLocator
				.singleton().getEJBRemoteInterface("ejb/UpdateSiteAdmin",
						UpdateSiteAdminRemote.class);

		return updateSiteAdmin;
	}

	public OutputChannelAdminRemote getOutputChannelAdmin() throws Exception {
		OutputChannelAdminRemote outputChannelAdmin = (OutputChannelAdminRemote) WSEResourceLocator
		.singleton().getEJBRemoteInterface("ejb/OutputChannelAdmin",
				OutputChannelAdminRemote.class);
		return outputChannelAdmin;
	}

	public StatusAdminRemote getStatusAdmin() throws Exception {
		StatusAdminRemote statusAdmin = (StatusAdminRemote) WSEResourceLocator
		.singleton().getEJBRemoteInterface("ejb/StatusAdmin",
				StatusAdminRemote.class);
		return statusAdmin;
	}
	
	/**
	 * CPIndexConfigAction calls this for every list, refresh, create, update and delete, so a
	 * create followed by the list view performs two lookups.
	 */
	public EPCConfigurationManagerRemote getEpcConfigMgr() throws Exception {
		EPCConfigurationManagerRemote epcConfigMgr = (EPCConfigurationManagerRemote) WSEResourceLocator
		.singleton().getEJBRemoteInterface("ejb/EPCConfigurationManager",
				EPCConfigurationManagerRemote.class);
		return epcConfigMgr;
	}
	/**
	 * Same lookup pattern; if the locator returns an object of another type, the cast throws
	 * ClassCastException, which reaches execute and becomes an application-error forward.
	 */
	public ProfilePackTypeManagerRemote getProfilePacktypeMgr() throws Exception {
		ProfilePackTypeManagerRemote profilePacktypeMgr = (ProfilePackTypeManagerRemote) WSEResourceLocator
		.singleton().getEJBRemoteInterface("ejb/ProfilePackTypeManager",
				ProfilePackTypeManagerRemote.class);
		return profilePacktypeMgr;
	}
	
}
