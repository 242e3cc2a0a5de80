/*
 * Receives sensor events from a JMS topic and hands each one to a BAEAgent built from the event's
 * source id. Events whose type ends in "generate" have a BAE event generated, and the result is
 * returned in a success reply. Every other event is published outbound instead. Any failure in
 * either path is logged and answered with a failure reply. Two overloads of handleIBMSensorEvent
 * carry the same flow for the two event models; messages that are not sensor events are only
 * traced.
 */
package com.ibm.se.ruc.bae.ejb.mdb;

import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.service.component.accessor.AccessorHelper;
import com.ibm.se.ruc.utils.agent.BAEAgent;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.HashMap;
import java.util.Map;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * Message Driven Bean that listens to BAE messages
 * 
 */
@MessageDriven(activationConfig = { @ActivationConfigProperty(
    propertyName = "destinationType", propertyValue = "javax.jms.Topic") })
public class BAEHandler extends AccessorHelper implements MessageListener {

  public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. (c) Copyright Example Corp. 2009-2010  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  private static final String RESOURCE_BUNDLE_NAME = "com.ibm.se.cmn.utils.resources.WseResourcesBundle";

  /**
   * The constructor.
   */
  public BAEHandler() {
    super();
  }

  // For the ISensorEvent model, header fields are read through getHeader(). Exactly one reply,
  // success or failure, is published per event unless publishing the failure reply itself throws,
  // in which case that exception leaves the method.
  protected void handleIBMSensorEvent(ISensorEvent event) {

    final String methodName = "handleIBMSensorEvent"; //$NON-NLS-1$

    if (RUCLogger.singleton().isTraceEnabled())
      RUCLogger.singleton().traceEntry(this, methodName);

    if (RUCLogger.singleton().isTraceEnabled()) {
      RUCLogger.singleton().trace(this, methodName, "event=" + event);
    }

    String sourceId = null;
    // A missing or unreadable header does not stop processing: the agent is still built, with a
    // null source id.
    try {
      sourceId = event.getHeader().getSourceId();
    } catch (Exception xcp) {
      if (RUCLogger.singleton().isTraceEnabled())
        RUCLogger.singleton().trace(this, methodName, "getSourceId failed; using null");
      sourceId = null;
    }

    // A new agent is created per event, so no agent state is shared between messages handled by
    // this bean.
    BAEAgent agent = new BAEAgent(sourceId);

    // These are declared outside the try so the catch block can put them in the failure reply. If
    // getEventId throws, both are still null there; if generation fails, action is already
    // "generate".
    String action = null;
    String eventId = null;
    try {

      eventId = event.getHeader().getEventId();

      String eventType = event.getHeader().getEventType();
      // For example, the type "rucaction/bae/generate" ends with "generate" and takes this branch,
      // while "rucaction/bae/publishoutbound" or a null type falls through to the outbound branch.
      if (eventType != null && eventType.endsWith("generate")) {
        action = "generate";

        if (RUCLogger.singleton().isTraceEnabled()) {
          RUCLogger.singleton().trace(this, methodName, "action=" + action);
        }

        String result = agent.generateBAEEvent(event);

        // The generated result goes back to the requester under the single key RUCMDBRESULT.
        Map<String, String> resultMap = new HashMap<String, String>();
        resultMap.put("RUCMDBRESULT", result);
        agent.publishSuccessReply(resultMap, action, eventId);

      } else {
        action = "publishoutbound";

        if (RUCLogger.singleton().isTraceEnabled()) {
          RUCLogger.singleton().trace(this, methodName, "action=" + action);
        }

        agent.publishBAEOutboundEvent(event);

        // Outbound publishing produces no result, so the success reply carries a null map.
        agent.publishSuccessReply(null, action, eventId);
      }

    } catch (Exception e) {
      RUCLogger.singleton().exception(this, methodName, e);
      // The failure reply also carries a null map; the exception detail only reaches the log.
      agent.publishFailureReply(null, action, eventId);
    } finally {
      if (RUCLogger.singleton().isTraceEnabled())
        RUCLogger.singleton().traceExit(this, methodName);
    }
  }

  // A message that is not a sensor event is acknowledged with a localized trace line and otherwise
  // dropped; no reply is published for it.
  protected void handleNonIBMSensorEvent(Message msg) {
    if (RUCLogger.singleton().isTraceEnabled()) {
      RUCLogger.singleton().trace(
          this,
          "handleNonIBMSensorEvent",
          WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString(
              "com.ibm.se.ruc.MDB.NON.ISE"));
    }

  }

  // Same flow as the ISensorEvent overload, except source id, event id and event type are read
  // directly from the SensorEvents object rather than through a header.
  protected void handleIBMSensorEvent(SensorEvents event) {

    final String methodName = "handleIBMSensorEvent"; //$NON-NLS-1$

    if (RUCLogger.singleton().isTraceEnabled())
      RUCLogger.singleton().traceEntry(this, methodName);

    if (RUCLogger.singleton().isTraceEnabled()) {
      RUCLogger.singleton().trace(this, methodName, "event=" + event);
    }

    String sourceId = null;
    try {
      sourceId = event.getSourceId();
    } catch (Exception xcp) {
      if (RUCLogger.singleton().isTraceEnabled())
        RUCLogger.singleton().trace(this, methodName, "getSourceId failed; using null");
      sourceId = null;
    }

    BAEAgent agent = new BAEAgent(sourceId);

    String action = null;
    String eventId = null;
    try {

      eventId = event.getEventId();

      String eventType = event.getEventType();
      if (eventType != null && eventType.endsWith("generate")) {
        action = "generate";

        if (RUCLogger.singleton().isTraceEnabled()) {
          RUCLogger.singleton().trace(this, methodName, "action=" + action);
        }

        String result = agent.generateBAEEvent(event);

        Map<String, String> resultMap = new HashMap<String, String>();
        resultMap.put("RUCMDBRESULT", result);
        agent.publishSuccessReply(resultMap, action, eventId);

      } else {
        action = "publishoutbound";

        if (RUCLogger.singleton().isTraceEnabled()) {
          RUCLogger.singleton().trace(this, methodName, "action=" + action);
        }

        agent.publishBAEOutboundEvent(event);

        agent.publishSuccessReply(null, action, eventId);
      }

    } catch (Exception e) {
      RUCLogger.singleton().exception(this, methodName, e);
      agent.publishFailureReply(null, action, eventId);
    } finally {
      if (RUCLogger.singleton().isTraceEnabled())
        RUCLogger.singleton().traceExit(this, methodName);
    }
  }
}
