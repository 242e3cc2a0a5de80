/*
 * Listens on a JMS topic for print requests, has a PrintingAgent print each event for the event's
 * source, and publishes a reply with the outcome. Both event-model overrides follow the same path.
 * They read the source ID and event ID, then call print. They publish a success reply carrying the
 * job ID when print returns one, and a failure reply when it returns null or throws
 * ReusableComponentException. Messages in neither event form are only traced and get no reply.
 */
package com.ibm.se.ruc.printing.ejb.mdb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.service.component.accessor.AccessorHelper;
import com.ibm.se.ruc.utils.agent.PrintingAgent;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.HashMap;
import java.util.Map;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * The activation config sets only the destination type, so the topic name is not given in this
 * annotation.
 */
@MessageDriven(activationConfig = { @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic") })

public class PrintingHandler extends AccessorHelper implements MessageListener {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public PrintingHandler() {
		super();
	}

	private static final String RESOURCE_BUNDLE_NAME = "com.ibm.se.cmn.utils.resources.WseResourcesBundle";

	@Override
	protected void handleIBMSensorEvent(SensorEvents event) {
		final String methodName = "handleIBMSensorEvent";

		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		// A source ID that cannot be read is tolerated: the agent is still built, with null as its
		// source.
		String sourceId = null;
		try {
			sourceId = event.getSourceId();
		} catch (SensorEventException e1) {

			sourceId = null;
		}

		PrintingAgent ruc = new PrintingAgent(sourceId);
		String jobid = null;

		String eventId = null;
		// The event ID is passed into whichever reply is published; if it cannot be read, the
		// error is logged and the reply carries null instead.
		try {
			eventId = event.getEventId();
		} catch (SensorEventException e) {

			RUCLogger.singleton().exception(this, methodName, e);
		}
		try {

			jobid = ruc.print(event);
			if (jobid != null) {
				// Capacity 1 matches the single entry put into the success payload.
				Map<String, String> mapToPublish = new HashMap<String, String>(1);

				mapToPublish.put("RUCMDBRESULT", jobid);
				ruc.publishSuccessReply(mapToPublish, "print", eventId);
			} else {
				// A null job ID is reported the same way as a thrown exception: a failure reply
				// with no payload.
				ruc.publishFailureReply(null, "print", eventId);
			}

		} catch (ReusableComponentException e) {

			RUCLogger.singleton().exception(this, methodName, e);
			ruc.publishFailureReply(null, "print", eventId);
		}
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);
	}

	// Same flow as the SensorEvents overload, but both IDs come from the event header, and the
	// success payload carries the job ID under two keys, the jobid key as well as RUCMDBRESULT.
	@Override
	protected void handleIBMSensorEvent(ISensorEvent event) {
		final String methodName = "handleIBMSensorEvent";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		String sourceId = null;
		try {
			sourceId = event.getHeader().getSourceId();
		} catch (SensorEventException e1) {

			sourceId = null;

		}
		PrintingAgent ruc = new PrintingAgent(sourceId);
		String jobid = null;

		String eventId = null;
		try {
			eventId = event.getHeader().getEventId();
		} catch (SensorEventException e) {

			RUCLogger.singleton().exception(this, methodName, e);
		}
		try {

			jobid = ruc.print(event);
			if (jobid != null) {
				Map<String, String> mapToPublish = new HashMap<String, String>(1);
				mapToPublish.put("com.ibm.premises.reusable.printing.jobid", jobid);

				mapToPublish.put("RUCMDBRESULT", jobid);
				ruc.publishSuccessReply(mapToPublish, "print", eventId);
			} else {
				ruc.publishFailureReply(null, "print", eventId);
			}

		} catch (ReusableComponentException e) {

			RUCLogger.singleton().exception(this, methodName, e);
			ruc.publishFailureReply(null, "print", eventId);
		}
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);
	}

	// Messages that are not sensor events only produce a trace line whose text comes from the
	// resource bundle; with tracing off they are dropped without any output or reply.
	@Override
	protected void handleNonIBMSensorEvent(Message message) {

		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().trace(this, "handleNonIBMSensorEvent",
					WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString(
							"com.ibm.se.ruc.MDB.NON.ISE"));
		}

	}

}
