/*
 * Receives shipping sensor events from a JMS topic and turns each one into calls on a new
 * ShippingAgent built for the event's source id. The two handleIBMSensorEvent overloads, for
 * SensorEvents and for ISensorEvent, run the same logic. Each picks an action from the suffix of
 * the event type, calls the matching agent steps, and then publishes a success or failure reply
 * carrying that action name and the event id. Messages that are not sensor events are only traced.
 */
package com.ibm.se.ruc.shipping.ejb.mdb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.service.component.accessor.AccessorHelper;
import com.ibm.se.ruc.utils.agent.ShippingAgent;
import com.ibm.sensorevent.model.ISensorEvent;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * The topic destination type means this bean receives the messages published to the ShippingRUCAS
 * destination as a topic subscriber rather than as a queue consumer.
 */
@MessageDriven(mappedName = "eis/ShippingRUCAS", activationConfig =
{ @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic")})
public class ShippingHandler extends AccessorHelper implements MessageListener {

	private static final String RESOURCE_BUNDLE_NAME = "com.ibm.se.cmn.utils.resources.WseResourcesBundle";
	// Shared by both handleIBMSensorEvent overloads for entry, exit and exception logging.
	RUCLogger logger = (RUCLogger) RUCLogger.singleton();
     
    public ShippingHandler() {
    	super();
    }
    
    /**
	 * Handling incoming IBM internal sensor event.
	 * 
	 * @param event the IBM internal sensor events
	 */
	protected void handleIBMSensorEvent(SensorEvents event) {

		String methodName = "handleIBMSensorEvent";

		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
 	    // If reading the source id fails, the agent is still built, with a null source id, so the
 	    // event is processed rather than dropped.
 	    String sourceId  = null;
 	    ShippingAgent agent =null;
 	    try{
     	  sourceId = event.getSourceId();
 	  }catch (SensorEventException e1) {
		sourceId = null;
 	  }
 	  agent = new ShippingAgent(sourceId);      
 	  
	  String eventId =null;
	  // Defaults to "ship", so a failure in getEventId or getEventType, before any branch runs,
	  // sends a failure reply naming "ship". In that case eventId may still be null in the reply.
	  String actionName = "ship";
      try {
    			
    	  eventId = event.getEventId();
 		  String eventType = event.getEventType();    		
    		// Branches are tested in this order with endsWith, so only the suffix matters and the
    		// first match wins. For example, "shipping.start" takes the start branch and
    		// "loadplan.remove" takes the remove branch.
    		if (eventType != null && eventType.endsWith("query")) {
    			actionName = "query";
    			agent.publishShippingResult(event);
    		} else if (eventType != null && eventType.endsWith("start")) {
    			actionName = "start";
    			agent.startShipping(event);
    			
    			/*
    			 * the start event itself is shipped as well
    			 */
    			agent.shipEvent(event);
    		} else if (eventType != null && eventType.endsWith("ship")) {
    			actionName = "ship";
    			agent.shipEvent(event);
    		} else if (eventType != null && eventType.endsWith("stop")) {
    			actionName = "stop";
    			// The stop event goes through shipEvent before stopShipping runs, so it is shipped
    			// while the agent has not yet run its stop step.
    			agent.shipEvent(event);
    			agent.stopShipping(event);
    		} else if (eventType != null && eventType.endsWith("add")) {
    			actionName = "add";
    			agent.addLoadPlan(event);
    		} else if (eventType != null && eventType.endsWith("remove")) {
    			actionName = "remove";
    			agent.removeLoadPlan(event);
    		} else {
    			// An unmatched or null type still counts as "ship". The event is shipped only when
    			// the agent reports an ongoing load plan; otherwise nothing is shipped, but a
    			// success reply is still sent.
    			actionName = "ship";
    			if (eventType != null && agent.getOnGoingLoadPlan() != null) {
    				agent.shipEvent(event);	
    			}
    		}    		
    		agent.publishSuccessReply(null, actionName, eventId);    		
      } catch(Exception e) {
    	  logger.exception(this,methodName,e); 
    	  agent.publishFailureReply(null,actionName,eventId);
      }
	   
      if (logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
	}
	
	/**
	 * Handling incoming external sensor event.
	 * 
	 * @param event the external sensor event
	 */
	protected void handleIBMSensorEvent(ISensorEvent event) {

		String methodName = "handleIBMSensorEvent";

		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
 	    String sourceId  = null;
 	    try{
     	  // Same flow as the SensorEvents overload above, except that the source id, event id and
     	  // event type are read from the event header.
     	  sourceId = event.getHeader().getSourceId();
 	  }catch (SensorEventException e1) {
		sourceId = null;
 	  }
 	  ShippingAgent agent = new ShippingAgent(sourceId);      
 	  
	  String eventId =null;
	  String actionName = "ship";
      try {
    			
    	  eventId = event.getHeader().getEventId();
 		  String eventType = event.getHeader().getEventType();    		
    		if (eventType != null && eventType.endsWith("query")) {
    			actionName = "query";
    			agent.publishShippingResult(event);
    		} else if (eventType != null && eventType.endsWith("start")) {
    			actionName = "start";
    			agent.startShipping(event);
    			
    			/*
    			 * the start event itself is shipped as well
    			 */
    			agent.shipEvent(event);
    		} else if (eventType != null && eventType.endsWith("ship")) {
    			actionName = "ship";
    			agent.shipEvent(event);
    		} else if (eventType != null && eventType.endsWith("stop")) {
    			actionName = "stop";
    			agent.shipEvent(event);
    			agent.stopShipping(event);
    		} else if (eventType != null && eventType.endsWith("add")) {
    			actionName = "add";
    			agent.addLoadPlan(event);
    		} else if (eventType != null && eventType.endsWith("remove")) {
    			actionName = "remove";
    			agent.removeLoadPlan(event);
    		} else {
    			actionName = "ship";
    			if (eventType != null && agent.getOnGoingLoadPlan() != null) {
    				agent.shipEvent(event);	
    			}
    		}    		
    		agent.publishSuccessReply(null, actionName, eventId);    		
      } catch(Exception e) {
    	  logger.exception(this,methodName,e); 
    	  agent.publishFailureReply(null,actionName,eventId);
      }
	   
      if (logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
	}

	/**
	 * Handling incoming non-external sensor event.
	 * 
	 * @param msg any non external sensor object
	 */
	protected void handleNonIBMSensorEvent(Message msg) {

		// Apart from this trace message, taken from the resource bundle, the message is ignored.
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().trace(
					this,
					"handleNonIBMSensorEvent",
					WSEResourceLocator.singleton().getResourceBundle(
							RESOURCE_BUNDLE_NAME).getString(
							"com.ibm.se.ruc.MDB.NON.ISE"));
		}

	}

}
