/*
 * Runs the device administration screens of a Struts web UI. The action method dispatches on the
 * form's deviceAction string to list, search, view, create, update and delete devices and to
 * delete device types, then forwards to device-results, device-add, device-details, config-group
 * or a message page. Creating a device takes two requests: the first picks a device type and
 * stages a DCDevice holding that type's category properties in the session under newDevice, and a
 * later create request reads it back. Updates rely on getDeviceDetails having put a DCDevice under
 * the session key device, a key that getResults reuses for the result list.
 */
package com.ibm.se.aui.web.action;

import com.ibm.se.aui.web.form.DCDevice;
import com.ibm.se.cmn.utils.dto.CategoryDTO;
import com.ibm.se.cmn.utils.dto.CategoryMetaDataDTO;
import com.ibm.se.cmn.utils.dto.ObjectClassDTO;
import com.ibm.se.cmn.utils.sdo.DeviceSDO;
import com.ibm.se.rt.admin.ejb.slsb.AbstractObjClassAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.DeviceAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.LocationAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.ObjectClassAdminRemote;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Overrides executeAction from AdminUIAction; the admin lookups, messagePage and getErrorMessage
 * used here are inherited from that base.
 */
public class DCDeviceAction extends AdminUIAction {

 public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. All rights reserved.";

