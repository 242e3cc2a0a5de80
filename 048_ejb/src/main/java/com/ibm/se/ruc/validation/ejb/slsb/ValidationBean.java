package com.ibm.se.ruc.validation.ejb.slsb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.service.component.accessor.AccessorBaseHelper;
import com.ibm.se.ruc.utils.agent.ValidationAgent;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.se.ruc.utils.exceptions.ValidationRUCException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

import javax.ejb.Stateless;

/**
 * SLSB class for validating sensor events.
 */

@Stateless
public class ValidationBean extends AccessorBaseHelper implements ValidationRemote, ValidationLocal {

	/** The COPYRIGHT constant. */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	
	/**
	 * A null payload is still passed to the agent, with a null source ID. Exceptions from validate
	 * are not caught here and reach the caller unchanged.
	 */
	public boolean validateEvent(SensorEvents payload) throws ReusableComponentException {
		String methodName = "validateEvent";
		//Trace entry
		if(RUCLogger.singleton().isTraceEnabled()) { RUCLogger.singleton().traceEntry(this,methodName); }
		String sourceId = null;
		try {
			if(payload!=null)
				sourceId = payload.getSourceId();
		} catch (SensorEventException e1) {
			// An unreadable source ID falls back to null rather than failing the call.
			sourceId = null;
		}			
		ValidationAgent ruc = 	new ValidationAgent(sourceId);
		//run validation
		boolean result = ruc.validate(payload);
		//trace exit
		if(RUCLogger.singleton().isTraceEnabled()) { RUCLogger.singleton().traceExit(this,methodName); }
		return result;
	}
	
	/**
	 * Same flow as the SensorEvents variant, with the source ID taken from the event header.
	 */
	@Deprecated
	public boolean validateEvent(ISensorEvent payload) throws ReusableComponentException {
		String methodName = "validateEvent";
		//Trace entry
		if(RUCLogger.singleton().isTraceEnabled()) { RUCLogger.singleton().traceEntry(this,methodName); }
		String sourceId = null;
		try {
			if(payload!=null)
				sourceId = payload.getHeader().getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}			
		ValidationAgent ruc = 	new ValidationAgent(sourceId);
		//run validation
		boolean result = ruc.validate(payload);
		//trace exit
		if(RUCLogger.singleton().isTraceEnabled()) { RUCLogger.singleton().traceExit(this,methodName); }
		return result;
	}
	
	
	/** 
	 * Validates an event that is presented as an XML string.  The string can represent either SensorEvents or ISE
	 * 
	 * @param event_xml The xml that defines the event to validate. 
	 *  
	 * @return True or False depending on the validation results
	 *  
	 * @throws ReusableComponentException
	 */
	public boolean validate(String event_xml) throws ReusableComponentException {
		String methodName = "validate";
		//Trace entry
		if(RUCLogger.singleton().isTraceEnabled()) { RUCLogger.singleton().traceEntry(this,methodName); }
		boolean result = false;
		try {

			// SensorEvents is tried first, so a string that passes both checks is handled as
			// SensorEvents.
			if (isValidSensorEvents(event_xml) ) {
				//convert from payload string to SensorEvents object
				SensorEvents event = convertStringToSensorEvents(event_xml);			
				result = this.validateEvent(event);
			}
			else if  (isValidISensorEvent(event_xml))
			{
				ISensorEvent event = convertStringToISensorEvent(event_xml);
				result = this.validateEvent(event);
			}
			else
			{
				// Thrown inside the try so that unrecognized input is logged and wrapped exactly
				// like a conversion failure.
				throw new SensorEventException("Input event XML was not a valid event string");
			}
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this,methodName,e);
			// Callers only ever see ReusableComponentException types, never the raw
			// SensorEventException.
			throw new ValidationRUCException(e);			 
		} finally {
			//Trace exit
			if(RUCLogger.singleton().isTraceEnabled()) { RUCLogger.singleton().traceExit(this,methodName); }
		}

		return result;
	}
	
	
	/**
	 * Deprecated Method, Validates an event for which the payload is in a Map object in the ISE, using "rucaction/validation/validate" for the event type and "RUCAPICALLER" for the source ID. 
	 *  
	 * @param event_payload_map Map that contains the payload elements.
	 * 
	 * @return boolean True or False depending on the validation results
	 * 
	 * @throws ReusableComponentException
	 */
	@Deprecated
	public boolean validateMap(Map event_payload_map) throws ReusableComponentException {
		String methodName = "validateMap";
		//Trace entry
		if(RUCLogger.singleton().isTraceEnabled()) { RUCLogger.singleton().traceEntry(this,methodName); }
		// Every request made through this overload uses this fixed event type and source ID.
		String eventType = "rucaction/validation/validate";
		String sourceId = "RUCAPICALLER";
		boolean result = false;
		try {
			// Only conversion failures are wrapped here. ReusableComponentException from
			// validateEvent is not caught and propagates as thrown.
			result = this.validateEvent(this.convertMapToEventPayload(event_payload_map, eventType, sourceId));
		} catch (SensorEventException e) {		
			RUCLogger.singleton().exception(this,methodName,e);
			throw new ValidationRUCException(e);			 
		} finally {
			//Trace exit
			if(RUCLogger.singleton().isTraceEnabled()) { RUCLogger.singleton().traceExit(this,methodName); }
		}
		return result; 
	}
	
	
	/**
	 * Deprecated Method, Validates an event for which the payload is in a Map object in a Sensor Event. 
	 * 
	 * @param event_payload_map Map that contains the payload elements.
	 *  
	 * @param eventType The event type to associate with the request
	 * 
	 * @param sourceId	The source ID to associate with the request 
	 * 
	 * @return boolean True or False depending on the validation results
	 * 
	 * @throws ReusableComponentException
	 */
	@Deprecated
	public boolean validateMap(Map event_payload_map, String eventType, String sourceId) throws ReusableComponentException {
		String methodName = "validateMap";
		//Trace entry
		if(RUCLogger.singleton().isTraceEnabled()) { RUCLogger.singleton().traceEntry(this,methodName); }
		boolean result = false;
		try {
			// Event type and source ID come from the caller and are used for the event built from
			// the map.
			result = this.validateEvent(this.convertMapToEventPayload(event_payload_map, eventType, sourceId));
		} catch (SensorEventException e) {		 
			RUCLogger.singleton().exception(this,methodName,e);
			throw new ValidationRUCException(e);			 
		} finally {
			//Trace exit
			if(RUCLogger.singleton().isTraceEnabled()) { RUCLogger.singleton().traceExit(this,methodName); }
		}
		return result; 
	}

}
