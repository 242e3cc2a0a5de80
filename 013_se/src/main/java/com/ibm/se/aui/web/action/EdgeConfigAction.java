/*
 * Answers two request kinds: "getconfig" builds an XML configurationAdmin document for one
 * controller and writes it as the response, and "getheartbeat" writes a fixed HTML page. The build
 * runs from executeAction into getEdgeConfig, which writes an optional delete request and then a
 * create request filled by createDCControllerAgentXML and createDCLocationAgentsXML. Those methods
 * fetch agent PIDs and property maps through the remote admin interfaces. They rewrite each
 * property value with the StringSubstitutor arrays from the find*Substitutions methods via
 * performSubstitutions, then pass the result to dcPropToXML. All XML goes into the instance buffer
 * edgeConfigXML, and version, suppress_encoding, agent_log_level and agent_trace are instance
 * fields too, so executeAction builds and writes the document while holding this object's lock.
 */
package com.ibm.se.aui.web.action;

import com.ibm.se.aui.utils.IterativeStringSubstitutor;
import com.ibm.se.aui.utils.SimpleStringSubstitutor;
import com.ibm.se.aui.utils.StringSubstitutor;
import com.ibm.se.aui.web.form.EdgeConfig;
import com.ibm.se.cmn.utils.dto.ObjectClassDTO;
import com.ibm.se.cmn.utils.logger.AdminUILogger;
import com.ibm.se.cmn.utils.properties.PropertiesUtility;
import com.ibm.se.cmn.utils.sdo.DeviceSDO;
import com.ibm.se.rt.admin.ejb.slsb.ControllerAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.DeviceAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.EdgeConfigAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.LocationAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.ObjectClassAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.PrinterAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.ReaderAdminRemote;

import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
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
 * Per-request build state lives in instance fields, not locals; the getconfig path guards them
 * with synchronized(this), and any new code touching them must run inside that block.
 */
public class EdgeConfigAction extends AdminUIAction {

    public static final String COPYRIGHT = 
    	"Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2003, 2009  " +
    	"All rights reserved. US Government Users Restricted Rights " +
    	"- Use, duplication or disclosure restricted by GSA ADP Schedule " +
    	"Contract with IBM Corp.";

    /**
     * Document under construction: executeAction replaces it with a fresh buffer per getconfig
     * request, and getEdgeConfig, deleteDCEdgeConfig and dcPropToXML append to it in call order,
     * so the element order in the output is the order of those calls.
     */
    private StringBuffer edgeConfigXML;
	/**
	 * Keys read from a property map by the association checks below; the three values that follow
	 * are the association kinds those checks compare against.
	 */
	private final String PROPERTYSET_CONTROLLER_ATTRIB = "controller.association";
	private final String PROPERTYSET_LOCATION_ATTRIB = "location.association";
	private final String PROPERTYSET_READER_ASSOCIATED = "READER";
	private final String PROPERTYSET_PRINTER_ASSOCIATED = "PRINTER";
	private final String PROPERTYSET_NONE_ASSOCIATED = "NONE";
	/**
	 * Used both in the XML declaration and in the response content type, so the two always name
	 * the same charset.
	 */
	private final String encoding = "UTF-8";
	  private final String DEFAULT_DELETE_FILTER=
		    "(!(service.pid=com.ibm.rfid.edge.config))";

	/**
	 * Placed into application.id for version-7 controllers before substitution runs; because it is
	 * wrapped in % signs, the %CONTROLLER_PROFILE_ID% / %LOCATION_APPLICATION_ID% substitutors
	 * then replace it with the real id.
	 */
	private final String LOCATION_APPLICATION_ID_MACRO = "%LOCATION_APPLICATION_ID%";
	private final String CONTROLLER_PROFILE_ID_MACRO = "%CONTROLLER_PROFILE_ID%";
	
	/**
	 * Metadata names looked up by getLocationInstanceMetaDatabyName and
	 * getControllerInstanceMetaDatabyName.
	 */
	private final String LOCATION_APPLICATION_ID = "APPLICATIONID";
	private final String CONTROLLER_PROFILE_ID = "PROFILEID";
	
	/**
	 * "true" (any case) makes escapeHTML write numeric character references; any other value makes
	 * it URL-encode. Set per request from the form, with null turned into "false".
	 */
	public String suppress_encoding = "false";
	/**
	 * Written as a side effect of findMetadataSubstitutions when the metadata holds
	 * AGENT_LOG_LEVEL or AGENT_TRACE; findLocationSubstitutions clears and reads them.
	 */
	public String agent_log_level=null;
	public String agent_trace=null;
	/**
	 * Version string from the request: null skips the agent-type update and the application.id
	 * override; a value starting with "7" turns the override on.
	 */
	private String version=null;
	private String agent_type=null;
	/**
	 * Message bundle supplying the log texts, the error element text, the 500 message and the
	 * heartbeat page title and heading.
	 */
	private ResourceBundle rb = 	ResourceBundle.getBundle("com.ibm.se.aui.web.resources.Messages");
    /**
     * Constructor
     */
    public EdgeConfigAction() {
        super();
    }

    @Override
    protected ActionForward executeAction(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            throws Exception {
  
        // Extract attributes we will need
    	EdgeConfig f = (EdgeConfig) form;
        
        // Any action other than getconfig or getheartbeat falls through and returns null with
        // nothing written to the response.
        String action = f.getAction();
        if (action.equals("getconfig")) {
    	     String controllerId = f.getEdge();
    	     
    	     // A missing or empty controller id ends the request with 400 and no body, before any
    	     // remote lookup.
    	     if (controllerId == null || controllerId.equals("")) {
    		      response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
    		      return null;
    	     }
    	     
    	     try {  
    	        	 // The fields set here and the buffer filled by getEdgeConfig are shared by
    	        	 // every request on this instance, so the whole build-and-write sequence runs
    	        	 // under one lock.
    	        	 synchronized(this) {
        	        	 suppress_encoding = f.getSuppressencoding();
        	        	 if (suppress_encoding == null) suppress_encoding="false";
        	        	 version = f.getVersion();
        	        	 // A new buffer per request keeps the previous request's document out of
        	        	 // this response.
        	        	 edgeConfigXML = new StringBuffer();
        	        	 // Fills edgeConfigXML; an unknown controller still returns normally, with
        	        	 // a one-element error document that is sent with status 200.
        	        	 getEdgeConfig(controllerId, version);
          	          //Write out the configuration document
        	              response.setStatus(HttpServletResponse.SC_OK);
            	          response.setContentType("text/xml;charset="+encoding);
            	          PrintWriter pWriter = response.getWriter();
            	          pWriter.print(edgeConfigXML.toString());
            	          pWriter.flush();
    	         // trace the generated document when logging is requested
    	         if (f.getLog() != null && f.getLog().equalsIgnoreCase("true"))
    	        	 AdminUILogger.singleton().trace(this, "executeAction", edgeConfigXML.toString());
    	        	 }
    	         

    	     } catch (Exception ex) {
    	    	 // Any failure in the build or write is logged and answered with 500 and the
    	    	 // localized message; nothing is rethrown.
    	    	 AdminUILogger.singleton().exception(this,"executeAction",ex);
    	    	 String message = rb.getString("edge.config.exception");
    	         response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, message);
    	         
    	     }
        } else if (action.equals("getheartbeat")) {
        	// Heartbeat needs no controller id and no lock; it just writes a static HTML page
        	// built from two bundle strings.
        	response.setContentType("text/html");
	        PrintWriter out = response.getWriter();
	        String docType =
	        	  "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 " +
	        	  "Transitional//EN\">";
	        out.println(docType + 
	        		"<HTML>"+
	        		"<HEAD><TITLE>"+rb.getString("edge.config.getheartbeat.header")+"</TITLE></HEAD>"+
	        		"<BODY><H1>"+rb.getString("edge.config.getheartbeat.text")+"</H1></BODY>"+
	        		"</HTML>");
        }
       // Returning null means no forward: the response, when anything was written, was written
       // directly above.
       return null;
		
    }


