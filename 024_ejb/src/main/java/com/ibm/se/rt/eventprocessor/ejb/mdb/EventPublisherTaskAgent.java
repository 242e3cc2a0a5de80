/*
 * Republishes inbound sensor events as XML on their own event type, skipping any whose type
 * already marks them as outbound. The constructor fixes the agent name, and onMessage passes
 * messages to the base agent. onIBMSensorEvent serialises the SensorEvents with toXML and calls
 * publishOutbound.
 */
package com.ibm.se.rt.eventprocessor.ejb.mdb;

import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.engine.baseagent.IBMSEAbstractTaskAgent;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

@MessageDriven(
        activationConfig = {
                @ActivationConfigProperty(
                		propertyName = "destinationType", 
                		propertyValue = "javax.jms.Topic")
                            }
                )
public class EventPublisherTaskAgent  extends IBMSEAbstractTaskAgent implements MessageListener {
	
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) " +
    										"Copyright IBM Corp. 2010  All rights reserved. "+ 
    										"US Government Users Restricted Rights - Use, duplication or disclosure " +
    										"restricted by GSA ADP Schedule Contract with IBM Corp.";

    // Name given to the base agent through setAgentname in the constructor.
    public static final String AGENT_NAME = "EventPublisherTaskAgent";
    
    /**
     * Default Constructor
     */
    public EventPublisherTaskAgent() {
        super();
        this.setAgentname(AGENT_NAME);
    }   
    
	public void onIBMSensorEvent(SensorEvents sensorEvents){

		final String methodName = "onIBMSensorEvent";
		WseLogger  logger = RuntimeLogger.singleton();
		
		try {
			// This is read before the trace check, so if getEventType throws, the entry trace is
			// skipped while the finally block still traces exit.
			String eventType = sensorEvents.getEventType();
			if (logger.isTraceEnabled()) {
				logger.traceEntry(this, methodName);
				logger.trace(this, methodName, "sensorEvents = " + sensorEvents);
				logger.trace(this, methodName, "eventType = " + eventType);
			}
			// For example, a type of "abc/outbound" is dropped here; a null type falls through to
			// the else branch and is published with a null topic.
			if ((eventType != null ) && eventType.endsWith("/outbound")) {
				if (logger.isTraceEnabled()) {
					logger.trace(
							this,
							methodName,
							"skipping outbound event");
				}
				
			} else {
				String xml = sensorEvents.toXML();
				String topic = sensorEvents.getEventType();
			
				if (logger.isTraceEnabled()) {
					logger.trace(this, methodName, "topic = " + topic);
					logger.trace(
							this, 
							methodName,
							"xml = " + xml);
				}
		
				// The topic is the event type itself, read a second time from the same object.
				publishOutbound(topic, xml);
	
			}

		} catch (Exception e) {
			// Errors are logged and swallowed, so a failed publish never propagates out of the
			// listener.
			logger.exception(this, methodName, e);
		} finally {
			if (logger.isTraceEnabled()) {
				logger.traceExit(this, methodName);
			}
		}
	}

    
    
    /**
     * @see MessageListener#onMessage(Message)
     */
    public void onMessage(Message msg) {
        super.onMessage(msg);
    }
 
}
