/*
 * Handles the pack type pages of a profile in a Struts admin console by sending each request to
 * one private handler. executeAction matches the packTypeAction parameter against localized labels
 * from the Messages bundle, or the literal New and Details, and shows the initial page when the
 * parameter is absent. Handlers copy form fields and request parameters into transfer objects,
 * call a new EPCConfigurationDelegate, store the result under initPackTypeParameters or
 * PROFILE_CONFIG, and return a named forward. Failures go to messagePage with the text from
 * getErrorMessage. Pack and child IDs are the profile name followed by the pack name, and editing
 * trims the child candidates with filterPackList and isAncestor.
 */
package com.ibm.se.aui.web.action;

import com.ibm.se.aui.utils.EPCConfigurationDelegate;
import com.ibm.se.aui.web.form.PackType;
import com.ibm.se.cmn.utils.logger.AdminUILogger;
import com.ibm.se.cmn.utils.packtype.config.InitPackTypeConfigTO;
import com.ibm.se.cmn.utils.packtype.config.InitPackTypeTO;
import com.ibm.se.cmn.utils.packtype.config.InputCPLenTO;
import com.ibm.se.cmn.utils.packtype.config.ProfileConfigTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The only field is a constant and every handler creates its own delegate and transfer objects, so
 * requests share no state through this instance.
 */