    /**
     * Builds the whole document: XML declaration, configurationAdmin and requests roots, an
     * optional delete request, then one create request holding the controller's configurations
     * followed by those of its locations. If the controller lookup returns an empty map, only the
     * error element is written, without an XML declaration.
     */
    private void getEdgeConfig(String controllerId, String version) throws Exception {
    	
    	ControllerAdminRemote controllerAdmin = getControllerAdmin();
		Map controllerDetails = controllerAdmin.
         getControllerDetails(controllerId);
		
		if (controllerDetails.isEmpty()) {
			edgeConfigXML.append("<configurationAdmin return='error'>"+rb.getString("edge.config.error.systemout")+"</configurationAdmin>");
			AdminUILogger.singleton().info(this, "GetEdgeConfig", rb.getString("edge.config.warning.edgeidnotdefined"));
		} else {
			// Example: version "7.0" gives agent type "DataCapture 7.0", which updateAgentType
			// stores only when the controller has none yet.
			if (version != null) {
				// update agent type in controller if it has not been set
				agent_type = "DataCapture "+version;
				updateAgentType(agent_type, controllerId);
			}
			
			// first, get the list of locations for the controller
			String [] locations = getLocationsAssociatedWithController( controllerId);
			
			edgeConfigXML.append("<?xml version=\"1.0\" encoding=\""+encoding+"\"?>\n");
			edgeConfigXML.append("<configurationAdmin>\n<requests>\n");
			
			// The delete filter comes from a stored property; escapeHTML turns a null into null
			// (its exception path returns the input), and deleteDCEdgeConfig writes nothing for
			// null or empty.
			String delete_filter = 
					PropertiesUtility.singleton().getPropertyFromDB("SystemAgent", "com.ibm.rfid.premises.edgeconfig.delete.filter");
			
			deleteDCEdgeConfig(escapeHTML(delete_filter));
			edgeConfigXML.append("<request type=\"create\">\n<configurations>\n");
			
			// Controller configurations are written before location ones, so they come first
			// inside the create request.
			createDCControllerAgentXML(controllerId);
			if( locations != null && locations.length > 0 )
				createDCLocationAgentsXML(controllerId, locations);
			
			edgeConfigXML.append("</configurations>\n</request>\n");
	
			edgeConfigXML.append("</requests>\n</configurationAdmin>");
		}
    }

   /*
    * Set the agent type of the controller if it has not been set yet.
    */
   private void updateAgentType(String agentType, String controllerId) throws Exception {
    // insert agent only when not existing
    	ControllerAdminRemote controllerAdmin = getControllerAdmin();
		// Reads the current details and writes them back only when the agent type is missing or
		// empty, so an existing value is never overwritten.
		Map controllerDetails = controllerAdmin.
       getControllerDetails(controllerId);
		String agent = (String)controllerDetails.get("Controller Agent Type");
		if (agent == null || agent.length()==0) {
			controllerDetails.put("Controller Agent Type", agentType);
			controllerAdmin.updateController(controllerDetails);
		}

	   
   }
       /**
        * Writes one configuration per PID of each agent assigned to the controller, then, when the
        * controller metadata has COMMPROTOCOL=FILE, one per PID of
        * RandomFileAccessConnectionAgent. Each property map is fetched fresh here, so values are
        * rewritten in place without copying.
        */
       private void createDCControllerAgentXML(String controllerId) throws Exception{
    	   ArrayList agents;
           ArrayList pids;
           TreeMap props;
           String is_factory_pid;
           String agent;
           String pid;
          
           EdgeConfigAdminRemote edgeConfigAdmin = getEdgeConfigAdmin();
              agents = (ArrayList)edgeConfigAdmin.findAllControllerAgentsForId(controllerId);
          	// An empty agent list only logs a warning; the communication-agent section below still
          	// runs.
          	if (agents.size() == 0 ) {
           	 AdminUILogger.singleton().info(this, "createDCControllerAgentXML", rb.getString("edge.config.warning.controllergroupnotdefined"));
           	}
              if (agents != null) {
                  Iterator it = agents.iterator();
                  
                  //Find any substitutions for controller
                   StringSubstitutor [] subs = findControllerSubstitutions(controllerId);
                   
                   //Find any substitutions for metadata values
	         	  StringSubstitutor [] metaDataSubs = findMetadataSubstitutions(controllerId);
                   
	         	 while(it.hasNext()) {
                      agent = (String) it.next();
                      if (agent != null) {
                    	  pids = (ArrayList)edgeConfigAdmin.findPIDsForControllerAgent(agent, controllerId);
                          if (pids != null) {
                              Iterator itp = pids.iterator();
                              while(itp.hasNext()) {
          	            		 pid = (String) itp.next();
          	            		 if (pid != null) {
	             	            	 props = (TreeMap)edgeConfigAdmin.findPropsByControllerAgentAndPidAndId(agent, pid, controllerId);
	             	            	 //For a version 7 controller, set application.id to the controller profile id macro.
	             	            	 if (version != null && version.startsWith("7")) {
	             	            		 String values[] = {CONTROLLER_PROFILE_ID_MACRO, "String", "0"};	 
	             	            		 props.put("application.id", values);
	             	            	 }
	             	            	 
	             	            	 //Check if any properties need substitution.
	             	            	performSubstitutions(props, subs);
	             	            	
	             	            	//Check if any properties need substitution.
	             	            	performSubstitutions(props, metaDataSubs);
	             	            	
	             	            	// Is this a configuration or factory settings?
	             	            	is_factory_pid = edgeConfigAdmin.isFactoryPid(agent, pid);
	             	            	// A null answer is treated as "N", which dcPropToXML writes as
	             	            	// a plain pid configuration.
	             	            	if (is_factory_pid == null) is_factory_pid="N";

	             	            	
	             	            	// Write out configurations for this factory.
	             	            	dcPropToXML(pid, is_factory_pid, props);
             	            	}
          	            	
          	            }	
                       }
                    }
                 }
              String commAgent = null;
              HashMap metadata =  (HashMap)edgeConfigAdmin.getObjectMetadata(controllerId);
    	 	 	if (!metadata.isEmpty()) {
    	 	 		Iterator keys = metadata.keySet().iterator();
    	 	 		while ( keys.hasNext()) {
    	 	 			String key = (String)(keys.next());
    	 	 			// Key and value are compared without regard to case; any key matching
    	 	 			// COMMPROTOCOL with value FILE selects the file agent, and other protocols
    	 	 			// add nothing here.
    	 	 			if (key.equalsIgnoreCase("COMMPROTOCOL") && ((String)(metadata.get(key))).equalsIgnoreCase("FILE"))
    	 	 				commAgent = "RandomFileAccessConnectionAgent";
    	 	 		}
    	 	 		
    	 			if (commAgent != null) {
    	 				// Communication-agent PIDs get the same two substitution passes but no
    	 				// version-7 application.id override.
    	 				pids = (ArrayList)edgeConfigAdmin.findPIDsForCommunicationAgent(commAgent);
                 	if (pids != null) {
                     	Iterator itp = pids.iterator();
                        while(itp.hasNext()) {
                         	pid = (String) itp.next();
                        	if (pid != null) {
                        		props = (TreeMap)edgeConfigAdmin.findCommunicationAgentProp(commAgent, pid);
                        		
                        		performSubstitutions(props, subs);
        	            		performSubstitutions(props, metaDataSubs);
        	             	            	
        	            		is_factory_pid = edgeConfigAdmin.isFactoryPid(commAgent, pid);
        	            		// Unlike agent PIDs, a null answer here defaults to "Y", so the
        	            		// PID is written as a factoryPid.
        	            		if (is_factory_pid == null) is_factory_pid="Y";

        	            		dcPropToXML(pid, is_factory_pid, props);        	            		
        	            	}
        	            }
          	         }
                    	
    	 			}
                	 	}
              }
              }
       
