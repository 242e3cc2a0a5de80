/*
 * Validates sensor events that arrive on a JMS topic and publishes a reply with the outcome. The
 * two handleIBMSensorEvent overloads cover the two event models in the same way. Each reads the
 * source ID and event ID, builds a ValidationAgent for that source ID and calls validate. On
 * success it publishes a map holding the result as a string, and on a ReusableComponentException
 * it logs the error and publishes a failure reply. Messages that are not sensor events are only
 * traced.
 */
package com.ibm.se.ruc.validation.ejb.mdb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.service.component.accessor.AccessorHelper;
import com.ibm.se.ruc.utils.agent.ValidationAgent;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.HashMap;
import java.util.Map;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * Message Driven EJB for listening to RUC requests over the ISE.
 */

@MessageDriven(
		activationConfig = {
				@ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic")
		}
)
public class ValidationHandler  extends AccessorHelper implements MessageListener {
	
	/** The COPYRIGHT constant. */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/** The resource bundle name **/
	private static final String RESOURCE_BUNDLE_NAME = "com.ibm.se.cmn.utils.resources.WseResourcesBundle";

	protected void handleIBMSensorEvent(SensorEvents payload) {
		String methodName = "handleIBMSensorEvent";
		//Trace entry
		if(RUCLogger.singleton().isTraceEnabled()) { RUCLogger.singleton().traceEntry(this,methodName); }
		String sourceId;
		try {
			// If the source ID cannot be read, processing continues and the agent is built with a
			// null source ID instead of stopping.
			sourceId = payload.getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}			
		ValidationAgent ruc = 	new ValidationAgent(sourceId);		
		// The ID stays null if the header cannot be read, and both success and failure replies are
		// then published with a null event ID.
		String eventId = null;
		try {
			eventId =  payload.getEventId();
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
		}
		//run validation
		boolean result = false;
		try {
			result = ruc.validate(payload);
			Map<String,String>mapToPublish=new HashMap<String,String>();
			// The boolean is sent as the string "true" or "false", since the reply map holds only
			// strings.
			mapToPublish.put("RUCMDBRESULT", String.valueOf(result));
			ruc.publishSuccessReply(mapToPublish, "validate", eventId);
		} catch (ReusableComponentException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			// The failure reply carries a null map, so the receiver gets no result value, only the
			// failure under the "validate" action.
			ruc.publishFailureReply(null, "validate", eventId);
		}		
		//trace exit
		if(RUCLogger.singleton().isTraceEnabled()) { RUCLogger.singleton().traceExit(this,methodName); }
	}	
	
	
	protected void handleIBMSensorEvent(ISensorEvent payload) {
		String methodName = "handleIBMSensorEvent";
		//Trace entry
		if(RUCLogger.singleton().isTraceEnabled()) { RUCLogger.singleton().traceEntry(this,methodName); }
		String sourceId;
		try {
			sourceId = payload.getHeader().getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}			
		ValidationAgent ruc = 	new ValidationAgent(sourceId);		
		String eventId = null;
		try {
			eventId =  payload.getHeader().getEventId();
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
		}
		//run validation
		boolean result = false;
		try {
			// Same flow as the SensorEvents overload, except that the source and event IDs come
			// from the event header.
			result = ruc.validate(payload);
			Map<String,String>mapToPublish=new HashMap<String,String>();
			// This path publishes the same string under two keys, so a failed check yields "false"
			// for both; the SensorEvents path sets only the second key.
			mapToPublish.put("com.ibm.premises.reusable.validation.result", String.valueOf(result));
			mapToPublish.put("RUCMDBRESULT", String.valueOf(result));
			ruc.publishSuccessReply(mapToPublish, "validate", eventId);
		} catch (ReusableComponentException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			ruc.publishFailureReply(null, "validate", eventId);
		}
		//trace exit
		if(RUCLogger.singleton().isTraceEnabled()) { RUCLogger.singleton().traceExit(this,methodName); }
	}

	// Only traced: the message gets no validation and no reply.
	protected void handleNonIBMSensorEvent(Message msg) {
		//Trace that a non-ISE message was received
		if(RUCLogger.singleton().isTraceEnabled()) { RUCLogger.singleton().trace(this,"handleNonIBMSensorEvent",WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.MDB.NON.ISE")); }
	}
	
}
