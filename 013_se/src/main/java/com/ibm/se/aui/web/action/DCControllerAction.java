/*
 * Drives the controller administration screens of a Struts web UI. One action method branches on
 * the form's controllerAction string and calls remote admin beans to list, show, prepare, create,
 * update, delete and reload controllers, and to delete configuration groups. Each branch fills
 * request and session attributes such as Controller, metadata, controller_category and
 * CONFIG_GROUP_NAMES, then returns a named forward. Most branches that change data finish by
 * calling the list-building helper. The details and new branches store the chosen configuration
 * group's category in the session, and the save branch reads it back, so saving uses the category
 * of whichever form that session showed last.
 */
package com.ibm.se.aui.web.action;

import com.ibm.se.api.client.system.access.WSESystemAccess;
import com.ibm.se.api.client.system.access.WSESystemContext;
import com.ibm.se.aui.web.form.DCController;
import com.ibm.se.cmn.utils.dto.CategoryDTO;
import com.ibm.se.cmn.utils.dto.CategoryMetaDataDTO;
import com.ibm.se.cmn.utils.dto.ObjectClassDTO;
import com.ibm.se.cmn.utils.logger.AdminUILogger;
import com.ibm.se.rt.admin.ejb.slsb.AbstractObjClassAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.ControllerAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.LocationAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.ObjectClassAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.ReaderAdminRemote;

