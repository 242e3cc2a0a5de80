package com.ibm.se.ruc.commissioning.ejb.slsb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.service.component.accessor.AccessorBaseHelper;
import com.ibm.se.ruc.utils.agent.CommissioningAgent;
import com.ibm.se.ruc.utils.exceptions.CommissioningRUCException;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

import javax.ejb.Stateless;

/**
 * <h3>Commissioning (Standard) Business Logic (Session Based)</h3>
 * Accepts commissioning events as SensorEvents, ISensorEvent, an event XML string or a payload
 * Map and hands them off to a CommissioningAgent for processing.
 * <p>
 * Map based calls without an explicit event type use the MDL eventType
 * rucaction/commissioning/commission.
 * 
 */
@Stateless
public class CommissioningBean extends AccessorBaseHelper implements CommissioningRemote, CommissioningLocal{

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5724-Y62 WebSphere Sensor Events (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/**
	 * Accepting a <b>SensorEvents</b> and hand off to an agent for processing
	 */
	public void commissionEvent(SensorEvents event) throws ReusableComponentException {

		final String methodName = "commissionEvent";

		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}

		String sourceId = null;
		try {
			// A null event is not rejected here. The source id stays null and the null event is
			// still passed to the agent.
			if(event != null)
			{	
			sourceId = event.getSourceId();
			}	
		} catch (SensorEventException e1) {
			sourceId = null;
		}

		// Unlike the message-driven handler, no reply is published. ReusableComponentException
		// from the agent goes straight to the caller.
		CommissioningAgent ruc = new CommissioningAgent(sourceId);
		ruc.commission(event);
		
		// Trace exit is skipped when commission throws.
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
		}
	}

	/**
	 * Accepting an <b>ISensorEvent</b> and hand off to an agent for processing
	 */
	@Deprecated
	public void commissionEvent(ISensorEvent event) throws ReusableComponentException {

		final String methodName = "commissionEvent";

		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}

		String sourceId = null;
		try {
			// A null event still reaches the agent, with a null source id.
			if(event != null)
			{	
			sourceId = event.getHeader().getSourceId();
			}	
		} catch (SensorEventException e1) {
			sourceId = null;
		}

		// Agent exceptions are passed to the caller unchanged, and no reply is published.
		CommissioningAgent ruc = new CommissioningAgent(sourceId);
		ruc.commission(event);
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
		}
	}

	/**
	 * Accepting an <b>ISensorEvent created using the String for ISensorEvent or SensorEvents </b>
	 * and hand off to an agent for processing
	 */
	public void commission(String event_xml) throws ReusableComponentException {

		// String interface - ISensorEvent or SensorEvents
		final String methodName = "commission";

		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}

		try {
			// The SensorEvents form is checked first, so a string valid in both forms is handled
			// as SensorEvents.
			if (isValidSensorEvents(event_xml)) {
				SensorEvents event = convertStringToSensorEvents(event_xml);
				commissionEvent(event);
			} else if (isValidISensorEvent(event_xml)) {
				ISensorEvent event = convertStringToISensorEvent(event_xml);
			commissionEvent(event);
			}
			else
			{
				// This is thrown inside the try so it is caught below and wrapped like a
				// conversion failure.
				throw new SensorEventException("Input event XML was not a valid event string");
			}
			
		} catch (SensorEventException e) {
			// Only SensorEventException is wrapped here. Exceptions from the agent pass through as
			// thrown.
			RUCLogger.singleton().exception(this, methodName, e);
			throw new CommissioningRUCException(e);
		} finally {
			// Trace exit runs in finally, so it is logged on failure as well.
			if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
			}
		}

	}

	/**
	 * Accepting an <b>ISensorEvent in the form of a Map</b> and handling it like an
	 * <b>ISensorEvent</b>
	 */
	@Deprecated
	public void commissionMap(Map event_payload_map)
			throws ReusableComponentException {

		// Example of Map interface
		final String methodName = "commissionMap";

		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}
		// Default MDL event type for map calls that give none.
		String eventType = "rucaction/commissioning/commission";
		// Fixed source id used for events built from a map by this API.
		String sourceId = "RUCAPICALLER";

		try {
			// The converted payload goes to whichever commissionEvent overload matches its type.
			commissionEvent(convertMapToEventPayload(event_payload_map,
					eventType, sourceId));
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new CommissioningRUCException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
			}
		}
	}

	/**
	 * Accepting an <b>ISensorEvent in the form of a Map</b> and handling it like an
	 * <b>ISensorEvent</b> and allowing eventType and sourceId to be passed in.
	 */
	@Deprecated
	public void commissionMap(Map event_payload_map, String eventType,
			String sourceId) throws ReusableComponentException {
		// Example of Map interface
		final String methodName = "commissionMap";

		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}
		// The caller's eventType and sourceId are passed as given; no default is substituted here.
		try {
			commissionEvent(convertMapToEventPayload(event_payload_map,
					eventType, sourceId));
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new CommissioningRUCException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
			}
		}
	}

	
}