 @Override
 public ActionForward executeAction(ActionMapping mapping, ActionForm form,
   HttpServletRequest request, HttpServletResponse response) throws Exception{

  DCDevice f = (DCDevice)form;
  	String action =  f.getDeviceAction();
  	ObjectClassAdminRemote objectClassAdmin = getObjectClassAdmin();
  	DeviceAdminRemote deviceAdmin = getDeviceAdmin();
  	AbstractObjClassAdminRemote abstractObjClassAdmin = getAbstractObjClassAdmin();
  	// Several action labels are compared against this bundle's localized strings, so which button
  	// text matches depends on the bundle for the current locale; the bundle also supplies the
  	// error message patterns.
  	ResourceBundle rb =java.util.ResourceBundle.getBundle("com.ibm.se.aui.web.resources.Messages");
    // authorization
  	if (request.getUserPrincipal() != null) {
   // These are the actions that change data. For a request with a user principal, any of them
   // requires the wseadmin role, and a message page is returned before any work is done.
   if ((action.compareToIgnoreCase("Create Device") == 0) 
     ||(action.compareToIgnoreCase("Create Logical Printer") == 0)
     ||(action.compareToIgnoreCase(rb.getString("create"))==0)
     ||(action.compareToIgnoreCase(rb.getString("add.property"))==0)
     ||(action.compareToIgnoreCase(rb.getString("update.logical.printer"))==0)
     ||(action.compareToIgnoreCase(rb.getString("update"))==0)
     ||(action.compareToIgnoreCase(rb.getString("delete.button"))==0)
     ||(action.compareToIgnoreCase("New Device Type") == 0)
     ||(action.compareToIgnoreCase("Add Device Type") == 0)
     ||(action.compareToIgnoreCase("Update Device Type Action") == 0)
     ||(action.compareToIgnoreCase("Delete Selected") == 0)) {
    if (!request.isUserInRole("wseadmin")) {
     // not authorized
     String message = "You are not authorized to perform this function. Pleae contact your Administrator";
     return messagePage(mapping, request,message);
    }
   }
  	}
  	try {
			// Both the localized and the literal cancel label return to the list. They also drop
			// any staged newDevice, so an abandoned creation does not leak into the next one.
			if (action.equals("Find All Devices") || action.equals(rb.getString("cancel")) || action.equals("Cancel")) {
				request.getSession().removeAttribute("newDevice");				
				getResults(request,f);
				return mapping.findForward("device-results");
			}
			else if (action.equals("Delete Selected")){
				Collection errorMessages = new ArrayList();
				String errorMessageText = rb.getString("config.group.error.delete.device");
				String ids[] = request.getParameterValues("deleteAgents");
				// A null parameter array skips the loop, but the list is still rebuilt and an
				// empty message collection is set.
				for (int i = 0 ; ids != null && i < ids.length ; i++){
					String instanceName = ids[i];
					Collection devices  = objectClassAdmin.getDevices(instanceName);
					// A device type is deleted only when the lookup returns a non-null, empty
					// device collection; a null result or any attached device yields an error
					// message instead.
					if (devices != null && devices.isEmpty()){
						objectClassAdmin.deleteObjectClass(instanceName);
					}
					else{
						// device list missing or not empty
						Object parms [] = { instanceName }; 
						// The instance name fills placeholder {0} of the bundle pattern, so type
						// "TypeA" produces that pattern with TypeA substituted.
						String errorMessage = MessageFormat.format(errorMessageText,parms );
						errorMessages.add(errorMessage);
					}
				}
				request.setAttribute("message-collection", errorMessages);
				getResults(request, f);
				return mapping.findForward("device-results");
			}
			else if (action.equals("DeviceType")) {
				return mapping.findForward("config-group");
			}
			else if (action.equals("ConfigGroupActionEdit")) {
				return mapping.findForward("config-group");
			}
			else if ((action.compareToIgnoreCase("Create Device") == 0) || (action.compareToIgnoreCase("Create with Reset Device") == 0)) {
				
				String configurationGroup=f.getDeviceTypeName();
				// All device-type object classes; their names fill CONFIG_GROUP_NAMES for the type
				// chooser on the add page.
				Collection objectClass = (ArrayList)objectClassAdmin.getAllObjectClass("DeviceType");
				ArrayList groupNameList = new ArrayList();
				if (objectClass != null) {
					Iterator itr = objectClass.iterator();
					while (itr.hasNext()) {
						ObjectClassDTO objectClassDto = (ObjectClassDTO)itr.next();
						String groupName=objectClassDto.getObjectclassname();
						groupNameList.add(groupName);
					}
				}
				
				// These inner tests are case-sensitive, unlike the outer test. With no device type
				// chosen yet, only the name list is set, and the add page is shown.
				if (action.equals("Create with Reset Device"))
				{
				   request.setAttribute("CONFIG_GROUP_NAMES", groupNameList);
				 				   
				}	
			    else if (action.equals("Create Device") && configurationGroup==null) 
						{
				    		request.setAttribute("CONFIG_GROUP_NAMES", groupNameList);
				    		
						}
			    else if (action.equals("Create Device") && configurationGroup!=null) 
			    {
			      
        				// A device type has been chosen: build the bean that the later create
        				// request reads from the session.
        				DCDevice newDevice = new  DCDevice();
        				String deviceId = f.getDeviceId();
        				String deviceUserName = f.getDeviceUserName();
        				String deviceTypename = f.getDeviceTypeName();
        				String locationId = f.getLocationId();
        				String category="";
        				ArrayList properties = new ArrayList();
        				if (objectClass != null) {
            					Iterator itr = objectClass.iterator();
            					CategoryDTO categorydto = new CategoryDTO();
            					// Every type is scanned, and when names repeat the last match
            					// wins. Its category's metadata becomes the property list the add
            					// page renders.
            					while (itr.hasNext()) {
            						ObjectClassDTO objectClassDto = (ObjectClassDTO)itr.next();
            						String groupName=objectClassDto.getObjectclassname();
            							
           							if(groupName.equals(deviceTypename)){
           							      category = objectClassDto.getCategoryname();
           							      categorydto=abstractObjClassAdmin.getCategory(category);	
           							     properties = (ArrayList)categorydto.getCategorymetadata();
        				
           							 }
            					}			
        				}
           				newDevice.setDeviceId(deviceId);
    					newDevice.setDeviceUserName(deviceUserName);
    					newDevice.setDeviceTypeName(deviceTypename);
    					newDevice.setLocationId(locationId);
    					newDevice.setPrinterProperties(properties);
        				newDevice.setDeviceAction("Configuration Group Changed");
        				newDevice.setDeviceCategory(category);
        				newDevice.setPrinterProperties(properties);
    				
    					// newDevice must survive until the create request, which reads its
    					// category and properties; device type and device_category support the
    					// page.
    					request.getSession().setAttribute("newDevice",newDevice);
    					request.getSession().setAttribute("device type",objectClass);
    					request.getSession().setAttribute("device_category",category);
    					
    					request.setAttribute("CONFIG_GROUP_NAMES", groupNameList);
	    				
			    }
			    	
					return mapping.findForward("device-add");
				}
				// creating a new device
				else if (action.compareToIgnoreCase(rb.getString("create")) == 0) {
					
					// get the values on the add device page.
					String deviceId = f.getDeviceId();
					String deviceTypeName = f.getDeviceTypeName();
					String userName=f.getDeviceUserName();
					String locationId = f.getLocationId();			
					DeviceSDO deviceSDO = new DeviceSDO();


					// The simulated reader type always gets prefix R and a fixed Simulated Reader
					// category with no property metadata.
					if (deviceTypeName.equals("IBM Simulated Reader")) {
						deviceSDO.setId("R" + f.getDeviceId());
						deviceSDO.setLocationId(locationId);
						deviceSDO.setInstance_name(deviceTypeName);
						// A blank or whitespace-only user name falls back to the generated id, so
						// device id 7 becomes user name R7.
						if (userName == null || userName.trim().length() == 0){ 
							 userName = deviceSDO.getId();
							}
						deviceSDO.setUserName(userName);
						CategoryDTO categorydto = new CategoryDTO();
						categorydto.setCategoryname("Simulated Reader");
						deviceSDO.setCategoryname("Simulated Reader");
						deviceSDO.setCategory(categorydto);
						if (userName != null && userName.length() > 0) {
							 // check username
						   try
						   {
	   						  // When the lookup finds no device, get(0) on the empty list throws
	   						  // and the catch below swallows it, so creation proceeds. Any other
	   						  // lookup failure likewise lets creation go ahead.
	   						  ArrayList devices = new ArrayList  (deviceAdmin.findAllDevicesByName(userName));
	   						  if (devices != null)
	   						  {
	   						   String id = (String)devices.get(0);
	   						 	String message = rb.getString("device.username.in.use");
	   						 	// The pattern receives the requested name as {0} and the id of the
	   						 	// device already holding it as {1}.
	   						 	Object parms[] = {userName, id};
	   						 	message = MessageFormat.format(message, parms);
	   						 
	   						   return messagePage(mapping, request, message);
	   						  }
   						  }
						   catch (Exception e)
						   {
						    // we swallow this--if it happens we just add it anyway
						   }
 						}
						deviceAdmin.createDevice(deviceSDO);
						request.getSession().removeAttribute("newDevice");
					}


					else if (!deviceTypeName.equals("IBM Simulated Reader")) {
					// The staged bean from the earlier Create Device request is required. If it is
					// absent, the category read below throws, and the outer handler shows the
					// error page.
					DCDevice device = (DCDevice)request.getSession().getAttribute("newDevice");

					// The id is prefixed with the category's DEVICEPREFIX, or "R" if none is set
					String prefix = "R";
					// The id prefix comes from the DEVICEPREFIX attribute of the type's category.
					// It stays R when the type has no category or the attribute is unset.
					String categoryname = getObjectClassAdmin().getCategoryNameForObjectClass(deviceTypeName);
					if (categoryname != null)
					{
					   CategoryDTO tempcategorydto = getAbstractObjClassAdmin().getCategory(categoryname);
					   prefix = tempcategorydto.getAttrValue("DEVICEPREFIX");
					   if (prefix == null)
					   {
					       if (categoryname.equalsIgnoreCase("printer") || categoryname.equalsIgnoreCase("logical printer"))
					       {
					           prefix = "R";
					       }
					       else prefix = "R";                             

					   }
					}

					// For example, prefix P and device id 12 give P12; with no DEVICEPREFIX the id
					// is R12.
					deviceSDO.setId(prefix + deviceId);
					deviceSDO.setLocationId(locationId);
					deviceSDO.setInstance_name(deviceTypeName);
					
					if (userName == null || userName.length() == 0)
					{
					    userName = deviceSDO.getId(); 
					}
					deviceSDO.setUserName(userName);
				
					CategoryDTO categorydto = new CategoryDTO();
					categorydto.setCategoryname(device.getDeviceCategory());
					deviceSDO.setCategoryname(device.getDeviceCategory());


					// Each staged CategoryMetaDataDTO names an attribute whose value is read from
					// the request parameter of the same name. A missing parameter stores a null
					// value, while the staged description is kept.
					Collection printerProperties = device.getPrinterProperties();
					ArrayList propvalues = new ArrayList();

						if (printerProperties != null) {
							Iterator iter = printerProperties.iterator();
							while(iter.hasNext())
							{

								CategoryMetaDataDTO catDto = (CategoryMetaDataDTO)iter.next();
								String attributeName = catDto.getAttributename();
								String description = catDto.getAttributedescription();
								String value = request.getParameter(attributeName);
								CategoryMetaDataDTO catDto1 = new CategoryMetaDataDTO();
								catDto1.setAttributename(attributeName);
								catDto1.setAttributevalue(value);
								catDto1.setAttributedescription(description);
								propvalues.add(catDto1);

							}
							}
					categorydto.setCategorymetadata(propvalues);
					deviceSDO.setCategory(categorydto);
					
					if (userName != null && userName.length() > 0) {
							// check username
							try
							   {
		   						  ArrayList devices = new ArrayList  (deviceAdmin.findAllDevicesByName(userName));
		   						  if (devices != null)
		   						  {
		   						   String id = (String)devices.get(0);
		   						 	String message = rb.getString("device.username.in.use");
		   						 	Object parms[] = {userName, id};
		   						 	message = MessageFormat.format(message, parms);
		   						 
		   						   return messagePage(mapping, request, message);
		   						  }
		   						  }
							   catch (Exception e)
							   {
							    // we swallow this--if it happens we just add it anyway
							   }
	 						}
					deviceAdmin.createDevice(deviceSDO);
					// The staged bean is discarded after a successful create so the next Create
					// Device starts fresh.
					request.getSession().removeAttribute("newDevice");
					}

					// Rebuilding the list overwrites the session key device with the result
					// collection.
					getResults(request,f);

					return mapping.findForward("device-results");
				}
				else if (action.compareToIgnoreCase(rb.getString("update")) == 0) {

					// The session key device must hold the DCDevice set by getDeviceDetails. If
					// getResults has run since then, it holds a collection, the cast fails and the
					// outer handler shows the error page.
					DCDevice device = (DCDevice)request.getSession().getAttribute("device");
					
					// Update the DCDevice bean
					String userName=f.getDeviceUserName();
					if (userName == null || userName.trim().length() == 0)
					{
					    // A blank user name falls back to the device id submitted with the form.
					    userName = f.getDeviceId();
					}
					
					boolean updatedUserName = false;
					// The uniqueness check further down runs only when the name differs from the
					// one stored in the session bean.
					if (!userName.equals(device.getDeviceUserName()))
					{
					    updatedUserName = true;
					}
					
					device.setDeviceUserName(userName);

					request.getSession().setAttribute("device",device);
					String instanceName = device.getDeviceTypeName();
					if(!instanceName.equals("IBM Simulated Reader")){	
						DeviceSDO deviceSDO = new DeviceSDO();

						// Id, location and type come from the session bean, not from the form, so
						// only the user name and property values can change here.
						deviceSDO.setId(device.getDeviceId());
						deviceSDO.setLocationId(device.getLocationId());
						deviceSDO.setInstance_name(device.getDeviceTypeName());	
						deviceSDO.setUserName(device.getDeviceUserName());
							
						CategoryDTO categorydto = new CategoryDTO();
						categorydto.setCategoryname(device.getDeviceCategory());
						deviceSDO.setCategoryname(device.getDeviceCategory());
	
						Collection printerProperties = device.getPrinterProperties();
						Collection propUpdate = new ArrayList ();
						
						if (printerProperties != null) {
							Iterator iter = printerProperties.iterator();
							while(iter.hasNext())
							{
								// Each entry is the triple [description, name, value] built by
								// getDeviceDetails; the new value is read from the request
								// parameter named by index 1.
								ArrayList propinfo = (ArrayList)iter.next();
								String attributeDescription = (String)propinfo.get(0); // Get the Attribute Description
								String attributeName = (String)propinfo.get(1); // Get the Attribute Name					
								String value = request.getParameter(attributeName);
								CategoryMetaDataDTO catDto1 = new CategoryMetaDataDTO();
								catDto1.setAttributename(attributeName);
								catDto1.setAttributevalue(value);
								catDto1.setAttributedescription(attributeDescription);
								propUpdate.add(catDto1);
	
							}
							}
	
						categorydto.setCategorymetadata(propUpdate);
						deviceSDO.setCategory(categorydto);
						if (userName != null && userName.length() > 0 && updatedUserName) {
							// check username
							try
							   {
		   						  // As in create, an empty lookup makes get(0) throw and the
		   						  // swallowed exception lets the update proceed.
		   						  ArrayList devices = new ArrayList  (deviceAdmin.findAllDevicesByName(userName));
		   						  if (devices != null)
		   						  {
		   						   	String id = (String)devices.get(0);
		   						 	String message = rb.getString("device.username.in.use");
		   						 	Object [] parms = {userName, id};
		   						 	message = MessageFormat.format(message, parms);
		   						 	return messagePage(mapping, request, message);
		   						  }
		   						  }
							   catch (Exception e)
							   {
							    // we swallow this--if it happens we just update it anyway
							   }
	 						}
						deviceAdmin.updateDevice(deviceSDO);
						getResults(request, f);
						return mapping.findForward("device-results");
				}
					else
					{
						// Simulated reader devices are updated without category metadata; only id,
						// location, type, user name and category name are sent.
						DeviceSDO deviceSDO = new DeviceSDO();
						deviceSDO.setId(device.getDeviceId());
						deviceSDO.setLocationId(device.getLocationId());
						deviceSDO.setInstance_name(device.getDeviceTypeName());	
						deviceSDO.setUserName(device.getDeviceUserName());
						CategoryDTO categorydto = new CategoryDTO();
						categorydto.setCategoryname(device.getDeviceCategory());
						deviceSDO.setCategoryname(device.getDeviceCategory());
						device.getPrinterProperties();
						deviceSDO.setCategory(categorydto);
						if (userName != null && userName.length() > 0 && updatedUserName) {
							// check username
							try
							   {
		   						  ArrayList devices = new ArrayList  (deviceAdmin.findAllDevicesByName(userName));
		   						  if (devices != null)
		   						  {
		   						   	String id = (String)devices.get(0);
		   						 	String message = rb.getString("device.username.in.use");
		   						 	Object [] parms = {userName, id};
		   						 	message = MessageFormat.format(message, parms);
		   						 	return messagePage(mapping, request, message);
		   						  }
		   						  }
							   catch (Exception e)
							   {
							    // we swallow this--if it happens we just update it anyway
							   }
	 						}
						deviceAdmin.updateDevice(deviceSDO);
						getResults(request, f);
						return mapping.findForward("device-results");
					}
		}
	 else if (action.equals("Details Device Action")) {
		
				// Loads the device named by the form id into the session for the details page,
				// which feeds the later update.
				getDeviceDetails(request,f);
					return mapping.findForward("device-details");
   }
	 else if (action.compareToIgnoreCase(rb.getString("delete.button")) == 0) {
		    
				String deviceId = f.getDeviceId();
				// A null or empty id deletes nothing, but the list is still refreshed.
				if (deviceId != null && !deviceId.equals("")) {
					deviceAdmin.deleteDevice(deviceId);
				}
				getResults(request,f);
				return mapping.findForward("device-results");
			}

  		} catch (Exception e) {
  		    // Any failure in the branches above, including the cast and null cases noted, becomes
  		    // a message page built from the exception.
  		    e.printStackTrace();
    		String errorMessage = getErrorMessage(e);
    		return messagePage(mapping, request, errorMessage);
  		}
  		// Reached only when the action matches none of the branches; no forward is returned.
  		return null;
 	}
 	
