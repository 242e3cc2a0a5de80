package com.ibm.se.ruc.observation.ejb.slsb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.service.component.accessor.AccessorBaseHelper;
import com.ibm.se.ruc.utils.agent.ObservationAgent;
import com.ibm.se.ruc.utils.exceptions.ObservationRUCException;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

import javax.ejb.Stateless;

/**
 * Stateless: every call builds its own ObservationAgent, so nothing is kept between calls.
 */
@Stateless
public class ObservationBean extends AccessorBaseHelper implements
		ObservationRemote, ObservationLocal {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009-2010  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * observeEvent - runs the Observation action for the event
	 * 
	 * @throws ReusableComponentException
	 * @param event
	 *            - SensorEvents
	 */
	public void observeEvent(SensorEvents event)
			throws ReusableComponentException {

		final String methodName = "observeEvent(SensorEvents event)";

		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}

		// Set the source ID to null in case of Exception
		String sourceId = null;

		try {
			// If event is null, keep sourceId as null
			if (event != null) {
				sourceId = event.getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}

		// Built even when the source ID is null. Unlike the message-driven path, no reply is
		// published here; exceptions from observe go straight to the caller.
		ObservationAgent ruc = new ObservationAgent(sourceId);

		ruc.observe(event);
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
		}
	}

	/**
	 * observeEvent - runs the Observation action for the event
	 * 
	 * @throws ReusableComponentException
	 * @param event
	 *            - ISensorEvent
	 * @deprecated Support for ISensorEvent is deprecated; use SensorEvents
	 */
	@Deprecated
	public void observeEvent(ISensorEvent event) throws ReusableComponentException {

		final String methodName = "observeEvent";

		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}

		// Set the source ID to null in case of Exception
		String sourceId = null;

		try {
			// If event is null, keep sourceId as null
			if (event != null) {
				sourceId = event.getHeader().getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}

		// Same as the SensorEvents overload: a null event or a failed header lookup gives a null
		// source ID.
		ObservationAgent ruc = new ObservationAgent(sourceId);

		ruc.observe(event);

		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
		}
	}

	/**
	 * observe - runs the Observation action for an event given as XML
	 * 
	 * @throws ReusableComponentException
	 * @param event_xml
	 *            - String - XML event is being raised
	 */

	public void observe(String event_xml) throws ReusableComponentException {

		final String methodName = "observe";

		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}
		try {
			// Build either a SensorEvents or ISensorEvent object for the
			// observation
			if (isValidSensorEvents(event_xml)) {
				SensorEvents event = convertStringToSensorEvents(event_xml);
				observeEvent(event);
			} else if (isValidISensorEvent(event_xml)) {
				ISensorEvent event = convertStringToISensorEvent(event_xml);
				observeEvent(event);
			} else {
				throw new SensorEventException(
						"Input event XML was not a valid event string");
			}
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new ObservationRUCException(e);
		} finally {
			// Runs on both normal return and exception, so the exit trace is not skipped when
			// trace is on.
			if (RUCLogger.singleton().isTraceEnabled()) {
				RUCLogger.singleton().traceExit(this, methodName);
			}
		}

	}

	/**
	 * observeMap - Observation method used for custom observers. Given a Map,
	 * default event type and sourceId are assumed
	 * 
	 * @throws ReusableComponentException
	 * @param event_payload_map
	 *            - Map
	 * @deprecated
	 */
	@Deprecated
	@SuppressWarnings("unchecked")
	public void observeMap(Map event_payload_map) throws ReusableComponentException {

		final String methodName = "observeMap";

		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}

		// Fixed event type and source ID used for every map passed without them.
		String eventType = "rucaction/observation/observe";
		String sourceId = "RUCAPICALLER";

		try {
			// A SensorEventException from the map conversion is logged and rethrown as
			// ObservationRUCException.
			observeEvent(convertMapToEventPayload(event_payload_map,
					eventType, sourceId));
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new ObservationRUCException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled()) {
				RUCLogger.singleton().traceExit(this, methodName);
			}
		}
	}

	/**
	 * observeMap - Observation method used for custom observers. Given a Map,
	 * the given event type and sourceId (string) are used
	 * 
	 * @throws ReusableComponentException
	 * @param event_payload_map
	 *            - Map
	 * @param eventType
	 *            - String
	 * @param sourceId
	 *            - String
	 * @deprecated
	 */
	@Deprecated
	@SuppressWarnings("unchecked")
	public void observeMap(Map event_payload_map, String eventType, String sourceId)
			throws ReusableComponentException {

		final String methodName = "observeMap";

		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}

		try {
			// Same flow as observeMap(Map), but the caller's event type and source ID go to the
			// conversion as given.
			observeEvent(convertMapToEventPayload(event_payload_map,
					eventType, sourceId));
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new ObservationRUCException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled()) {
				RUCLogger.singleton().traceExit(this, methodName);
			}
		}
	}
}