import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DCControllerAction extends AdminUIAction {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme 5724-Y62 WebSphere Sensor Events (c) Copyright Acme Ltd. 2003, 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd."; //$NON-NLS-1$

	public DCControllerAction() {
		super();
	}

	/**
	 * Routes one request by its action string: role check first, then one branch per action, each
	 * returning its own forward. Any exception inside the branches is turned into a message page,
	 * and an action string that matches no branch falls through to a null forward.
	 */
	@Override
	public ActionForward executeAction(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		DCController controllerForm = (DCController) form;
		String action = controllerForm.getControllerAction();
		ControllerAdminRemote controllerAdmin = getControllerAdmin();
		ObjectClassAdminRemote objectClassAdmin = getObjectClassAdmin();
		// Most action strings are compared with labels from this bundle, so they follow the
		// bundle's text. "DCResults", "Controller Details", "Contact Delete" and "Delete Selected"
		// are compared as literals.
		ResourceBundle rb = ResourceBundle.getBundle("com.ibm.se.aui.web.resources.Messages");
		
		// Checking if user has wseadmin role
		if (request.getUserPrincipal() != null) {
			// Only the changing actions require the wseadmin role; viewing and listing do not.
			// When the request has no principal, this whole check is skipped.
			if (action.equals(rb.getString("create")) ||
					action.equals(rb.getString("update")) ||
					action.equals("Contact Delete") ||
					action.equals(rb.getString("delete.button")) ||
					action.equals(rb.getString("reload.config")) ||
					action.equals("Delete Selected")) {
				if (!request.isUserInRole("wseadmin")) {
					return messagePage(mapping, request,
							"You are not authorized to perform this function. Please contact your Administrator");
				}
			}
		}
		
		try {
			// Cancel shares the list path, so leaving a form always rebuilds the controller list
			// before forwarding.
			if (action.equals("DCResults") ||
					action.equals(rb.getString("cancel"))) {
				getControllerResults(request);
				return mapping.findForward("dc-controller-results");
			}
			
			
			else if (action.equals("Controller Details")) {
				String controllerId = controllerForm.getControllerId();
				// Get the controller details
				Map controllerDetails = controllerAdmin.getControllerDetails(controllerId);
				
				// Get the remaining reader ids
				Collection allReaders = getReaderAdmin().getAllReaderIds();
				// The details map is keyed by fixed strings such as "Controller Readers"; the
				// values are cast without checks, so a value of another type fails here with a
				// ClassCastException.
				Collection selectedReaders = (Collection) controllerDetails
						.get("Controller Readers");
				// removeAll changes the collection returned by the reader bean in place.
				// allReaders then holds only the readers not assigned to this controller, e.g. all
				// {R1,R2,R3} minus selected {R2} leaves {R1,R3}.
				allReaders.removeAll(selectedReaders);
				
				// Get the remaining location ids
				Collection allLocations = getLocationAdmin().getAllDCLocationIds();
				Collection selectedLocations = (Collection) controllerDetails.get("Controller Locations");
				// Same split for locations: the page gets the assigned locations and the remaining
				// ones as two separate lists.
				allLocations.removeAll(selectedLocations);
				DCController controller = new DCController();
				controller.setControllerId((String)controllerDetails.get("Controller Id"));
				controller.setUserName((String)controllerDetails.get("Controller User Name"));
				controller.setChannelId((String)controllerDetails.get("Controller Channel"));
				controller.setReadersSelected(selectedReaders);
				controller.setReadersAll(allReaders);
				controller.setLocationsSelected(selectedLocations);
				controller.setLocationsAll(allLocations);
				controller.setAllChannels(getOutputChannelAdmin().getAllChannelIds());
				controller.setAlertAgentThreshold((String)controllerDetails.get("Controller Alert Agent Threshold"));
				controller.setMacAddress((String)controllerDetails.get("Controller MAC Address"));
				
				// The IP address is not in the details map; it comes from a separate metadata
				// lookup keyed by the controller id.
				HashMap map = getControllerAdmin().getMetaData((String)controllerDetails.get("Controller Id"));
				controller.setIpAddress((String)map.get("IP Address"));
								
				controller.setEdgeOnPremises((String)controllerDetails.get("Controller Edge On Premises"));
				controller.setAgentType((String)controllerDetails.get("Controller Agent Type"));
				controller.setControllerConfigGroup((String)controllerDetails.get("Controller Configuration Group"));
				// Object classes of type ControllerType are the configuration groups; their names
				// fill the group drop-down through CONFIG_GROUP_NAMES.
				Collection objectClass = (ArrayList) objectClassAdmin
				.getAllObjectClass("ControllerType");
				ArrayList groupNameList = new ArrayList();
				if (objectClass != null) {
					Iterator itr = objectClass.iterator();
					while (itr.hasNext()) {
						ObjectClassDTO objectClassDto = (ObjectClassDTO) itr.next();
						String groupName = objectClassDto.getObjectclassname();
						groupNameList.add(groupName);
					}
				}
				request.setAttribute("CONFIG_GROUP_NAMES", groupNameList);
				// A TreeMap sorts the metadata by display name: the description, or the attribute
				// name when there is no description. Two attributes with the same display name
				// keep only the later one.
				Map metaData = new TreeMap();
				Map controllerMetaData = controllerAdmin.getMetaDataDTO(controllerId);
				Map.Entry entry = null;
				CategoryMetaDataDTO catDTO = null;
				String attrDescr = null;
				for (Iterator i = controllerMetaData.entrySet().iterator(); i.hasNext();) {
					entry = (Map.Entry) i.next();
					catDTO = (CategoryMetaDataDTO) entry.getValue();
					attrDescr = catDTO.getAttributedescription();
					String displayname = attrDescr != null ?
							attrDescr : catDTO.getAttributename();
					metaData.put(displayname, catDTO);
				}
				controller.setControllerMetaData(metaData);
								
				// The session key "Controller" holds a single DCController here, while the list
				// helper stores a collection under the same key. The JSP must read it as whatever
				// the last branch wrote.
				request.getSession().setAttribute("Controller", controller);
				String selected_group = controller.getControllerConfigGroup();
				// A controller with no stored group falls back to the first group name, so the
				// property list below is still filled when at least one group exists.
				if (selected_group == null && !groupNameList.isEmpty()) {
					selected_group = (String) groupNameList.get(0);
				}
				ArrayList properties = new ArrayList();
				AbstractObjClassAdminRemote abstractObjClassAdmin = getAbstractObjClassAdmin();
				String category = "";
				
				// Scans the groups for the selected name; on a match, the group's category and its
				// metadata become the properties shown. If no name matches, category stays "" and
				// properties stays empty.
				if (objectClass != null) {
					Iterator itr = objectClass.iterator();
					CategoryDTO categorydto = new CategoryDTO();
					while(itr.hasNext()) {
						ObjectClassDTO objectClassDto = (ObjectClassDTO)itr.next();
						String groupName = objectClassDto.getObjectclassname();
						
						if(groupName.equals(selected_group)) {
							category = objectClassDto.getCategoryname();
						    categorydto = abstractObjClassAdmin.getCategory(category);
						    if(category != null) {
						    	if (category.equalsIgnoreCase("RTLS Hub")) {
				            		CategoryMetaDataDTO myDTO = categorydto.getMetaData("areas");

						    		// For the "RTLS Hub" category, the areas attribute is rebuilt
						    		// from the list of area names returned by this lookup, with
						    		// the areas stored on the instance marked in brackets.
						    		String newValues = myDTO.getRealValue("SELECT NAME FROM IBMATLAS.AREAS");
						    		// Format is 1,testarea,3,4
						    		String newValue1 = processAssociatedAreaValues(myDTO.getAttributevalue(), newValues);
						    		
						    		// A "None," entry is put in front so the page offers a no-area
						    		// choice ahead of the real area names.
						    		categorydto.setAttrValue("areas", "None," + newValue1);
						   		}
						    }
						    // The cast assumes the category bean returns an ArrayList; another
						    // Collection type would raise a ClassCastException.
						    properties = (ArrayList) categorydto.getCategorymetadata();
						}	
					}
				}
					
				// controller_category is read back when the form is saved, and it decides whether
				// the areas parameter is saved as a bracketed list.
				request.getSession().setAttribute("controller_category", category);
				request.getSession().setAttribute("metadata", properties);
				
				return mapping.findForward("dc-controller-details");
			}
			
			
			else if (action.equals(rb.getString("new"))) {
				// Builds a blank controller for the add page, but copies back any values already
				// on the form so a redisplayed add page keeps what the user typed.
				DCController controller = new DCController();
				Collection allLocations = getLocationAdmin().getAllDCLocationIds();
				controller.setLocationsAll(allLocations);
				controller.setReadersAll(getReaderAdmin().getAllReaderIds());
				controller.setAllChannels(getOutputChannelAdmin().getAllChannelIds());
				controller.setControllerConfigGroup(controllerForm.getControllerConfigGroup());
				controller.setAlertAgentThreshold(controllerForm.getAlertAgentThreshold());
				controller.setMacAddress(controllerForm.getMacAddress());
				controller.setIpAddress(controllerForm.getIpAddress());
				controller.setControllerId(controllerForm.getControllerId());
				controller.setUserName(controllerForm.getUserName());
				
				// Object class is retrieved from the table to display the values in
				// the placeholder of the JSP page
				Collection objectClass = (ArrayList) objectClassAdmin.getAllObjectClass("ControllerType");
			
				ArrayList groupNameList = new ArrayList();
				if (objectClass != null) {
					Iterator itr = objectClass.iterator();
	
					while(itr.hasNext()) {
						ObjectClassDTO objectClassDto = (ObjectClassDTO)itr.next();
						String groupName = objectClassDto.getObjectclassname();
						groupNameList.add(groupName);
					}
				}
				// The group comes from the submitted form rather than from stored details; without
				// one, it defaults to the first group, as in the details branch.
				String selected_group = controllerForm.getControllerConfigGroup();
				if (selected_group == null && !groupNameList.isEmpty()) {
					selected_group = (String) groupNameList.get(0);
				}
				ArrayList properties = new ArrayList();
				AbstractObjClassAdminRemote abstractObjClassAdmin = getAbstractObjClassAdmin();
				String category = "";
				
				if (objectClass != null) {
					Iterator itr = objectClass.iterator();
					CategoryDTO categorydto = new CategoryDTO();
	
					while(itr.hasNext()) {
						ObjectClassDTO objectClassDto = (ObjectClassDTO)itr.next();
						String groupName = objectClassDto.getObjectclassname();
							
						if(groupName.equals(selected_group)) {
							category = objectClassDto.getCategoryname();
							categorydto = abstractObjClassAdmin.getCategory(category);
							if (category != null ){
								if ( category.equalsIgnoreCase("RTLS Hub")) {
				            		CategoryMetaDataDTO myDTO = categorydto.getMetaData("areas");
				            		
						    		String newValues = myDTO.getRealValue("SELECT NAME FROM IBMATLAS.AREAS");
						    		// Format is 1,testarea,3,4
						    		String newValue1 = processAssociatedAreaValues(myDTO.getAttributevalue(), newValues);
						    		
						    		// Unlike the details page, the no-area entry is added here in
						    		// brackets as "[None]", which marks it as selected by default
						    		// on a new controller.
						    		categorydto.setAttrValue("areas", "[None]," + newValue1);						    		
				            	}
							}
							
							properties = (ArrayList) categorydto.getCategorymetadata();
						}
					}
				}
				request.setAttribute("CONFIG_GROUP_NAMES", groupNameList);
				request.getSession().setAttribute("controller_category", category);
				request.getSession().setAttribute("Controller", controller);
				request.getSession().setAttribute("metadata", properties);
				
				return mapping.findForward("dc-controller-add");
			}
			
			
			else if (action.equals(rb.getString("create")) ||
					action.equals(rb.getString("update"))) {
								
				// On create, the id is stored with a "C" prefix: form id "17" becomes "C17". On
				// update, the id is used as is, since it already carries the prefix.
				String controllerId = controllerForm.getControllerId();
				Map controllerDetails = new HashMap();
				if (action.equals(rb.getString("create"))) {
					// automatically prepend "C" to the controller id
					controllerDetails.put("Controller Id", "C"+controllerId); 
				} else {
					controllerDetails.put("Controller Id", controllerId);
				}
				String userName = controllerForm.getUserName();
				// A blank or whitespace-only user name falls back to the final id, e.g. "C17" for
				// a new controller entered as "17".
				if (userName == null || userName.trim().length() == 0) {
					userName = (String) controllerDetails.get("Controller Id"); 
				}
				controllerDetails.put("Controller User Name", userName);
				controllerDetails.put("Controller Channel", controllerForm.getChannelId());
				// Reads the location list from locCount and the numbered location parameters; a
				// missing or non-numeric locCount throws and ends in the message page.
				controllerDetails.put("Controller Locations", getRequestLocations(request));
				controllerDetails.put("Controller Alert Agent Threshold", controllerForm.getAlertAgentThreshold());
				controllerDetails.put("Controller MAC Address", controllerForm.getMacAddress());
				controllerDetails.put("Controller Edge On Premises", controllerForm.getEdgeOnPremises());
				controllerDetails.put("Controller Agent Type", controllerForm.getAgentType());
				controllerDetails.put("Controller Configuration Group", controllerForm.getControllerConfigGroup());
				controllerDetails.put("IP Address", controllerForm.getIpAddress());
				
				// Retrieve the Controller Meta Data and persist them
				CategoryDTO catDTO = new CategoryDTO();
				// The category comes from the session set when the form was shown; if it is
				// absent, catDTO keeps no category name and areas are saved as a plain value.
				String cName = (String) request.getSession().getAttribute("controller_category");
				if (request.getSession().getAttribute("controller_category") != null) {
					catDTO.setCategoryname((String)request.getSession().getAttribute("controller_category"));
				}
											
				Enumeration parameterNames = request.getParameterNames();
				while (parameterNames.hasMoreElements()) {
					String parmName = (String) parameterNames.nextElement();
					// Metadata fields arrive as parameters prefixed "controllerMetaData."; the
					// rest of the name is URL-decoded, so "controllerMetaData.Poll%20Rate" yields
					// attribute "Poll Rate".
					if (parmName.startsWith("controllerMetaData.")) {
						String cmdName = URLDecoder.decode(parmName
							.substring("controllerMetaData.".length()), "UTF-8");
						String cmdValue = null;
						// If category is RTLS Hub and it is the areas attribute make sure
						// the value is a comma delimited string even though multiple select was allowed 
						
						if (cName != null && cName.equalsIgnoreCase("RTLS Hub") && parmName.equalsIgnoreCase("controllerMetaData.areas")) {
							// The areas field allows several selections; each value is wrapped in
							// brackets and joined with commas, so selections x and y are saved as
							// "[x],[y]". processAssociatedAreaValues later reads this format back.
							String[] areasArray = request.getParameterValues(parmName);
							int i = 0;
							for (i=0; i<areasArray.length; i++) {
								if (cmdValue != null && cmdValue.length() > 0) {
									cmdValue = cmdValue + "," + "[" + areasArray[i] + "]";
								}
								else {
									cmdValue = "[" + areasArray[i] + "]";
								}
							}
						}
						else {
							cmdValue = request.getParameter(parmName);
						}
						// The description is looked up with the full, undecoded parameter name,
						// e.g. "description.controllerMetaData.Poll%20Rate".
						String cmdDescription = request.getParameter("description." + parmName);
						catDTO.addAttribute(cmdName, cmdValue, cmdDescription);
					}
				}
				// The controller row is written before its metadata. On create, the metadata is
				// keyed by the same "C"-prefixed id so the two match.
				if (action.equals(rb.getString("create"))) {
					controllerAdmin.createController(controllerDetails);
					controllerAdmin.createControllerMetaData("C"+controllerId, catDTO);
				}
				else {
					controllerAdmin.updateController(controllerDetails);
					controllerAdmin.updateControllerMetaData(controllerId, catDTO);
				}

				// After a save the list is rebuilt, so the results page shows the change.
				getControllerResults(request);
				return mapping.findForward("dc-controller-results");
			}
			
			
			else if (action.equals(rb.getString("delete.button"))) {
				String controllerId = controllerForm.getControllerId();
				// Deletes by the form's id alone, then rebuilds the list; no confirmation happens
				// in this method.
				controllerAdmin.deleteController(controllerId);
				getControllerResults(request);
				
				return mapping.findForward("dc-controller-results");
			
			}
			
			
			else if (action.equals(rb.getString("reload.config"))) {
				String controllerId = controllerForm.getControllerId();
				// A null or empty id makes reloadController throw, which the catch below turns
				// into a message page.
				reloadController(controllerId);
				getControllerResults(request);
				return mapping.findForward("dc-controller-results");
			}
			
			
			else if (action.equals("Delete Selected")) {
				Collection errorMessages = new ArrayList();
				String errorMessageText = rb.getString("config.group.error.delete.controller");
				
				// deleteAgents carries the names of the configuration groups checked on the list
				// page; when none are checked, the loop does not run.
				String[] ids = request.getParameterValues("deleteAgents");
				for(int i = 0; ids != null && i < ids.length; i++){
					String instanceName = ids[i];
					Collection controllers = objectClassAdmin.getControllers(instanceName);
					// A group is deleted only when the lookup returns a non-null, empty collection
					// of controllers. A group still in use, or one whose lookup returns null, gets
					// an error message with the group name in its {0} placeholder.
					if(controllers != null && controllers.isEmpty()){
						objectClassAdmin.deleteObjectClass(instanceName);
					}else{
						Object[] parms = { instanceName };
						String errorMessage = MessageFormat.format(errorMessageText, parms);
						errorMessages.add(errorMessage);
					}
				}
				// All refused deletions are reported together on the results page, and the groups
				// that were free are deleted in the same request.
				request.setAttribute("message-collection", errorMessages);
				getControllerResults(request);
				return mapping.findForward("dc-controller-results");
			}
		} catch (Exception e) {
			// Every failure in the branches, including remote-bean and parsing errors, ends here
			// and shows the text from getErrorMessage instead of failing the request.
			e.printStackTrace();
			String errorMessage = getErrorMessage(e);
			return messagePage(mapping, request, errorMessage);
		}

		return null;
	}

	/**
	 * Gets all the controllers in the system
	 */
	public void getControllerResults(HttpServletRequest request) throws Exception {
		ControllerAdminRemote controllerAdmin = getControllerAdmin();
		LocationAdminRemote locationAdmin = getLocationAdmin();
		ReaderAdminRemote readerAdmin = getReaderAdmin();
				
		// Builds a summary DCController for each id, holding only id, user name and channel, with
		// one details call per controller. A null or empty id list leaves an empty collection.
		Collection controllers = controllerAdmin.getAllControllerIds();
		Collection allControllers = new ArrayList();
		if (controllers != null && controllers.size() > 0) {
			
		// if there is atleast one entry
			for (Iterator itr = controllers.iterator(); itr.hasNext();) {
				String controllerId = (String) itr.next();
				Map controllerDetails = controllerAdmin.getControllerDetails(controllerId);
				DCController controller = new DCController();
				controller.setControllerId(controllerId);
				controller.setUserName((String)controllerDetails.get("Controller User Name"));
				controller.setChannelId((String)controllerDetails.get("Controller Channel"));
				allControllers.add(controller);
			}
		}
		// Overwrites any single DCController stored under "Controller" by the details or new
		// branches.
		request.getSession().setAttribute("Controller", allControllers);
		
		// put controller ids and user names in session
		Map controllerUserNames = controllerAdmin.getControllerUserNames();
		request.getSession().setAttribute("controllerUserName", controllerUserNames);
		
		// put location ids and user names in session
		Map locationUserNames = locationAdmin.getLocationUserNames();
		request.getSession().setAttribute("locationUserName", locationUserNames);
		
		// put reader ids and user names in session
		Map readerUserNames = readerAdmin.getReaderUserNames();
		request.getSession().setAttribute("readerUserName", readerUserNames);
		
		// Object class is retrieved from the table to display the values in
		// the placeholder of the JSP page
		
		ObjectClassAdminRemote objectClasAdmin = getObjectClassAdmin();
		Collection objectClass = objectClasAdmin.getAllObjectClass("ControllerType");
		
		if (objectClass != null) {
			Iterator itr = objectClass.iterator();
			// The map is keyed by group name, so a repeated name keeps only the last
			// ObjectClassDTO.
			HashMap objectClassValues = new HashMap();

			while(itr.hasNext()) {
				ObjectClassDTO objectClassDto = (ObjectClassDTO)itr.next();
				String deviceTypeName = objectClassDto.getObjectclassname();
				objectClassValues.put(deviceTypeName, objectClassDto);
			}
			
			request.getSession().setAttribute("object Class Map", objectClassValues);
		}
		// "device type" is set even when the lookup returns null, which clears any earlier list in
		// the session.
		request.getSession().setAttribute("device type", objectClass);
	}
	
	/**
	 * Returns a collection of locations selected by the user
	 */
	private Collection getRequestLocations(HttpServletRequest request) {
		// get the location
		int locationCount = Integer.parseInt(request.getParameter("locCount"));
		Collection reqLocations = new ArrayList();
		// Reads parameters location0 through location(n-1) for n = locCount; a missing entry adds
		// null to the list.
		for (int i=0; i<locationCount; i++) {
			reqLocations.add(request.getParameter("location" + i));
		}
		
		return reqLocations;
	}
	
	/**
	 * Asks the running controller to reload its configuration, using the system-access client. A
	 * null or empty id throws at once with a formatted message for the missing-id key; reload
	 * failures are printed and passed on to the caller.
	 */
	public void reloadController(String controllerId) throws Exception {
		if (controllerId != null && !controllerId.equals("")) {
			try {
				WSESystemAccess access = WSESystemContext.getWSESystemAccess();
				access.getController(controllerId).reloadConfig();
			} catch (Exception exception) {
				exception.printStackTrace();
				// Rethrowing lets executeAction's catch show the error instead of reporting
				// success.
				throw exception;
			}
		} else {
			throw new Exception(AdminUILogger.singleton().formatMessage(
					"IBMRFID_ADMIN_EXCEPTION_CONTROLLER_ID_MISSING " //$NON-NLS-1$
			));
		}
	}
	
	// Utility method to process input from the client that consists of a list of areas that are associated
	// with the device.  If the area is associated with the device it should be surrounded by brackets []
	// and the method returns a comma delimited list of areas with the ones that are associated with the device
	// contained in brackets []
	
	private String processAssociatedAreaValues(String objectInstanceValue, String valueFromAreasTable) {
		
		String fValue = null;
		
		// Marks the associated areas in the full area list. For stored value "[b],c" and area list
		// "a,b,c", only the bracketed "b" matches, so the result is "a,[b],c". Null inputs throw,
		// and an empty area list gives "".
		String[] strArrayFromAreaTable = valueFromAreasTable.split(",");
		String[] objInstValArrayVal = objectInstanceValue.split(",");
		String cVal = null;
		
		int i, j, k;
		
		for (i = 0; i < strArrayFromAreaTable.length; i++) {
			cVal = strArrayFromAreaTable[i];
			for (k = 0; k < objInstValArrayVal.length; k++) {
				// Only entries fully wrapped in brackets count, and names are compared ignoring
				// case, so a stored "[B]" marks area "b". A name bracketed twice in the stored
				// value is wrapped twice, giving "[[b]]".
				if (objInstValArrayVal[k].startsWith("[") && objInstValArrayVal[k].endsWith("]") &&
				      objInstValArrayVal[k].substring(1, objInstValArrayVal[k].length()-1).equalsIgnoreCase(cVal)) {
					strArrayFromAreaTable[i] = "[" + strArrayFromAreaTable[i] + "]";
				}
			}
		}
		// Rejoins the entries in area-list order with commas; fValue stays null only if the array
		// were empty, which split never returns.
		for (j = 0; j < strArrayFromAreaTable.length; j++) {
			if (fValue == null) {
				fValue = strArrayFromAreaTable[j];
			} else {
				fValue = fValue + "," + strArrayFromAreaTable[j];
			}
		}
		
		return fValue;
	}
}