	 /**
	  * Fills the session for the device-results page. It holds the device list (optionally
	  * filtered), each device's location name, and the device types with their categories.
	  */
	 private void getResults(HttpServletRequest request,DCDevice device) throws Exception {
		
		Collection devices = new ArrayList();	
		ObjectClassAdminRemote objectClassAdmin = getObjectClassAdmin();	
		DeviceAdminRemote devAdmin = getDeviceAdmin();
		LocationAdminRemote locationAdmin = getLocationAdmin();	

		Iterator rItr;
		// Handle searches
		
		String searchString = (String)device.getSearchString();
		// A non-blank search string selects the filtered lookup; null or whitespace lists every
		// device.
		if ((searchString != null) && (!(searchString.trim().equals(""))))
		{
		    rItr = devAdmin.getAllDevicesLike(searchString).iterator();		    		    
		}
		else
		{
		    rItr =  devAdmin.findAllDevices().iterator();
		}
		
		while(rItr.hasNext()) {
			DeviceSDO deviceSdo = (DeviceSDO)rItr.next();
			String deviceId = deviceSdo.getId();
			// Each device is fetched again by id, and its location id is resolved to a display
			// name when the location details map has one.
			DeviceSDO deviceSdo1 = devAdmin.findDeviceById(deviceId);
			String locationId = deviceSdo1.getLocationId();
			if(locationId!=null){
	
				Map locationDetails=locationAdmin.getLocationDetails(locationId);
				String locationName =(String)locationDetails.get("Location User Name");
				if(locationName!=null){
					deviceSdo1.setLocationName(locationName);	
				}
			}
			devices.add(deviceSdo1);
		}
		
		request.getSession().setAttribute("search-string", device.getSearchString());
		// This shares the session key device with getDeviceDetails, which stores a single DCDevice
		// there; the update branch relies on the latter.
		request.getSession().setAttribute("device", devices);
	
		Collection objectClass = objectClassAdmin.getAllObjectClass("DeviceType");		
		if (objectClass != null) {
			String category="";
			Iterator itr = objectClass.iterator();		
			HashMap objectClassValues = new HashMap();
			ArrayList configurationGroup = new ArrayList();
	
			
			while (itr.hasNext()) {
				ArrayList list = new ArrayList();
				ObjectClassDTO objectClassDto = (ObjectClassDTO)itr.next();
				String deviceTypeName= objectClassDto.getObjectclassname();
				// Get Category Name
				
				category  = objectClassDto.getCategoryname();			
			    // The map is keyed by device type name, so a repeated name keeps the last DTO.
			    // configurationGroup holds [typeName, category] pairs in iteration order.
			    objectClassValues.put(deviceTypeName,objectClassDto);
			    list.add(deviceTypeName);
			    list.add(category);
			    configurationGroup.add(list);
	
			}
			request.getSession().setAttribute("object Class Map", objectClassValues);
			request.getSession().setAttribute("configurationGroup",configurationGroup);
			// device_category ends up as the category of the last type iterated, or an empty
			// string when there are no types.
			request.getSession().setAttribute("device_category",category);
		}
		
		// Set even when the type collection is null.
		request.getSession().setAttribute("device type", objectClass);
 }	
	 
	 
	  /**
	   * Prepares the details page. It copies the stored device into a new DCDevice with its
	   * current property values, and also publishes the default attributes of the device type's
	   * category.
	   */
	  private void getDeviceDetails(HttpServletRequest request,DCDevice f) throws Exception {
	
			DeviceAdminRemote deviceAdmin = getDeviceAdmin();
	
			String deviceId = f.getDeviceId();
			DeviceSDO deviceDetails=deviceAdmin.findDeviceById(deviceId);
			DCDevice devupdate = new DCDevice();
	
			String catname = null;
			if(deviceDetails!=null){
				devupdate.setDeviceId(deviceDetails.getId());
				devupdate.setDeviceUserName(deviceDetails.getUserName());
				devupdate.setDeviceTypeName(deviceDetails.getInstance_name());
				devupdate.setLocationId(deviceDetails.getLocationId());
				// Requires a stored device to have a category with non-null metadata, since both
				// are dereferenced without checks.
				devupdate.setDeviceCategory(deviceDetails.getCategory().getCategoryname());
	
	
				CategoryDTO deviceCategory = deviceDetails.getCategory();
				catname = deviceCategory.getCategoryname();
				Collection catmetadata = deviceCategory.getCategorymetadata();
				Iterator itr = catmetadata.iterator();
				ArrayList printerInfo = new ArrayList();
				while (itr.hasNext()) {
					ArrayList printerProperties=new ArrayList();
					CategoryMetaDataDTO catmetadatadto = (CategoryMetaDataDTO)itr.next();
						String attridescription = catmetadatadto.getAttributedescription();
						String name = catmetadatadto.getAttributename();
						String value = catmetadatadto.getAttributevalue();
						printerProperties.add(attridescription);
						printerProperties.add(name);
						printerProperties.add(value);
						// The triple order [description, name, value] is what the update branch
						// relies on when it reads indexes 0 and 1.
						printerInfo.add(printerProperties);
					}
					devupdate.setPrinterProperties(printerInfo);
			}
			// When no device was found, an empty bean and a null category are stored.
			request.getSession().setAttribute("device", devupdate);
			request.getSession().setAttribute("device_category",catname);
			
		
			
			AbstractObjClassAdminRemote abstractObjClassAdmin = getAbstractObjClassAdmin();
			ObjectClassAdminRemote objectClassAdmin = getObjectClassAdmin();
		
			Collection objectClass = (ArrayList)objectClassAdmin.getAllObjectClass("DeviceType");
			deviceId =devupdate.getDeviceId();
			
			String deviceTypename = devupdate.getDeviceTypeName();
			String category="";
			ArrayList properties = new ArrayList();
			if (objectClass != null) {
				Iterator itr = objectClass.iterator();
	
				CategoryDTO categorydto = new CategoryDTO();
				while (itr.hasNext()) {
					ObjectClassDTO objectClassDto = (ObjectClassDTO)itr.next();
					String groupName=objectClassDto.getObjectclassname();
						
					// A device that was not found has a null type name, so nothing matches and the
					// default attribute list stays empty.
					if(groupName.equals(deviceTypename)){
					      category = objectClassDto.getCategoryname();
					      categorydto=abstractObjClassAdmin.getCategory(category);	
					     properties = (ArrayList)categorydto.getCategorymetadata();
	
					 }
				}
	
	
				// Overwrites the device_category set above with the matching type's category, or
				// an empty string when no type matched.
				request.getSession().setAttribute("device_category",category);		
			}
	
			ArrayList newProperties = new ArrayList();
			if (properties!= null)
			{
				Iterator p = properties.iterator();
				while(p.hasNext())
				{
					ArrayList newPropInfo = new ArrayList();
					CategoryMetaDataDTO catmetadatadto = (CategoryMetaDataDTO)p.next();
					String attridescription = catmetadatadto.getAttributedescription();
					String name = catmetadatadto.getAttributename();
					String value = catmetadatadto.getAttributevalue();
					newPropInfo.add(attridescription);
					newPropInfo.add(name);
					newPropInfo.add(value);
					newProperties.add(newPropInfo);	
				}		
			}
			// Default attributes of the category as [description, name, value] triples, separate
			// from the device's own values stored in the bean.
			request.getSession().setAttribute("DC_defaultDeviceAttributes", newProperties);
		}
 }
