/*
 * Answers a status query with the plain-text word STARTED or STOPPED. doPost hands every request
 * to doGet, which reads an action and an id from the request, fetches a raw status for a location
 * and maps it through the started and stopped value lists in AdminConstants. A location action
 * treats the id as a location id and asks the StatusAdmin bean. A reader action treats it as a
 * device id and reads the status of that device's location. Lookup failures are logged and leave
 * the raw status at its initial value.
 */
package com.ibm.se.aui.web.servlet;

import com.ibm.se.api.client.system.access.WSESystemAccess;
import com.ibm.se.api.client.system.access.WSESystemContext;
import com.ibm.se.aui.web.constants.AdminConstants;
import com.ibm.se.cmn.utils.logger.AdminUILogger;
import com.ibm.se.rt.admin.ejb.slsb.StatusAdminRemote;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Reader status servlet class.
 * 
 */
public class RfidStatusServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/** Copyright statement. */
	public static final String COPYRIGHT = 	"Licensed Materials - Property of Example Vendor Ltd. "
		+ "5724-Y62 WebSphere Sensor Events "
		+ "(c) Copyright Example Vendor Ltd. 2006, 2009  All rights reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with Example Vendor Ltd.";
	
	

	/* (non-Javadoc)
	 * @see javax.servlet.GenericServlet#init()
	 */
	public void init() throws ServletException {

		 AdminUILogger.singleton().traceEntry(this, "init");
		
		super.init();
		 
		 AdminUILogger.singleton().traceExit(this, "init");
	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {

		AdminUILogger.singleton().traceEntry(this, "doPost");
		// POST requests get exactly the same handling and output as GET.
		doGet(req, resp);
		AdminUILogger.singleton().traceExit(this, "doPost");
	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		

		AdminUILogger.singleton().traceEntry(this, "doGet");

		// The parameter name contains a space, so the client must send the field name exactly as
		// written here.
		String action = req.getParameter("Status Action");
		String id = req.getParameter("StatusId");
		// This value is kept when the action matches neither branch or the lookup throws, and it
		// then falls through to the mapping below.
		String status = "";

		
		PrintWriter out = resp.getWriter();
		// The content type is set after getWriter, so this call can no longer change the writer's
		// character encoding.
		resp.setContentType("text/plain");
		
		if("StatusQueryLocationAction".equals(action)) {
			try {
				// The remote bean is looked up again on every request, and the id is passed to it
				// as a location id.
				StatusAdminRemote statusAdmin = (StatusAdminRemote)WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/StatusAdmin", StatusAdminRemote.class);
				status = statusAdmin.getStatus(id);
			} catch (Exception e) {
				e.printStackTrace();
				AdminUILogger.singleton().exception(this, new StringBuilder("doGet: action=").append(action).toString(), e);
			}
		}
		
		else if("StatusQueryReaderAction".equals(action)) {
			try {
				WSESystemAccess access = WSESystemContext.getWSESystemAccess();
				// The id here is a device id, so the reported status belongs to the device's
				// location and not to the device itself.
				String locationid = access.getDevice(id).getLocationId();
				
				if(AdminUILogger.singleton().isTraceEnabled())
					AdminUILogger.singleton().trace(this, new StringBuilder("doGet: action=").append(action).toString(), 
						new StringBuilder("locationid :").append( locationid).toString());
				
				status = access.getLocation(locationid).getStatus();
				
				if(AdminUILogger.singleton().isTraceEnabled())
					AdminUILogger.singleton().trace(this, new StringBuilder("doGet: action=").append(action).toString(), 
						new StringBuilder("status :").append(status).toString());
				
			} catch (Exception e) {
				e.printStackTrace();
				AdminUILogger.singleton().exception(this, new StringBuilder("doGet: action=").append(action).toString(), e);
			}
		}
		
		// Any raw status found in neither list maps to this default, so an unrecognised value
		// reads as STOPPED.
		String result = "STOPPED";
		boolean converted = false;
		
		// The started list is checked first, so a value present in both lists yields STARTED.
		for (int i = 0; i < AdminConstants.STATUS_READER_STARTED_VALUES.length; i++) {
			if (AdminConstants.STATUS_READER_STARTED_VALUES[i].equals(status)) {
				// convert to STARTED
				result = "STARTED";
				converted = true;
				break;
			}
		}
		
		if (!converted) {
			for (int i = 0; i < AdminConstants.STATUS_READER_STOPPED_VALUES.length; i++) {
				if (AdminConstants.STATUS_READER_STOPPED_VALUES[i].equals(status)) {
					// convert to STOPPED
					result = "STOPPED";
					converted = true;
					break;
				}
			}		
		}
		
		// The body is a single word with no trailing newline.
		out.print(result);
		out.flush();
		AdminUILogger.singleton().traceExit(this, "doGet");
	}

}
