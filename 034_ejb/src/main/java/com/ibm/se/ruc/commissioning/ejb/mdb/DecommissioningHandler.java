package com.ibm.se.ruc.commissioning.ejb.mdb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.service.component.accessor.AccessorHelper;
import com.ibm.se.ruc.utils.agent.DecommissioningAgent;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * <h3>Event Handling - Decommissioning (Standard)</h3> Receives "Decommissioning" RUC action
 * events from a topic, hands them to a DecommissioningAgent and publishes a success or failure
 * reply.
 * <p>
 * Users may modify or extend the 'handleIBMSensorEvent' methods to perform custom actions and add
 * logging details according to the needs of a specific WSE Application.
 * 
 */
@MessageDriven(activationConfig = { @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic") })
public class DecommissioningHandler extends AccessorHelper implements MessageListener {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5724-Y62 WebSphere Sensor Events (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	private static final String RESOURCE_BUNDLE_NAME = "com.ibm.se.cmn.utils.resources.WseResourcesBundle";

	/**
	 * Handle events of type SensorEvents
	 */
	@Override
	protected void handleIBMSensorEvent(SensorEvents event) {

		final String methodName = "handleIBMSensorEvent";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}

		// Retrieve the source Id
		String sourceId = null;
		try {
			// A failure reading the source id is not logged; the agent is still created with a
			// null source id.
			sourceId = event.getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}

		// Create the RUC
		DecommissioningAgent ruc = new DecommissioningAgent(sourceId);

		// Retrieve the event Id used to correlate the reply
		String correlation = null;
		try {
			// If the event id cannot be read, the error is logged and processing continues, so
			// replies carry a null correlation.
			correlation = event.getEventId();
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
		}
		// The success reply follows decommission in the same try and is sent only when
		// decommission returns normally. Only ReusableComponentException produces a failure reply;
		// other exceptions leave without any reply.
		try {
			// Decommission the Resource
			ruc.decommission(event);

			// Send the positive ack
			ruc.publishSuccessReply(null, "decommission", correlation);
		} catch (ReusableComponentException e) {
			// Log the exception
			RUCLogger.singleton().exception(this, methodName, e);

			// Send the negative ack
			ruc.publishFailureReply(null, "decommission", correlation);
		}

		// This is not in a finally block, so trace exit is skipped if an exception escapes the
		// catch.
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
		}
	}

	/**
	 * Handle events of type ISensorEvent
	 */
	@Override
	protected void handleIBMSensorEvent(ISensorEvent event) {

		final String methodName = "handleIBMSensorEvent";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}

		// Retrieve the source Id
		String sourceId = null;
		try {
			// A failure reading the header's source id is not logged; the agent still gets a null
			// source id.
			sourceId = event.getHeader().getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}

		// Create the RUC
		DecommissioningAgent ruc = new DecommissioningAgent(sourceId);

		// Retrieve the event Id used to correlate the reply
		String correlation = null;
		try {
			// If the header's event id cannot be read, the error is logged and replies carry a
			// null correlation.
			correlation = event.getHeader().getEventId();
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
		}
		try {
			// Decommission the Resource
			ruc.decommission(event);

			// Send the positive ack
			ruc.publishSuccessReply(null, "decommission", correlation);
		} catch (ReusableComponentException e) {
			// Log the exception
			RUCLogger.singleton().exception(this, methodName, e);

			// Send the negative ack
			ruc.publishFailureReply(null, "decommission", correlation);
		}

		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
		}
	}

	
	// Messages of an unsupported type are only traced. Nothing is decommissioned and no reply is
	// published.
	protected void handleNonIBMSensorEvent(Message message) {
		// Allow common logic when we receive a message that is not a
		// recognized instance of the supported types
		if (RUCLogger.singleton().isTraceEnabled()) {
			// The bundle lookup runs only when tracing is enabled.
			RUCLogger.singleton().trace(this, "handleNonIBMSensorEvent", //$NON-NLS-1$
					WSEResourceLocator.singleton().getResourceBundle(
							RESOURCE_BUNDLE_NAME).getString(
							"com.ibm.se.ruc.MDB.NON.ISE"));
		}
	}

}
