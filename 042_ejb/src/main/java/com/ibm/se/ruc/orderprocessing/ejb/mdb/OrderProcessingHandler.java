/*
 * Turns order-processing sensor events arriving on a JMS topic into calls on an
 * OrderProcessingAgent, then sends a reply. The two handleIBMSensorEvent overloads do the same
 * work, one for the SensorEvents form of an event and one for the ISensorEvent form, which keeps
 * its ids in a header. Each builds an agent for the event's source id, picks an action from the
 * end of the event type, runs it, and publishes a success or failure reply carrying the action
 * name and event id. Other messages are only traced.
 */
package com.ibm.se.ruc.orderprocessing.ejb.mdb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.service.component.accessor.AccessorHelper;
import com.ibm.se.ruc.utils.agent.OrderProcessingAgent;
import com.ibm.sensorevent.model.ISensorEvent;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * Binds the bean to a topic, so every subscriber receives each event rather than one consumer
 * taking it.
 */
@MessageDriven(activationConfig = { @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic") }, mappedName = "eis/OrderProcessingRUCAS")
public class OrderProcessingHandler extends AccessorHelper implements MessageListener {

	// Bundle that holds the trace text written for messages that are not sensor events.
	private static final String RESOURCE_BUNDLE_NAME = "com.ibm.se.cmn.utils.resources.WseResourcesBundle";
	RUCLogger logger = (RUCLogger) RUCLogger.singleton();

	protected void handleIBMSensorEvent(SensorEvents event)
	{
		String methodName = "handleIBMSensorEvent";
		if(logger.isTraceEnabled()){logger.traceEntry(this, methodName);}
		
		OrderProcessingAgent agent = null;
		String sourceId;
		
    	// If the source id cannot be read it stays null, and an agent is still built so a failure
    	// reply can be sent later.
    	try {
			sourceId = event.getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		agent = new OrderProcessingAgent(sourceId);
		String eventId = null;
		// "pick" is sent in the reply when no branch below sets an action, or when reading the
		// event fails before one does.
		String actionName = "pick";
		 
    	try{
			eventId = event.getEventId();
			String eventType = event.getEventType();

			// Tests run in this order on the type's ending, so a type such as "orderstart" goes to
			// start. A type that matches no ending is treated as a pick only while the agent has a
			// packing list in progress. Otherwise nothing runs, yet a success reply is still sent.
			if(eventType != null && eventType.endsWith("start")) {
				actionName="start";
				agent.startPicking(event);
			} else if(eventType != null && eventType.endsWith("pick")) {
				actionName="pick";
				agent.pickEvent(event);
			} else if(eventType != null && eventType.endsWith("stop")) {
				actionName="stop";
				agent.stopPicking(event);
			} else if(eventType != null && eventType.endsWith("query")) {
				actionName="query";
				agent.publishPickPackReport(event);
			} else if(eventType != null && agent.getOnGoingPackingList() != null){
				actionName="pick";
				agent.pickEvent(event);
			} 
			
			//if no exception occurred, publish a success reply
			agent.publishSuccessReply(null,actionName,eventId);
    	} catch (Exception e){
    		// The reply names the action chosen before the failure, so an exception inside
    		// stopPicking replies with "stop".
    		logger.exception(this, methodName, e);
    		agent.publishFailureReply(null, actionName ,eventId);
    	}    
		
		if(logger.isTraceEnabled()){logger.traceExit(this,methodName);}
	}

	// Same dispatch as the SensorEvents overload, reading source id, event id and type through the
	// event header.
	protected void handleIBMSensorEvent(ISensorEvent event) {
		
		String methodName = "handleIBMSensorEvent";
		if(logger.isTraceEnabled()){logger.traceEntry(this, methodName);}

		OrderProcessingAgent agent = null;
		String sourceId;

    	try {
			sourceId = event.getHeader().getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		agent = new OrderProcessingAgent(sourceId);
        String eventId = null;
        String actionName = "pick";
        
    	try{
			eventId = event.getHeader().getEventId();
			String eventType = event.getHeader().getEventType();

			if(eventType != null && eventType.endsWith("start")) {
				actionName="start";
				agent.startPicking(event);
			} else if(eventType != null && eventType.endsWith("pick")) {
				actionName="pick";
				agent.pickEvent(event);
			} else if(eventType != null && eventType.endsWith("stop")) {
				actionName="stop";
				agent.stopPicking(event);
			} else if(eventType != null && eventType.endsWith("query")) {
				actionName="query";
				agent.publishPickPackReport(event);
			} else if(eventType != null && agent.getOnGoingPackingList() != null){
				actionName="pick";
				agent.pickEvent(event);
			} 
			
			//if no exception occurred, publish a success reply
			agent.publishSuccessReply(null,actionName,eventId);
    	} catch (Exception e){
    		logger.exception(this, methodName, e);
    		agent.publishFailureReply(null, actionName ,eventId);
    	}    
		
		if(logger.isTraceEnabled()){logger.traceExit(this,methodName);}	}

	// The message is not processed; it is only noted in the trace when tracing is on.
	protected void handleNonIBMSensorEvent(Message message) {
		
		if(RUCLogger.singleton().isTraceEnabled()){
			RUCLogger.singleton().trace(this, "handleNonIBMSensorEvent", 
			WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.MDB.NON.ISE"));
		}
	}
}
