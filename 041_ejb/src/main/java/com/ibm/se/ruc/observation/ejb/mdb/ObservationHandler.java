/*
 * Runs as a message-driven bean on a JMS topic and turns each sensor event into an observation.
 * Both handleIBMSensorEvent overloads follow the same steps: read the source id and event id,
 * build an ObservationAgent keyed by the source id, call observe, then publish a reply named
 * "observe" carrying the event id. handleNonIBMSensorEvent does no processing; it only writes a
 * trace line.
 */
package com.ibm.se.ruc.observation.ejb.mdb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.service.component.accessor.AccessorHelper;
import com.ibm.se.ruc.utils.agent.ObservationAgent;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * With a Topic destination, each subscriber receives every published message.
 */
@MessageDriven(activationConfig = { @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic") })
public class ObservationHandler extends AccessorHelper implements
    MessageListener {


  public static final String COPYRIGHT =
      "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  // The bundle from which handleNonIBMSensorEvent looks up its localized trace text.
  private static final String RESOURCE_BUNDLE_NAME = "com.ibm.se.cmn.utils.resources.WseResourcesBundle";
  
  /**
   * handleIBMSensorEvent
   * @param event - SensorEvents
   */
  protected void handleIBMSensorEvent(SensorEvents event) {
    final String methodName = "handleIBMSensorEvent";

    if (RUCLogger.singleton().isTraceEnabled()) {
      RUCLogger.singleton().traceEntry(this, methodName);
    }

    String sourceId;
    // If the source id cannot be read, it becomes null and the agent is still built, so
    // observation goes ahead.
    try {
			sourceId = event.getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
    
    ObservationAgent ruc = new ObservationAgent(sourceId);
    String eventId = null;
    // If reading fails, eventId stays null and the exception is logged; the reply is still
    // published with a null id.
    try {
			eventId = event.getEventId();
		} catch (SensorEventException e) {
      RUCLogger.singleton().exception(this, methodName, e);
		}

    // The success reply is published only if observe returns normally. A
    // ReusableComponentException is logged and a failure reply is sent instead; any other
    // exception propagates out of the method.
    try {
			ruc.observe(event);
			ruc.publishSuccessReply(null, "observe", eventId);
		} catch (ReusableComponentException e) {
      RUCLogger.singleton().exception(this, methodName, e);
      ruc.publishFailureReply(null, "observe", eventId);
		}

    if (RUCLogger.singleton().isTraceEnabled()) {
      RUCLogger.singleton().traceExit(this, methodName);
    }
  }

  /**
   * handleIBMSensorEvent
   * @param event - ISensorEvent
   */
  protected void handleIBMSensorEvent(ISensorEvent event) {
    final String methodName = "handleIBMSensorEvent";

    if (RUCLogger.singleton().isTraceEnabled()) {
      RUCLogger.singleton().traceEntry(this, methodName);
    }
    // The same steps as the SensorEvents overload, but both ids are read through getHeader().
    String sourceId;
    try {
			sourceId = event.getHeader().getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
    ObservationAgent ruc = new ObservationAgent(sourceId);
    String eventId = null;
    try {
			eventId = event.getHeader().getEventId();
		} catch (SensorEventException e) {
      RUCLogger.singleton().exception(this, methodName, e);
		}

    try {
			ruc.observe(event);
			ruc.publishSuccessReply(null, "observe", eventId);
		} catch (ReusableComponentException e) {
      RUCLogger.singleton().exception(this, methodName, e);
      ruc.publishFailureReply(null, "observe", eventId);
		}

    if (RUCLogger.singleton().isTraceEnabled()) {
      RUCLogger.singleton().traceExit(this, methodName);
    }
  }

  /**
   * handleNonIBMSensorEvent
   * @param message - Message
   */
  protected void handleNonIBMSensorEvent(Message message) {
    // The message is not inspected further, and when tracing is off the method does nothing at
    // all.
    if (RUCLogger.singleton().isTraceEnabled()) {
      RUCLogger.singleton().trace(
          this,
          "handleNonIBMSensorEvent",
          WSEResourceLocator.singleton().getResourceBundle(
              RESOURCE_BUNDLE_NAME).getString(
              "com.ibm.se.ruc.MDB.NON.ISE"));
    }
  }
}
