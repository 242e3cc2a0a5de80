/*
 * Drives the output channel screens of the admin UI: the action label on the OutputChannel form
 * picks a branch, and actions that change data first require the "wseadmin" role. The stored
 * channel type string, such as "MQChannelConfig", picks both the page forward and which
 * OutputChannelAdminRemote create or delete method is called. createOutputChannel and
 * getOutputChannelDetails convert between the form bean and the flat string-keyed map the admin
 * bean takes and returns, using the same keys in both directions. After each change getAllChannels
 * rebuilds the whole list into the session attribute "outputchannel" for the results page, and any
 * exception raised inside the dispatch becomes an error message page.
 */
package com.ibm.se.aui.web.action;

import com.ibm.se.aui.web.form.OutputChannel;
import com.ibm.se.cmn.utils.logger.AdminUILogger;
import com.ibm.se.gw.outputchannel.ejb.slsb.OutputChannelAdminRemote;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * OutputChannel Action class.  This class extends the AdminUIAction class
 * and is called to process a user's interaction with the OutputChannel
 * portion of the Admin UI.
 *
 */
public class OutputChannelAction extends AdminUIAction {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor "
			+ "5724-Y62 WebSphere Sensor Events (c) Copyright Example Vendor Inc. "
			+ "2003, 2009  All rights reserved. US Government Users "
			+ "Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
	/**
	 * Method use to process the output channel request.  This action will be used to change the
	 * Output Channel User interface.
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
		OutputChannel f = (OutputChannel) form;
		// The role check below sits outside the try block, so an exception from these comparisons
		// is not turned into a message page.
		String action = f.getOutputChannelAction();
		// Most action labels are looked up in the Messages bundle for the default locale, so the
		// label the form submits must equal that text; "View Outputchannel Detail" and "Output
		// Channel Results" are compared as literal strings instead.
		ResourceBundle rb = ResourceBundle.getBundle("com.ibm.se.aui.web.resources.Messages");
        
        //check if they are logged in and have the correct role
            if (request.getUserPrincipal() != null){
	    			//if the request requires admin privilages
	    			if ((action.equals(rb.getString("new")) || action.equals(rb.getString("create")) || 
	    					action.equals(rb.getString("update")) || action.equals(rb.getString("delete.button"))) && !(request.isUserInRole("wseadmin"))){
	    	        	// Only new, create, update and delete are restricted; detail, results and
	    	        	// cancel are open to any logged-in user, and the check is skipped entirely
	    	        	// when there is no user principal.
	    	        	String errorMessage = "You are not authorized to perform this function. Please contact your Administrator";
	    	        	return (messagePage(mapping, request, errorMessage));
	    	        }
	    	    }
        // Every exception raised from here on, including the unknown-type and unknown-action ones,
        // is caught at the end and shown through getErrorMessage and messagePage.
        try {
        	OutputChannelAdminRemote outputAdmin = getOutputChannelAdmin();
	    	// "new" makes no admin call; it only opens the empty add page for the chosen type.
	    	if (action.equals(rb.getString("new"))){
	    		if (f.getOutputChannelType().equals("EMailChannelConfig")){
	    			return mapping.findForward("outputchannel-email-add");
	    		} else if (f.getOutputChannelType().equals("HttpChannelConfig")){
	    			return mapping.findForward("outputchannel-http-add");
	    		} else if (f.getOutputChannelType().equals("JMSChannelConfig")){
	    			return mapping.findForward("outputchannel-jms-add");
	    		} else if (f.getOutputChannelType().equals("JMSTopicConfig")){
	    			return mapping.findForward("outputchannel-jmstopic-add");
	    		} else if (f.getOutputChannelType().equals("MQChannelConfig")){
	    			return mapping.findForward("outputchannel-mq-add");
    			} else if (f.getOutputChannelType().equals("WSNchannelConfig")){
	    			return mapping.findForward("outputchannel-wsn-add");
    			} else if (f.getOutputChannelType().equals("GWChannelConfig")) {
    				return mapping.findForward("outputchannel-gateway-add");
    			} else {
	    			// A type outside the seven handled values cannot be added, so the request ends
	    			// on the error page.
	    			throw new Exception(AdminUILogger.singleton().formatMessage("IBMRFID_ADMIN_EXCEPTION_OUTPUT_CHANNEL")); 
	    		}
	    	} else if (action.equals(rb.getString("create"))){
				//create our new output channel
				
				if (f.getChannelId() != null && !f.getChannelId().equals(""))
				{
					
					// createOutputChannel dispatches on the form's type, and the list is reloaded
					// only after a successful create.
					createOutputChannel(f);
					request.getSession().setAttribute("outputchannel", getAllChannels());
					return mapping.findForward("outputchannel-results");
				} else {
					
					// An empty or null channel id skips creation without any message, and the
					// session list is not refreshed, so the results page shows whatever list is
					// already stored.
					return mapping.findForward("outputchannel-results");
				}
			} else if (action.equals("View Outputchannel Detail")){
				//get the details of the selected channel
				OutputChannel channel = getOutputChannelDetails(f.getChannelId());
				// The forward is chosen from the type sent by the form, while the detail fields
				// come from the stored configuration read just above.
				String outputChannelType = f.getOutputChannelType();

	            // This single channel replaces the list held under the same "outputchannel" key,
	            // until a results, cancel or change action reloads the list.
	            request.getSession().setAttribute("outputchannel", channel);
	    		if (outputChannelType.equals("EMailChannelConfig")){
	    			return mapping.findForward("outputchannel-email-detail");
	    		} else if (outputChannelType.equals("HttpChannelConfig")){
	    			return mapping.findForward("outputchannel-http-detail");
	    		} else if (outputChannelType.equals("JMSChannelConfig")){
	    			return mapping.findForward("outputchannel-jms-detail");
	    		} else if (outputChannelType.equals("JMSTopicConfig")){
	    			return mapping.findForward("outputchannel-jmstopic-detail");
	    		} else if (outputChannelType.equals("MQChannelConfig")){
	    			return mapping.findForward("outputchannel-mq-detail");
	    		} else if (outputChannelType.equals("WSNchannelConfig")){
	    			return mapping.findForward("outputchannel-wsn-detail");
	    		} else if (outputChannelType.equals("GWChannelConfig")) {
	    			return mapping.findForward("outputchannel-gateway-detail");
	    		} else {
	    			throw new Exception(AdminUILogger.singleton().formatMessage("IBMRFID_ADMIN_EXCEPTION_OUTPUT_CHANNEL")); 
	    		}
	    	} else if (action.equals("Output Channel Results") || action.equals(rb.getString("cancel"))){
	            request.getSession().setAttribute("outputchannel", getAllChannels());
	            return mapping.findForward("outputchannel-results");
	    	} else if (action.equals(rb.getString("delete.button"))){
	    		// WSN and GW channels share the generic deleteChannelConfig, matching their
	    		// creation through createChannelConfig with an explicit "type" entry.
	    		String outputChannelType = f.getOutputChannelType();
	    		String channelId = f.getChannelId();
	    		if (outputChannelType.equals("EMailChannelConfig")){
	    			outputAdmin.deleteEmailConfig(channelId);
	    		} else if (outputChannelType.equals("HttpChannelConfig")){
	    			outputAdmin.deleteHttpChannelConfig(channelId);
	    		} else if (outputChannelType.equals("JMSChannelConfig")){
	    			outputAdmin.deleteJmsConfig(channelId);
	    		} else if (outputChannelType.equals("JMSTopicConfig")){
	    			outputAdmin.deleteJmsTopicConfig(channelId);
	    		} else if (outputChannelType.equals("MQChannelConfig")){
	    			outputAdmin.deleteMQChannelConfig(channelId);
	    		} else if (outputChannelType.equals("WSNchannelConfig")){
	    			outputAdmin.deleteChannelConfig(channelId);
	    		} else if (outputChannelType.equals("GWChannelConfig")) {
	    			outputAdmin.deleteChannelConfig(channelId);
	    		} else {
	    			throw new Exception(AdminUILogger.singleton().formatMessage("IBMRFID_ADMIN_EXCEPTION_OUTPUT_CHANNEL")); 
	    		}
	    		//remove references to the output channel from event templates, readers and controllers
	            getEventServiceAdmin().deleteOutputChannel(channelId);
	    		// References are removed only after the channel configuration itself is deleted;
	    		// if any of these calls throws, the deletions already done stay in place and the
	    		// error page is shown.
	    		getReaderAdmin().removeChannelReferences(channelId);
	    		getControllerAdmin().removeChannelReferences(channelId);
	    		request.getSession().setAttribute("outputchannel", getAllChannels());
	    		return mapping.findForward("outputchannel-results");
	    		
	    	} else if  (action.equals(rb.getString("update"))) {
                //first delete the old configuration
                String outputChannelType = f.getOutputChannelType();
                // The stored configuration is read before anything is deleted, so it can be
                // recreated if creating the new one fails.
                OutputChannel oldChannel = getOutputChannelDetails(f.getChannelId());
                // getOutputChannelDetails does not set the type, and createOutputChannel
                // dispatches on it, so the form's type is copied in for the restore path.
                oldChannel.setOutputChannelType(outputChannelType);
                					
                if (outputChannelType.equals("EMailChannelConfig")){
	            	outputAdmin.deleteEmailConfig(f.getChannelId());
	            } else if (outputChannelType.equals("HttpChannelConfig")){
	            	outputAdmin.deleteHttpChannelConfig(f.getChannelId());
                } else if (outputChannelType.equals("JMSChannelConfig")){
	            	outputAdmin.deleteJmsConfig(f.getChannelId());
	            } else if (outputChannelType.equals("JMSTopicConfig")){
	            	outputAdmin.deleteJmsTopicConfig(f.getChannelId());
	            } else if (outputChannelType.equals("MQChannelConfig")){
	            	outputAdmin.deleteMQChannelConfig(f.getChannelId());
	            } else if (outputChannelType.equals("WSNchannelConfig")){
	            	outputAdmin.deleteChannelConfig(f.getChannelId());
	            } else if (outputChannelType.equals("GWChannelConfig")) { 
	            	outputAdmin.deleteChannelConfig(f.getChannelId());
	            } else {
	            	throw new Exception(AdminUILogger.singleton().formatMessage("IBMRFID_ADMIN_EXCEPTION_OUTPUT_CHANNEL")); 
	            }
                
	    		//now add the config back in
	    		try {
	    			// An update is a delete followed by a create; if the create fails, the old
	    			// configuration is recreated and the original exception rethrown to the outer
	    			// catch. If the restore also throws, that exception replaces the original one.
	    			createOutputChannel(f);
	    		} catch (Exception createEx) {
	    			//restore the previous configuration
	    			createOutputChannel(oldChannel);
	    			throw createEx;
	    		}
	    		// The list is reloaded only after the new configuration has been created.
	    		request.getSession().setAttribute("outputchannel", getAllChannels());
	    		return mapping.findForward("outputchannel-results");
	    		
	     	} else {
	    		// Any label that matches no branch, including a null-safe mismatch of every bundle
	    		// text, ends here.
	    		throw new Exception(AdminUILogger.singleton().formatMessage("IBMRFID_ADMIN_EXCEPTION_OUTPUT_CHANNEL")); 
	    	}
        } catch (Exception e) {
		    	// request a formatted error message and then pass to an exception page
	            String errorMessage = getErrorMessage(e);
	            return(messagePage(mapping, request, errorMessage));
	        }
    }
    /**
     * Builds one OutputChannel per stored id, making one getChannelIdDetails call for each, so a
     * list of n channels costs n + 1 remote calls.
     */
    private Collection getAllChannels()throws Exception
    {
		//get all of our output channels
		Collection channels = new Vector();
		OutputChannelAdminRemote outputAdmin = getOutputChannelAdmin();
		for (Iterator itr = outputAdmin.getAllChannelIds().iterator(); itr.hasNext();) {
            OutputChannel channel = new OutputChannel();
            String channelId = (String) itr.next();
            Map channelDetails = outputAdmin.getChannelIdDetails(channelId);
            // The id is read back from the details map under "channelid", not taken from the
            // iterator value.
            channel.setChannelId((String)channelDetails.get("channelid"));
            channel.setDescription((String)channelDetails.get("description"));
            channel.setXslTransform((String)channelDetails.get("xsltransform"));
            // The raw stored type name such as "JMSTopicConfig" is kept, the same string the
            // detail, delete and update branches compare against.
            channel.setOutputChannelType((String)channelDetails.get("type"));
            
            channels.add(channel);
        }
		return(channels);
    }
    private void createOutputChannel(OutputChannel f)throws Exception
    {
    	// Each branch fills the map with "channelid", "description" and "xsltransform" plus its
    	// own type-prefixed keys, which must match the keys getOutputChannelDetails reads back.
    	Map channelInfo = new HashMap();
    	OutputChannelAdminRemote outputAdmin = getOutputChannelAdmin();
    	if (f.getOutputChannelType().equals("EMailChannelConfig")){
			channelInfo.put("channelid",f.getChannelId());
			channelInfo.put("description",f.getDescription());
			channelInfo.put("xsltransform",f.getXslTransform());
			channelInfo.put("email.from",f.getFromAddress());
			channelInfo.put("email.jndi",f.getJndiSession());
			channelInfo.put("email.recipient",f.getRecipient());
			channelInfo.put("email.subject",f.getSubject());
			// Email, HTTP, JMS, JMS topic and MQ each have a dedicated create method, so no "type"
			// entry is put for them.
			outputAdmin.createEmailConfig(channelInfo);
		} else if (f.getOutputChannelType().equals("HttpChannelConfig")){
			channelInfo.put("channelid",f.getChannelId());
			channelInfo.put("description",f.getDescription());
			channelInfo.put("xsltransform",f.getXslTransform());
			channelInfo.put("http.url",f.getUrl());
			outputAdmin.createHttpChannelConfig(channelInfo);
		} else if (f.getOutputChannelType().equals("WSNchannelConfig")){
			channelInfo.put("channelid",f.getChannelId());
			channelInfo.put("description",f.getDescription());
			channelInfo.put("xsltransform",f.getXslTransform());
			channelInfo.put("wsn.endpoint.url",f.getEndpturl());
			channelInfo.put("wsn.topic",f.getRemotetopic());
			channelInfo.put("wsn.topicns.url",f.getRemotetopicns());
			// WSN and GW go through the generic createChannelConfig, which receives the type only
			// through this map entry.
			channelInfo.put("type", "WSNchannelConfig"); 
			outputAdmin.createChannelConfig(channelInfo);
		} else if (f.getOutputChannelType().equals("GWChannelConfig")) { 
			channelInfo.put("channelid",f.getChannelId());
			channelInfo.put("description",f.getDescription());
			channelInfo.put("xsltransform",f.getXslTransform());
			channelInfo.put("gw.endpoint.url",f.getServiceURL());
			channelInfo.put("type", "GWChannelConfig"); 
			outputAdmin.createChannelConfig(channelInfo);
		} else if (f.getOutputChannelType().equals("JMSChannelConfig")){
			channelInfo.put("channelid",f.getChannelId());
			channelInfo.put("description",f.getDescription());
			channelInfo.put("xsltransform",f.getXslTransform());
			channelInfo.put("jms.factory",f.getConnectionFactory());
			channelInfo.put("jms.queue",f.getQueue());
			outputAdmin.createJmsConfig(channelInfo);
		} else if (f.getOutputChannelType().equals("JMSTopicConfig")){
			channelInfo.put("channelid",f.getChannelId());
			channelInfo.put("description",f.getDescription());
			channelInfo.put("xsltransform",f.getXslTransform());
			channelInfo.put("jms.topic.factory",f.getTopicFactory());
			channelInfo.put("jms.topic.topic",f.getTopic());
			outputAdmin.createJmsTopicConfig(channelInfo);
		} else if (f.getOutputChannelType().equals("MQChannelConfig")){
			channelInfo.put("channelid",f.getChannelId());
			channelInfo.put("description",f.getDescription());
			channelInfo.put("xsltransform",f.getXslTransform());
			channelInfo.put("mq.channel",f.getChannel());
			channelInfo.put("mq.hostname",f.getHostname());
			// The port is passed on as the form's String, with no numeric parsing here.
			channelInfo.put("mq.port",f.getPort());
			channelInfo.put("mq.pwd",f.getPwd());
			channelInfo.put("mq.qmanager",f.getQmanager());
			// MQ reuses the form's queue field, the same field the JMS branch stores under
			// "jms.queue".
			channelInfo.put("mq.queue",f.getQueue());
			channelInfo.put("mq.uid",f.getUid());
			outputAdmin.createMQChannelConfig(channelInfo);
		}else {
			// An unknown type throws before any admin call, so nothing is created.
			throw new Exception(AdminUILogger.singleton().formatMessage("IBMRFID_ADMIN_EXCEPTION_OUTPUT_CHANNEL")); 
		}
    	
    }
    /**
     * Reads one stored channel by id and copies the common fields and the type-specific fields
     * into a new form bean; the type itself is not copied onto the result.
     */
    private OutputChannel getOutputChannelDetails(String id)throws Exception
    {
		OutputChannel channel = new OutputChannel();
		String channelId = id;
		OutputChannelAdminRemote outputAdmin = getOutputChannelAdmin();
		Map channelDetails = outputAdmin.getChannelIdDetails(channelId);
		// The "type" entry drives the branch below; a map without it fails on the first equals
		// comparison.
		String outputChannelType = (String)channelDetails.get("type");
		channel.setChannelId((String)channelDetails.get("channelid"));
		channel.setDescription((String)channelDetails.get("description"));
		channel.setXslTransform((String)channelDetails.get("xsltransform"));
		if (outputChannelType.equals("EMailChannelConfig")){
			channel.setJndiSession((String)channelDetails.get("email.jndi"));
			channel.setFromAddress((String)channelDetails.get("email.from"));
			channel.setSubject((String)channelDetails.get("email.subject"));
			channel.setRecipient((String)channelDetails.get("email.recipient"));
		} else if (outputChannelType.equals("HttpChannelConfig")){
			channel.setUrl((String)channelDetails.get("http.url"));
		} else if (outputChannelType.equals("WSNchannelConfig")){
			channel.setEndpturl((String)channelDetails.get("wsn.endpoint.url"));
			channel.setRemotetopic((String)channelDetails.get("wsn.topic"));
			channel.setRemotetopicns((String)channelDetails.get("wsn.topicns.url"));
		} else if (outputChannelType.equals("GWChannelConfig")){
			channel.setServiceURL((String)channelDetails.get("gw.endpoint.url"));
		} else if (outputChannelType.equals("JMSChannelConfig")){
			channel.setConnectionFactory((String)channelDetails.get("jms.factory"));
			channel.setQueue((String)channelDetails.get("jms.queue"));
		} else if (outputChannelType.equals("JMSTopicConfig")){
			channel.setTopicFactory((String)channelDetails.get("jms.topic.factory"));
			channel.setTopic((String)channelDetails.get("jms.topic.topic"));
		} else if (outputChannelType.equals("MQChannelConfig")){
			channel.setQmanager((String)channelDetails.get("mq.qmanager"));
			channel.setQueue((String)channelDetails.get("mq.queue"));
			channel.setUid((String)channelDetails.get("mq.uid"));
			channel.setChannel((String)channelDetails.get("mq.channel"));
			channel.setHostname((String)channelDetails.get("mq.hostname"));
			channel.setPort((String)channelDetails.get("mq.port"));
			channel.setPwd((String)channelDetails.get("mq.pwd"));
		}else {
			// A stored type outside the handled set ends the detail, update and error paths here,
			// before any forward is chosen.
			throw new Exception(AdminUILogger.singleton().formatMessage("IBMRFID_ADMIN_EXCEPTION_OUTPUT_CHANNEL")); 
		}
		// Fields of other channel types stay at the bean's defaults, because only the branch
		// matching the stored type sets anything.
		return( channel);
    }
}
