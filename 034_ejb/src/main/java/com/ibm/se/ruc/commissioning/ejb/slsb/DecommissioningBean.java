package com.ibm.se.ruc.commissioning.ejb.slsb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.service.component.accessor.AccessorBaseHelper;
import com.ibm.se.ruc.utils.agent.DecommissioningAgent;
import com.ibm.se.ruc.utils.exceptions.DecommissioningRUCException;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

import javax.ejb.Stateless;

/**
 * <h3>Decommissioning (Standard) Business Logic (Session Based)</h3>
 * Accepts decommissioning events as SensorEvents, ISensorEvent, an event XML string or a payload
 * Map and hands them off to a DecommissioningAgent for processing.
 * <p>
 * Decommissioning is the reverse or opposite of Commissioning.
 * <p>
 * Map based calls without an explicit event type use the MDL eventType
 * rucaction/decommissioning/decommission.
 * 
 */
@Stateless
public class DecommissioningBean extends AccessorBaseHelper implements DecommissioningRemote,DecommissioningLocal {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5724-Y62 WebSphere Sensor Events (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/**
	 * Accepting a <b>SensorEvents</b> and hand off to an agent for processing
	 */
	public void decommissionEvent(SensorEvents event) throws ReusableComponentException {

		final String methodName = "decommissionEvent";

		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}

		String sourceId = null;
		try {
			// A null event is not rejected. The source id stays null and the null event still
			// reaches the agent.
			if(event != null)
			{			
				sourceId = event.getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}

		// No reply is published here. A ReusableComponentException from the agent goes straight to
		// the caller.
		DecommissioningAgent ruc = new DecommissioningAgent(sourceId);
		ruc.decommission(event);

		// Trace exit is skipped when decommission throws.
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
		}

	}

	/**
	 * Accepting an <b>ISensorEvent</b>
	 */
	@Deprecated
	public void decommissionEvent(ISensorEvent event) throws ReusableComponentException {

		final String methodName = "decommissionEvent";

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

		// Agent exceptions reach the caller unchanged, and no reply is published.
		DecommissioningAgent ruc = new DecommissioningAgent(sourceId);
		ruc.decommission(event);

		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
		}

	}
	
	/**
	 * Accepting an <b>ISensorEvent created using the String for ISensorEvent or SensorEvents </b>
	 * and hand off to an agent for processing
	 */
	public void decommission(String event_xml) throws ReusableComponentException {

		// String interface - ISensorEvent or SensorEvents
		final String methodName = "decommission";

		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}

		try {
			// The SensorEvents form is checked first, so a string valid in both forms is treated
			// as SensorEvents.
			if (isValidSensorEvents(event_xml)) {
				SensorEvents event = convertStringToSensorEvents(event_xml);
				decommissionEvent(event);
			} else if (isValidISensorEvent(event_xml)) {
				ISensorEvent event = convertStringToISensorEvent(event_xml);
			decommissionEvent(event);
			}
			else
			{
				// This is thrown inside the try, so it is caught below and wrapped the same way as
				// a conversion failure.
				throw new SensorEventException("Input event XML was not a valid event string");
			}
			
		} catch (SensorEventException e) {
			// Only SensorEventException is wrapped into DecommissioningRUCException. Agent
			// exceptions pass through as thrown.
			RUCLogger.singleton().exception(this, methodName, e);
			throw new DecommissioningRUCException(e);
		} finally {
			// The finally block logs trace exit on both success and failure.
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
	public void decommissionMap(Map event_payload_map)
			throws ReusableComponentException {
		// Example of Map interface
		final String methodName = "decommissionMap";

		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}
		// Default MDL event type for map calls that supply none.
		String eventType = "rucaction/decommissioning/decommission";
		// Fixed source id for events built from a map through this API.
		String sourceId = "RUCAPICALLER";
		try {
			// The converted payload goes to whichever decommissionEvent overload matches its type.
			decommissionEvent(convertMapToEventPayload(event_payload_map,
					eventType, sourceId));
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new DecommissioningRUCException(e);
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
	public void decommissionMap(Map event_payload_map, String eventType,
			String sourceId) throws ReusableComponentException {
		
		// Example of Map interface
		final String methodName = "decommissionMap";

		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}
	
		// eventType and sourceId are used as the caller passed them; no default is applied here.
		try {
			decommissionEvent(convertMapToEventPayload(event_payload_map,
					eventType, sourceId));
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new DecommissioningRUCException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
			}
		}
	}
	
}