       /**
        * For each location, writes configurations for the agents of the location's group, then for
        * each device at the location its group's agents and a connection agent chosen by the
        * device's COMMPROTOCOL. Three caches span all locations of the request: agent lists by
        * group name, PID lists by group+agent (or connection agent name), and property maps by
        * group+agent+pid (or agent+pid), so repeated groups cost one remote lookup each.
        */
       private void createDCLocationAgentsXML(String controllerId, String [] locations) throws Exception {
           Hashtable groupAgents = new Hashtable();
           Hashtable agentPids = new Hashtable();
           Hashtable agentPidProps = new Hashtable();
           ArrayList agents = null;
           ArrayList pids = null;
           TreeMap props = null;
           HashMap deviceInstanceNames;
           String deviceGroupNameKey = null;
    	   //Find any substitutions for controller
           StringSubstitutor [] controllerSubs = findControllerSubstitutions(controllerId);

           EdgeConfigAdminRemote edgeConfigAdmin = getEdgeConfigAdmin();
           
  	 	 // Null location ids are skipped.
  	 	 for (int i = 0; i < locations.length; i++) {
  	 		 if (locations[i] != null) {
  	 			String agent;
                String pid;
                String is_factory_pid;
  	 			 //get a list of location substitutions for this location.
                StringSubstitutor[] locationSubs = findLocationSubstitutions(locations[i]);
                
                //Find any substitutions for metadata values
	         	 StringSubstitutor [] locationMetaDataSubs = findMetadataSubstitutions(locations[i]);
                
	         	 // The location's group name keys the caches; a null name skips the location
	         	 // completely, device section included.
	         	 String locationInstanceName = edgeConfigAdmin.findLocationInstanceNameForLocation(locations[i]);
                
                if (locationInstanceName != null) {
                	// The agent list of a group is fetched once per request and shared with device
                	// groups of the same name.
                	if (groupAgents.containsKey(locationInstanceName)){
                		agents = (ArrayList)groupAgents.get(locationInstanceName);
                	}else {
                		agents = (ArrayList)edgeConfigAdmin.findAllDeviceLocationAgentsForId(locationInstanceName);
                		groupAgents.put(locationInstanceName, agents);
                	}
                	if (agents.size() == 0 ) {
                		AdminUILogger.singleton().info(this, "createDCLocationAgentsXML", rb.getString("edge.config.warning.locationgroupnotdefined"));
                	}
                	
                	if (agents != null) {
                		
                		// For each configgroup
                		Iterator it = agents.iterator();
                		while(it.hasNext()) {
                			agent = (String) it.next();
                			if (agent != null) {
                				// PID lists are cached by group name and agent name, so each
                				// group looks up the PID list of an agent once per
                				// request.
                				if (agentPids.containsKey(locationInstanceName+agent)) {
                					pids = (ArrayList)agentPids.get(locationInstanceName+agent);
                				}else {
                					pids = (ArrayList)edgeConfigAdmin.findPIDsForDeviceLocationAgent(agent, locationInstanceName);
                					agentPids.put(locationInstanceName+agent, pids);
                				}
                				if (pids != null) {
                					Iterator itp = pids.iterator();
                					while(itp.hasNext()) {
                						pid = (String) itp.next();
                						if (pid != null) {
                							if (agentPidProps.containsKey(locationInstanceName+agent+pid)) {
                								// Cache hits hand out a fresh copy so substitutions
                								// for this location never leak into later ones.
                								props = copyOf((TreeMap)agentPidProps.get(locationInstanceName+agent+pid));
                							}else {
                								props = (TreeMap)edgeConfigAdmin.findPropsByDeviceLocationAgentAndPidAndId(agent, pid, locationInstanceName);
                								// The fetched map is about to be rewritten in place,
                								// so an unaltered copy is what gets cached.
                								agentPidProps.put(locationInstanceName+agent+pid, copyOf(props));
                							}
                							//For a version 7 controller, set application.id to the location application id macro.
                							if (version != null && version.startsWith("7")) {
                								String values[] = {LOCATION_APPLICATION_ID_MACRO, "String", "0"};
                								props.put("application.id", values); 								
                							}
                							
                							//Check if any properties need substitution.
                							performSubstitutions(props, controllerSubs);
                							performSubstitutions(props, locationSubs);
                							
                							//Check if any properties need substitution.
                							performSubstitutions(props, locationMetaDataSubs);
                							
                							is_factory_pid = edgeConfigAdmin.isFactoryPid(agent, pid);
                							if (is_factory_pid == null) is_factory_pid="N";

                							
                							// Write out configurations for this factory.                			
                							dcPropToXML(pid, is_factory_pid, props);
                						}
                					}
                				}
                			}
                		}
                	}
                	
                	// Maps each device id at this location to its group name; the group name keys
                	// the caches, the device id drives metadata lookups.
                	deviceInstanceNames =  (HashMap)edgeConfigAdmin.findDeviceInstanceNameForLocation(locations[i]);
                	// For each configgroup
                	Iterator itd = deviceInstanceNames.keySet().iterator();
                	while(itd.hasNext()) {
                		String deviceId= (String) itd.next();
                		// The device's group name may equal a location group name, in which case
                		// the cached agent list, PIDs and properties are reused.
                		deviceGroupNameKey = (String) deviceInstanceNames.get(deviceId);
                		if (groupAgents.containsKey(deviceGroupNameKey)){
                			agents = (ArrayList)groupAgents.get(deviceGroupNameKey);
                		}else {
                			agents = (ArrayList)edgeConfigAdmin.findAllDeviceLocationAgentsForId(deviceGroupNameKey);
                			groupAgents.put(deviceGroupNameKey, agents);
                		}
                		if (agents.size() == 0 ) {
                			AdminUILogger.singleton().info(this, "createDCLocationAgentsXML", rb.getString("edge.config.warning.devicegroupnotdefined"));
                		}
                		
                		if (agents != null) {
                			Iterator it = agents.iterator();
                			while(it.hasNext()) {
                				agent = (String) it.next();
                				if (agent != null) {
                					if (agentPids.containsKey(deviceGroupNameKey+agent)) {
                						pids = (ArrayList)agentPids.get(deviceGroupNameKey+agent);
                					}else {
                						pids = (ArrayList)edgeConfigAdmin.findPIDsForDeviceLocationAgent(agent, deviceGroupNameKey);
                						agentPids.put(deviceGroupNameKey+agent, pids);
                					}
                					
                					if (pids != null) {
                						Iterator itp = pids.iterator();
                						while(itp.hasNext()) {
                							pid = (String) itp.next();
                							if (pid != null) {
                								if (agentPidProps.containsKey(deviceGroupNameKey+agent+pid)) {
                									props = copyOf((TreeMap)agentPidProps.get(deviceGroupNameKey+agent+pid));
                								}else {
                									props = (TreeMap)edgeConfigAdmin.findPropsByDeviceLocationAgentAndPidAndId (agent, pid, deviceGroupNameKey);
                									agentPidProps.put(deviceGroupNameKey+agent+pid, copyOf(props));
                								}
                								//Check if any properties need substitution.
                								performSubstitutions(props, controllerSubs);
                								performSubstitutions(props, locationSubs);
                								
                								//Find any substitutions for metadata values
                								StringSubstitutor [] deviceMetaDataSubs = findMetadataSubstitutions(deviceId);
                								//Check if any properties need substitution.
                								performSubstitutions(props, deviceMetaDataSubs);
                								
                								is_factory_pid = edgeConfigAdmin.isFactoryPid(agent, pid);
                								if (is_factory_pid == null) is_factory_pid="N";
                								// Write out configurations for this factory.                			
                								dcPropToXML(pid, is_factory_pid, props);
                							}
                						}
                					}
                				}
                			}
                		}
                		
                		//add default comm agent
                		HashMap metadata =  (HashMap)edgeConfigAdmin.getObjectMetadata(deviceId);
                		// Connection agent by protocol, compared without regard to case: TCPIP
                		// gives TcpipConnectionAgent, SERIAL gives SerialConnectionAgent, anything
                		// else gives none.
                		if (!metadata.isEmpty()) {
                			String protocol = (String)(metadata.get("COMMPROTOCOL"));
                			String agentName = null;
                			if (protocol != null) {
                				if (protocol.equalsIgnoreCase("TCPIP"))
                					agentName = "TcpipConnectionAgent";
                				else if (protocol.equalsIgnoreCase("SERIAL"))
                					agentName = "SerialConnectionAgent";
                				
                				if (agentName != null) {
                					// Connection-agent PIDs and properties are keyed by agent name
                					// alone, as they do not depend on any group.
                					if (agentPids.containsKey(agentName)) {
                						pids = (ArrayList)agentPids.get(agentName);
                					}else {
                						pids = (ArrayList)edgeConfigAdmin.findPIDsForCommunicationAgent(agentName);
                						agentPids.put(agentName, pids);
                					}
                					if (pids != null) {
                						Iterator itp = pids.iterator();
                						while(itp.hasNext()) {
                							pid = (String) itp.next();
                							if (pid != null) {
                								if (agentPidProps.containsKey(agentName+pid)) {
                									props= copyOf((TreeMap)agentPidProps.get(agentName+pid));
                								}else {
                									props = (TreeMap)edgeConfigAdmin.findCommunicationAgentProp(agentName, pid);
                									agentPidProps.put(agentName+pid, copyOf(props));
                								}
                								//get a list of location substitutions for this location.
                								StringSubstitutor[] deviceSubs = findLocationSubstitutions(locations[i]);
                								
                								//Find any substitutions for metadata values
                								StringSubstitutor [] deviceMetaDataSubs = findMetadataSubstitutions(deviceId);
                								
                								//Check if any properties need substitution.
                								performSubstitutions(props, deviceMetaDataSubs);   
                								
                								//Check if any properties need substitution.
                								performSubstitutions(props, controllerSubs);  
                								
                								performSubstitutions(props, deviceSubs);  
                								
                								is_factory_pid = edgeConfigAdmin.isFactoryPid(agentName, pid);
                								// Here a null answer defaults to "N", unlike the
                								// controller's connection agent which defaults to
                								// "Y".
                								if (is_factory_pid == null) is_factory_pid="N";

                								
                								// Write out configurations for this factory.                			
                								dcPropToXML(pid, is_factory_pid, props);
                							}
                						}
                					}
                				}
                			}
                		}
                	}
                }
  	 		 }
  	 	 }
       }
    
