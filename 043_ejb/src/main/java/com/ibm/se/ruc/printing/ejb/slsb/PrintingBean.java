/*
 * Stateless session bean that prints sensor events on request and returns the job ID produced by
 * PrintingAgent. Events arrive in one of two object forms, as an XML string, or as a payload map.
 * The string and map entry points turn their input into an event and delegate to the printEvent
 * overloads. Each printEvent builds a PrintingAgent for the event's source ID and returns print's
 * job ID unchanged. The string and map entry points log SensorEventException raised while
 * validating or converting and rethrow it as PrintingRUCException.
 */
package com.ibm.se.ruc.printing.ejb.slsb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.service.component.accessor.AccessorBaseHelper;
import com.ibm.se.ruc.utils.agent.PrintingAgent;
import com.ibm.se.ruc.utils.exceptions.PrintingRUCException;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

import javax.ejb.Stateless;

/**
 * Session Bean implementation class PrintingBean
 */
@Stateless
public class PrintingBean extends AccessorBaseHelper implements PrintingRemote,
		PrintingLocal {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public PrintingBean() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.se.ruc.printing.ejb.slsb.PrintingRemote#printEvent(com.ibm.se.
	 * mdl.sdo.SensorEvents)
	 */
	public String printEvent(SensorEvents event)
			throws ReusableComponentException {

		// A null event is allowed here: the source-ID lookup is skipped, the agent is built with a
		// null source, and the null event is still passed to print.
		final String methodName = "printEvent";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}

		String sourceId = null;
		try {
			if (event != null)
				sourceId = event.getSourceId();
		} catch (SensorEventException e1) {
			// Getting source ID is optional. Continue as a source ID is not
			// required to print.
			sourceId = null;
		}
		PrintingAgent ruc = new PrintingAgent(sourceId);

		// Exceptions from print reach the caller as they are; this method neither catches nor logs
		// them, and the exit trace below is then skipped.
		String jobid = ruc.print(event);

		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
		}

		return jobid;
	}

	/**
	 * Same steps as the SensorEvents overload, with the source ID read from the event header.
	 */
	@Deprecated
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.se.ruc.printing.ejb.slsb.PrintingRemote#printEvent(com.ibm.sensorevent
	 * .model.ISensorEvent)
	 */
	public String printEvent(ISensorEvent event)
			throws ReusableComponentException {

		final String methodName = "printEvent";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}

		String sourceId = null;
		try {
			if (event != null) {
				sourceId = event.getHeader().getSourceId();
		}
		} catch (SensorEventException e1) {
			// Getting source ID is optional. Continue as a source ID is not
			// required to print.
			sourceId = null;
		}
		PrintingAgent ruc = new PrintingAgent(sourceId);

		String jobid = ruc.print(event);

		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
		}
		return jobid;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.se.ruc.printing.ejb.slsb.PrintingRemote#print(java.lang.String)
	 */
	public String print(String event_xml) throws ReusableComponentException {

		final String methodName = "print";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}

		String jobid = null;
		try {
			// The SensorEvents form is tested first, so a string valid as both forms is printed
			// through the SensorEvents overload; a string matching neither raises
			// SensorEventException, which the catch below handles.
			if (isValidSensorEvents(event_xml)) {
				SensorEvents event = convertStringToSensorEvents(event_xml);
				jobid = printEvent(event);
			} else if (isValidISensorEvent(event_xml)) {
				ISensorEvent event = convertStringToISensorEvent(event_xml);
				jobid = printEvent(event);
			} else {

				throw (new SensorEventException(
						"Input event XML was not a valid event string"));

			}
		} catch (SensorEventException e) {

			// Logging happens before rethrowing, so the failure is recorded even if the caller
			// discards the wrapped exception.
			RUCLogger.singleton().exception(this, methodName, e);
			throw new PrintingRUCException(e);
		} finally {
			// The finally block traces exit on every path, including the rethrow above.
			if (RUCLogger.singleton().isTraceEnabled()) {
				RUCLogger.singleton().traceExit(this, methodName);
			}

		}
		return jobid;
	}

	/**
	 * Payload must only represent an IBM sensor event payload. The event type
	 * and source ID will be set to default values.
	 * 
	 * @param event_payload_map
	 *            Original event payload.
	 * @return Identifier for the printed document.
	 * @throws ReusableComponentException
	 */
	@Deprecated
	public String printMap(Map event_payload_map)
			throws ReusableComponentException {
		final String methodName = "printMap";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}

		// The event type and source ID are fixed here, so callers of this overload cannot set
		// either; the three-argument printMap takes them as parameters.
		String eventType = "rucaction/printing/print";
		String sourceId = "RUCAPICALLER";
		String jobid = null;
		try {
			// convertMapToEventPayload comes from the superclass, and which printEvent overload
			// runs depends on the type it returns.
			jobid = printEvent(convertMapToEventPayload(event_payload_map,
					eventType, sourceId));
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new PrintingRUCException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled()) {
				RUCLogger.singleton().traceExit(this, methodName);
			}
		}
		return jobid;
	}

	/**
	 * 
	 * @param event_payload_map
	 *            event payload
	 * @param eventType
	 *            event type
	 * @param sourceId
	 *            source ID
	 * @return Identifier for the printed document
	 * @throws ReusableComponentException
	 */

	@Deprecated
	public String printMap(Map event_payload_map, String eventType,
			String sourceId) throws ReusableComponentException {

		final String methodName = "printMap";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}

		String jobid = null;
		try {
			// Same as the one-argument form except that the event type and source ID come from the
			// caller rather than fixed values.
			jobid = printEvent(convertMapToEventPayload(event_payload_map,
					eventType, sourceId));
		} catch (SensorEventException e) {

			RUCLogger.singleton().exception(this, methodName, e);
			throw new PrintingRUCException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled()) {
				RUCLogger.singleton().traceExit(this, methodName);
			}
		}
		return jobid;
	}
}
