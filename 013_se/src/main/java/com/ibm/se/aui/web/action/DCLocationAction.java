/*
 * Handles location and contact administration for the Data Capture pages. The form's
 * locationAction string picks one branch of executeAction. Each branch calls the remote location,
 * device or object-class admin beans, puts its results into session attributes and forwards to a
 * named mapping. Most branches that change data end by calling getLocationResults, which reloads
 * the tree, contacts and name maps that the results page reads. Two more helpers sort each
 * location by whether it appears in the device-location list, building a status map and an image
 * map.
 */
package com.ibm.se.aui.web.action;

import com.ibm.se.aui.web.form.DCLocation;
import com.ibm.se.cmn.utils.dto.CategoryDTO;
import com.ibm.se.cmn.utils.dto.CategoryMetaDataDTO;
import com.ibm.se.cmn.utils.dto.ObjectClassDTO;
import com.ibm.se.cmn.utils.logger.AdminUILogger;
import com.ibm.se.cmn.utils.sdo.DeviceSDO;
import com.ibm.se.rt.admin.ejb.slsb.AbstractObjClassAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.ControllerAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.DeviceAdminRemote;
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

/**
 * Save, Delete location info entered from Data Capture page
 */
public class DCLocationAction extends AdminUIAction {

	/**
	 * Dispatches on the submitted action label. Exceptions thrown inside the try block become a
	 * message page. Anything that fails before the try, such as the location-type lookup, goes up
	 * to the caller instead.
	 */
	@Override
	public ActionForward executeAction(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	throws Exception{

		//Get the Resource Bundle
		ResourceBundle rb = ResourceBundle.getBundle("com.ibm.se.aui.web.resources.Messages");

		// cast form to a Location Entry Form
		DCLocation f = (DCLocation)form;
		// Every branch compares against this value with equals. A null action fails at the first
		// comparison inside the try and ends on the message page.
		String action = f.getLocationAction();

		// Get Location Admin Interface
		LocationAdminRemote locationAdmin = getLocationAdmin();
		// get the device admin
		DeviceAdminRemote deviceAdmin = getDeviceAdmin();
		// Used both to list location types and, for "Delete Selected", to check and delete them.
		ObjectClassAdminRemote objectClassAdmin = getObjectClassAdmin();

		// For an authenticated user, the seven write actions listed below need the wseadmin role.
		// Read-only actions like "Location Details" are not checked.
		if (request.getUserPrincipal() != null) {
			// Create, update and delete are compared against resource-bundle text so they match
			// the localized button labels. The contact actions and "Delete Selected" are fixed
			// English strings.
			if ((action.equals(rb.getString("create"))) ||
					(action.equals(rb.getString("update"))) ||
					(action.equals(rb.getString("delete.button"))) ||
					(action.equals("Contact Add")) ||
					(action.equals("Contact Update")) ||
					(action.equals("Contact Delete")) ||
					(action.equals("Delete Selected"))) {
				if(!request.isUserInRole("wseadmin")) {
					// Returns before any admin call, so a refused request changes nothing.
					return(messagePage(mapping,request,"You are not authorized to perform this function. Please contact your Administrator"));
				}
			}
		}

		// Set the Locationtype object classes in the session

		Collection locationTypes = objectClassAdmin.getAllObjectClass("LocationType");
		// Stored before dispatch so that every page reached from here can list location types
		// under the "LocationType" key.
		request.getSession().setAttribute("LocationType", locationTypes);
		try{
			// The localized cancel label and the literal "Cancel" both go back to the results list
			// after a refresh, as "Find All Locations" does.
			if(action.equals("Find All Locations") || action.equals(rb.getString("cancel")) || action.equals("Cancel")){
				getLocationResults(request);
				return mapping.findForward("dc-location-results");
			}
			else if (action.equals("Location Details") ){ 

				// A null or empty id produces a blank details form with id "", which is the path
				// for a new location.
				String locationId =  f.getLocId() ;

				// get the location details
				// Set the attributes back to the form for display
				DCLocation location = new DCLocation();

				if (locationId!=null && !locationId.equals("")){

					// The details map is keyed by display labels. Its values are copied into a
					// fresh DCLocation rather than into the submitted form.
					Map locmap = locationAdmin.getLocationDetails(locationId);
					Collection contacts
					= locationAdmin.getAllContacts();


					location.setLocId(locationId);
					location.setUserName((String) locmap.get("Location User Name"));
					location.setLocAlias((String) locmap.get("Location Alias"));
					location.setDesc((String) locmap.get("Location Description"));
					location.setIsAddressable((String) locmap.get("Location Addressable"));
					location.setContactName((String) locmap.get("Location Contact"));
					location.setParentLoc((String) locmap.get("Location Parent"));
					location.setAddressStreet1((String) locmap.get("Address Street 1"));
					location.setAddressStreet2((String) locmap.get("Address Street 2"));
					location.setAddressCity((String) locmap.get("Address City"));
					location.setAddressState((String) locmap.get("Address State"));
					location.setAddressZip((String) locmap.get("Address Zip"));
					// Set the List of all contacts
					location.setContactAll(contacts);
					location.setController((String) locmap.get("Location Controller"));
					location.setReaders((Collection) locmap.get("Location Readers"));
					location.setAntennas((Collection) locmap.get("Location Antennas"));
					location.setContainedLocations((Collection)locmap.get("Location Contained Locations"));
					location.setLocationType((String) locmap.get("Location Type"));

					String category = (String) locmap.get("Location Category");
					Collection deviceIds = (Collection) locmap.get("Location Devices");
					if (deviceIds != null) {
						// Converts the collection to the String[] the form expects. If the map has
						// no devices, the form keeps its default device ids.
						location.setDeviceIds((String[]) deviceIds.toArray(new String[deviceIds.size()]));
					}


					location.setIsInSelfTestMode((String)locmap.get("Location InSelfTestMode"));


					// Get the location Metadata information, and set
					// Store the Metadata as a Map in the form
					// The key will be the attributname or description if
					// specified. The value is a CategorymetaDataDTO object

					Map metaData = new TreeMap();
					// The metadata is re-keyed by attribute description, or by name when there is
					// no description, into a TreeMap so the page lists it sorted by display name.
					// For example, an attribute "temp" described as "Max Temp" is keyed "Max
					// Temp". Two attributes with the same display name collapse to the one
					// iterated last.
					Map controllerMetaData = (Map)locationAdmin.getMetaDataDTO(locationId);
					Map.Entry me = null;
					CategoryMetaDataDTO catDTO = null;
					String attrDescr = null;
					for(Iterator i = controllerMetaData.entrySet().iterator(); i.hasNext();){
						me = (Map.Entry)i.next();
						catDTO = (CategoryMetaDataDTO)me.getValue();
						attrDescr = catDTO.getAttributedescription();
						String displayname = attrDescr != null? attrDescr : catDTO.getAttributename();
						metaData.put(displayname,catDTO);
					}

					location.setLocationMetaData(metaData);
					// The category is put in the session only when an existing location was
					// loaded.
					request.getSession().setAttribute("location_category", category);
				}
				else {
					location.setLocId("");
				}

				// Set the devices available in the first select box
				Collection deviceIds = (Collection)deviceAdmin.getAllDeviceIds();
				// Only devices with no location, or devices already at this location, are offered.
				// For a new location the id is "", so only devices whose location id is null or ""
				// match.
				Collection devices = new ArrayList();
				if (deviceIds != null) {
					String deviceId = null;
					DeviceSDO device = null;
					for (Iterator d = deviceIds.iterator(); d.hasNext(); ) {
						deviceId = (String)d.next();
						device = deviceAdmin.findDeviceById(deviceId);
						// && binds tighter than ||, so each half tests device != null before
						// reading its location id.
						if (device != null && device.getLocationId() == null || device != null && device.getLocationId().equals(location.getLocId())) {
							devices.add(device);
						}
					}
				}


				String deviceId = null;
				Collection readers = new ArrayList();
				Collection nonReaders = new ArrayList();
				DeviceSDO device = null;
				// Splits the offered devices into readers and other devices, with one remote
				// isReaderDevice call per device, for the two select boxes.
				for (Iterator i = devices.iterator(); i.hasNext(); ) {
					device = (DeviceSDO)i.next();
					deviceId = device.getId();
					if (deviceAdmin.isReaderDevice(deviceId)) {
						readers.add(device);
					} else {
						nonReaders.add(device);
					}
				}

				request.getSession().setAttribute("Available Readers", readers);
				request.getSession().setAttribute("Available Devices", nonReaders);
				request.getSession().setAttribute("location", location);

				return mapping.findForward("dc-location-details");
			} else if (action.equals("Update Contained Location")) {
				// Re-renders the add page from the submitted values, usually after the location
				// type changes. properties stays an empty list when no type is selected or no type
				// name matches.
				ArrayList properties = new ArrayList();
				// get the location details
				// Set the attributes back to the form for display
				DCLocation location = new DCLocation();
				location.setContactAll(locationAdmin.getAllContacts());
				location.setLocId(f.getLocId());
				location.setUserName(f.getUserName());
				location.setLocAlias(f.getLocAlias());
				location.setDesc(f.getDesc());
				location.setIsAddressable(f.getIsAddressable());
				location.setIsInSelfTestMode(f.getIsInSelfTestMode());
				location.setParentLoc(f.getParentLoc());
				location.setController(f.getController());
				location.setLocationType(f.getLocationType());
				request.getSession().setAttribute("location", location);


				// The Location Type Selected by the user
				String selected_group = f.getLocationType();

				String category = "";
				// Scans every location type and takes the category name and metadata list of the
				// type whose name equals the selection. If names repeat, the last match wins.
				if(selected_group!=null && selected_group.length()>0){

					// Get all location types from the object classes
					Collection objectClass =  
						(ArrayList) objectClassAdmin.getAllObjectClass("LocationType");

					AbstractObjClassAdminRemote abstractObjClassAdmin = getAbstractObjClassAdmin();
					if(objectClass != null){
						Iterator itr = objectClass.iterator();
						CategoryDTO categorydto = new CategoryDTO();
						while(itr.hasNext()) {
							ObjectClassDTO objectClassDto = (ObjectClassDTO)itr.next();
							String groupName = objectClassDto.getObjectclassname();
							if(groupName.equals(selected_group)){
								category = objectClassDto.getCategoryname();
								categorydto = abstractObjClassAdmin.getCategory(category);
								properties = (ArrayList)categorydto.getCategorymetadata();
							}
						}
					}			
				}


				// The reader and device ids from this request are kept in the session so the add
				// page can restore the selections.
				request.getSession().setAttribute("selectedLocationReaderId", request.getParameter("readerId"));
				request.getSession().setAttribute("selectedLocationDeviceId", request.getParameter("deviceId"));

				request.getSession().setAttribute("location", location);

				request.getSession().setAttribute("metadata", properties);
				request.getSession().setAttribute("location_category", category);
				return mapping.findForward("dc-location-add");
			} else if (action.equals(rb.getString("create.contained.location"))) {
				String locId = f.getLocId();
				// A null parent id becomes "", so the new contained location gets an empty parent
				// rather than null.
				locId = (locId == null) ? "" : locId;
				ArrayList properties = new ArrayList();
				// Set the parent location for the new contained location
				DCLocation location = new DCLocation();
				location.setContactAll(locationAdmin.getAllContacts());
				location.setParentLoc(locId);
				request.getSession().setAttribute("selectedLocationReaderId", request.getParameter("readerId"));
				request.getSession().setAttribute("selectedLocationDeviceId", request.getParameter("deviceId"));

				request.getSession().setAttribute("location", location);

				// No location type is chosen yet, so the add page starts with empty metadata.
				request.getSession().setAttribute("metadata", properties);				
				return mapping.findForward("dc-location-add");
			}
			else if (   action.equals(rb.getString("create"))
					|| action.equals(rb.getString("update"))   ) {

				// create the Create Location map from the form
				String locId = f.getLocId();
				Map locationDetails = new HashMap();
				if(action.equals(rb.getString("create"))) {
					// A create prefixes the entered id with "L": form id "42" is stored as "L42".
					// An update uses the submitted id unchanged.
					locationDetails.put("Location Id", "L" + locId);
				} else {
					locationDetails.put("Location Id", locId);
				}
				String userName = f.getUserName();
				// A blank or whitespace-only user name falls back to the stored location id, for
				// example "L42".
				if (userName == null || userName.trim().length() == 0) {
					userName = (String)locationDetails.get("Location Id");
				}
				locationDetails.put("Location User Name", userName);
				locationDetails.put("Location Alias", f.getLocAlias());
				locationDetails.put("Location Description", f.getDesc());
				locationDetails.put("Location Addressable", f.getIsAddressable());
				locationDetails.put("Location InSelfTestMode", f.getIsInSelfTestMode());

				locationDetails.put("Location Contact", f.getContactName());
				// A parent of "Root Location", in any case, leaves the parent key out of the map.
				// getParentLoc must be non-null here.
				if(!f.getParentLoc().equalsIgnoreCase("Root Location"))
					locationDetails.put("Location Parent", f.getParentLoc());
				locationDetails.put("Address Street 1",  f.getAddressStreet1());
				locationDetails.put("Address Street 2", f.getAddressStreet2());
				locationDetails.put("Address City", f.getAddressCity());
				locationDetails.put("Address State", f.getAddressState());
				locationDetails.put("Address Zip", f.getAddressZip());
				locationDetails.put("Location Type", f.getLocationType());

				// Device and reader ids are merged into the single "Location Devices" collection,
				// and empty select entries are skipped. Both arrays must be non-null.
				String[] deviceIds = f.getDeviceIds();
				Collection deviceCol = new ArrayList();
				for (int i = 0; i < deviceIds.length; i++) {
					String id = deviceIds[i];
					if (!"".equals(id)) {
						deviceCol.add(id);
					}
				}
				String[] readerIds = f.getReaderIds();
				for (int i = 0; i < readerIds.length; i++) {
					String id = readerIds[i];
					if (!"".equals(id)) {
						deviceCol.add(id);
					}
				}
				locationDetails.put("Location Devices", deviceCol);

				// Collect the location metadata from the request parameters

				CategoryDTO catDTO = new CategoryDTO();
				// Metadata fields arrive as request parameters named "locationMetaData_<name>".
				// "_dot_" is turned back into "." and the rest is URL-decoded as UTF-8, so
				// "locationMetaData_a_dot_b" gives attribute "a.b". Each description comes from
				// the parameter "description." plus the full parameter name.
				Enumeration elmd = request.getParameterNames();
				while (elmd.hasMoreElements()) {
					String parmName = (String)elmd.nextElement();
					if (parmName.startsWith("locationMetaData_")) {
						String lmdName = URLDecoder.decode(parmName.substring("locationMetaData_".length()).replaceAll("_dot_", "."), "UTF-8");
						String lmdValue = request.getParameter(parmName);
						String lmdDescription = request.getParameter("description." + parmName);
						catDTO.addAttribute(lmdName,lmdValue,lmdDescription);
					}
				}

				// The location is created before its metadata, and the metadata uses the prefixed
				// id. An update writes metadata under the unprefixed form id.
				if(action.equals(rb.getString("create"))){
					locationAdmin.createLocation(locationDetails);
					locationAdmin.createLocationMetaData((String)locationDetails.get("Location Id"), catDTO);
				} else {
					locationAdmin.updateLocation(locationDetails);
					locationAdmin.updateLocationMetaData(locId, catDTO);
				}
				getLocationResults(request);
				return mapping.findForward("dc-location-results");
			} // end update
			else if (action.equals(rb.getString("delete.button"))) {
				// Deletes by the form's id, then reloads the results data.
				locationAdmin.deleteLocation(f.getLocId());
				getLocationResults(request);
				return mapping.findForward("dc-location-results");
			}
			else if (action.equals("Contact Add") || action.equals("Contact Update")){
				Map contactDetails = new HashMap();

				//get the name
				contactDetails.put("Contact Name",f.getContactName());
				contactDetails.put("Contact Phone",f.getContactPhone());
				contactDetails.put("Contact Email",f.getContactEmail());
				contactDetails.put("Contact Pager",f.getContactPager());
				contactDetails.put("Contact Mobile",f.getContactMobile());
				// Add and update send the same map. The contact name identifies the contact.
				if(action.equals("Contact Add")){
					locationAdmin.createContact(contactDetails);
				}
				else
					locationAdmin.updateContact(contactDetails);

				getLocationResults(request);
				return mapping.findForward("dc-location-results");
			}
			else if (action.equals("Contact Delete")){
				// Contacts are deleted by name alone.
				locationAdmin.deleteContact(f.getContactName());
				getLocationResults(request);
				return mapping.findForward("dc-location-results");
			}
			else if (action.equals("Contact Create")) {
				return mapping.findForward("dc-contact-add");
			}  else if (action.equals("Contact Details")) {

				String contactName = f.getContactName();
				// The session "Contact" attribute holds one contact here, but getLocationResults
				// stores a collection of all contacts under the same key. Whichever runs last
				// decides what the pages see.
				Map contactMap = locationAdmin.getContactDetail(contactName);
				DCLocation contact = new DCLocation();
				contact.setContactName(contactName);
				contact.setContactPhone((String)contactMap.get("Contact Phone"));
				contact.setContactEmail((String)contactMap.get("Contact Email"));
				contact.setContactPager((String)contactMap.get("Contact Pager"));
				contact.setContactMobile((String)contactMap.get("Contact Mobile"));
				contact.setContactLocations((Collection) contactMap.get("Contact Locations"));

				request.getSession().setAttribute("Contact", contact);
				return mapping.findForward("dc-contact-details");
			}
			else if (action.equals("Delete Selected")) {
				Collection errorMessages = new ArrayList();
				String errorMessageText = rb.getString("config.group.error.delete.location");

				// Each "deleteAgents" value names a location-type object class. It is deleted only
				// when getLocations returns a non-null, empty collection. A null or non-empty
				// result adds a formatted error naming it instead. With no values, nothing is
				// deleted.
				String[] ids = request.getParameterValues("deleteAgents");
				for (int i = 0; ids != null && i < ids.length; i++) {
					String instanceName = ids[i];
					Collection locations = objectClassAdmin.getLocations(instanceName);
					if (locations != null && locations.isEmpty())	objectClassAdmin.deleteObjectClass(instanceName);
					else{ 
						Object[] parms = {instanceName};
						String errorMessage = MessageFormat.format(errorMessageText, parms);
						errorMessages.add(errorMessage);
					}
				}

				// Errors go into request scope rather than the session, beside the refreshed
				// results data.
				request.setAttribute("message-collection", errorMessages);
				getLocationResults(request);
				return mapping.findForward("dc-location-results");

			}
			else
				return null;
		} catch (Exception e) {
			// Prints the stack trace and shows getErrorMessage's text on the message page instead
			// of forwarding.
			e.printStackTrace();
			String errorMessage = getErrorMessage(e);
			return messagePage(mapping,request,errorMessage); 
		}

	}

	/**
	 * Reloads everything the results page reads: the location tree for the "" root, full details
	 * for every contact, the location, controller and reader user-name maps, and the location
	 * types. Each call replaces the earlier session values.
	 */
	private void getLocationResults(HttpServletRequest request)
	throws Exception
	{
		// Set the locations info in the session object
		LocationAdminRemote locationAdmin = getLocationAdmin();
		TreeMap locationTree = locationAdmin.getDCLocationTree("");
		request.getSession().setAttribute("locationtree",locationTree);


		Collection allContacts = new ArrayList();
		// Resolving contact names costs one remote getContactDetail call per contact.
		Collection contactIds = getLocationAdmin().getAllContacts();

		if ((contactIds != null) && contactIds.size() >0){

			Iterator itr = contactIds.iterator();
			while (itr.hasNext()) {

				String contactName = (String)itr.next();	
				Map contactMap = locationAdmin.getContactDetail(contactName);
				DCLocation contact = new DCLocation();

				contact.setContactName(contactName);
				contact.setContactPhone((String)contactMap.get("Contact Phone"));
				contact.setContactPager((String)contactMap.get("Contact Pager"));
				contact.setContactEmail((String)contactMap.get("Contact Email"));
				contact.setContactMobile((String)contactMap.get("Contact Mobile"));
				allContacts.add(contact);
			}
		}

		// This overwrites the single contact that "Contact Details" may have stored. With no
		// contacts it becomes an empty collection.
		request.getSession().setAttribute("Contact", allContacts);

		Map userName = locationAdmin.getLocationUserNames();
		request.getSession().setAttribute("locationUserName", userName);
		ControllerAdminRemote controllerAdmin = getControllerAdmin();
		Map controllers = controllerAdmin.getControllerUserNames();
		request.getSession().setAttribute("controllerUserName", controllers);
		ReaderAdminRemote readerAdmin = getReaderAdmin();
		Map readers = readerAdmin.getReaderUserNames();
		request.getSession().setAttribute("readerUserName",readers);

		// Get all locationTypes from OBJECT classes
		ObjectClassAdminRemote objectClasAdmin = getObjectClassAdmin();
		Collection objectClass =  objectClasAdmin.getAllObjectClass("LocationType");

		// The location types are stored under "device type", and below also as a map keyed by
		// object class name.
		request.getSession().setAttribute("device type", objectClass);

		// Add the Map to hold all object classes
		if(objectClass != null){
			Iterator itr = objectClass.iterator();
			// If two object classes share a name, the later one replaces the earlier in this map.
			HashMap objectClassValues = new HashMap();

			while(itr.hasNext()) {

				ObjectClassDTO objectClassDto = (ObjectClassDTO)itr.next();
				String deviceTypeName = objectClassDto.getObjectclassname();
				objectClassValues.put(deviceTypeName, objectClassDto);

			}
			request.getSession().setAttribute("object Class Map",objectClassValues);
		}
	}

	/**
	 * Retrieve the status for the location
	 */
	private void getLocationStatus(HttpServletRequest request)
	throws Exception {

		// Gives each location a status. A location in the device-location list gets the status
		// admin's value, or "inactive" if that value is null. Any other location is "container".
		LocationAdminRemote locationAdmin = getLocationAdmin();
		String status = null;
		Map locationStatusMap = new HashMap();
		Collection deviceLocationList = locationAdmin.getAllDeviceLocationsList();
		Collection locationList = locationAdmin.getAllLocationsList();
		// An empty location list still stores an empty status map in the session.
		if(!locationList.isEmpty()){
			Iterator itr = locationList.iterator();
			while(itr.hasNext()){
				String locationId = (String)itr.next();
				if(!deviceLocationList.isEmpty()){
					if(deviceLocationList.contains(locationId)){
						try{
							status=getStatusAdmin().getStatus(locationId);
						}
						catch(Exception e){
							e.printStackTrace();
							// A failed status lookup is logged and the loop moves on to the
							// remaining locations.
							AdminUILogger.singleton().exception(this, "Error getting status for location " + locationId, e);			
						}
						if(status==null)
							status = "inactive";
					}
					else{
						status = "container";
					}
				}
				else{
					status = "container";
				}
				locationStatusMap.put(locationId, status);
			}
		}
		request.getSession().setAttribute("locationstatus", locationStatusMap);
	}

	/**
	 * Get the image name to show it in the tree view
	 * for device/container
	 */
	private void getLocationImage(HttpServletRequest request)
	throws Exception {

		// Sorts locations the same way as getLocationStatus, without any status lookup: "device"
		// when the location is in the device-location list and "container" otherwise.
		LocationAdminRemote locationAdmin = getLocationAdmin();
		String image = null;
		Map locationImageMap = new HashMap();
		Collection deviceLocationList = locationAdmin.getAllDeviceLocationsList();
		Collection locationList = locationAdmin.getAllLocationsList();
		if(!locationList.isEmpty()){
			Iterator itr = locationList.iterator();
			while(itr.hasNext()){
				String locationId = (String)itr.next();
				if(!deviceLocationList.isEmpty()){
					if(deviceLocationList.contains(locationId)){
						image = "device";
					}
					else{
						image = "container";
					}
				}
				else{
					image = "container";
				}
				locationImageMap.put(locationId, image);
			}
		}
		// The image map is stored under "locationimage", keyed by location id, for the tree view.
		request.getSession().setAttribute("locationimage", locationImageMap);
	}

}