    /**
     * The substitutions change the values in place, so the cache of properties keeps the values as
     * read and each configuration works on its own copy.
     */
    private static TreeMap copyOf(TreeMap props) {
    	// Keys and value strings are shared, and only each triple array is cloned; that suffices
    	// because substitution replaces array slots and strings cannot change.
    	TreeMap copy = new TreeMap();
    	for (Iterator it = props.entrySet().iterator(); it.hasNext();) {
    		Map.Entry e = (Map.Entry) it.next();
    		copy.put(e.getKey(), ((String[]) e.getValue()).clone());
    	}
    	return copy;
    }

    /**
     * Null or empty filter writes no delete request at all; otherwise a single configuration
     * element carries the filter as already escaped by the caller.
     */
    private void  deleteDCEdgeConfig(String filter) {
    	   if (filter != null && filter.length() > 0) {
    		   
    		   edgeConfigXML.append("<request type=\"delete\">\n<configurations>\n");
    		   	edgeConfigXML.append("<configuration filter=\""+filter+"\" />\n");
    		   	edgeConfigXML.append("</configurations>\n</request>\n");
    	   }
       }
    /*
     * Write out the configurations values as XML.
     */
    private void dcPropToXML(String pid, String is_factory_pid, Map lprops) throws Exception {

       
    	 // Null properties or a null factory flag produce no output for this PID.
    	 if ((lprops == null) || (is_factory_pid == null)){
    		 return;
    	 }
    	 
    	 // Flag check ignores case: starting with N or equal to FALSE writes a pid attribute;
    	 // starting with Y or equal to TRUE writes factoryPid.
    	 if (is_factory_pid.toUpperCase().startsWith("N") || is_factory_pid.toUpperCase().equals("FALSE"))
    		 edgeConfigXML.append("\t<configuration pid=\"");
    	 else if (is_factory_pid.toUpperCase().startsWith("Y") || is_factory_pid.toUpperCase().equals("TRUE"))
    		 edgeConfigXML.append("\t<configuration factoryPid=\"");

    	 edgeConfigXML.append(pid);
    	 edgeConfigXML.append("\">\n");
		  edgeConfigXML.append("\t<properties>\n");
		  
          // Entries come out in the map's iteration order, which for the TreeMaps passed here is
          // sorted by key.
          Iterator it = lprops.entrySet().iterator();
          while(it.hasNext()) {
              Map.Entry element = (Map.Entry) it.next();
              String key = (String) element.getKey();
              String [] values = (String []) element.getValue();
              edgeConfigXML.append("\t\t<property key=\"");
              edgeConfigXML.append(key);
              edgeConfigXML.append("\" value=\"");
              // A null value is written as an empty attribute and the empty string is also stored
              // back into the triple.
              if (values[0] == null)
            	  values[0]="";
              // Only the value goes through escapeHTML, so its form follows suppress_encoding: "a
              // b" becomes "a%20b" in URL mode and stays "a b" in entity mode.
              edgeConfigXML.append(escapeHTML(values[0]));
              // Each optional attribute's prefix closes the quote of the one before it, and the
              // final "\"/>" closes whichever came last; {"x","String","0"} under key k gives
              // key="k" value="x" type="String" cardinality="0", while {"x","",null} gives just
              // key and value.
              if (values[1] != null && values[1].trim().length() > 0 ) {
                  edgeConfigXML.append("\" type=\"");
                  edgeConfigXML.append(values[1]);
              }
              if (values[2] != null && values[2].trim().length() > 0) {
                  edgeConfigXML.append("\" cardinality=\"");
                  edgeConfigXML.append(values[2]);
              }
              edgeConfigXML.append("\"/>\n");
          }
          edgeConfigXML.append("\t</properties>\n");
          edgeConfigXML.append("\t</configuration>\n");
    }


     /*
     * Check the association type to determine if we ended up with the
     * right instance of the controller agent.
     */
    
    private boolean shouldControllerAgentBeIncluded(String controllerId,
                                                    TreeMap props) throws Exception {
        
        // Assume that we will include the agent;
        boolean result = true;
       
      // Both lists are fetched before the association is checked, so the remote lookups happen
      // even when the association is NONE.
      String[] readersOnController = getReadersAssociatedWithController(controllerId);
      String[] printersOnController = getPrintersAssociatedWithController(controllerId);
        
      
       // Now get the association value from the property set
       String association = (String)props.get(PROPERTYSET_CONTROLLER_ATTRIB);
     
      
      // If the association value is NONE, do not include agent.
      if (PROPERTYSET_NONE_ASSOCIATED.equals(association)) {
        // Result starts true and can only be cleared: NONE clears it, READER clears it when no
        // location of the controller has a reader, PRINTER when none has a printer; matching is
        // case-sensitive here.
        result = false;
      // Note, property set that indicates controller is associated with a reader
      }else if (PROPERTYSET_READER_ASSOCIATED.equals(association)){
    	  if (readersOnController == null){
    		  // we have no reader, so do not include agent.
    		  result = false;
    	  }
      }else if (PROPERTYSET_PRINTER_ASSOCIATED.equals(association)){
    	  if (printersOnController == null){
    		  // we have no printers, so do not include agent.
    		  result = false;
    	  }
      }
      
      return result;
    }  
    
      /*
     * Check the association type to determine if we ended up with the
     * right instance of the location agent.
     */
    
    private boolean shouldLocationAgentBeIncluded(String locationId,
                                                  String agent,
                                                  Map props) throws Exception {
        
        // Assume that we will include the agent;
        boolean result = true;
        // Reader and printer ids of the location are looked up up front and reused by both the
        // association check and the agent-name checks below.
        String readerAtLocation = getReaderAssociatedWithLocation(locationId);
        String printerAtLocation = getPrinterAssociatedWithLocation(locationId);
       
        
        // Now get the association value from the property set
        String association = (String)props.get(PROPERTYSET_LOCATION_ATTRIB);
         
        
  		// NONE is matched exactly while READER and PRINTER ignore case; an absent or other
  		// association leaves the result unchanged.
  		if (PROPERTYSET_NONE_ASSOCIATED.equals(association)) {
  			result = false;
  			// Note, property set that indicates location is associated with a reader
  		}else if (PROPERTYSET_READER_ASSOCIATED.equalsIgnoreCase(association)){
  			if (readerAtLocation == null){
  				// we have no reader, so do not include agent.
  				result = false;
  			}
  		}else if (PROPERTYSET_PRINTER_ASSOCIATED.equalsIgnoreCase(association)){
  			if (printerAtLocation == null){
  				// we have no printers, so do not include agent.
  				result = false;
  			}
  		}
  		
      //  handle Reader agent case
        if(agent.endsWith("ReaderAgent")) {
        	if (readerAtLocation == null) {
        		// no reader, so do not include
        		result = false;
        	}else {
        		ReaderAdminRemote readerAdmin = getReaderAdmin();
        		Map readerDetails = readerAdmin.getReaderDetails(readerAtLocation);
        		String readerType = (String) readerDetails.get("Reader ReaderType");
        		String readerTypeManuf = (String) readerAdmin.getReaderTypeDetails(readerType).get("ReaderType Manufacturer");

        		// reader agent must contain the manufacturer of the location reader
        		if (agent.indexOf(readerTypeManuf) == -1) {
        			result = false;
        		}
        	}
        }
        
        //  handle printer agent case
        if(agent.endsWith("PrinterAgent")) {
        	if (printerAtLocation == null) {
        		// no printer, so do not include
        		result = false;
        	}else {
        		PrinterAdminRemote printerAdmin = getPrinterAdmin();
        		Map printerDetails = printerAdmin.getPrinterDetails(printerAtLocation);
        		String printerType = (String) printerDetails.get("Printer PrinterType");
        		String printerTypeManuf = (String) printerAdmin.getPrinterTypeDetails(printerType).get("PrinterType Manufacturer");

        		// printer agent must contain the manufacturer of the location printer
        		if (agent.indexOf(printerTypeManuf) == -1) {
        			result = false;
        		}
        	}
        }
        
      return result;
    }
    
