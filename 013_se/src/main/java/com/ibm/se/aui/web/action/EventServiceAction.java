package com.ibm.se.aui.web.action;

import com.ibm.se.aui.web.form.EventService;
import com.ibm.se.cmn.utils.logger.AdminUILogger;
import com.ibm.se.gw.outputchannel.ejb.slsb.OutputChannelAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.EventServiceAdminRemote;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Event Action class.  This class extends the AdminUIAction class
 * and is called to process a user's interaction with the Event Services
 * portion of the Admin UI.
 *
 */
public class EventServiceAction extends AdminUIAction {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor "
			+ "5724-Y62 WebSphere Sensor Events (c) Copyright Example Vendor Inc. "
			+ "2003, 2009  All rights reserved. US Government Users "
			+ "Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	public static final String DELIMITER = " : ";
	private String MQ_TYPE = "MQ";
	private String JMST_TYPE = "JMS Topic";
	private String JMS_TYPE = "JMS";
	private String HTTP_TYPE = "Http";
	private String EMAIL_TYPE = "Email";
	private String WSN_TYPE = "WSN";
	private String GW_TYPE = "GW";
	
	/**
	 * Constructor for EventServiceAction.
	 */
	public EventServiceAction() {
		super();
	}
	
	/**
	 * Method use to process the event service request.  This action will be used to change the
	 * Event Services User interface.
	 * 
	 * @param mapping The ActionMapping used to select this instance
     * @param form The ActionForm bean for this request(if any)
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     * 
     * @throws Exception if the application business logic throws 
  	 *  an exception
     */
    @Override
    public ActionForward executeAction(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		throws Exception {
        
        // Extract attributes we will need
		ResourceBundle rb = ResourceBundle.getBundle("com.ibm.se.aui.web.resources.Messages");
        EventService f = (EventService) form;
        String action = f.getEventServiceAction();
        
        //check if they are logged in and have the correct role
        if (request.getUserPrincipal() != null){
			if ((action.equals(rb.getString("create.event.template")) || action.equals(rb.getString("update.event.template")) || action.equals(rb.getString("delete.event.template"))) && !(request.isUserInRole("wseadmin"))){
	        	return(messagePage(mapping, request, "You are not authorized to perform this function. Please contact your Administrator"));
	    	}
	        
        }
        try {
        	EventServiceAdminRemote eventServiceAdmin = getEventServiceAdmin();
        	if (action.equals("New Event Template")){
        		// creating a new event template, we need to display all the output channels as well as all the parameter ids
        		// start by getting the output channel ids
   		        Collection outputChannels = getOutputChannelAdmin().getAllChannelIds();
		        // we now need to append some information to each item to indicate the type of channel
		        request.getSession().setAttribute("outputchannel", formatOutputChannels(outputChannels));
		        
		        // now get the list of all the available event parameter id's
		        request.getSession().setAttribute("eventparameter",eventServiceAdmin.getAllEventParameterIds());
	        	return mapping.findForward("eventservice-eventtemplate-add");
        	} else if (action.equals(rb.getString("create.event.template"))){
				
				if (f.getEventTemplateName() != null && !f.getEventTemplateName().equals(""))
				{
					eventServiceAdmin.createEventTemplate(f.getEventTemplateName(), f.getEventTemplateDescription(), new ArrayList());					
					eventServiceAdmin.setEventTemplateChannels(f.getEventTemplateName(), getRequestChannels(request));
					getEventServiceDetails(request);
					return mapping.findForward("eventservice-results");
				} else {
					return mapping.findForward("eventservice-results");
				}
        	} else if (action.equals("Event Template Detail")){
        		// viewing the detail of the event template
  		        
  		        Collection allChannels = formatOutputChannels(getOutputChannelAdmin().getAllChannelIds());
  		        Collection selectedChannels = formatOutputChannels(eventServiceAdmin.getEventTemplateChannels(f.getEventTemplateName()));
  		        allChannels.removeAll(selectedChannels);
  		        
  		        Collection allParameters = eventServiceAdmin.getAllEventParameterIds();
  		        Collection selectedParameters = eventServiceAdmin.getEventTemplateParameters(f.getEventTemplateName());
  		        allParameters.removeAll(selectedParameters);
        		f.setEventTemplateDescription(eventServiceAdmin.getEventTemplateDescription(f.getEventTemplateName()));
        		request.getSession().setAttribute("eventservice", f);
        		request.getSession().setAttribute("outputchannel", allChannels);
        		request.getSession().setAttribute("outputchannel2", selectedChannels);
        		request.getSession().setAttribute("eventparameter", allParameters);
        		request.getSession().setAttribute("eventparameter2", selectedParameters);
        		return mapping.findForward("eventservice-eventtemplate-detail");
        	} else if  (action.equals(rb.getString("update.event.template"))) {
        		eventServiceAdmin.updateEventTemplate(f.getEventTemplateName(),f.getEventTemplateDescription(), new ArrayList());					
				eventServiceAdmin.setEventTemplateChannels(f.getEventTemplateName(), getRequestChannels(request));
				getEventServiceDetails(request);
				return mapping.findForward("eventservice-results");
        		
        	} else if  (action.equals(rb.getString("delete.event.template"))) {
        		eventServiceAdmin.deleteEventTemplate(f.getEventTemplateName());
				getEventServiceDetails(request);
				return mapping.findForward("eventservice-results");
        		
        	} else if (action.equals("Event Service Results") || action.equals(rb.getString("cancel"))){
                getEventServiceDetails(request);
                return mapping.findForward("eventservice-results");
      		} else {
        		throw new Exception(AdminUILogger.singleton().formatMessage("IBMRFID_ADMIN_EXCEPTION_ACTION_NOT_RECOGNIZED"));
        	}
        } catch (Exception e) {
	    	// request a formatted error message and then pass to an exception page
            String errorMessage = getErrorMessage(e);
            return(messagePage(mapping, request, errorMessage));
        }
    }
    
    private Collection formatOutputChannels(Collection outputChannels) throws Exception{
    	Collection channels = new Vector();
		Iterator channelsItr = outputChannels.iterator();
		OutputChannelAdminRemote outputAdmin = getOutputChannelAdmin();
        while (channelsItr.hasNext()){
        	String channelId = (String)channelsItr.next();
        	Map details = outputAdmin.getChannelIdDetails(channelId);
        	String channelType = (String)details.get("type");
            if (channelType.equals("EMailChannelConfig")){
            	channelType = EMAIL_TYPE;
            } else if (channelType.equals("JMSChannelConfig")){
            	channelType = JMS_TYPE;
            } else if (channelType.equals("JMSTopicConfig")){
            	channelType = JMST_TYPE;
            }else if (channelType.equals("HttpChannelConfig")){
            	channelType = HTTP_TYPE;
            }else if (channelType.equals("MQChannelConfig")){
            	channelType = MQ_TYPE;
            }else if (channelType.equals("WSNchannelConfig")){
            	channelType = WSN_TYPE;
            }else if (channelType.equals("GWChannelConfig")){
            	channelType = GW_TYPE;
            }
        	
            channels.add(channelId + DELIMITER + channelType);
        }
        return channels;
    }
    
    private Collection getRequestChannels(HttpServletRequest request){
    	int channelCount = Integer.parseInt(request.getParameter("channelCount"));
    	Collection channels = new Vector();
    	for (int i = 0; i < channelCount; i++){
    		String channel = request.getParameter("channel" + i);
    		if (channel.endsWith(MQ_TYPE)){
				channels.add(channel.substring(0,channel.length()-MQ_TYPE.length()-DELIMITER.length()));    			
    		}else if (channel.endsWith(JMS_TYPE)){
				channels.add(channel.substring(0,channel.length()-JMS_TYPE.length()-DELIMITER.length()));    			
    		}else if (channel.endsWith(JMST_TYPE)){
				channels.add(channel.substring(0,channel.length()-JMST_TYPE.length()-DELIMITER.length()));    			
    		}else if (channel.endsWith(HTTP_TYPE)){
				channels.add(channel.substring(0,channel.length()-HTTP_TYPE.length()-DELIMITER.length()));    			
    		}else if (channel.endsWith(EMAIL_TYPE)){
				channels.add(channel.substring(0,channel.length()-EMAIL_TYPE.length()-DELIMITER.length()));    			
    		}else if (channel.endsWith(WSN_TYPE)){
				channels.add(channel.substring(0,channel.length()-WSN_TYPE.length()-DELIMITER.length()));    			
    		}else if (channel.endsWith(GW_TYPE)){
				channels.add(channel.substring(0,channel.length()-GW_TYPE.length()-DELIMITER.length()));    			
			}else {
    			channels.add(channel);
    		}
    	}
    	return channels;
    	
    }
	private void getEventServiceDetails(HttpServletRequest request) throws Exception{
	        EventServiceAdminRemote eventServiceAdmin = getEventServiceAdmin();

		Map allEventTemplates = new TreeMap();
      	
        Collection eventTemplates = eventServiceAdmin.getAllEventTemplateIds();
        if(eventTemplates != null){
	        for (Iterator evtItr = eventTemplates.iterator(); evtItr.hasNext();)
		{
		//create our event template form instance
		EventService currentEventTemplate = new EventService();
	        String evtName = (String) evtItr.next();
		String evtDescription = eventServiceAdmin.getEventTemplateDescription(evtName);

		currentEventTemplate.setEventTemplateName(evtName);
		currentEventTemplate.setEventTemplateDescription(evtDescription);
		allEventTemplates.put(evtName, currentEventTemplate);
	      }
        	}
            // store the results for the results page
            request.getSession().setAttribute("eventtemplate", allEventTemplates.values());
	        request.getSession().setAttribute("eventparameter", new ArrayList());
	}
	
}
