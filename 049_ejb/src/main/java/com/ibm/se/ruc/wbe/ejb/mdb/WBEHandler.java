/*
 * Receives JMS messages from a topic as a message-driven bean and acts on each sensor event
 * according to its event type. It either generates WBE XML, publishes the event, or publishes it
 * outbound, using a WBEAgent built for the event's source id. Two overloads handle the
 * SensorEvents and ISensorEvent models the same way, then send a success or failure reply through
 * that same agent. Messages that are not sensor events are only traced.
 */
package com.ibm.se.ruc.wbe.ejb.mdb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.service.component.accessor.AccessorHelper;
import com.ibm.se.ruc.utils.agent.WBEAgent;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.HashMap;
import java.util.Map;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * Message driven bean for handling events for a reusable
 * component.
 *
 */
@MessageDriven(activationConfig= {
  @ActivationConfigProperty(
      propertyName="destinationType",
      propertyValue="javax.jms.Topic"
  )
})
public class WBEHandler extends AccessorHelper implements MessageListener {

  public static final String COPYRIGHT = 
    "Licensed Materials - Property of IBM " +
    "5724-Y62 WebSphere Sensor Events " +
    "(c) Copyright IBM Corp. 2009  All rights reserved. " +
    "US Government Users Restricted Rights - " +
    "Use, duplication or disclosure restricted by " +
    "GSA ADP Schedule Contract with IBM Corp.";

  private static final String RESOURCE_BUNDLE_NAME = "com.ibm.se.cmn.utils.resources.WseResourcesBundle";

  public WBEHandler() {
    super();
  }

  // Any exception raised while acting on the event is caught, logged and answered with a failure
  // reply, so none propagates out of the try block.
  @Override
  protected void handleIBMSensorEvent(SensorEvents event) {
    String methodName = "handleIBMSensorEvent";

    if(RUCLogger.singleton().isTraceEnabled()) {
      RUCLogger.singleton().traceEntry(this, methodName);
    }

    // If the source id cannot be read, it stays null and the agent is still created, so a reply
    // can be sent either way.
    String sourceId;
    try {
      sourceId = event.getSourceId();
    } catch(SensorEventException e1) {
      sourceId = null;
    }

    WBEAgent ruc = new WBEAgent(sourceId);
    String xml = null;
    Map<String, String> resultMap = null;
    String eventId = null;
    // Starts as publish so that a failure before the type check, such as reading the originating
    // event id, still reports an action name. In that case eventId is still null in the failure
    // reply.
    String actionName = "publish";

    try {
      eventId = event.getOriginatingEventId();
      String eventType = event.getEventType();

      // Routing is by the suffix of the event type. For example, 'rucaction/wbe/generate' ends
      // with generate, a type ending in publishoutbound selects the outbound path, and any other
      // type, null included, falls through to publish.
      if(eventType != null && eventType.endsWith("generate")) {
        actionName = "generate";
        xml = ruc.generateWBEXML(event);
        resultMap = new HashMap<String, String>();
        resultMap.put("RUCMDBRESULT", xml);
      } else if(eventType != null && eventType.endsWith("publishoutbound")) {
        actionName = "publishoutbound";
        ruc.publishToWBEOutbound(event);
      } else {
        actionName = "publish";
        ruc.publishToWBE(event);
      }

      // Only the generate branch fills resultMap, so publish and outbound success replies carry a
      // null map, and failure replies always pass null.
      ruc.publishSuccessReply(resultMap, actionName, eventId);
    } catch(Exception e) {
      RUCLogger.singleton().exception(this, methodName, e);
      ruc.publishFailureReply(null, actionName, eventId);
    }

    if(RUCLogger.singleton().isTraceEnabled()) {
      RUCLogger.singleton().traceExit(this, methodName);
    }
  }

  // Same flow as the SensorEvents overload, except that the source id, event id and event type all
  // come from the event header.
  @Override
  protected void handleIBMSensorEvent(ISensorEvent event) {
    String methodName = "handleIBMSensorEvent";

    if(RUCLogger.singleton().isTraceEnabled()) {
      RUCLogger.singleton().traceEntry(this, methodName);
    }

    String sourceId;
    try {
      sourceId = event.getHeader().getSourceId();
    } catch(SensorEventException e1) {
      sourceId = null;
    }

    WBEAgent ruc = new WBEAgent(sourceId);
    String xml = null;
    Map<String, String> resultMap = null;
    String eventId = null;
    String actionName = "publish";

    try {
      eventId = event.getHeader().getEventId();
      String eventType = event.getHeader().getEventType();

      if(eventType != null && eventType.endsWith("generate")) {
        actionName = "generate";
        xml = ruc.generateWBEXML(event);
        resultMap = new HashMap<String, String>();
        // The generated XML is stored under two keys here, while the SensorEvents overload stores
        // it only under RUCMDBRESULT.
        resultMap.put("com.ibm.premises.reusable.wbe.result", xml);
        resultMap.put("RUCMDBRESULT", xml);
      } else if(eventType != null && eventType.endsWith("publishoutbound")) {
        actionName = "publishoutbound";
        ruc.publishToWBEOutbound(event);
      } else {
        actionName = "publish";
        ruc.publishToWBE(event);
      }

      ruc.publishSuccessReply(resultMap, actionName, eventId);
    } catch(Exception e) {
      RUCLogger.singleton().exception(this, methodName, e);
      ruc.publishFailureReply(null, actionName, eventId);
    }

    if(RUCLogger.singleton().isTraceEnabled()) {
      RUCLogger.singleton().traceExit(this, methodName);
    }
  }

  // Messages that are not sensor events get no reply. When tracing is on, a localized message
  // looked up in the resource bundle is logged.
  @Override
  protected void handleNonIBMSensorEvent(Message message) {
    if(RUCLogger.singleton().isTraceEnabled()) {

      RUCLogger.singleton().trace(
          this,
          "handleNonIBMSensorEvent",
          WSEResourceLocator.singleton().getResourceBundle(
              RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.MDB.NON.ISE"));
    }

  }

}
