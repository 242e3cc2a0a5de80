/*
 * Exposes EPC generation and decoding as a stateless session bean, delegating each call to a new
 * EPCAgent built for that call. Generation accepts a SensorEvents or ISensorEvent object, an XML
 * string that is validated and converted into one of those models, or a payload map converted into
 * an event, and every route ends in an epcgenEvent overload. SensorEventExceptions from validation
 * or conversion are logged and rethrown wrapped in EPCRUCException, while
 * ReusableComponentExceptions from the agent pass through unchanged.
 */
package com.ibm.se.ruc.epc.ejb.slsb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.service.component.accessor.AccessorBaseHelper;
import com.ibm.se.ruc.utils.agent.EPCAgent;
import com.ibm.se.ruc.utils.exceptions.EPCRUCException;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

import javax.ejb.Stateless;

/**
 * Session Bean implementation class for: EPCLocal
 * 
 */

@Stateless
public class EPCBean extends AccessorBaseHelper implements EPCRemote,
		EPCLocal {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM "
			+ "5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
			+ "GSA ADP Schedule Contract with IBM Corp.";

	public String[] epcgenEvent(SensorEvents event)
			throws ReusableComponentException {
		final String methodName = "epcgenEvent";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		// A null event skips only the source id lookup; the null event itself still goes to the
		// agent, and an unreadable source id becomes null.
		String sourceId=null;
		try {
			if (event != null)
				sourceId = event.getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		EPCAgent ruc = new EPCAgent(sourceId);
		String[] epcs = ruc.epcgen(event);
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);

		return epcs;
	}

	/**
	 * Same as the SensorEvents overload except that the source id is read through the event
	 * header.
	 */
	@Deprecated
	public String[] epcgenEvent(ISensorEvent event)
			throws ReusableComponentException {
		final String methodName = "epcgenEvent";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		String sourceId=null;
		try {
			if (event != null)
				sourceId = event.getHeader().getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		EPCAgent ruc = new EPCAgent(sourceId);
		String[] epcs = ruc.epcgen(event);
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);

		return epcs;
	}

	public String[] epcgen(String event_xml)
			throws ReusableComponentException {
		final String methodName = "epcgen";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		String[] epcs = (String[]) null;
		try {
			// The SensorEvents format is tested first, so a string accepted by both checks is
			// handled as SensorEvents; a string accepted by neither raises the exception that is
			// wrapped below.
			if (isValidSensorEvents(event_xml)) {
				SensorEvents event = convertStringToSensorEvents(event_xml);
				epcs = this.epcgenEvent(event);
			}
			else if (isValidISensorEvent(event_xml)) {
				ISensorEvent event = convertStringToISensorEvent(event_xml);
				epcs = this.epcgenEvent(event);
			} else {
				// not a valid input event object
				throw new SensorEventException("Input event XML was not a valid event string");
			}
		} catch(SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			// The event exception is logged and then wrapped in EPCRUCException, so invalid input
			// reaches the caller as an exception rather than as a null result.
			throw new EPCRUCException(e);
		} finally {
			// Running in finally, the trace exit is written on both the normal and the exception
			// path.
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);	
		}
	
		return epcs;
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public String[] epcgenMap(Map event_payload_map) throws ReusableComponentException {
		final String methodName = "epcgenMap";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		// Fixed type and source used to build the event when the caller supplies only the payload;
		// the three-argument overload lets the caller choose both.
		String eventType = "rucaction/epc/gen";
		String sourceId = "RUCAPICALLER";
		String[] epcs = (String[]) null;
		try {
			epcs = this.epcgenEvent(convertMapToEventPayload(
					event_payload_map, eventType, sourceId));
		} catch(SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new EPCRUCException(e);			
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
		return epcs;
	}	
	
	/**
	 * @deprecated
	 */
	@Deprecated
	public String[] epcgenMap(Map event_payload_map, String eventType, String sourceId) throws ReusableComponentException {
		final String methodName = "epcgenMap";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		String[] epcs = (String[]) null;
		try {
			epcs = this.epcgenEvent(convertMapToEventPayload(
					event_payload_map, eventType, sourceId));
		} catch(SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new EPCRUCException(e);			
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
		return epcs;
	}
	
	public Map epcdecode(String hexEPC)
			throws ReusableComponentException {
		final String methodName = "epcdecode";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		// Decoding needs no event, so the agent gets the fixed source id that map-based generation
		// also uses by default, and the agent's map is returned as is.
		EPCAgent ruc = new EPCAgent("RUCAPICALLER");
		Map decodedEPC = ruc.epcdecode(hexEPC);
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);
		
		return decodedEPC;		
	}
}
