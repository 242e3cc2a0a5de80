/*
 * Message-driven bean on a JMS topic that routes sensor events to a DisaggregationAgent. Each
 * handleIBMSensorEvent overload, one for SensorEvents and one for ISensorEvent, creates an agent
 * for the event's source id and runs start, add, stop or disaggregate according to the ending of
 * the event type. It then publishes a reply naming that action and the event id, as success or
 * failure depending on whether the agent call returned without a caught exception. Non-sensor
 * messages are only traced.
 */
package com.ibm.se.ruc.aggregation.ejb.mdb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.service.component.accessor.AccessorHelper;
import com.ibm.se.ruc.utils.agent.DisaggregationAgent;
import com.ibm.se.ruc.utils.events.UserDataFacade;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.IPayload;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.generic.IGenericGroup;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.naming.NamingException;

/**
 * The class is used to implement an MDB to process messages
 * which contain sensor events, dispatching them to the disaggregation agent.
 */
@MessageDriven(activationConfig = { @ActivationConfigProperty(propertyName = "destinationType", propertyValue ="javax.jms.Topic") })
public class DisaggregationHandler extends AccessorHelper implements MessageListener {

	
	/**
	 *  The copyright.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events " +
			"(c) Copyright IBM Corp. 2009  All rights reserved. US Government " +
			"Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP" +
			" Schedule Contract with IBM Corp.";
	
	/**
	 * Name of Resource bundle name.
	 */
	private static final String RESOURCE_BUNDLE_NAME = "com.ibm.se.cmn.utils.resources.WseResourcesBundle";   
	
	 // Public no-argument constructor, needed by the EJB container to instantiate the bean.
	 public DisaggregationHandler()
	  {
	  }