    /*
     * Find the substitutions that we will need for a controller PID.
     */
    
    private StringSubstitutor [] findControllerSubstitutions(String controllerId) {
     
    	// Each substitution is built in its own try block, so a failed lookup just leaves that
    	// macro out; the list order is the order performSubstitutions applies them.
    	ArrayList subs = new ArrayList();
       StringSubstitutor sub;
       try {
        // %PREMISES_IP% becomes the address of the host running this code, as resolved by
        // InetAddress.
        sub = new SimpleStringSubstitutor("\\%PREMISES_IP\\%",
                                                   InetAddress.getLocalHost().getHostAddress());
        subs.add(sub);
	} catch (UnknownHostException e) {
		e.printStackTrace();
	}
       try{
           String dmshostString = PropertiesUtility.singleton().getPropertyFromDB("SystemAgent", "com.ibm.rfid.dms.server.hostname");
           if(dmshostString != null) {
             // Only the part before the first colon is used, so "host:9080" gives "host".
             String [] st = dmshostString.split(":");
             sub = new SimpleStringSubstitutor("\\%DMS_HOSTNAME\\%", st[0]);
             subs.add(sub);
           }
       }catch(Exception e) {
           e.printStackTrace();
       }
       try{
           String bundleRepositoryURL = PropertiesUtility.singleton().getPropertyFromDB("SystemAgent", "com.ibm.rfid.dms.server.bundlerepository");
           if(bundleRepositoryURL != null) {
             sub = new SimpleStringSubstitutor("\\%BUNDLE_REPOSITORY_URL\\%", bundleRepositoryURL);
             subs.add(sub);
           }
       }catch(Exception e) {
           e.printStackTrace();
       }
      // The only substitution added outside a try block, so %CONTROLLER_ID% is always present.
      sub = new SimpleStringSubstitutor("\\%CONTROLLER_ID\\%", controllerId);
      subs.add(sub);
      

       try {
       		ControllerAdminRemote controllerAdmin = getControllerAdmin();
       		Map controllerDetails = controllerAdmin.
       				getControllerDetails(controllerId);
       	    String alertThreshold = 
       	    	(String)controllerDetails.get("Controller Alert Agent Threshold");
       	    
       	    sub = new SimpleStringSubstitutor("\\%LOGGING_THRESHOLD\\%", alertThreshold);
    	     subs.add(sub);
       }catch (Exception e) {
    	   e.printStackTrace();
       }
       /*
        * This is the iterative piece. We look for the LOCATIONS indicator and then tell
        * the substitution thing what the substitutions are and where to put them.
        */
       try {
           String [] locations = getLocationsAssociatedWithController(controllerId);
           // Registers the controller's location ids for [LOCATIONS]...[/LOCATIONS] blocks, with
           // %LOCATION_ID% as the marker inside each block.
           sub = new IterativeStringSubstitutor("\\[LOCATIONS\\](.*?)\\[/LOCATIONS\\]", "\\%LOCATION_ID\\%", locations);
           subs.add(sub);
       }catch (Exception e) {
    	   e.printStackTrace();
       }
      try {
          String [] locations = getLocationsAssociatedWithController(controllerId);
          // Each entry becomes "location/applicationId", e.g. L1 with APPLICATIONID A9 gives
          // "L1/A9"; a missing id gives "L1/null" by string concatenation, and a null location
          // array ends this block in the catch.
          for (int i=0; i<locations.length; i++) {
              String applicationId = getLocationInstanceMetaDatabyName(locations[i], LOCATION_APPLICATION_ID);
              locations[i] = locations[i] + "/" + applicationId;
          }
          
          sub = new IterativeStringSubstitutor("\\[LOCATIONAPPLICATIONS\\](.*?)\\[/LOCATIONAPPLICATIONS\\]", "\\%LOCATION_AND_APPLICATION_ID\\%", locations);
          subs.add(sub);
      }catch (Exception e) {
   	   e.printStackTrace();
      }
 
      try {
          String profileId = getControllerInstanceMetaDatabyName(controllerId, CONTROLLER_PROFILE_ID);
          // A missing profile id yields "C1/null" for controller C1 in the combined value.
          String controllerAndProfileId = controllerId + "/" + profileId;
          
          sub = new SimpleStringSubstitutor("\\%CONTROLLER_PROFILE_ID\\%", profileId);
          subs.add(sub);
          
          sub = new SimpleStringSubstitutor("\\%CONTROLLER_AND_PROFILE_ID\\%", controllerAndProfileId);
          subs.add(sub);
          
      }catch (Exception e) {
   	   e.printStackTrace();
      }

      /* 
       * find object class group name and then category for a controller
       */
      
      try {
    	  // Stays "" when no ControllerType object class matches the controller's config group, so
    	  // the macro is replaced with an empty string.
    	  String category = "";
          ControllerAdminRemote controllerAdmin = getControllerAdmin();
	      String group = controllerAdmin.getControllerConfigGroup(controllerId);
	      ObjectClassAdminRemote objectClassAdmin = getObjectClassAdmin();
	      Collection objectClass = (ArrayList) objectClassAdmin.getAllObjectClass("ControllerType");
	      
	      if (objectClass  != null) {	      
			Iterator itr = objectClass.iterator();
			while (itr.hasNext()) {
				ObjectClassDTO objectClassDto = (ObjectClassDTO)itr.next();
				String groupName = objectClassDto.getObjectclassname();
				if (groupName.equals(group)) {
					category =	objectClassDto.getCategoryname();
					break;
				}
			}
	      }
	      // put in underscores for spaces just in case
	      category = category.replaceAll(" ", "_");
	      sub = new SimpleStringSubstitutor("\\%CONTROLLER_GROUP_CATEGORY_ID\\%", category);
          subs.add(sub);
      }catch (Exception e) {
   	   e.printStackTrace();
      }  
      
     
      // Find all locations and store in a single string for reference
      
      try {
          String [] locations = getLocationsAssociatedWithController(controllerId);
          StringBuffer buf = new StringBuffer();
          if (locations != null && locations.length > 0) {
              // Joins with commas and no trailing comma: the loop appends all but the last entry
              // with a comma, then the last alone, so {L1,L2,L3} gives "L1,L2,L3"; null or empty
              // gives "".
              int i=0;
              for (i=0; i<locations.length-1; i++ ) {
            	  buf.append(locations[i]);  
            	  buf.append(",");
              }
        	  buf.append(locations[i]);   
          }
          
         
          sub = new SimpleStringSubstitutor("\\%LOCATIONS_STR\\%", buf.toString());
          subs.add(sub);
      }catch (Exception e) {
   	   e.printStackTrace();
      }
      
      
      
       try {
            // Device ids gathered across all the controller's locations; null when there are none.
            String [] devices = getDevicesAssociatedWithController(controllerId);
            sub = new IterativeStringSubstitutor("\\[DEVICES\\](.*?)\\[/DEVICES\\]", "\\%DEVICE_ID\\%", devices);
            subs.add(sub);
            
            // Find all devices and store in a single string for reference
             StringBuffer buf = new StringBuffer();
             // %DEVICES_STR% is joined exactly as %LOCATIONS_STR% above.
             if (devices != null && devices.length > 0) {
                 int i=0;
                 for (i=0; i<devices.length-1; i++ ) {
               	  buf.append(devices[i]);  
               	  buf.append(",");
                 }
           	  buf.append(devices[i]);   
             }
             
             
             sub = new SimpleStringSubstitutor("\\%DEVICES_STR\\%", buf.toString());
             subs.add(sub);
       } catch (Exception e) {
     	   e.printStackTrace();
       }  
       
      
       try {
           // Holds at most one reader per location, since each location contributes only its first
           // reader.
           String [] readers = getReadersAssociatedWithController(controllerId);
           sub = new IterativeStringSubstitutor("\\[READERS\\](.*?)\\[/READERS\\]", "\\%READER_ID\\%", readers);
           subs.add(sub);
           
           // Find all readers and store in a single string for reference
           StringBuffer buffer = new StringBuffer();
            if (readers != null && readers.length > 0) {
                int i=0;
                for (i=0; i<readers.length-1; i++ ) {
              	  buffer.append(readers[i]);  
              	  buffer.append(",");
                }
          	  buffer.append(readers[i]);   
            }
            
            
            sub = new SimpleStringSubstitutor("\\%READERS_STR\\%", buffer.toString());
            subs.add(sub);
      } catch (Exception e) {
    	   e.printStackTrace();
      }  
       
       try {
           // Printers get only the block substitution; there is no joined printer string.
           String [] printers = getPrintersAssociatedWithController(controllerId);
           sub = new IterativeStringSubstitutor("\\[PRINTERS\\](.*?)\\[/PRINTERS\\]", "\\%PRINTER_ID\\%", printers);
           subs.add(sub);
       } catch (Exception e) {
     	   e.printStackTrace();
       }  
       
    		   
       try {
    	   // Non-null only when the controller has at least one printer; otherwise %TEMPLATE_URLS%
    	   // is left untouched.
    	   String templateUrls = getTemplateURLsForController(controllerId);
    	   if (templateUrls != null) { 
    		   sub = new SimpleStringSubstitutor("\\%TEMPLATE_URLS\\%", templateUrls);
    		   subs.add(sub);
    	   }
       } catch (Exception e) {
       	   e.printStackTrace();
        }
      
       // get the controller name
       try {
    	        ControllerAdminRemote controllerAdmin = getControllerAdmin();
       		Map controllerDetails = controllerAdmin.
       				getControllerDetails(controllerId);
       	    String userName = 
       	    	(String)controllerDetails.get("Controller User Name");
       	    
       	    // %CONTROLLER_NAME% takes the controller's user name from the same details map used
       	    // elsewhere.
       	    sub = new SimpleStringSubstitutor("\\%CONTROLLER_NAME\\%", userName);
    	    subs.add(sub);
       }catch (Exception e) {
    	   e.printStackTrace();
       }
               
       

      return (StringSubstitutor[])subs.toArray(new StringSubstitutor[0]);
    }
    
    
       
