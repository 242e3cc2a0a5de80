/*
 * Receives sensor events from a JMS topic and turns each one into an inventory action on a new
 * InventoryAgent, created for the event's source id. The two event overloads (SensorEvents and
 * ISensorEvent) override handler methods of AccessorHelper and follow the same path. Each reads
 * the source id, picks an action from the ending of the event type and runs it. It then publishes
 * a success or failure reply naming that action and the event id. Messages of other kinds are only
 * traced, and nothing but the logger is kept from one message to the next.
 */
package com.ibm.se.ruc.inventory.ejb.mdb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.service.component.accessor.AccessorHelper;
import com.ibm.se.ruc.utils.agent.InventoryAgent;
import com.ibm.sensorevent.model.ISensorEvent;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * This Message Driven Bean listens to the JMS topic mapped as
 * eis/InventoryRUCAS and delegates the inventory logic to an InventoryAgent.
 */

@MessageDriven(activationConfig = { @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic"),}, mappedName = "eis/InventoryRUCAS")
public class InventoryHandler extends AccessorHelper implements MessageListener {
	public static final String COPYRIGHT = "Licensed Materials - "
    + "Property of Example Corp 0000-X00 Example Sensor Suite"
    + " (c) Copyright Example Corp. 2010  All rights reserved. US Government "
    + "Users Restricted Rights - Use, duplication or disclosure "
    + "restricted by GSA ADP Schedule Contract with Example Corp.";
	
	// Bundle that holds the trace text written when a message is not a sensor event.
	private static final String RESOURCE_BUNDLE_NAME = "com.ibm.se.cmn.utils.resources.WseResourcesBundle";

	// Logger singleton, fetched once in the constructor and used by both event handlers.
	private RUCLogger logger;

	public InventoryHandler(){
		logger = (RUCLogger)RUCLogger.singleton();
	}	

	
	/**
	 * 
	 * @see com.ibm.se.rt.utils.service.component.accessor.AccessorHelper#handleIBMSensorEvent(com.ibm.se.mdl.sdo.SensorEvents)
	 */
	protected void handleIBMSensorEvent(SensorEvents event){
		final String methodName = "handleIBMSensorEvent(ISensorEvent)";
        if (logger.isTraceEnabled()) {
            logger.traceEntry(this, methodName);
        }
		// If the source id cannot be read it stays null, and the agent is still built, so the
		// event is still handled and a reply is still published.
		String sourceId = null;
		try {
			sourceId = event.getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		InventoryAgent agent = new InventoryAgent(sourceId);
		String eventId = null;
		// Starts as "scan" so that a failure before any branch is chosen, for example while
		// reading the event id, is reported as a failed scan.
		String actionName = "scan";
		try{  			
			eventId = event.getEventId();
			String eventType = event.getEventType();
			// Matches on the end of the type, so a type ending in "start" becomes a start action.
			// A type that ends in none of the four words counts as a scan only while the agent
			// reports an ongoing inventory. Otherwise nothing runs, yet a success reply labelled
			// "scan" is still sent.
			if(null != eventType && eventType.endsWith("start")){
				actionName = "start";
				agent.startInventory(event);
			}else if(null != eventType && eventType.endsWith("stop")){
				actionName = "stop";
				agent.stopInventory(event);
			}else if(null != eventType && eventType.endsWith("scan")){
				actionName = "scan";
				agent.scanEvent(event);
			}else if(null != eventType && eventType.endsWith("query")){
				actionName = "query";
				agent.publishInventoryReports(event);
			}else if(null != eventType && (agent.getOngoingInventoryReport() != null)){
				actionName = "scan";
				agent.scanEvent(event);
			}
			// Sent after every branch, including the case where no action ran.
			agent.publishSuccessReply(null, actionName, eventId);
		}catch(Exception x){
			logger.exception(this, methodName, x);
			agent.publishFailureReply(null, actionName, eventId);
		}
        if (logger.isTraceEnabled()) {
            logger.traceExit(this, methodName);
        }
	}
	

	/**
	 * 
	 * @see com.ibm.se.rt.utils.service.component.accessor.AccessorHelper#handleIBMSensorEvent(com.ibm.sensorevent.model.ISensorEvent)
	 */
	protected void handleIBMSensorEvent(ISensorEvent event){
		// Same decision chain as the SensorEvents overload, but every field is read through the
		// event header.
		final String methodName = "handleIBMSensorEvent(ISensorEvent)";
        if (logger.isTraceEnabled()) {
            logger.traceEntry(this, methodName);
        }
		String sourceId = null;
		try {
			sourceId = event.getHeader().getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		InventoryAgent agent = new InventoryAgent(sourceId);
		String eventId = null;
		String actionName = "scan";
		try{  			
			eventId = event.getHeader().getEventId();
			String eventType = event.getHeader().getEventType();			
			if(null != eventType && eventType.endsWith("start")){
				actionName = "start";
				agent.startInventory(event);
			}else if(null != eventType && eventType.endsWith("stop")){
				actionName = "stop";
				agent.stopInventory(event);
			}else if(null != eventType && eventType.endsWith("scan")){
				actionName = "scan";
				agent.scanEvent(event);
			}else if(null != eventType && eventType.endsWith("query")){
				actionName = "query";
				agent.publishInventoryReports(event);
			}else if(null != eventType && (agent.getOngoingInventoryReport() != null)){
				actionName = "scan";
				agent.scanEvent(event);
			}
			// Reached whether or not a branch ran, as in the other overload.
			agent.publishSuccessReply(null, actionName, eventId);
		}catch(Exception x){
			// The failure reply uses whatever action and event id had been set before the
			// exception, which may still be "scan" and null.
			logger.exception(this, methodName, x);
			agent.publishFailureReply(null, actionName, eventId);
			
		}
        if (logger.isTraceEnabled()) {
            logger.traceExit(this, methodName);
        }
	}

	
	/**
	 * 
	 * @see com.ibm.se.rt.utils.service.component.accessor.AccessorHelper#handleNonIBMSensorEvent(javax.jms.Message)
	 */
	protected void handleNonIBMSensorEvent(Message msg){
		// The message is not handled beyond this optional trace line; its text is looked up in the
		// bundle on every call.
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().trace(this, "handleNonIBMSensorEvent", WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.MDB.NON.ISE"));
	}

}