	    /**
	     * Implementation of ruc disaggregation function based on ISE Mdb Object. 
	     * 
	     * @param event the sensor event
	     */
	    protected void  handleIBMSensorEvent(SensorEvents event)
	    {
	        String methodName = "handleIBMSensorEvent";
	        
	        if (RUCLogger.singleton().isTraceEnabled()) {
	            RUCLogger.singleton().traceEntry(this, methodName);
	        }
	        // A source id that cannot be read becomes null rather than aborting, so the handler
	        // still reaches the reply step.
	        String sourceId;
			try {
				sourceId = event.getSourceId();
			} catch (SensorEventException e1) {
				sourceId = null;
			}
	        
		    // The agent is local to this call; each message gets its own instance built for its
		    // source.
		    DisaggregationAgent ruc = new DisaggregationAgent(sourceId);
	        
	        boolean success = false;
	        // Default action reported in the reply. It is "disaggregate" unless a start, add or
	        // stop branch is entered, and it also stays so when getEventId or getEventType throws.
	        String actionName = "disaggregate";
	        String eventId = null;
	        try {	    		
				eventId = event.getEventId();
				String eventType = event.getEventType();
	    		// Only the first matching suffix in the order start, add, stop is acted on. For
	    		// example "x.add" picks add, "restart" picks start, and null or any other ending
	    		// goes to disaggregate.
	    		if (eventType != null && eventType.endsWith("start"))  {
		            if (RUCLogger.singleton().isTraceEnabled()) {
		                RUCLogger.singleton().trace(this, methodName, "eventType ends with start: calling start...");
		            }
		            actionName = "start";
	    			// Start reads four payload attributes through UserDataFacade: the profile id
	    			// plus parent tag, parent tag type and parent tag filter, which are passed to
	    			// the agent unchanged.
	    			UserDataFacade ud = new UserDataFacade(event);
	    			String profileId = ud.getPayloadStringAttributeValue("profileId");
	    			String parentTag = ud.getPayloadStringAttributeValue("PARENTTAG");
	    			String parentTagType = ud.getPayloadStringAttributeValue("PARENTTAGTYPE");
	    			String parentTagFilter = ud.getPayloadStringAttributeValue("PARENTTAGFILTER");
	    		
	    			ruc.start(profileId, parentTag, parentTagType, parentTagFilter);
	    			success = true;
	    			
	    		} else if (eventType != null && eventType.endsWith("add"))  {
		            if (RUCLogger.singleton().isTraceEnabled()) {
		                RUCLogger.singleton().trace(this, methodName, "eventType ends with add: calling addToDisaggregate...");
		            }
		            actionName = "add";
		            UserDataFacade ud = new UserDataFacade(event);
	    			String profileId = ud.getPayloadStringAttributeValue("profileId");
	    			  				
	    			// The add action gets both the profile id and the full event.
	    			ruc.addToDisaggregation(profileId, event);
	    			success = true;
	    			
	    		} else if (eventType != null && eventType.endsWith("stop"))  {
		            if (RUCLogger.singleton().isTraceEnabled()) {
		                RUCLogger.singleton().trace(this, methodName, "eventType ends with stop: calling stop...");
		            }
		            actionName = "stop";
		            UserDataFacade ud = new UserDataFacade(event);
	    			String profileId = ud.getPayloadStringAttributeValue("profileId");
	    			// Stop needs only the profile id taken from the payload.
	    			ruc.stop(profileId);
	    			success = true;
	    			
	    		} else {
	    			
		            if (RUCLogger.singleton().isTraceEnabled()) {
		                RUCLogger.singleton().trace(this, methodName, "eventType ends with disaggregate: calling disaggregate...");
		            }
		            
	    			// Fallback for every unmatched type, null included; the trace text speaks of a
	    			// disaggregate suffix, though none is tested.
	    			ruc.disaggregate(event);
	    			success = true;
	    		}
			} catch (SensorEventException e) {
				success = false;
				RUCLogger.singleton().exception(this, methodName, e);
			} catch (ReusableComponentException e) {
				success = false;
				RUCLogger.singleton().exception(this, methodName, e);
			} catch (NamingException e) {
				success = false;
				RUCLogger.singleton().exception(this, methodName, e);
			}
			// The reply is sent after the try with a null first argument and the action chosen
			// above; eventId is null if it could not be read.
			if(success) {
				ruc.publishSuccessReply(null, actionName, eventId);
			}else {
				ruc.publishFailureReply(null, actionName, eventId);
			}
	    	if (RUCLogger.singleton().isTraceEnabled()) {
	              RUCLogger.singleton().traceExit(this, methodName);
	        }
	    }


	    
	    protected void handleIBMSensorEvent(ISensorEvent event) 
	    {
	    	

	        // ISensorEvent form of the same flow. Header fields give the source id, event id and
	        // type, and attribute values come from the payload group whose name is the full event
	        // type.
	        String methodName = "handleIBMSensorEvent";
	        
	        if (RUCLogger.singleton().isTraceEnabled()) {
	            RUCLogger.singleton().traceEntry(this, methodName);
	        }
	        String sourceId;
			try {
				sourceId = event.getHeader().getSourceId();
			} catch (SensorEventException e1) {
				sourceId = null;
			}
	        

		    DisaggregationAgent ruc = new DisaggregationAgent(sourceId);
	        boolean success = false;
			String actionName = "disaggregate";
			String eventId = null;
		    try {
				eventId = event.getHeader().getEventId();
				String eventType = event.getHeader().getEventType();
				
	    		if (eventType != null && eventType.endsWith("start"))  {
		            if (RUCLogger.singleton().isTraceEnabled()) {
		                RUCLogger.singleton().trace(this, methodName, "eventType ends with start: calling start...");
		            }
		            actionName = "start";
		            IPayload isepayload = event.getPayload();
		    		// For a type of "x.start", the attributes are read from group "x.start", not
		    		// from a group named by the suffix alone.
		    		IGenericGroup group = isepayload.getGroup(eventType);
	    			String profileId = group.getStringAttributeValue("profileId");
	    			String parentTag = group.getStringAttributeValue("PARENTTAG");
	    			String parentTagType = group.getStringAttributeValue("PARENTTAGTYPE");
	    			String parentTagFilter = group.getStringAttributeValue("PARENTTAGFILTER");
	    		
	    			ruc.start(profileId, parentTag, parentTagType, parentTagFilter);
	    			success = true;
	    			
	    		} else if (eventType != null && eventType.endsWith("add"))  {
		            if (RUCLogger.singleton().isTraceEnabled()) {
		                RUCLogger.singleton().trace(this, methodName, "eventType ends with add: calling addToDisaggregate...");
		            }
		            actionName = "add";
		            IPayload isepayload = event.getPayload();
		    		IGenericGroup group = isepayload.getGroup(eventType);
		            
	    			String profileId = group.getStringAttributeValue("profileId");
	    			
	    			ruc.addToDisaggregation(profileId, event);
	    			success = true;
	    			
	    		} else if (eventType != null && eventType.endsWith("stop"))  {
		            if (RUCLogger.singleton().isTraceEnabled()) {
		                RUCLogger.singleton().trace(this, methodName, "eventType ends with stop: calling stop...");
		            }
		            actionName = "stop";
		            IPayload isepayload = event.getPayload();
		    		IGenericGroup group = isepayload.getGroup(eventType);
		            
	    			String profileId = group.getStringAttributeValue("profileId");
	    			ruc.stop(profileId);
	    			success = true;
	    			
	    		} else {
	    			
		            if (RUCLogger.singleton().isTraceEnabled()) {
		                RUCLogger.singleton().trace(this, methodName, "eventType ends with disaggregate: calling disaggregate...");
		            }
		            
	    			ruc.disaggregate(event);
	    			success = true;
	    		}
			} catch (SensorEventException e) {
				success = false;
				RUCLogger.singleton().exception(this, methodName, e);
			} catch (ReusableComponentException e) {
				success = false;
				RUCLogger.singleton().exception(this, methodName, e);
			} catch (NamingException e) {
				success = false;
				RUCLogger.singleton().exception(this, methodName, e);
			}
			if(success) {
				ruc.publishSuccessReply(null, actionName, eventId);
			}else {
				ruc.publishFailureReply(null, actionName, eventId);
			}
	    	if (RUCLogger.singleton().isTraceEnabled()) {
	              RUCLogger.singleton().traceExit(this, methodName);
	        }
	    }
	    
		// Non-sensor messages only produce a trace line whose text comes from the resource bundle
		// key com.ibm.se.ruc.MDB.NON.ISE; no agent call or reply follows.
		protected void handleNonIBMSensorEvent(Message message) {
			
			if (RUCLogger.singleton().isTraceEnabled()) {
				RUCLogger.singleton().trace(this, "handleNonIBMSensorEvent", 
						WSEResourceLocator.singleton().getResourceBundle(
							RESOURCE_BUNDLE_NAME).getString ("com.ibm.se.ruc.MDB.NON.ISE"));
			}
		}

}