    /*
     * Find the substitutions a location PID.
     */
    private StringSubstitutor [] findLocationSubstitutions(String locationId) {
     
    	ArrayList subs = new ArrayList();
        // Added first and outside any try, so %LOCATION_ID% is present even when every later
        // lookup fails.
        StringSubstitutor sub = new SimpleStringSubstitutor("\\%LOCATION_ID\\%", locationId);
        subs.add(sub);
        // agent_log_level and agent_trace are written only by findMetadataSubstitutions, so they
        // are cleared and read from this location's metadata first. Defaults are "" and "false".
        agent_log_level = null;
        agent_trace = null;
        // Called only for its side effect on the two fields; the returned array is discarded here
        // and built again by the callers.
        findMetadataSubstitutions(locationId);
        if (agent_log_level != null) {
            sub = new SimpleStringSubstitutor("\\%AGENT_LOG_LEVEL\\%", agent_log_level);
         }
         else {
             sub = new SimpleStringSubstitutor("\\%AGENT_LOG_LEVEL\\%", "");
         }
         subs.add(sub);
        if (agent_trace != null) {
        	   	 sub = new SimpleStringSubstitutor("\\%AGENT_TRACE\\%", agent_trace);
        	   	
        }
        else {
       	  sub = new SimpleStringSubstitutor("\\%AGENT_TRACE\\%", "false");
        }
         subs.add(sub);

         try {
        	 // A missing application id turns into a substitutor with a null replacement rather
        	 // than an exception.
        	 String applicationId = getLocationInstanceMetaDatabyName(locationId, LOCATION_APPLICATION_ID);
        
             sub = new SimpleStringSubstitutor("\\%LOCATION_APPLICATION_ID\\%", applicationId);
             subs.add(sub);
         }catch (Exception e) {
        	 e.printStackTrace();
         }

         try {
         	LocationAdminRemote locationAdmin = getLocationAdmin();
        	Map locationDetails =  locationAdmin.getLocationDetails(locationId);
        	String IsInSelfTestMode = (String)locationDetails.get("Location InSelfTestMode");
        	String userName = 
        		(String)locationDetails.get("Location User Name");
        	// Self-test flag ("true" in any case) and location kind pick the value: a DC location
        	// gives "true"/"false", any other gives "ON"/"OFF".
        	if (IsInSelfTestMode != null && IsInSelfTestMode.equalsIgnoreCase("true")) 
        	{
        		if (locationAdmin.isLocationDC(locationId)) {
        			sub = new SimpleStringSubstitutor("\\%SELFTEST_MODE\\%", "true"); 	
        		} else {
        			sub = new SimpleStringSubstitutor("\\%SELFTEST_MODE\\%", "ON");
        		}	
        	} else {
        		if (locationAdmin.isLocationDC(locationId)) {
        			sub = new SimpleStringSubstitutor("\\%SELFTEST_MODE\\%", "false");
        		} else {
        			sub = new SimpleStringSubstitutor("\\%SELFTEST_MODE\\%", "OFF");
        		}	
        	}
        	subs.add(sub);
        	// Shares a try block with the self-test lookup, so a failure there also drops the
        	// location name and device substitutions.
        	sub = new SimpleStringSubstitutor("\\%LOCATION_NAME\\%", userName);
        	subs.add(sub);
        	// send the info of the first non-reader device of the location
        	if (locationAdmin.isLocationDC(locationId)) {
        		String deviceId = getNonReaderDeviceAssociatedWithLocation(locationId);
        		if(deviceId != null) {
            		sub = new SimpleStringSubstitutor("\\%DEVICE_ID\\%", deviceId);
            		subs.add(sub);
            		DeviceAdminRemote deviceAdmin = getDeviceAdmin();
            		DeviceSDO devicedetail = deviceAdmin.findDeviceById(deviceId);
            		String deviceName = devicedetail.getUserName();
            		if (deviceName != null) {
                		sub = new SimpleStringSubstitutor("\\%DEVICE_NAME\\%", deviceName);
                		subs.add(sub);            			
            		}
            		HashMap metadata =  (HashMap)getEdgeConfigAdmin().getObjectMetadata(deviceId);
     	 	 		if (!metadata.isEmpty()) {
    	 				// IPADDRESS, IPPORT and SERIALPORT each add their macro only when present
    	 				// in the device metadata.
    	 				String device_ip = (String)(metadata.get("IPADDRESS"));
    	 				if (device_ip != null) {
    	 					sub = new SimpleStringSubstitutor("\\%DEVICE_IP\\%", device_ip);
    	                 	subs.add(sub);        				
    	 				}
    	 				String device_ip_port = (String)(metadata.get("IPPORT"));
    	 				if (device_ip_port != null) {
    	 					sub = new SimpleStringSubstitutor("\\%DEVICE_REMOTE_PORT\\%", device_ip_port);
    	                 	subs.add(sub);        				
    	 				}
    	 				String device_serial_port = (String)(metadata.get("SERIALPORT"));
    	 				if (device_serial_port != null) {
    	 					sub = new SimpleStringSubstitutor("\\%DEVICE_COM_PORT\\%", device_serial_port);
    	                 	subs.add(sub);        				
    	 				}
     	 			}
        		}
        	}
         }catch (Exception e) {
        	 e.printStackTrace();
         }
       
         /* 
          * find object class group name and then category for a location
          */
         String category;
         try {
       	  	// Same lookup as the controller category, against LocationType object classes and the
       	  	// location's config group.
       	  	category = "";
       	  	LocationAdminRemote locationAdmin = getLocationAdmin();
             String group = locationAdmin.getLocationConfigGroup(locationId);
             ObjectClassAdminRemote objectClassAdmin = getObjectClassAdmin();
             Collection objectClass = (ArrayList) objectClassAdmin.getAllObjectClass("LocationType");
             if (objectClass  != null) {	      
      			Iterator itr = objectClass.iterator();
      			while (itr.hasNext()) {
      				ObjectClassDTO objectClassDto = (ObjectClassDTO)itr.next();
      				String groupName = objectClassDto.getObjectclassname();
      				if (groupName.equals(group)) {
      					category =	objectClassDto.getCategoryname();
      					break;
      				}
      			}
      	     }
      	     // replace all spaces with underscore just in case
      	     category = category.replaceAll(" ", "_");
      	     sub = new SimpleStringSubstitutor("\\%LOCATION_GROUP_CATEGORY_ID\\%", category);
             subs.add(sub);
         }catch (Exception e) {
      	   e.printStackTrace();
         }
        try {
            // All six reader macros are added together, from the details of the location's first
            // reader; with no reader none are added.
            String readerId = getReaderAssociatedWithLocation(locationId);
            if( readerId != null) {
            	ReaderAdminRemote readerAdmin = getReaderAdmin();
             	Map readerDetails =  readerAdmin.getReaderDetails(readerId);
             	String readerIpAddress = (String)readerDetails.get("Reader IP Address");
             	String readerIpPort=(String)readerDetails.get("Reader IP Port");
             	String readerComPort=(String)readerDetails.get("Reader Serial Port");
             	String readerTransportClass=(String)readerDetails.get("Reader Communication Protocol");
             	String readerUserName=
             		(String)readerDetails.get("Reader User Name");
             	sub = new SimpleStringSubstitutor("\\%READER_ID\\%", readerId);
             	subs.add(sub);
             	sub = new SimpleStringSubstitutor("\\%READER_IP\\%", readerIpAddress);
             		subs.add(sub);
             	sub = new SimpleStringSubstitutor("\\%READER_REMOTE_PORT\\%", readerIpPort);
             		subs.add(sub);
             	sub = new SimpleStringSubstitutor("\\%READER_COM_PORT\\%", readerComPort);
             		subs.add(sub);
             	sub = new SimpleStringSubstitutor("\\%READER_TRANSPORT_CLASS\\%", readerTransportClass);
             		subs.add(sub);
             	sub = new SimpleStringSubstitutor("\\%READER_NAME\\%", readerUserName);
             	subs.add(sub);       
            }
       }catch (Exception e) {
    	   e.printStackTrace();
       }
        
        try {
            // Printer macros mirror the reader ones, using the first printer listed for the
            // location.
            String printerId = getPrinterAssociatedWithLocation(locationId);
            if( printerId != null) {
            	PrinterAdminRemote printerAdmin = getPrinterAdmin();
             	Map printerDetails =  printerAdmin.getPrinterDetails(printerId);
             	String printerIpAddress = (String)printerDetails.get("Printer IP Address");
             	String printerIpPort=(String)printerDetails.get("Printer IP Port");
             	String printerComPort=(String)printerDetails.get("Printer Serial Port");
             	String printerTransportClass=(String)printerDetails.get("Printer Communication Protocol");
             	String printerUserName=
             		(String)printerDetails.get("Printer User Name");
             	sub = new SimpleStringSubstitutor("\\%PRINTER_ID\\%", printerId);
             	subs.add(sub);
             	sub = new SimpleStringSubstitutor("\\%PRINTER_IP\\%", printerIpAddress);
             		subs.add(sub);
             	sub = new SimpleStringSubstitutor("\\%PRINTER_REMOTE_PORT\\%", printerIpPort);
             		subs.add(sub);
             	sub = new SimpleStringSubstitutor("\\%PRINTER_COM_PORT\\%", printerComPort);
             		subs.add(sub);
             	sub = new SimpleStringSubstitutor("\\%PRINTER_TRANSPORT_CLASS\\%", printerTransportClass);
             		subs.add(sub);
             	sub = new SimpleStringSubstitutor("\\%PRINTER_NAME\\%", printerUserName);
             	subs.add(sub);       
            }
       }catch (Exception e) {
    	   e.printStackTrace();
       }
       return (StringSubstitutor[])subs.toArray(new StringSubstitutor[0]);
    }    
    /*
     * Find the substitutions for metadata values for this entity
     */
    private StringSubstitutor [] findMetadataSubstitutions(String Id) {
    	ArrayList subs = new ArrayList();
    	StringSubstitutor sub = null;
	    try {
	    	EdgeConfigAdminRemote edgeConfigAdmin = getEdgeConfigAdmin();
	    	HashMap categoryMetadata =  (HashMap)edgeConfigAdmin.getEntityCategoryMetadata(Id);
	    	HashMap objectMetadata =  (HashMap)edgeConfigAdmin.getObjectMetadata(Id);
 	 	 	if (!categoryMetadata.isEmpty()) {
 	 	 		Iterator keys = categoryMetadata.keySet().iterator();
 	 	 		while ( keys.hasNext()) {
 	 	 			String key = (String)(keys.next());
 	 	 			String newKey = "\\%"+key+"\\%";
 	 	 			if (objectMetadata.containsKey(key)) {
 	 	 				sub = new SimpleStringSubstitutor(newKey, (String)(objectMetadata.get(key)));
 	 	 			}else {
 	 	 				sub = new SimpleStringSubstitutor(newKey, "");
 	 	 			}
 	 	 			
 	 	 			if (sub != null)
 	 	 				subs.add(sub);
 	 	 			
 	 	 			// Key match ignores case, and the value may be null when the object metadata
 	 	 			// lacks the key.
 	 	 			if (key.equalsIgnoreCase("AGENT_LOG_LEVEL"))
 	 	 				agent_log_level = (String)(objectMetadata.get(key));
 	 	 			else if (key.equalsIgnoreCase("AGENT_TRACE"))
 	 	 				agent_trace = (String)(objectMetadata.get(key));	
 	 	 		}
 	 		}
	    } catch (Exception e) {
	    	// On failure the substitutions collected so far are still returned.
	    	e.printStackTrace();
	 	}
    	return (StringSubstitutor[])subs.toArray(new StringSubstitutor[0]);
    }
    /*
     * Perform substitutions for a PID
     */
    private void performSubstitutions(Map lprops, StringSubstitutor[] subs) {
    	// Every substitutor is applied to values[0] in array order, each one seeing the previous
    	// result; the arrays are changed in place and put back under the same key, which alters no
    	// map structure during iteration.
    	Iterator it = lprops.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry element = (Map.Entry) it.next();
            String key = (String) element.getKey();
            String [] values = (String []) element.getValue();
             
           for (int i=0; i<subs.length; i++) {
        	   values[0] = subs[i].replaceAll(values[0]);
           }
           lprops.put(key, values);
        }
    }
    
    	/*
     * Get the list of devices associated with the controller.
     */ 
    
    private String [] getDevicesAssociatedWithController(String controllerId)
        throws Exception {
          
         
        // Devices of all the controller's locations, duplicates kept; null, not an empty array,
        // when none.
        ArrayList deviceList = new ArrayList();
        
        String[] locations = getLocationsAssociatedWithController(controllerId);
         
        for(int i=0; i<locations.length; i++) {
       	 ArrayList devices = getDeviceAssociatedWithLocation(locations[i]);
               
            if (devices != null) {
                deviceList.addAll(devices);
            }
        }
        if (deviceList.isEmpty()) {
            return null;
        }else {
            return (String[])deviceList.toArray(new String[0]);
        }
        
    }
     /*
     * Get the device associated with the location.
     */ 
    
    private ArrayList getDeviceAssociatedWithLocation(String locationId)
        throws Exception {
        
        LocationAdminRemote locationAdmin = getLocationAdmin();
        // Returns the "Location Devices" list from the details map as is, or null.
        ArrayList devices = (ArrayList) locationAdmin.
              getLocationDetails(locationId).get("Location Devices");
        
        if (devices == null)
            return null;
        else
            return devices;
    } 
    
  /*
     * Get the id for the non-reader device assigned to the location.
     */ 
    
    private String getNonReaderDeviceAssociatedWithLocation(String locationId)
        throws Exception {
        String device=null;
        LocationAdminRemote locationAdmin = getLocationAdmin();
        ArrayList devices = (ArrayList) locationAdmin.
              getLocationDetails(locationId).get("Location Devices");
        
        // Removes every reader id and every printer id from the location's device list and returns
        // the first id left, or null when nothing remains.
        if ((devices != null) && (devices.size() > 0)) {
        	DeviceAdminRemote deviceAdmin = getDeviceAdmin();
            // remove all wrdi readers
        	Collection readers = deviceAdmin.getAllWrdiReaderIds();
        	devices.removeAll(readers);
        	// remove all wrdi printers
        	Collection printers = deviceAdmin.getAllWrdiPrinterIds();
        	devices.removeAll(printers);
        	// remaining device in location is the non-reader device for location
        	if (devices.size() > 0 ) {
        		device = (String) devices.get(0);
        	}
        }
        return device;
    } 
   
    
  /*
     * Get the list of readers associated with the controller.
     */ 
    private String [] getReadersAssociatedWithController(String controllerId)
        throws Exception {
        // One entry per location that has a reader; null when no location does, which the
        // association checks treat as "no readers".
        ArrayList readerList = new ArrayList();
        
        String[] locations = getLocationsAssociatedWithController(controllerId);
        
        
        for(int i=0; i<locations.length; i++) {
       	 String reader = getReaderAssociatedWithLocation(locations[i]);
               if (reader != null) {
                readerList.add(reader);
            }
        }
     
        if (readerList.isEmpty()) {
            return null;
        }else {
            return (String[])readerList.toArray(new String[0]);
        }
    }

    
    private String [] getPrintersAssociatedWithController(String controllerId)
    throws Exception {
    	// Same shape as the reader list, using the first printer of each location.
    	ArrayList printerList = new ArrayList();
    	String[] locations = getLocationsAssociatedWithController(controllerId);
    	for(int i=0; i<locations.length; i++) {
    		String printer = getPrinterAssociatedWithLocation(locations[i]);
    		if (printer != null) {
    			printerList.add(printer);
    		}
    	}

    	if (printerList.isEmpty()) {
    		return null;
    	}else {
    		return (String[])printerList.toArray(new String[0]);
    	}
    }

  
     /*
     * Get the reader associated with the location.
     */ 
    
    private String  getReaderAssociatedWithLocation(String locationId)
        throws Exception {
        LocationAdminRemote locationAdmin = getLocationAdmin();
        // toArray with a length-1 array sets slot 0 to null for an empty list, so no reader gives
        // null; several readers give the first.
        String[] readers = (String[]) ((ArrayList)locationAdmin.
              getLocationDetails(locationId).get("Location Readers")).
              toArray(new String[1]);
        
        if (readers == null || readers.length == 0 || readers[0] == null)
            return null;
        else
            return readers[0];
    }
    
    private String  getPrinterAssociatedWithLocation(String locationId)
    throws Exception {
    	// First printer in the collection's iteration order, or null for a null or empty
    	// collection.
    	PrinterAdminRemote printerAdmin = getPrinterAdmin();
    	Collection printersAtLocation = printerAdmin.
    	getAllPrintersForLocation(locationId);

    	if (printersAtLocation == null || printersAtLocation.isEmpty()) {
    		return null;
    	} else {
    		Iterator iterator = printersAtLocation.iterator();
    		return (String)iterator.next();
    	}
    }

     /*
     * Get a list of location IDs associated with the controller.
     */ 
    
    private String [] getLocationsAssociatedWithController(String controllerId)
        throws Exception {
        
    	        // Null when the controller is unknown; otherwise the "Controller Locations" list
    	        // as an array, possibly empty.
    	        ControllerAdminRemote controllerAdmin = getControllerAdmin();
            Map controllerDetails = controllerAdmin.
            getControllerDetails(controllerId);
        
        if (controllerDetails.isEmpty()) {
            return null;
        }else {
            String [] locations = 
              (String []) ((ArrayList) controllerDetails.get("Controller Locations")).toArray(new String[0]);
           return locations;
        }
    }
    
    private String getTemplateURLsForController(String controllerId) throws Exception {
    	String result = null;
    	// Templates are collected only for controllers that have at least one printer; otherwise
    	// null is returned.
    	if (getPrintersAssociatedWithController(controllerId) != null) {
    		PrinterAdminRemote printerAdmin = getPrinterAdmin();
    		Collection templates = printerAdmin.getAllPrintTemplates();
    		Iterator templateIt = templates.iterator();
    		StringBuffer urls = new StringBuffer("");
    		while (templateIt.hasNext()) {
    			Map templateDetails = printerAdmin.getPrintTemplateDetails((String)templateIt.next());
    			String printerType = (String)(templateDetails.get("Printer PrinterType"));
    			if (printerType != null && !printerType.equals("")) {
    				String isLogical = (String) printerAdmin.getPrinterTypeDetails(printerType).get("PrinterType IsLogical");
    				// do not send logical printer templates to configurator
    				if (isLogical.equalsIgnoreCase("false")) {
    					String url = (String)(templateDetails.get("Print Template Location URL"));
    					if (urls.length() != 0) {
    						urls.append(",");
    					}
    					urls.append(url);
    				}
    			}
    		}
    		// The whole comma-joined list is encoded at once, so "u1,u2" becomes "u1%2Cu2".
    		result = URLEncoder.encode(urls.toString(),"UTF-8");
    	}
    	return result;
    }
    
    public String escapeHTML(String s){
    	  try
    	  {
    	    // Entity mode rewrites only !, |, the broken bar, *, &, ", < and > as numeric references; every
    	    // other character is kept.
    	    if(suppress_encoding.equalsIgnoreCase("true")) {
    	    StringBuffer sb = new StringBuffer();
    	    int n = s.length();
    	    for (int i = 0; i < n; i++) {
    	      char c = s.charAt(i);
    	      switch (c) {
    	        case '!': 
    	          sb.append("&#33;"); 
    	        break;
    	        case '|':
    	        case '\u00a6': 
    	          sb.append("&#124;"); 
    	        break;
    	      	case '*' : 
    	          sb.append("&#42;"); 
    	        break;
    	        case '"':
    	          sb.append("&#34;");
    	        break;
    	        case '<':
    	          sb.append("&#60;");
    	        break;
    	        case '>':
    	          sb.append("&#62;");
    	        break;
    	        case '&':
    	          sb.append("&#38;"); 
    	        break;
    	        default:  sb.append(c); 
    	      }
    	    }
    	    return sb.toString();
    	    } else {
    	    // URLEncoder writes spaces as "+" and a literal "+" as "%2B", so the replace turns
    	    // only spaces into "%20": "a b&c" becomes "a%20b%26c".
    	    String result = URLEncoder.encode(s,"UTF-8").replaceAll("\\+", "%20");
    	    return result;
    	    }
    	  }catch (Exception e) {
    	    return s;
    	  }
    	}
    
    /*
    *  Get a metadata value by name for a location instance
    */ 
   
   public String getLocationInstanceMetaDatabyName(String locationId, String metaDataName) {
	   String applicationId = null;
	   // Returns null both when the lookup fails and when the location metadata has no such name.
	   try {
	   	EdgeConfigAdminRemote edgeConfigAdmin = getEdgeConfigAdmin();
	   	Map metadata = edgeConfigAdmin.getLocationInstanceMetadata(locationId);
	   	applicationId = (String)metadata.get(metaDataName);
	   	
	   }catch (Exception e) {
	   	e.printStackTrace();
	   }
	   
	   return applicationId;
	   
   }
   
   public String getControllerInstanceMetaDatabyName(String controllerId, String metaDataName) {
	   String profileId = null;
	   // Same contract as the location variant, reading controller instance metadata.
	   try {
       	EdgeConfigAdminRemote edgeConfigAdmin = getEdgeConfigAdmin();
       	Map metadata = edgeConfigAdmin.getControllerInstanceMetadata(controllerId);
       	profileId = (String)metadata.get(metaDataName);
       }catch (Exception e) {
       	e.printStackTrace();
       }
       
       return profileId;
	   
   }

}
