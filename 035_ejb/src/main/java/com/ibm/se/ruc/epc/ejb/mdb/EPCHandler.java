/*
 * Listens on a JMS topic and turns sensor events into EPC replies: for an event whose type ends in
 * "decode" it decodes the single EPC in the payload, and for any other type it generates EPCs from
 * the event. Both handleIBMSensorEvent overloads, one per event model, follow the same path: read
 * the source id, build an EPCAgent for it, compute a result map, then publish one success or
 * failure reply carrying the action name and event id. A SensorEventException or
 * ReusableComponentException during the work is logged and turns into the failure reply, while
 * non-sensor messages are only traced.
 */
package com.ibm.se.ruc.epc.ejb.mdb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.service.component.accessor.AccessorHelper;
import com.ibm.se.ruc.utils.agent.AbstractRUCAgent;
import com.ibm.se.ruc.utils.agent.EPCAgent;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * Message-Driven Bean implementation class for: EPCHandler
 *
 */
@MessageDriven(
		activationConfig = { @ActivationConfigProperty(
				propertyName = "destinationType", propertyValue = "javax.jms.Topic")
		})
public class EPCHandler extends AccessorHelper implements MessageListener {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM " +
			"5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
			"GSA ADP Schedule Contract with IBM Corp."; 
	// Names the resource bundle from which the localized trace text for non-sensor messages is
	// read.
	private static final String RESOURCE_BUNDLE_NAME = "com.ibm.se.cmn.utils.resources.WseResourcesBundle";
	
    /**
     * Default constructor. 
     */
    public EPCHandler() {
    }

    protected void handleIBMSensorEvent(SensorEvents event) {
		final String methodName = "handleIBMSensorEvent";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
    	String sourceId;
		// A source id that cannot be read leaves the agent with a null source instead of aborting,
		// so a reply is still published.
		try {
			sourceId = event.getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		EPCAgent ruc = new EPCAgent(sourceId);		
		Map mapToPublish = null;
		// Defaults to "gen" so that, if reading the event id or type throws, the failure reply is
		// labelled as a generation request and carries whatever event id was read (null if that
		// read failed).
		String actionName = "gen";
		String eventId=null;
		try {
			eventId=event.getEventId();
			final String eventType = event.getEventType();
			// A null type falls through to generation; for example "rucaction/epc/decode" decodes
			// while "rucaction/epc/gen" or any other suffix generates.
			if (eventType != null && eventType.endsWith("decode")) {
				if (RUCLogger.singleton().isTraceEnabled())
					RUCLogger.singleton().trace(this, methodName, "eventType ends with decode: calling decode...");
				String epc = null;
				actionName = "decode";
				// When no single EPC comes back from the payload, epc and the map stay null, which
				// produces a failure reply with action "decode".
				epc = AbstractRUCAgent.getSingleEPCFromPayload(event);
				if (epc != null) {
					mapToPublish = ruc.epcdecode(epc);
						
					//adds the general results as a map (Result name/data) to the result map
					// (a null result, an EPC that could not be decoded, leads to the failure reply)
					if (mapToPublish != null) {
					// Copying before the put limits the nested result to the decoded fields;
					// putting mapToPublish into itself would make the map contain itself.
					Map resultMap = new HashMap(mapToPublish);
					mapToPublish.put("RUCMDBRESULT", resultMap);
					}
				}
			} else {
				if (RUCLogger.singleton().isTraceEnabled())
					RUCLogger.singleton().trace(this, methodName, "eventType ends with gen: calling epcgen...");
				actionName = "gen";
				String[] epcs = ruc.epcgen(event);
				if (epcs != null) {
					// Generated EPCs are published as a list under RUCMDBRESULT; a null array from
					// the agent means a failure reply, while an empty array gives a success reply
					// with an empty list.
					ArrayList al = new ArrayList(epcs.length);
					for (int j = 0; j < epcs.length; j++) {
						al.add(epcs[j]);
					}
					mapToPublish = new HashMap();
					mapToPublish.put("RUCMDBRESULT", al);
				}
			}
		} catch (SensorEventException e) {
			mapToPublish = null;
			RUCLogger.singleton().exception(this, methodName, e);
		} catch (ReusableComponentException e) {
			mapToPublish = null;
			RUCLogger.singleton().exception(this, methodName, e);
		}
		// One reply is sent per event, whether the work succeeded, returned null or threw one of
		// the two caught exceptions.
		if (mapToPublish != null)
			ruc.publishSuccessReply(mapToPublish, actionName, eventId);
		else
			ruc.publishFailureReply(null, actionName, eventId);					
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);
	}

	// Same flow as the SensorEvents overload, but reads the ids and type through the event header
	// and, for generation, publishes the list under a second key as well.
	protected void handleIBMSensorEvent(ISensorEvent event) {
		final String methodName = "handleIBMSensorEvent";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
    	String sourceId;
		try {
			sourceId = event.getHeader().getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		EPCAgent ruc = new EPCAgent(sourceId);		
		Map mapToPublish = null;
		String actionName = "gen";
		String eventId=null;
		try {
			eventId=event.getHeader().getEventId();
			final String eventType = event.getHeader().getEventType();
			if (eventType != null && eventType.endsWith("decode")) {
				if (RUCLogger.singleton().isTraceEnabled())
					RUCLogger.singleton().trace(this, methodName, "eventType ends with decode: calling decode...");
				String epc = null;
				actionName = "decode";
				epc = AbstractRUCAgent.getSingleEPCFromPayload(event);
				if (epc != null) {
					mapToPublish = ruc.epcdecode(epc);
						
					//adds the general results as a map (Result name/data) to the result map
					// (a null result, an EPC that could not be decoded, leads to the failure reply)
					if (mapToPublish != null) {
					Map resultMap = new HashMap(mapToPublish);
					mapToPublish.put("RUCMDBRESULT", resultMap);
					}
				}
			} else {
				if (RUCLogger.singleton().isTraceEnabled())
					RUCLogger.singleton().trace(this, methodName, "eventType ends with gen: calling epcgen...");
				actionName = "gen";
				String[] epcs = ruc.epcgen(event);
				if (epcs != null) {
					ArrayList al = new ArrayList(epcs.length);
					for (int j = 0; j < epcs.length; j++) {
						al.add(epcs[j]);
					}
					mapToPublish = new HashMap();
					// Both keys refer to the same list object.
					mapToPublish.put("com.ibm.premises.reusable.epc.resultepc",al);
					mapToPublish.put("RUCMDBRESULT", al);
				}
			}
		} catch (SensorEventException e) {
			mapToPublish = null;
			RUCLogger.singleton().exception(this, methodName, e);
		} catch (ReusableComponentException e) {
			mapToPublish = null;
			RUCLogger.singleton().exception(this, methodName, e);
		}
		if (mapToPublish != null)
			ruc.publishSuccessReply(mapToPublish, actionName, eventId);
		else
			ruc.publishFailureReply(null, actionName, eventId);					
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);
	}
    
	// Only traces a localized notice; the message is not processed and no reply is published.
	protected void handleNonIBMSensorEvent(Message message) {
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton()
				.trace(
					this,
					"handleNonIBMSensorEvent",
					WSEResourceLocator
					.singleton()
					.getResourceBundle(
							RESOURCE_BUNDLE_NAME)
							.getString(
									"com.ibm.se.ruc.MDB.NON.ISE"));
	}
	
}