public class PackTypeConfigAction extends AdminUIAction {
	public static final String COPYRIGHT = 
	"Licensed Materials - Property of IBM 5724-Y62 "+
	"WebSphere Sensor Events (c) Copyright IBM Corp. 2005, 2009  All rights reserved. "+
	"US Government Users Restricted Rights - Use, duplication or "+
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";	
	/**
	 * Picks exactly one handler per request; if packTypeAction is present but matches none of the
	 * six values, the empty ActionForward created below is returned unchanged.
	 */
	public ActionForward executeAction(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {
		
		ActionForward forward = new ActionForward();
		PackType packForm = (PackType) form;
	
		boolean isNew = false;
		// The bundle is loaded on every request, and the request value is compared with the
		// strings under keys create, delete.button, cancel and update, so editing those entries
		// changes which requests are recognised.
		ResourceBundle rb = ResourceBundle.getBundle("com.ibm.se.aui.web.resources.Messages");
		PackType packtypeform = (PackType)form;		
		String action = request.getParameter("packTypeAction");
		
		if(action != null){
			String strFormAction = action;	
			String mode = request.getParameter("mode");	
			if(mode != null && mode.trim().equalsIgnoreCase("NEW")) 
				isNew=true;
			
			// Create, delete and cancel trim the value first, while update, New and Details
			// compare it as sent, so a value with surrounding spaces matches only the first three.
			if(strFormAction.trim().compareToIgnoreCase(rb.getString("create" )) == 0){
				forward = createPackType(mapping, packForm, request);
					
			}else if(strFormAction.trim().compareToIgnoreCase(rb.getString("delete.button" )) == 0){
				forward = deletePackType(mapping, request);
			}else if(strFormAction.trim().compareToIgnoreCase(rb.getString("cancel" )) == 0){
				// Cancel writes nothing and simply reloads the profile, returning the user to the
				// profile edit page.
				forward = initializeProfileDetails(mapping, request);
			}else if(strFormAction.compareToIgnoreCase(rb.getString("update" )) == 0){
				forward = updatePackType(mapping, packForm, request);
			}else if(strFormAction.compareToIgnoreCase("New") == 0){
				forward = newPackType(mapping, request);
			}else if(strFormAction.compareToIgnoreCase("Details") == 0){
				forward = retrievePackType(mapping, request);
			}

						
		}else{
			// With no action parameter the request is the first visit, which shows an empty pack
			// type configuration.
			forward = initializePackTypes(mapping, request);				
		}
		

		return  forward;
	}

	/**
	 * Asks the delegate for defaults for a new pack type in the named profile and shows them on
	 * the sc-packtype-new page; any exception ends on the message page instead.
	 */
	private ActionForward newPackType(ActionMapping mapping, HttpServletRequest request)
	{
		String methodName = "newPackType";
		ActionForward forward = new ActionForward();
		ActionErrors errors = new ActionErrors();
		EPCConfigurationDelegate configDel = new EPCConfigurationDelegate();
		InitPackTypeConfigTO packtypeConfigTO = new InitPackTypeConfigTO();
		ProfileConfigTO profileTO = new ProfileConfigTO();
		try 
		{
			String profilename = request.getParameter("profileName");
			packtypeConfigTO = configDel.initializeNewPackType(profilename);
			AdminUILogger.singleton().trace(this, methodName, "Setting up for new packtype : " + packtypeConfigTO.toString());
			request.setAttribute("initPackTypeParameters", packtypeConfigTO);
			forward = mapping.findForward("sc-packtype-new");
		} catch( Exception ex ){
				AdminUILogger.singleton().exception(this, "newPackType", ex);
				errors.add("name", new ActionError("id"));
				// USE ONLY THE MESSAGE PART FROM THE ERROR STRING			
				String errorMessage = getErrorMessage(ex);
				forward = messagePage(mapping, request, errorMessage);
			}
		return forward;		
	}

	/**
	 * Loads one pack type for editing, then removes the pack itself and its ancestors from the
	 * child candidate list before forwarding to sc-packtype-edit.
	 */
	private ActionForward retrievePackType(ActionMapping mapping, HttpServletRequest request)
	{
		String methodName = "retrievePackType";
		ActionForward forward = new ActionForward();
		ActionErrors errors = new ActionErrors();
		EPCConfigurationDelegate configDel = new EPCConfigurationDelegate();
		InitPackTypeConfigTO packtypeConfigTO = new InitPackTypeConfigTO();
		ProfileConfigTO profileTO = new ProfileConfigTO();
		
		// first verify that we have both profile name and packtype name. Else throw proper error
		
		try{
			String packtypename = request.getParameter("packName");
			String profilename = request.getParameter("profileName");
			// Both parameters are checked before the delegate is called, so a missing one yields a
			// fixed message page rather than an exception.
			if((profilename == null) || (packtypename == null)){
				forward = messagePage(mapping, request, "Profile name and/or Packtype Name not provided.");
			}else{
				packtypeConfigTO = configDel.retrievePackType(profilename, packtypename);
				AdminUILogger.singleton().trace(this, methodName, "Just retrieved a PackType details : " + packtypeConfigTO.toString());
				// now need to filter for the entire list , to this point we have retrieved for all ; we now have to filter out packtypes that cannot be a child
				// filter means ( filter for those that is not a parent and also dosent have the same id as our packtype) ...
				packtypeConfigTO = filterPackList ( packtypeConfigTO );
				
				AdminUILogger.singleton().trace(this, methodName, "Packtype details filtered : " + packtypeConfigTO.toString());
				request.setAttribute("initPackTypeParameters", packtypeConfigTO);
				
				forward = mapping.findForward("sc-packtype-edit");
			}
		} catch( Exception ex ){
			AdminUILogger.singleton().exception(this, "retrievePackType", ex);
			errors.add("name", new ActionError("id"));
			String errorMessage = getErrorMessage(ex);
			forward = messagePage(mapping, request, errorMessage);
		}
		return forward;		
	}

	/**
	 * Builds an InitPackTypeTO from the form, sends it to createNewPacktype, then reloads the
	 * whole profile so the profile edit page lists the new pack type.
	 */
	private ActionForward createPackType(ActionMapping mapping, PackType packtypeform, HttpServletRequest request)
	{
		String methodName = "createPackType";
		ActionForward forward = new ActionForward();
		ActionErrors errors = new ActionErrors();
		EPCConfigurationDelegate configDel = new EPCConfigurationDelegate();
		InitPackTypeConfigTO packtypeConfig = new InitPackTypeConfigTO();
		InitPackTypeTO packtype = new InitPackTypeTO();
		ProfileConfigTO profileTO = new ProfileConfigTO();
		String profilename = request.getParameter("profileName");
		
		if(profilename == null){
			forward = messagePage(mapping, request, "Profile name not provided.");
		}else{
		
			// copy the form values into the packtype object

			try{	
				
				packtype.setPackName (packtypeform.getPackName());
				packtype.setDescription(packtypeform.getdescription());
				packtype.setEncodingType(packtypeform.getencodingType());
				packtype.setStrInputType(packtypeform.getInputType());
				packtype.setFilterValue(packtypeform.getFilterVal());
				packtype.setIndicatorVal(packtypeform.getindicatorVal());
				packtype.setMixed(packtypeform.getisMixed());   

				String defaultPrintTemplate = packtypeform.getDefaultPrintTemplate();
				// "-1" is the form value for no template chosen and is stored as null; a null
				// value from the form throws NullPointerException here, which the catch turns into
				// a message page.
				if(defaultPrintTemplate.equals("-1")){
					defaultPrintTemplate = null;
				}
				packtype.setDefaultPrintTemplate(defaultPrintTemplate);

				packtype.setStrCPLen (packtypeform.getcpLength());

				// The stored ID is the profile name and the pack name joined with no separator:
				// profile P1 and pack Case give P1Case.
				packtype.setPackID( profilename + packtypeform.getPackName() );

				// Each selected child gets the same profile prefix, joined by semicolons with none
				// after the last: selections A and B in profile P1 give P1A;P1B, and no selection
				// gives an empty string.
				String[] selectedPackTypes = (String[])request.getParameterValues("childPackType");
				StringBuffer childPackType = new StringBuffer();
				for (int i=0; selectedPackTypes!=null && i<selectedPackTypes.length; i++) {
					childPackType.append(profilename + selectedPackTypes[i]);
					if (i<selectedPackTypes.length-1) childPackType.append(";");
				}	
				packtype.setChildPackType(childPackType.toString());
				
				packtypeConfig.setProfileName( profilename );
				packtypeConfig.setPacktype ( packtype );
					
				AdminUILogger.singleton().trace(this, methodName, "About to create PackType : " + packtypeConfig.toString());

				configDel.createNewPacktype(packtypeConfig );
				
				// The profile is read again only after the create call succeeds, so the page
				// reflects the stored state; a failure in either call ends on the message page.
				profileTO = configDel.retrieveProfileConfigDetails(profilename);
				request.setAttribute("PROFILE_CONFIG", profileTO);
				
				forward = mapping.findForward("tcm-profile-edit");
						
				} catch( Exception ex ){
					AdminUILogger.singleton().exception(this, "createPackType", ex);
					errors.add("name", new ActionError("id"));
					String errorMessage = getErrorMessage(ex);
					forward = messagePage(mapping, request, errorMessage);
				}
		}
		return forward;
	}
	
	/**
	 * Only logs and returns the tcm-profiles-list forward; the catch logs and records an error,
	 * but the errors are not saved to the request.
	 */
	private ActionForward initializeProfiles(ActionMapping mapping, HttpServletRequest request){
		String methodName = "initializeProfiles";
		ActionForward forward = new ActionForward();
		EPCConfigurationDelegate configDel = new EPCConfigurationDelegate();
		ActionErrors errors = new ActionErrors();
		ProfileConfigTO profileTO = new ProfileConfigTO();
		try{
			AdminUILogger.singleton().trace(this, methodName, "About to initialize profiles  ");
			forward = mapping.findForward("tcm-profiles-list");
				
			}

			catch( Exception ex )
			{
				AdminUILogger.singleton().exception(this, "initializeProfiles", ex);
				errors.add("name", new ActionError("id"));
			}
		return forward;		
	}

	/**
	 * Puts a freshly constructed InitPackTypeConfigTO in the request and forwards to
	 * successPackConfig when no exception was recorded.
	 */
	private ActionForward initializePackTypes(ActionMapping mapping, HttpServletRequest request)
	{
		String methodName = "initializeType";
		ActionForward forward = new ActionForward();
		EPCConfigurationDelegate configDel = new EPCConfigurationDelegate();
		ActionErrors errors = new ActionErrors();
		InitPackTypeConfigTO initTO = new InitPackTypeConfigTO();
		try{
			AdminUILogger.singleton().trace(this, methodName, "About to intialize PackTypes  ");
			request.setAttribute("initPackTypeParameters", initTO);
			
		} catch( Exception ex ){
				AdminUILogger.singleton().exception(this, "initializePackTypes", ex);
				errors.add("name", new ActionError("id"));
			}

		// On error the collected messages are saved for the page and the empty ActionForward is
		// returned instead of a named one.
		if( ! errors.isEmpty() )
			saveErrors(request, errors);
		else
			forward = mapping.findForward("successPackConfig");

			return forward;
	}

	

	/**
	 * Reloads the named profile and shows tcm-profile-edit; a missing profileName gives a fixed
	 * message page and a delegate failure gives the exception text.
	 */
	private ActionForward initializeProfileDetails(ActionMapping mapping, HttpServletRequest request){
		String methodName = "intializeProfileDetails";
		ActionForward forward = new ActionForward();
		ProfileConfigTO profileTO = new ProfileConfigTO();
		EPCConfigurationDelegate configDelegate = new EPCConfigurationDelegate();
		String profilename = request.getParameter("profileName");
		
		if(profilename == null){
			forward = messagePage(mapping, request, "Profile name not provided.");
		}else{
			try {
				profileTO = configDelegate.retrieveProfileConfigDetails(profilename);
				AdminUILogger.singleton().trace(this, methodName, "Retrieved profile : " + profileTO.toString());
				request.setAttribute("PROFILE_CONFIG", profileTO);
				forward = mapping.findForward("tcm-profile-edit");
				} catch( Exception ex ){
					AdminUILogger.singleton().exception(this, "retrieveProfileConfig", ex);
					String errorMessage = getErrorMessage(ex);
					forward = messagePage(mapping, request, errorMessage);
				}
		}
		return forward;
	}
	

	/**
	 * Mirrors createPackType field for field but calls updatePacktype; the ID sent is rebuilt from
	 * the profile name and the pack name in the form, not read from a stored ID.
	 */
	private ActionForward updatePackType(ActionMapping mapping, PackType packtypeform, HttpServletRequest request)
	{
		String methodName = "updatePackType";
		ActionForward forward = new ActionForward();
		ActionErrors errors = new ActionErrors();
		EPCConfigurationDelegate configDel = new EPCConfigurationDelegate();
		InitPackTypeConfigTO packtypeConfig = new InitPackTypeConfigTO();
		InitPackTypeTO packtype = new InitPackTypeTO();
		ProfileConfigTO profileTO = new ProfileConfigTO();
		String profilename = request.getParameter("profileName");
		
		if(profilename == null){
			forward = messagePage(mapping, request, "Profile name not provided.");
		}else{
		
			// copy the form values into the packtype object

			try{	
				
				packtype.setPackName (packtypeform.getPackName());
				packtype.setDescription(packtypeform.getdescription());
				packtype.setEncodingType(packtypeform.getencodingType());
				packtype.setStrInputType(packtypeform.getInputType());
				packtype.setFilterValue(packtypeform.getFilterVal());
				packtype.setIndicatorVal(packtypeform.getindicatorVal());
				packtype.setMixed(packtypeform.getisMixed());   
	
				String defaultPrintTemplate = packtypeform.getDefaultPrintTemplate();
				if(defaultPrintTemplate.equals("-1")){
					defaultPrintTemplate = null;
				}
				packtype.setDefaultPrintTemplate(defaultPrintTemplate);
	
				packtype.setStrCPLen (packtypeform.getcpLength());
				
				packtype.setPackID( profilename + packtypeform.getPackName() );
				
				String[] selectedPackTypes = (String[])request.getParameterValues("childPackType");
				StringBuffer childPackType = new StringBuffer();
				for (int i=0; selectedPackTypes!=null && i<selectedPackTypes.length; i++) {
					childPackType.append(profilename + selectedPackTypes[i]);
					if (i<selectedPackTypes.length-1) childPackType.append(";");
				}	
				packtype.setChildPackType(childPackType.toString());
				
				packtypeConfig.setProfileName( profilename );
				packtypeConfig.setPacktype ( packtype );
					
				AdminUILogger.singleton().trace(this, methodName, "About to update PackType : " + packtypeConfig.toString());

				configDel.updatePacktype(packtypeConfig );
	
				profileTO = configDel.retrieveProfileConfigDetails(profilename);
				request.setAttribute("PROFILE_CONFIG", profileTO);
				
				forward = mapping.findForward("tcm-profile-edit");
						
				} catch( Exception ex ){
					// The exception text is logged twice: once as an ADMIN.CONSOLE error message
					// and once with the full exception.
					AdminUILogger.singleton().message( AdminUILogger.MESSAGE_TYPE_ERROR, this, "updatePackType", "ADMIN.CONSOLE", ex.getMessage());
					AdminUILogger.singleton().exception(this, "updatePackType", ex);
					errors.add("name", new ActionError("id"));
					String errorMessage = getErrorMessage(ex);
					forward = messagePage(mapping, request, errorMessage);
				}
		}
		return forward;
	}
		
	
	/**
	 * Unlike create and update, this takes the pack ID directly from the packID parameter, joins
	 * child names without a profile prefix, and records strActionType on the transfer object.
	 */
	private ActionForward savePackTypes(ActionMapping mapping, PackType form, 
		String strActionType, HttpServletRequest request) throws Exception
	{
		String methodName = "savePackTypes";
		ActionForward forward = new ActionForward();
		InitPackTypeTO packTO = new InitPackTypeTO();
		ArrayList alInputCPLen = new ArrayList();
		
		EPCConfigurationDelegate configDel = new EPCConfigurationDelegate();
		
		
		packTO.setFilterValue(form.getFilterVal());
		packTO.setPackName (form.getPackName());
		packTO.setDescription(form.getdescription());
		packTO.setEncodingType(form.getencodingType());
		
		packTO.setIndicatorVal(form.getindicatorVal());
		packTO.setMixed(form.getisMixed());

		packTO.setStrInputType(form.getInputType());	
		
		packTO.setPackID(request.getParameter("packID"));
		
		String[] selectedPackTypes = (String[])request.getParameterValues("childPackType");
		StringBuffer childPackType = new StringBuffer();
		for (int i=0; selectedPackTypes!=null && i<selectedPackTypes.length; i++) {
			childPackType.append(selectedPackTypes[i]);
			if (i<selectedPackTypes.length-1) childPackType.append(";");
		}	
		packTO.setChildPackType(childPackType.toString());	
		
		// Same "-1" rule as create and update, but the equals is called on the literal, so a null
		// template is stored as null instead of throwing.
		packTO.setDefaultPrintTemplate("-1".equals(form.getDefaultPrintTemplate())?null:form.getDefaultPrintTemplate());
		
		packTO.setActionType(strActionType); // Setting action 
		InitPackTypeConfigTO initTO = new InitPackTypeConfigTO();
		// Children are added from the pack type list of a newly constructed config object, not
		// from one read through the delegate.
		ArrayList packTypes = initTO.getPackTypes();
		packTO.addChildren(packTypes);
		
		// setting inputtype and CPLEngth values
		String strCombString = new String();
		StringTokenizer strToken;		
		// Each inputcplen value holds an input type and a CP length separated by "##": X##4 gives
		// type X and length 4.
		String[] params = request.getParameterValues("inputcplen");
		if (params != null)
		{
			for (int i = 0; i < params.length; i++)
			{		
				strCombString = params[i];
				// Null or empty entries are skipped so they produce no InputCPLenTO.
				if(strCombString == null || strCombString.length() == 0)
				{
					continue;
				}
				// StringTokenizer treats each '#' as a delimiter and drops empty tokens, so X#4
				// also splits in two; a value with only one token makes the second nextToken throw
				// NoSuchElementException, which leaves this method.
				strToken = new StringTokenizer(strCombString, "##");
				if (strToken.hasMoreTokens())
				{
					InputCPLenTO objTO = new InputCPLenTO();
					objTO.setInputType(strToken.nextToken());
					objTO.setCPLength(strToken.nextToken());
					alInputCPLen.add(objTO);
				}
			}
		}
		
		AdminUILogger.singleton().trace(this, methodName, "About to save PackType : " + packTO.toString());

		
		configDel.savePackTypes(packTO);
		
		
		// The forward returned is the new, empty ActionForward, as no mapping lookup is done here.
		return forward;
	}
	
	/**
	 * Deletes the pack type, then reloads the profile so the profile edit page no longer lists it;
	 * errors inside the try end on the message page.
	 */
	private ActionForward deletePackType(ActionMapping mapping, HttpServletRequest request) throws Exception{
		String methodName = "deletePackType";
		ActionForward forward = new ActionForward();
		ProfileConfigTO profileTO = new ProfileConfigTO();
		EPCConfigurationDelegate configDelegate = new EPCConfigurationDelegate();
		String profilename = request.getParameter("profileName");
		String packtypename = request.getParameter("packName");
		
		if( (profilename == null) || (packtypename == null) ){
			forward = messagePage(mapping, request, "Profile name and/or Packtype Name not provided.");
		}else{
			try {
				configDelegate.deletePackType(profilename, packtypename);
				profileTO = configDelegate.retrieveProfileConfigDetails(profilename);
				AdminUILogger.singleton().trace(this, methodName, "Just deleted a PackType : " + profileTO.toString());
				request.setAttribute("PROFILE_CONFIG", profileTO);
				
				forward = mapping.findForward("tcm-profile-edit");
				} catch( Exception ex ){
					AdminUILogger.singleton().exception(this, "retrieveProfileConfig", ex);
					String errorMessage = getErrorMessage(ex);
					forward = messagePage(mapping, request, errorMessage);
				}
		}
		return forward;
	}

	/**
	 * Keeps in the candidate list only packs that are neither the current pack nor an ancestor of
	 * it. Example: current C with ID PC, A has children PB;PX and B has child PC: A reaches PC
	 * through B and B reaches it directly, so A, B and C are all removed.
	 */
	private InitPackTypeConfigTO filterPackList(InitPackTypeConfigTO packconf){
		// Packlist has two components - list of pakctypes and list of children packtypes
		// Set of currentpackchldren should be subset of packlist less ancestors.
		
		ArrayList ancestors = new ArrayList(); 
		InitPackTypeTO currentpack = packconf.getPacktype();
		String currpackname = currentpack.getPackName();
		String currpackid = currentpack.getPackID();
		String profilename = packconf.getProfileName();
		
		HashMap allpackIDsandChildren = packconf.getPacktypeandchildrenbyID();
		ArrayList packtypenames = packconf.getPackTypes();
		// set ancestor to current pack (its name for the list below, its id for isAncestor)
		ancestors.add(currpackname);
		ancestors.add(currpackid);
		Iterator itr = packtypenames.iterator();
		while (itr.hasNext())
		{
			String temp = (String)itr.next();
			if (!temp.equals(currpackname))
			{	
				// The candidate's ID is rebuilt with the same profile-prefix rule used when pack
				// types are created.
				String packid = profilename + temp;
				if(isAncestor (allpackIDsandChildren, ancestors, packid, currpackid)) {
				ancestors.add(temp);
				ancestors.add(packid);
				}
			}
		}
		// removeAll also tries to remove the IDs stored in ancestors; IDs that are not in the name
		// list leave it unchanged.
		packtypenames.removeAll(ancestors);
		// The filtered list is written back into the same config object that is returned, so the
		// caller gets the trimmed candidates.
		packconf.setPackTypes(packtypenames);
		
		return packconf;
	}

	/**
	 * Walks the child map depth first from packid and returns true once it reaches the current
	 * pack's ID or any ID already in ancestors; a pack with no map entry is a leaf and returns
	 * false.
	 */
	private boolean isAncestor( HashMap packMap, ArrayList ancestors, String packid, String currpackid ){
		
		if ( ancestors.contains( packid) ) {
			return true;
		}else{
			String childstring = (String)packMap.get(packid);
			if(childstring == null){
				//at a leaf node, the packtype has no more children
				return false;
			}
			// A semicolon after the first character marks several children; otherwise the whole
			// string is treated as a single child ID.
			if(childstring.indexOf(";") > 0){
				StringTokenizer tkChildString = new StringTokenizer(childstring, ";");
				while(tkChildString.hasMoreTokens()){
					String child = tkChildString.nextToken();
					// A direct child equal to the current pack proves ancestry without recursing;
					// otherwise the search descends into that child.
					if (child.equals(currpackid)) {
						return true;
					}
					if(isAncestor(packMap, ancestors, child, currpackid)){
						return true;
					}
				}				
			}else{
				if(childstring.equals(currpackid)){
					return true;
				}
				if(isAncestor(packMap, ancestors, childstring, currpackid)){
					return true;
				}
			}
			// Reached only when no branch below packid leads to the current pack or a known
			// ancestor.
			return false;
		}		
	}
}
