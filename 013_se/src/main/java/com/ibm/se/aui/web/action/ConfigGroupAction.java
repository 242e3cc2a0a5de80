package com.ibm.se.aui.web.action;

import com.ibm.se.aui.web.form.ConfigGroup;
import com.ibm.se.cmn.utils.dto.AbstractObjClassDTO;
import com.ibm.se.cmn.utils.dto.AbstractObjClassMetaDataDTO;
import com.ibm.se.cmn.utils.dto.AgentPropDTO;
import com.ibm.se.cmn.utils.dto.DCAgentDTO;
import com.ibm.se.cmn.utils.dto.ObjectClassDTO;
import com.ibm.se.cmn.utils.dto.ObjectClassMetaDataDTO;
import com.ibm.se.cmn.utils.dto.PidDTO;
import com.ibm.se.cmn.utils.logger.AdminUILogger;
import com.ibm.se.rt.admin.ejb.slsb.AbstractObjClassAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.DCAgentAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.ObjectClassAdminRemote;

import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.ejb.DuplicateKeyException;
import javax.ejb.ObjectNotFoundException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ConfigGroupAction extends AdminUIAction {

    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events" +
        " (c) Copyright IBM Corp. 2007, 2009  All rights reserved." +
        " US Government Users Restricted Rights - Use, duplication or disclosure" +
        " restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    
    public ConfigGroupAction() {
        
    }
    
    /**
     * Method executeAction.
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return ActionForward
     * @throws Exception
     * @see com.ibm.se.aui.web.action.AdminUIAction#executeAction(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse)
     */
    @Override
    public ActionForward executeAction(ActionMapping mapping,
                                       ActionForm form,
                                       HttpServletRequest request,
                                       HttpServletResponse response)
    throws Exception {

        AdminUILogger.singleton().traceEntry(this, "executeAction");

        // Method scope variables:
        ConfigGroup f = (ConfigGroup)form;
        String action = f.getAction();
        String type = f.getType();
        String name = f.getName();
        if (name != null) name = name.trim();
        String description = f.getDescription();
        String category = f.getCategory();
        String[] metadata = f.getMetadata();
        String[] agents = f.getAgents();

        AdminUILogger.singleton().trace(this, "executeAction", "action="+action);
        AdminUILogger.singleton().trace(this, "executeAction", "type="+type);

        // Other support vars:
        HttpSession session = request.getSession();

        // Obtain ejb remotes
        AbstractObjClassAdminRemote abstractObjClassAdmin = getAbstractObjClassAdmin();
        ObjectClassAdminRemote objectClassAdmin = getObjectClassAdmin();
        DCAgentAdminRemote dcAgentAdmin = getDCAgentAdmin();
        
        // Get the i18n messages
        ResourceBundle rb = ResourceBundle.getBundle("com.ibm.se.aui.web.resources.Messages");

        // Authorize the request
        if (request.getUserPrincipal() != null && !request.isUserInRole("wseadmin")) {
            // Return the standard unauthorized message page.
            return messagePage(mapping, request, rb.getString("not.authorized"));
        }

        // Next see if action and type are acceptable
        if (!"ConfigGroupActionEdit".equals(action) &&
            !"DeviceType".equals(type) &&
            !"ControllerType".equals(type) &&
            !"LocationType".equals(type)) {

            // Create the unexpected action message page to return.
            AdminUILogger.singleton().trace(this, "executeAction", "Unexpected type "+type);
            String unexpectedTypeMesssage = rb.getString("config.group.unexpected.type");
            Object[] parms = new Object[] {type};
            String message = MessageFormat.format(unexpectedTypeMesssage, parms);

            // Return the message page.
            AdminUILogger.singleton().traceExit(this, "executeAction");
            return messagePage(mapping, request, message);
        }

        // Based on the passed action, direct request to correct EJBs and perform business logic.
        if ("ConfigGroupActionNew".equals(action)) {

            // Verify that the AbstractObjectClass for the type exists and get it.
            AbstractObjClassDTO abstractObjClassDTO = abstractObjClassAdmin.findByAbstractObjClassName(type);
            session.setAttribute("CG_abstractObjClass", abstractObjClassDTO);

            // Get the DCAgent Collection for the type
            Collection dcAgentDTOs = dcAgentAdmin.findAgentsByType(type);
            Map agentsForType = new TreeMap<String, DCAgentDTO>();
            if (dcAgentDTOs != null) {
                DCAgentDTO dcAgentDTO = null;
                Iterator i = dcAgentDTOs.iterator();
                while (i.hasNext()) {
                    dcAgentDTO = (DCAgentDTO)i.next();
                    dcAgentDTO = dcAgentAdmin.getAgentInfo(dcAgentDTO.getAgentName());
                    agentsForType.put(dcAgentDTO.getAgentName(), dcAgentDTO);
                }
            }

            // If the type of data is not for a device, then we have to load the TaskAgents as well.
            if (!"DeviceType".equals(type)) {
                dcAgentDTOs = dcAgentAdmin.findAgentsByType("TaskAgentType");
                if (dcAgentDTOs != null) {
                    DCAgentDTO dcAgentDTO = null;
                    Iterator i = dcAgentDTOs.iterator();
                    while (i.hasNext()) {
                        dcAgentDTO = (DCAgentDTO)i.next();
                        dcAgentDTO = dcAgentAdmin.getAgentInfo(dcAgentDTO.getAgentName());
                        agentsForType.put(dcAgentDTO.getAgentName(), dcAgentDTO);
                    }
                }
            }
            session.setAttribute("CG_dcAgents", agentsForType);

            // Now group the agents by type so they can be displayed correctly.
            Map configGroupAgents = groupAgentsByType(agentsForType);
            session.setAttribute("CG_dcAgents_by_Type", configGroupAgents);

            // Indicate if agent selections should be displayed using radio buttons or checkboxes
            String control = getAgentControlType(type);
            session.setAttribute("CG_agentControlType", control);

            // Set page constants into the session for easy retrieval by the jsp.
            String title = getPageTitleForType(action, type, rb);
            String subTitle = getPageSubTitleForType(type, rb);
            String subTitleInstructions = getPageSubTitleInstructionsForType(type, rb);
            String submitButtonLabel = getSubmitButtonLabelForAction(action, rb);
            session.setAttribute("CG_type", type);
            session.setAttribute("CG_title", title);
            session.setAttribute("CG_subTitle", subTitle);
            session.setAttribute("CG_subTitleInstructions", subTitleInstructions);
            session.setAttribute("CG_submitLabel", submitButtonLabel);

            // Now create empty form so creation can begin
            ConfigGroup newForm = new ConfigGroup();
            newForm.setAction(action);
            newForm.setAgents(null);
            newForm.setCategory("");
            newForm.setDescription("");
            newForm.setMetadata(null);
            newForm.setName("");
            newForm.setType("");

            // Place the form into the session scope.
            session.setAttribute("CG_formData", newForm);

            // Forward to the jsp, and we are done.
            AdminUILogger.singleton().traceExit(this, "executeAction");
            return mapping.findForward("config-group");
        }
        else if ("ConfigGroupActionEdit".equals(action)) {

            // Verify that the ObjectClass exists and get it.
            try {
                ObjectClassDTO objectClassDTO = objectClassAdmin.getObjectClass(name);

                // Set metadata values into session so can display them
                Collection currentMetaDataDTOs = objectClassDTO.getMetadata();
                ArrayList currentMetaDataValues = new ArrayList();
                if (currentMetaDataDTOs != null) {
                    ObjectClassMetaDataDTO objectClassMetaDataDTO = null;
                    Iterator i = currentMetaDataDTOs.iterator();
                    while (i.hasNext()) {
                        objectClassMetaDataDTO = (ObjectClassMetaDataDTO)i.next();
                        currentMetaDataValues.add(objectClassMetaDataDTO.getAttributevalue());
                    }
                }

                // Set the agents that are currently used for this object class into the session
                Collection currentAgents = objectClassDTO.getAgents();
                ArrayList currentAgentNames = new ArrayList();
                Map currentAgentsPids = new HashMap();
                if (currentAgents != null) {
                    DCAgentDTO dcAgentDTO = null;
                    String agentName = null;
                    Collection pidList = null;
                    Iterator i = currentAgents.iterator();
                    while (i.hasNext()) {
                        dcAgentDTO = (DCAgentDTO)i.next();
                        agentName = dcAgentDTO.getAgentName();
                        currentAgentNames.add(agentName);
                        pidList = dcAgentDTO.getPidList();
                        currentAgentsPids.put(agentName, pidList);
                    }
                }
                
                // Determine the object class type so we know which agents apply
                type = objectClassDTO.getAbstractobjectclassname();

                // Verify that the AbstractObjectClass for the type exists and get it.
                AbstractObjClassDTO abstractObjClassDTO = abstractObjClassAdmin.findByAbstractObjClassName(type);
                session.setAttribute("CG_abstractObjClass", abstractObjClassDTO);

                // Get the DCAgent Collection for the type
                Collection dcAgentDTOs = dcAgentAdmin.findAgentsByType(type);
                Map agentsForType = new TreeMap<String, DCAgentDTO>();
                if (dcAgentDTOs != null) {
                    DCAgentDTO dcAgentDTO = null;
                    Iterator i = dcAgentDTOs.iterator();
                    while (i.hasNext()) {
                        dcAgentDTO = (DCAgentDTO)i.next();
                        dcAgentDTO = dcAgentAdmin.getAgentInfo(dcAgentDTO.getAgentName());
                        agentsForType.put(dcAgentDTO.getAgentName(), dcAgentDTO);
                    }
                }

                // If the type of data is not for a device, then we have to load the TaskAgents as well.
                if (!"DeviceType".equals(type)) {
                    dcAgentDTOs = dcAgentAdmin.findAgentsByType("TaskAgentType");
                    if (dcAgentDTOs != null) {
                        DCAgentDTO dcAgentDTO = null;
                        Iterator i = dcAgentDTOs.iterator();
                        while (i.hasNext()) {
                            dcAgentDTO = (DCAgentDTO)i.next();
                            dcAgentDTO = dcAgentAdmin.getAgentInfo(dcAgentDTO.getAgentName());
                            agentsForType.put(dcAgentDTO.getAgentName(), dcAgentDTO);
                        }
                    }
                }

                /* Unfortunately, the template stored agent and pid information differs from the
                 * agent and pid information that is currently on the object class for a specific name.
                 * The getAgents() function above returns the pids and properties for the object class that
                 * have been configured and populated with values specific to each name (device).
                 * However, the getAgentInfo() functions above return all of the configurable pids and
                 * properties for each agent for a specific object class type, but no property values
                 * have been provided since there isn't a name involved.  If the select agents are ever
                 * refreshed by this UI, the pids and properties may have changed for these agents and
                 * the properties and their metadata could contain different data because they now
                 * represent the latest template.  Therefore, what we need is a set of merge logic that
                 * combines the pid and property information below so that the most current template
                 * has its names replaced with the existing values from the object class.
                 * Example: Object class for foo has properties a and b, and the template has been updated
                 * to have properties a,b,c, and d.  The current objectClassDTO.getAgents() will have PIDs
                 * with properties a and b that have values. The getAgentInfo(agentName) DCAgentDTO
                 * values which are merged with the objectClassDTO.getAgents() values
                 * will have PIDs a,b,c,& d.  The merged results need to have values for a & b and also
                 * need to contain c & d with values of null.
                 */
                // Now we need to merge the objectClassDTO.getAgents() data with the agentsForType DTO Map
                dcAgentDTOs = new ArrayList(agentsForType.values());
                if (dcAgentDTOs != null && currentAgentsPids != null) {
                	//agentsForType template DTOs
                    DCAgentDTO dcAgentDTO = null;
                    String agentName = null;
                    Collection templatePidList = null;
                    Collection currentPidList = null;
                    PidDTO templatePidDTO = null;
                    PidDTO currentPidDTO = null;
                    String templatePidName = null;
                    String currentPidName = null;
                    AgentPropDTO templateAgentPropDTO = null;
                    AgentPropDTO currentAgentPropDTO = null;
                    String templatePropName = null;
                    String currentPropName = null;
                    Iterator i = dcAgentDTOs.iterator();
                    while (i.hasNext()) {
                        dcAgentDTO = (DCAgentDTO)i.next();
                        agentName = dcAgentDTO.getAgentName();
                        if (agentName != null && currentAgentsPids.containsKey(agentName)) {
                        	//agent configuration
                            templatePidList = dcAgentDTO.getPidList();
                            currentPidList = (Collection)currentAgentsPids.get(agentName);
                            if (templatePidList != null && !templatePidList.isEmpty()) {
                            	//for each pid configuration
                                if (currentPidList != null) {
                                	//set by pid name since that is the unique field for a pid object
                                    Iterator j = templatePidList.iterator();
                                    while (j.hasNext()) {
                                        templatePidDTO = (PidDTO)j.next();
                                        templatePidName = templatePidDTO.getPidname();
                                        if (templatePidName != null) {
                                        	//set by pid name; WILL HAVE A MATCHING NAME IF A NAME-SPECIFIC VALUE IS STORED
                                        	boolean foundTemplatePidList = false;
                                            Iterator k = currentPidList.iterator();
                                            while (k.hasNext()) {
                                                currentPidDTO = (PidDTO)k.next();
                                                currentPidName = currentPidDTO.getPidname();
                                                if (templatePidName.equals(currentPidName)) {
                                                	foundTemplatePidList = true;
                                                	break;
                                                }
                                            }
                                            if (!foundTemplatePidList) {
                                            	//not found: the template pid (already in the list) keeps the template values
                                            } else {
	                                            //configure Agent Properties for the pid name
	                                            Collection currentProperties = currentPidDTO.getProperties(); //HAS NAME-SPECIFIC VALUE STORED
	                                            if (currentProperties != null) { 
	                                            	Collection templateProperties = templatePidDTO.getProperties(); //TEMPLATE
	                                            	if (templateProperties == null || templateProperties.isEmpty()) { //NO TEMPLATE PROPERTIES
	                                            		templatePidDTO.setProperties(currentProperties);
	                                            		continue;
	                                            	}
	                                                Iterator m = currentProperties.iterator();
	                                                while (m.hasNext()) {
	                                                    currentAgentPropDTO = (AgentPropDTO)m.next();
	                                                    currentPropName = currentAgentPropDTO.getPropname();
	                                                    if (currentPropName != null) {
	                                                        //set by prop name
	                                                    	boolean foundPropName = false;
	                                                        Iterator n = templateProperties.iterator();
	                                                        while (n.hasNext()) {
	                                                            templateAgentPropDTO = (AgentPropDTO)n.next();
	                                                            templatePropName = templateAgentPropDTO.getPropname();
	                                                            if (currentPropName.equals(templatePropName)) {
	                                                            	//found
	                                                            	foundPropName = true;
	                                                            	//associate prop with entity
	                                                            	templateAgentPropDTO.setPropcardinality(currentAgentPropDTO.getPropcardinality());
	                                                            	templateAgentPropDTO.setPropdescription(currentAgentPropDTO.getPropdescription());
	                                                            	templateAgentPropDTO.setPropisrequired(currentAgentPropDTO.isProprequired());
	                                                            	templateAgentPropDTO.setPropvalue(currentAgentPropDTO.getPropvalue()); //SET THE NAME-SPECIFIC VALUE
	                                                            	templateAgentPropDTO.setPropvaluetype(currentAgentPropDTO.getPropvaluetype());
	                                                            	break;
	                                                        	}
	                                                        }
	                                                        if (!foundPropName) {
	                                                        	//not found!; ADD
	                                                        	templateProperties.add(currentAgentPropDTO);
	                                                        }
	                                                    }
	                                                }
                                            	}
                                            }
                                        }
                                    }
                                }
                            } else {
                                dcAgentDTO.setPidList(currentPidList);
                                continue;
                            }
                        }
                    }
                }
                session.setAttribute("CG_dcAgents", agentsForType);

                // Now group the agents by type so they can be displayed correctly.
                Map configGroupAgents = groupAgentsByType(agentsForType);
                session.setAttribute("CG_dcAgents_by_Type", configGroupAgents);

                // Now load the ObjectClass DTO into a form so it can be displayed as values.
                ConfigGroup editForm = new ConfigGroup();
                editForm.setAction(action);
                editForm.setType(type);
                editForm.setName(name);
                editForm.setDescription(objectClassDTO.getDescription());
                editForm.setCategory(objectClassDTO.getCategoryname());
                String[] metaDataValues = new String[currentMetaDataValues.size()];
                editForm.setMetadata((String[])currentMetaDataValues.toArray(metaDataValues));
                String[] agentNames = new String[currentAgentNames.size()];
                editForm.setAgents((String[])currentAgentNames.toArray(agentNames));
                session.setAttribute("CG_formData", editForm);

                // Indicate if agent selections should be displayed using radio buttons or checkboxes
                String control = getAgentControlType(type);
                session.setAttribute("CG_agentControlType", control);

                // Set page constants into the session for easy retrieval by the jsp.
                String title = getPageTitleForType(action, type, rb);
                String subTitle = getPageSubTitleForType(type, rb);
                String subTitleInstructions = getPageSubTitleInstructionsForType(type, rb);
                String submitButtonLabel = getSubmitButtonLabelForAction(action, rb);
                session.setAttribute("CG_type", type);
                session.setAttribute("CG_title", title);
                session.setAttribute("CG_subTitle", subTitle);
                session.setAttribute("CG_subTitleInstructions", subTitleInstructions);
                session.setAttribute("CG_submitLabel", submitButtonLabel);

                // Forward to the jsp, and we are done.
                AdminUILogger.singleton().traceExit(this, "executeAction");
                return mapping.findForward("config-group");
            }
            catch (ObjectNotFoundException e) {
                AdminUILogger.singleton().exception(this, "executeAction", e);

                // Create the unexpected action message page to return.
                String unexpectedTypeMesssage = rb.getString("config.group.unexpected.name");
                Object[] parms = new Object[] {name, action};
                String message = MessageFormat.format(unexpectedTypeMesssage, parms);

                // Return the message page.
                AdminUILogger.singleton().traceExit(this, "executeAction");
                return messagePage(mapping, request, message);
            }
        }
        else if ("ConfigGroupActionCreate".equals(action) || "ConfigGroupActionUpdate".equals(action) ||
                 "ConfigGroupActionAddNewAgent".equals(action)) {

            // Get the Objects needed for the update/create
            AbstractObjClassDTO abstractObjClassDTO = (AbstractObjClassDTO)session.getAttribute("CG_abstractObjClass");
            Map agentsForType = (TreeMap)session.getAttribute("CG_dcAgents");

            // Construct an ObjectClassDTO
            ObjectClassDTO objectClassDTO = new ObjectClassDTO();
            objectClassDTO.setObjectclassname(name);
            objectClassDTO.setDescription(description);
            objectClassDTO.setCategoryname(category);
            objectClassDTO.setAbstractobjectclassname(abstractObjClassDTO.getAbstractobjclassname());

            // Construct the ObjectClassMetaData
            Map metadataMap = convertFormMetadataToMap(metadata, abstractObjClassDTO);
            Collection objectClassMetaDataDTOs = new ArrayList();
            if (abstractObjClassDTO.getAbstractobjclass_metadata() != null) {
                AbstractObjClassMetaDataDTO abstractObjClassMetaDataDTO = null;
                ObjectClassMetaDataDTO objectClassMetaDataDTO = null;
                String attrName = null;
                String attrDescription = null;
                String attrValue = null;
                Iterator i = abstractObjClassDTO.getAbstractobjclass_metadata().iterator();
                while (i.hasNext()) {
                    abstractObjClassMetaDataDTO = (AbstractObjClassMetaDataDTO)i.next();
                    attrName = abstractObjClassMetaDataDTO.getAttributename();
                    if (attrName != null) {
                        attrDescription = abstractObjClassMetaDataDTO.getAttributedescription();
                        attrValue = (String)metadataMap.get(attrName);
                        objectClassMetaDataDTO = new ObjectClassMetaDataDTO();
                        objectClassMetaDataDTO.setAttributename(attrName);
                        objectClassMetaDataDTO.setAttributedescription(attrDescription);
                        objectClassMetaDataDTO.setAttributevalue(attrValue);

                        // Now add the new object class metadata to the collection so can be assigned to the object class.
                        objectClassMetaDataDTOs.add(objectClassMetaDataDTO);
                    }
                }
            }
            objectClassDTO.setMetadata(objectClassMetaDataDTOs);

            // Construct the Agents
            Collection selectedDCAgentDTOs = getSelectedAgents(agents, agentsForType);
            // Construct the Agents Properties
            Map selectedAgentsProperties = getSelectedAgentsPropertyData(request, selectedDCAgentDTOs);
            // Now assign the updated pid lists to each of the selected agent dtos
            if (selectedDCAgentDTOs != null) {
                DCAgentDTO selectedDCAgentDTO = null;
                String selectedAgentName = null;
                Collection updatedPidList = null;
                Iterator i = selectedDCAgentDTOs.iterator();
                while (i.hasNext()) {
                    selectedDCAgentDTO = (DCAgentDTO)i.next();
                    selectedAgentName = selectedDCAgentDTO.getAgentName();
                    updatedPidList = (Collection)selectedAgentsProperties.get(selectedAgentName);
                    selectedDCAgentDTO.setPidList(updatedPidList);
                }
            }
            // And finally assign the selected dcagents to the object class
            objectClassDTO.setAgents(selectedDCAgentDTOs);

            // If not creating or updating at this time, they must be adding a new agent
            if ("ConfigGroupActionAddNewAgent".equals(action)) {
                // Since they are going to the add new agent logic, store the submitted data so its easy to return
                String previousAction = (String)session.getAttribute("CG_previousConfigGroupAction");
                f.setAction(previousAction);
                session.setAttribute("CG_formData", f);

                // Remove any current new agent configuration.
                session.removeAttribute("newdcEdgeAgentConfig");

                // Store a copy of the object class type data so we know how to return
                session.setAttribute("CG_type", f.getType());

                // To add a new agent, we will go to the AddNewAgentAction
                AdminUILogger.singleton().traceExit(this, "executeAction");
                return mapping.findForward("add_newagent");
            }

            // Now finally handle the action itself, we are either creating or updating the data
            if ("ConfigGroupActionUpdate".equals(action)) {

                try {
                    objectClassAdmin.updateObjectClass(objectClassDTO);
                }
                catch (Exception e) {
                    String updateMessage = rb.getString("config.group.error.update");
                    Object[] parms = new Object[] {name};
                    String message = MessageFormat.format(updateMessage, parms);
                    request.setAttribute("CG_errorMessage", message);

                    // Now load the submitted input into a ConfigGroup form so it can be diplayed for corrections.
                    ConfigGroup exceptionForm = new ConfigGroup();
                    exceptionForm.setAction(action);
                    exceptionForm.setAgents(agents);
                    exceptionForm.setCategory(category);
                    exceptionForm.setDescription(description);
                    exceptionForm.setMetadata(metadata);
                    exceptionForm.setName(name);
                    exceptionForm.setType(type);
                    session.setAttribute("CG_formData", exceptionForm);
                    
                    AdminUILogger.singleton().exception(this, "executeAction", e);
                    return mapping.findForward("config-group");
                }
            }

            if ("ConfigGroupActionCreate".equals(action)) {

                try {
                    objectClassAdmin.createObjectClass(objectClassDTO);
                }
                catch (DuplicateKeyException e) {
                    // Populate an error message into the request so the jsp will know so can display it.
                    String duplicateNameMessage = rb.getString("config.group.error.duplicate.name");
                    Object[] parms = new Object[] {name};
                    String message = MessageFormat.format(duplicateNameMessage, parms);
                    request.setAttribute("CG_errorMessage", message);

                    // Now load the submitted input into a ConfigGroup form so it can be diplayed for corrections.
                    ConfigGroup exceptionForm = new ConfigGroup();
                    exceptionForm.setAction(action);
                    exceptionForm.setAgents(agents);
                    exceptionForm.setCategory(category);
                    exceptionForm.setDescription(description);
                    exceptionForm.setMetadata(metadata);
                    exceptionForm.setName(name);
                    exceptionForm.setType(type);
                    session.setAttribute("CG_formData", exceptionForm);

                    AdminUILogger.singleton().exception(this, "executeAction", e);
                    return mapping.findForward("config-group");
                }
            }

            // Now to get the data to return to the jsp, reget all the values in the currently selected object class type.
            Collection currentObjectClassDTOs = objectClassAdmin.getAllObjectClass(type);
            session.setAttribute("device type", currentObjectClassDTOs);

            // Finally, we can now return back to the list of object classes pages for the type.
            String forward = getForwardForType(type);
            AdminUILogger.singleton().traceExit(this, "executeAction");
            return mapping.findForward(forward);
        }
        else if ("ConfigGroupActionCancel".equals(action)) {

        	// Remove session saved data
            session.removeAttribute("CG_abstractObjClass");
            session.removeAttribute("CG_dcAgents");
            session.removeAttribute("CG_type");

            // Finally, we can now return back to the list of object classes pages for the type.
            String forward = getForwardForType(type);
            AdminUILogger.singleton().traceExit(this, "executeAction");
            return mapping.findForward(forward);
        }
        else {
            // Create the unexpected action message page to return.
            String unexpectedTypeMesssage = rb.getString("config.group.unexpected.action");
            Object[] parms = new Object[] {action};
            String message = MessageFormat.format(unexpectedTypeMesssage, parms);

            // Return the message page.
            return messagePage(mapping, request, message);
        }
    }

    
    /**
     * Method groupAgentsByType.
     * @param agents
     * @return Map
     */
    private Map groupAgentsByType(Map agents)
    {
        Map groupedByType = new TreeMap();
        if (agents != null) {
            Iterator i = agents.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry me = (Map.Entry)i.next();
                DCAgentDTO agentDTO = (DCAgentDTO)me.getValue();
                String agentType = agentDTO.getAgentType();
                List agentsForType = (List)groupedByType.get(agentType);
                if (agentsForType == null) {
                    agentsForType = new ArrayList();
                    groupedByType.put(agentType, agentsForType);
                }
                agentsForType.add(agentDTO);
            }
            return groupedByType;
        }
        else  {
            return groupedByType;
        }
    }


    /**
     * Method getSelectedAgents.
     * @param agents
     * @param agentsForType
     * @return Collection
     */
    private Collection getSelectedAgents(String[] agents, Map agentsForType) {
        Collection selectedAgents = new ArrayList();
        if (agents != null && agentsForType != null) {
            String selectedAgentName = null;
            DCAgentDTO dcAgentDTO = null;
            for (int i=0; i < agents.length; i++) {
               selectedAgentName = agents[i];
               dcAgentDTO = (DCAgentDTO)agentsForType.get(selectedAgentName);
               selectedAgents.add(dcAgentDTO);
            }
            return selectedAgents;
        }
        else {
            return selectedAgents;
        }
    }


    /**
     * Method getSelectedAgentsPropertyData.
     * @param request
     * @param selectedDCAgentDTOs
     * @return Map
     */
    private Map getSelectedAgentsPropertyData(HttpServletRequest request,
                                              Collection selectedDCAgentDTOs) {

        // Construct the Agents Properties
        Map selectedAgentsPids = new TreeMap<String, Collection<PidDTO>>();
        if (request != null && selectedDCAgentDTOs != null)
        {
            // Method scope variables
            DCAgentDTO selectedDCAgentDTO = null;
            String parm = null;
            String value = null;
            String selectedAgentName = null;
            String selectedPidName = null;

            // For each agent that is to be updated, find the properties that have current values.
            Iterator i = selectedDCAgentDTOs.iterator();
            while (i.hasNext()) {

                // Get the next dcagent
                selectedDCAgentDTO = (DCAgentDTO)i.next();
                selectedAgentName = selectedDCAgentDTO.getAgentName();

                // Get the current number of pids on the agent
                parm = selectedAgentName + ".pid.size";
                value = request.getParameter(parm);
                int selectedPidSize = -1;
                try {
                    selectedPidSize = Integer.parseInt(value);
                }
                catch (Exception e) {
                    selectedPidSize = -1;
                }

                // For each pid, get the current properties that have values.
                Collection pidList = new ArrayList();
                for (int pidIndex=0; pidIndex < selectedPidSize; pidIndex++) {

                    // Get the pid name
                    parm = selectedAgentName + ".pid." + pidIndex + ".name";
                    selectedPidName = request.getParameter(parm);

                    // Get the submitted property values for the pid
                    Map newPropertyValues = getNewPropertyValuesForPID(request, selectedAgentName, selectedPidName, pidIndex);

                    // Now reget the pid and its properties
                    ArrayList selectedPidList = new ArrayList(selectedDCAgentDTO.getPidList());
                    PidDTO selectedPidDTO = (PidDTO)selectedPidList.get(pidIndex);
                    Collection existingProperties = selectedPidDTO.getProperties();
                    if (existingProperties != null) {
                        AgentPropDTO existingAgentPropDTO = null;
                        String existingPropName = null;
                        String newPropValue = null;
                        Iterator p = existingProperties.iterator();
                        while (p.hasNext()) {
                            existingAgentPropDTO = (AgentPropDTO)p.next();
                            existingPropName = existingAgentPropDTO.getPropname();
                            if (existingPropName != null) {
                                // Now find the matching newPropertyValues
                                newPropValue = (String)newPropertyValues.get(existingPropName);
                                existingAgentPropDTO.setPropvalue(newPropValue);
                            }
                        }
                    }

                    // Add the updated selectedPidDTO to the Pid Collection for the agent
                    pidList.add(selectedPidDTO);
                }

                // Assign the Pid Collection with updated properties to the agent
                selectedAgentsPids.put(selectedAgentName, pidList);
            }
            return selectedAgentsPids;
        }
        else {
            return selectedAgentsPids;
        }
    }


    /**
     * Method getNewPropertyValuesForPID.
     * @param request
     * @param selectedAgentName
     * @param selectedPidName
     * @param selectedPidIndex
     * @return Map
     */
    private Map getNewPropertyValuesForPID(HttpServletRequest request, String selectedAgentName,
                                   String selectedPidName, int selectedPidIndex)
    {
        if (selectedAgentName != null && selectedPidName != null && selectedPidIndex >= 0) {
            Map props = new HashMap();
            String parm = null;
            String value = null;
            parm = selectedAgentName + ".pid." + selectedPidIndex + ".property.size";
            value = request.getParameter(parm);
            int propSize = -1;
            try {
                propSize = Integer.parseInt(value);
            }
            catch (Exception e) {
                propSize = -1;
            }
            String propName = null;
            String propValue = null;
            for (int i=0; i < propSize; i++) {
                parm = selectedAgentName + ".pid." + selectedPidIndex + ".property."+i+".name";
                propName = request.getParameter(parm);
                parm = selectedAgentName + ".pid." + selectedPidIndex + ".property."+i+".value";
                try {
                    propValue = URLDecoder.decode(request.getParameter(parm), "UTF-8");
                }
                catch (Exception e) {
                    propValue = request.getParameter(parm);
                }
                if (propName != null && propValue != null) {
                    props.put(propName, propValue);
                }
            }
            return props;
        }
        else {
            return null;
        }
    }


    /**
     * Method getAgentControlType.
     * @param type
     * @return String
     */
    private String getAgentControlType(String type)
    {
        // Indicate if agent selections should be displayed using radio buttons or checkboxes
        String control = null;
        if ("DeviceType".equals(type)) {
            control = "radio";
        }
        else if ("ControllerType".equals(type)) {
            control = "checkbox";
        }
        else {
            control = "checkbox";
        }
        return control;
    }


    /**
     * Method getForwardForType.
     * @param type
     * @return String
     */
    private String getForwardForType(String type)
    {
        // Determine return forward based upon type
        String forward = null;
        if ("DeviceType".equals(type)) {
            forward = "device-results";
        }
        else if ("ControllerType".equals(type)) {
            forward = "dc-controller-results";
        }
        else {
            forward = "dc-location-results";
        }    
        return forward;
        
    }


    /**
     * Method getPageTitleForType.
     * @param action
     * @param type
     * @param rb
     * @return String
     */
    private String getPageTitleForType(String action, String type, ResourceBundle rb) {
        String title = null;
        if ("ConfigGroupActionNew".equals(action)) {
            if ("DeviceType".equals(type)) {
                title = rb.getString("config.group.title.new.devicetype");
            }
            else if ("ControllerType".equals(type)) {
                title = rb.getString("config.group.title.new.controllertype");
            }
            else {
                title = rb.getString("config.group.title.new.locationtype");
            }
        }
        else if ("ConfigGroupActionEdit".equals(action)) {
            if ("DeviceType".equals(type)) {
                title = rb.getString("config.group.title.edit.devicetype");
            }
            else if ("ControllerType".equals(type)) {
                title = rb.getString("config.group.title.edit.controllertype");
            }
            else {
                title = rb.getString("config.group.title.edit.locationtype");
            }
        }
        return title;
    }


    /**
     * Method getPageSubTitleForType.
     * @param type
     * @param rb
     * @return String
     */
    private String getPageSubTitleForType(String type, ResourceBundle rb) {
        String subTitle = null;
        if ("DeviceType".equals(type)) {
            subTitle = rb.getString("config.group.title.agent");
        }
        else if ("ControllerType".equals(type)) {
            subTitle = rb.getString("config.group.title.agents");
        }
        else {
            subTitle = rb.getString("config.group.title.agents");
        }
        return subTitle;
    }


    /**
     * Method getPageSubTitleInstructionsForType.
     * @param type
     * @param rb
     * @return String
     */
    private String getPageSubTitleInstructionsForType(String type, ResourceBundle rb) {
        String instructions = null;
        if ("DeviceType".equals(type)) {
            instructions = rb.getString("config.group.title.agent.instructions");
        }
        else if ("ControllerType".equals(type)) {
            instructions = rb.getString("config.group.title.agents.instructions");
        }
        else {
            instructions = rb.getString("config.group.title.agents.instructions");
        }
        return instructions;
    }


    /**
     * Method getSubmitButtonLabelForAction.
     * @param action
     * @param rb
     * @return String
     */
    private String getSubmitButtonLabelForAction(String action, ResourceBundle rb) {
        String label = null;
        if ("ConfigGroupActionNew".equals(action)) {
            label = rb.getString("config.group.button.create");
        }
        else if ("ConfigGroupActionEdit".equals(action)) {
            label = rb.getString("config.group.button.update");
        }
        else {
            label = rb.getString("config.group.button.submit");
        }
        return label;
    }
    
    private Map convertFormMetadataToMap(String[] metadata, AbstractObjClassDTO abstractObjClassDTO) {
    	Map propsMap = new HashMap();
    	if (metadata != null && abstractObjClassDTO != null) {
	    	if (abstractObjClassDTO.getAbstractobjclass_metadata() != null) {
	    		// use index to correspond to AbstractObjClassMetaData to get property names
	    		int index = 0;
	    		AbstractObjClassMetaDataDTO abstractObjClassMetaDataDTO = null;
	    		Iterator i = abstractObjClassDTO.getAbstractobjclass_metadata().iterator(); 
	    		while (i.hasNext()) {
	    			abstractObjClassMetaDataDTO = (AbstractObjClassMetaDataDTO)i.next();
	    			propsMap.put(abstractObjClassMetaDataDTO.getAttributename(), metadata[index]);
	    			index++;
	    		}
	    		return propsMap;
	    	}
	    	else {
	    		return propsMap;
	    	}
    	}
    	else {
    		return propsMap;
    	}
    }

}
