/*
 * Message-driven bean on a JMS topic that turns sensor events into calls on an AggregationAgent.
 * Two overloads of handleIBMSensorEvent take the event either as a SensorEvents object or as an
 * ISensorEvent. Each builds a new agent from the event's source id and picks start, add, stop or
 * aggregate from the ending of the event type. It then publishes a success or failure reply
 * carrying the chosen action name and the event id. Messages that are not sensor events only
 * produce a trace line, and no instance state is kept between messages.
 */
package com.ibm.se.ruc.aggregation.ejb.mdb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.service.component.accessor.AccessorHelper;
import com.ibm.se.ruc.utils.agent.AggregationAgent;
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
 * which contain sensor events, dispatching them to the aggregation agent.
 */
@MessageDriven(activationConfig = { @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic") })
public class AggregationHandler extends AccessorHelper implements MessageListener {

	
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
	
	 // Public no-argument constructor, which the EJB container needs in order to create instances
	 // of the bean class.
	 public AggregationHandler()
	  {
	  }

	    /**
	     * Implementation of ruc aggregation function based on ISE Mdb Object. 
	     * 
	     * @param event the sensor event
	     */
	    protected void  handleIBMSensorEvent(SensorEvents event)
	    {
	        String methodName = "handleIBMSensorEvent";
	        
	        if (RUCLogger.singleton().isTraceEnabled()) {
	            RUCLogger.singleton().traceEntry(this, methodName);
	        }
	        // If the source id cannot be read, null is used instead, so the agent can still be
	        // created and a reply still goes out.
	        String sourceId;
			try {
				sourceId = event.getSourceId();
			} catch (SensorEventException e1) {
				sourceId = null;
			}
	        
		    // A new agent is made for every event and dropped at the end of the call, so nothing
		    // carries over from one message to the next through this object.
		    AggregationAgent ruc = new AggregationAgent(sourceId);
	        
	        boolean success = false;
	        String eventId= null;
	        // Default action name. It stays "aggregate" when the event type matches none of the
	        // suffixes, and also when reading the event id or type throws, so a failure in that
	        // case is reported under "aggregate".
	        String actionName = "aggregate";
	    	
	        try {	    		
				eventId = event.getEventId();
				String eventType = event.getEventType();
	    		// Suffixes are tested in the order start, add, stop, and only the first match
	    		// runs. Matching is by ending only, so a type such as "restart" takes the start
	    		// branch, while a null type or one like "x.aggregate" falls through to the last
	    		// branch.
	    		if (eventType != null && eventType.endsWith("start"))  {
		            if (RUCLogger.singleton().isTraceEnabled()) {
		                RUCLogger.singleton().trace(this, methodName, "eventType ends with start: calling start...");
		            }
		            actionName = "start";
		            
	    			// The start branch reads the profile id and the three parent-tag settings from
	    			// the payload through UserDataFacade and hands them to the agent as they are.
	    			UserDataFacade ud = new UserDataFacade(event);
	    			String profileId = ud.getPayloadStringAttributeValue("profileId");
	    			String parentTag = ud.getPayloadStringAttributeValue("PARENTTAG");
	    			String parentTagType = ud.getPayloadStringAttributeValue("PARENTTAGTYPE");
	    			String parentTagFilter = ud.getPayloadStringAttributeValue("PARENTTAGFILTER");
	    		
	    			ruc.start(profileId, parentTag, parentTagType, parentTagFilter);
	    			// success is set only after the agent call returns, so an exception from start
	    			// leaves it false.
	    			success = true;
	    			
	    		} else if (eventType != null && eventType.endsWith("add"))  {
		            if (RUCLogger.singleton().isTraceEnabled()) {
		                RUCLogger.singleton().trace(this, methodName, "eventType ends with add: calling addToAggregation...");
		            }
		            actionName = "add";
		            UserDataFacade ud = new UserDataFacade(event);
	    			String profileId = ud.getPayloadStringAttributeValue("profileId");
	    			  				
	    			// Unlike start and stop, add also passes the whole event to the agent
	    			// alongside the profile id.
	    			ruc.addToAggregation(profileId, event);
	    			success = true;
	    			
	    		} else if (eventType != null && eventType.endsWith("stop"))  {
		            if (RUCLogger.singleton().isTraceEnabled()) {
		                RUCLogger.singleton().trace(this, methodName, "eventType ends with stop: calling stop...");
		            }
		            actionName = "stop";
		            UserDataFacade ud = new UserDataFacade(event);
	    			String profileId = ud.getPayloadStringAttributeValue("profileId");
	    			ruc.stop(profileId);
	    			success = true;
	    			
	    		} else {
	    			
		            if (RUCLogger.singleton().isTraceEnabled()) {
		                RUCLogger.singleton().trace(this, methodName, "eventType ends with aggregate: calling aggregate...");
		            }
		            
	    			// Every other event type, including null, is aggregated from the whole event;
	    			// the trace text mentions an "aggregate" suffix, but no such check is made.
	    			ruc.aggregate(event);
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
	    		
				// One reply is published per handled event, with a null first argument; eventId is
				// still null here if getEventId threw before a branch was chosen.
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
	        // Same flow as the SensorEvents overload, except that the source id, event id and type
	        // come from the event header. Attributes come from the payload group named by the full
	        // event type string.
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
	        
		    AggregationAgent ruc = new AggregationAgent(sourceId);
	        boolean success = false;
	        
	        String eventId = null;
	        String actionName = "aggregate";
	    	
	        try {	    		
				eventId = event.getHeader().getEventId();
				
				String eventType = event.getHeader().getEventType();
	    		if (eventType != null && eventType.endsWith("start"))  {
		            if (RUCLogger.singleton().isTraceEnabled()) {
		                RUCLogger.singleton().trace(this, methodName, "eventType ends with start: calling start...");
		            }
		            actionName = "start";
		            
		            IPayload isepayload = event.getPayload();
		        	// The group is looked up with the complete type, so an event of type "x.start"
		        	// has its profileId and parent-tag attributes read from group "x.start".
		        	IGenericGroup group = isepayload.getGroup(eventType);
		            
	    			String profileId = group.getStringAttributeValue("profileId");
	    			String parentTag = group.getStringAttributeValue("PARENTTAG");
	    			String parentTagType = group.getStringAttributeValue("PARENTTAGTYPE");
	    			String parentTagFilter = group.getStringAttributeValue("PARENTTAGFILTER");
	    		
	    			ruc.start(profileId, parentTag, parentTagType, parentTagFilter);
	    			success = true;
	    			
	    		} else if (eventType != null && eventType.endsWith("add"))  {
		            if (RUCLogger.singleton().isTraceEnabled()) {
		                RUCLogger.singleton().trace(this, methodName, "eventType ends with add: calling addToAggregation...");
		            }
		            actionName = "add";
		            
		            IPayload isepayload = event.getPayload();
		        	IGenericGroup group = isepayload.getGroup(eventType);
		            
	    			String profileId = group.getStringAttributeValue("profileId");
	    			  				
	    			ruc.addToAggregation(profileId, event);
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
		                RUCLogger.singleton().trace(this, methodName, "eventType ends with aggregate: calling aggregate...");
		            }
		            
	    			ruc.aggregate(event);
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
	    
		// Messages that are not sensor events are only traced, using text from the resource bundle
		// under key com.ibm.se.ruc.MDB.NON.ISE; no agent is created and no reply is published.
		protected void handleNonIBMSensorEvent(Message message) {
			
			if (RUCLogger.singleton().isTraceEnabled()) {
				RUCLogger.singleton().trace(this, "handleNonIBMSensorEvent", 
						WSEResourceLocator.singleton().getResourceBundle(
							RESOURCE_BUNDLE_NAME).getString ("com.ibm.se.ruc.MDB.NON.ISE"));
			}
		}

}
