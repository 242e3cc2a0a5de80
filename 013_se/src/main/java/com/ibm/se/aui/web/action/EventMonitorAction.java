/*
 * Serves the event monitor page. After a role check, the one accepted action does three things. It
 * copies the configured monitor timeout into the session, puts two sorted maps (locations, and
 * controllers keyed by user name) into the request, and forwards to "event-monitor". Any other
 * action value yields a localized unexpected-action message page. The timeout lives in a static
 * field that each new instance refreshes from a system property in its constructor, so all
 * instances share the value read last.
 */
package com.ibm.se.aui.web.action;

import com.ibm.se.aui.web.form.EventMonitor;
import com.ibm.se.cmn.utils.logger.AdminUILogger;
import com.ibm.se.cmn.utils.properties.PropertiesUtility;
import com.ibm.se.rt.admin.ejb.slsb.ControllerAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.LocationAdminRemote;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Prepares the location and controller lists for the event monitor page.
 */
public class EventMonitorAction extends AdminUIAction {
	public static final String	 COPYRIGHT = 
		"Licensed Materials - Property of Examplesoft " +
		"5724-Y62 " +
		"WebSphere Sensor Events " +
		"(c) Copyright Examplesoft 2007, 2009  " +
		"All rights reserved. " +
		"US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by " +
		"GSA ADP Schedule Contract with Examplesoft.";

	public static final String EVENT_MONITOR_TIMEOUT_PROPERTY =
		"com.ibm.sensorevent.event.monitor.timeout";
	/**
	 * Shared by every instance; the 600000 ms initializer only holds until the first constructor
	 * call replaces it.
	 */
	private static int eventMonitorTimeout = 600000;	//unit ms, default: 10 minutes
	
	public EventMonitorAction() {
		// Each construction re-reads the property, and the value it reads replaces the one every
		// other instance sees.
		eventMonitorTimeout = this.queryEventMonitorTimeOutProperty();
	}

	@Override
	public ActionForward executeAction(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		AdminUILogger.singleton().traceEntry(this, "executeAction");
		
    	EventMonitor f = (EventMonitor) form;
        String action = f.getAction();
        AdminUILogger.singleton().trace(this, "executeAction", "action=" + action);
        
        // handle unexpected action
        ResourceBundle rb = ResourceBundle.getBundle("com.ibm.se.aui.web.resources.Messages");
        
        // check if the user has admin capability
    	if (request.getUserPrincipal() != null && !request.isUserInRole("wseadmin")) {
    		// Reached only when a principal exists and lacks the wseadmin role; a request with no
    		// principal goes on to the action handling.
    		return messagePage(mapping, request, 
			"You are not authorized to perform this function. Please contact your Administrator.");
    	}    	    	
    	
        if ("eventMonitorAction".equals(action)) {
        	// Stored as a string, for example "600000" with the default, so the page reads the
        	// session value rather than the static field.
        	request.getSession().setAttribute("eventMonitorTimeout",
        			String.valueOf(eventMonitorTimeout));
        	
        	ControllerAdminRemote controllerAdmin = this.getControllerAdmin();
        	LocationAdminRemote locationAdmin = this.getLocationAdmin();
        	
        	// Show Location list
        	Map locationUserNames = locationAdmin.getLocationUserNames();
        	Map allLocations = null;
        	// A null map from the location admin becomes an empty map, so the page always gets a
        	// non-null locations attribute.
        	if(locationUserNames == null){
        		allLocations = new TreeMap();
        	} else{
        		// Copying into a TreeMap orders the locations by key.
        		allLocations = new TreeMap(locationUserNames);
        	}
        	request.setAttribute("eventMonitorAttrLocations", allLocations);
        	
        	// Show Controller list
        	Collection controllers = controllerAdmin.getAllControllerIds();
        	Map allControllers = new TreeMap();
        	String id = null;
        	String userName = null;
        	if(controllers != null && controllers.size() > 0) {
        		Iterator i = controllers.iterator();
        		while(i.hasNext()){
        			id = (String)i.next();
        			Map controllerDetails = controllerAdmin.getControllerDetails(id);
        			// The map is keyed by user name so the list sorts by that name; two
        			// controllers with the same user name leave only the id put last.
        			userName = (String) controllerDetails.get("Controller User Name");
        			allControllers.put(userName, id);
        		} 
        	}
        	request.setAttribute("eventMonitorAttrControllers", allControllers);

        	AdminUILogger.singleton().traceExit(this, "executeAction");
        	return mapping.findForward("event-monitor");
            
        }else {
        	// The action value fills argument 0 of the bundle's unexpected-action message.
        	String unexpectedTypeMesssage = rb.getString("error.unexpected.action");
        	Object[] parms = new Object[] { action };
        	String message = MessageFormat.format(unexpectedTypeMesssage, parms);
    		AdminUILogger.singleton().trace(this, "executeAction", message);
    		AdminUILogger.singleton().traceExit(this, "executeAction");
        	return messagePage(mapping, request, message);
        }   
    	
	}
	
	private int queryEventMonitorTimeOutProperty() {
		// Used when the property is unset; a value that does not parse as an int, or any exception
		// from the lookup, also gives 600000 ms.
		int timeout = 600000;
		String default_timeout = "600000";
		
		try {
			String value = PropertiesUtility.singleton().getSystemPropertyValue(
					EVENT_MONITOR_TIMEOUT_PROPERTY, 
					default_timeout);
			
			timeout = Integer.parseInt(value);
		}
		catch(Exception e) {
			timeout = 600000;	//10 minutes, in ms unit
		}
		
		return timeout;
	}	
	

}
