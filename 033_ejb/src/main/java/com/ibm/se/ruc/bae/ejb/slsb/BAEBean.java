/*
 * Exposes BAE generation and outbound publishing as a stateless session bean for both remote and
 * local callers. Callers can pass an ISensorEvent, a SensorEvents object, an XML string in either
 * format, or a payload map. XML and map inputs are converted with inherited helpers and routed to
 * the typed methods. The typed methods create a BAEAgent from the event's source id and delegate
 * the real work to it. Input that is not valid event XML is rejected as a SensorEventException,
 * wrapped in BAERUCException.
 */
package com.ibm.se.ruc.bae.ejb.slsb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.service.component.accessor.AccessorBaseHelper;
import com.ibm.se.ruc.utils.agent.BAEAgent;
import com.ibm.se.ruc.utils.exceptions.BAERUCException;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

import javax.ejb.Stateless;

/**
 * Holds no instance state, so each call builds its own agent and any pooled instance can serve any
 * request.
 */
@Stateless
public class BAEBean extends AccessorBaseHelper implements BAERemote, BAELocal {

  public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  public BAEBean() {
    super();
  }

  /**
   * Generate a BAE event
   * 
   * @param event
   * @return
   * @throws ReusableComponentException
   */
  @Deprecated
  public String generateBAEEvent(ISensorEvent event) throws ReusableComponentException {

    final String methodName = "generateBAEEvent";
    if (RUCLogger.singleton().isTraceEnabled())
      RUCLogger.singleton().traceEntry(this, methodName);
    try {
      if (RUCLogger.singleton().isTraceEnabled()) {
        RUCLogger.singleton().trace(this, methodName, "event=" + event);
      }

      // If the header cannot be read, the source id falls back to null and the agent is still
      // created with it.
      String sourceId = null;
      try {
        sourceId = event.getHeader().getSourceId();
      } catch (Exception xcp) {
        if (RUCLogger.singleton().isTraceEnabled())
          RUCLogger.singleton().trace(this, methodName, "getSourceId failed; using null");
        sourceId = null;
      }

      BAEAgent agent = new BAEAgent(sourceId);

      // The agent's result string is returned to the caller unchanged.
      String result = agent.generateBAEEvent(event);

      return result;

    } catch (ReusableComponentException re) {
      RUCLogger.singleton().exception(this, methodName, re);
      throw re;
    } finally {
      if (RUCLogger.singleton().isTraceEnabled())
        RUCLogger.singleton().traceExit(this, methodName);
    }
  }

  /**
   * Same as the ISensorEvent overload, with the source id read directly from the SensorEvents
   * object.
   */
  public String generateBAEEvent(SensorEvents event) throws ReusableComponentException {

    final String methodName = "generateBAEEvent";
    if (RUCLogger.singleton().isTraceEnabled())
      RUCLogger.singleton().traceEntry(this, methodName);
    try {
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

      String result = agent.generateBAEEvent(event);

      return result;

    } catch (ReusableComponentException re) {
      RUCLogger.singleton().exception(this, methodName, re);
      throw re;
    } finally {
      if (RUCLogger.singleton().isTraceEnabled())
        RUCLogger.singleton().traceExit(this, methodName);
    }
  }

  /**
   * Generate BAE given a ISensorEvent or SensorEvents xml string
   * 
   * @param event_xml
   *          ISensorEvent or SensorEvents xml string
   * @return
   * @throws ReusableComponentException
   */
  public String generateBAE(String event_xml) throws ReusableComponentException {

    final String methodName = "generateBAE";
    if (RUCLogger.singleton().isTraceEnabled())
      RUCLogger.singleton().traceEntry(this, methodName);
    try {
      if (RUCLogger.singleton().isTraceEnabled()) {
        RUCLogger.singleton().trace(this, methodName, "event_xml=" + event_xml);
      }

      String result = null;

      // The SensorEvents check runs first, so a string accepted by both validators is treated as
      // SensorEvents. The ISensorEvent path is tried only when that check fails.
      if (isValidSensorEvents(event_xml)) {
        SensorEvents sensorEvents = convertStringToSensorEvents(event_xml);
        result = generateBAEEvent(sensorEvents);
      } else if (isValidISensorEvent(event_xml)) {
        ISensorEvent iSensorEvent = convertStringToISensorEvent(event_xml);
        result = generateBAEEvent(iSensorEvent);
      } else {
        // Raised inside the try on purpose so the catch below logs it and converts it like any
        // other SensorEventException.
        throw new SensorEventException("Input event XML was not a valid event string");
      }

      return result;

    } catch (SensorEventException re) {
      RUCLogger.singleton().exception(this, methodName, re);
      throw new BAERUCException(re);
    } finally {
      if (RUCLogger.singleton().isTraceEnabled())
        RUCLogger.singleton().traceExit(this, methodName);
    }
  }

  /**
   * Generate a BAEEvent given a event_payload_map
   * 
   * @param event_payload_map
   * @param eventType
   * @param sourceId
   * @return
   * @throws ReusableComponentException
   */
  @Deprecated
  public String generateBAEMap(Map event_payload_map, String eventType, String sourceId)
      throws ReusableComponentException {

    final String methodName = "generateBAEMap";
    if (RUCLogger.singleton().isTraceEnabled())
      RUCLogger.singleton().traceEntry(this, methodName);
    try {
      if (RUCLogger.singleton().isTraceEnabled()) {
        RUCLogger.singleton().trace(this, methodName, "event_payload_map=" + event_payload_map);
        RUCLogger.singleton().trace(this, methodName, "eventType=" + eventType);
        RUCLogger.singleton().trace(this, methodName, "sourceId=" + sourceId);
      }

      // The map, event type and source id are first turned into an event payload. The
      // generateBAEEvent overload chosen depends on the type convertMapToEventPayload returns.
      String result = generateBAEEvent(convertMapToEventPayload(event_payload_map, eventType,
          sourceId));

      return result;

    } catch (ReusableComponentException re) {
      RUCLogger.singleton().exception(this, methodName, re);
      throw re;
    } catch (Exception e) {
      RUCLogger.singleton().exception(this, methodName, e);
      throw new BAERUCException(e);
    } finally {
      if (RUCLogger.singleton().isTraceEnabled())
        RUCLogger.singleton().traceExit(this, methodName);
    }
  }

  /**
   * Generate a BAEEvent given a event_payload_map
   * 
   * @param event_payload_map
   * @return
   * @throws ReusableComponentException
   */
  @Deprecated
  public String generateBAEMap(Map event_payload_map) throws ReusableComponentException {

    // The method name carries a suffix so trace lines can be told apart from the three-argument
    // overload. A failure is logged twice, once there and once here.
    final String methodName = "generateBAEMap1";
    if (RUCLogger.singleton().isTraceEnabled())
      RUCLogger.singleton().traceEntry(this, methodName);
    try {
      if (RUCLogger.singleton().isTraceEnabled()) {
        RUCLogger.singleton().trace(this, methodName, "event_payload_map=" + event_payload_map);
      }

      // These defaults make the payload look like a generate request from an API caller. The type
      // ends with "generate", matching the rule BAEHandler uses to choose generation.
      String eventType = "rucaction/bae/generate";
      String sourceId = "RUCAPICALLER";

      String result = generateBAEMap(event_payload_map, eventType, sourceId);

      return result;

    } catch (ReusableComponentException re) {
      RUCLogger.singleton().exception(this, methodName, re);
      throw re;
    } catch (Exception e) {
      RUCLogger.singleton().exception(this, methodName, e);
      throw new BAERUCException(e);
    } finally {
      if (RUCLogger.singleton().isTraceEnabled())
        RUCLogger.singleton().traceExit(this, methodName);
    }
  }

  /**
   * 
   * @param event
   * @throws ReusableComponentException
   */
  @Deprecated
  public void publishBAEOutboundEvent(ISensorEvent event) throws ReusableComponentException {

    final String methodName = "publishBAEOutboundEvent";
    if (RUCLogger.singleton().isTraceEnabled())
      RUCLogger.singleton().traceEntry(this, methodName);
    try {
      if (RUCLogger.singleton().isTraceEnabled()) {
        RUCLogger.singleton().trace(this, methodName, "event=" + event);
      }

      // As in the generate methods, an unreadable header leaves the source id null rather than
      // aborting the publish.
      String sourceId = null;
      try {
        sourceId = event.getHeader().getSourceId();
      } catch (Exception xcp) {
        if (RUCLogger.singleton().isTraceEnabled())
          RUCLogger.singleton().trace(this, methodName, "getSourceId failed; using null");
        sourceId = null;
      }

      BAEAgent agent = new BAEAgent(sourceId);

      agent.publishBAEOutboundEvent(event);

    } catch (Exception e) {
      RUCLogger.singleton().exception(this, methodName, e);
      throw new BAERUCException(e);
    }
    // The exit trace sits after the try rather than in a finally block, so it is written only when
    // publishing succeeds.
    if (RUCLogger.singleton().isTraceEnabled())
      RUCLogger.singleton().traceExit(this, methodName);

  }

  /**
   * Same as the ISensorEvent overload, with the source id read directly from the SensorEvents
   * object.
   */
  public void publishBAEOutboundEvent(SensorEvents event) throws ReusableComponentException {

    final String methodName = "publishBAEOutboundEvent";
    if (RUCLogger.singleton().isTraceEnabled())
      RUCLogger.singleton().traceEntry(this, methodName);
    try {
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

      agent.publishBAEOutboundEvent(event);

    } catch (Exception e) {
      RUCLogger.singleton().exception(this, methodName, e);
      throw new BAERUCException(e);
    }
    if (RUCLogger.singleton().isTraceEnabled())
      RUCLogger.singleton().traceExit(this, methodName);
  }

  /**
   * Publish outbound event given an event xml string
   * 
   * @param event_xml
   *          ISensorEvent or SensorEvents xml string
   * @throws ReusableComponentException
   */
  public void publishBAEOutbound(String event_xml) throws ReusableComponentException {

    final String methodName = "publishBAEOutbound";
    if (RUCLogger.singleton().isTraceEnabled())
      RUCLogger.singleton().traceEntry(this, methodName);
    try {
      if (RUCLogger.singleton().isTraceEnabled()) {
        RUCLogger.singleton().trace(this, methodName, "event_xml=" + event_xml);
      }

      // The validation order matches generateBAE: SensorEvents first, then ISensorEvent, else a
      // SensorEventException.
      if (isValidSensorEvents(event_xml)) {
        SensorEvents sensorEvents = convertStringToSensorEvents(event_xml);
        publishBAEOutboundEvent(sensorEvents);
      } else if (isValidISensorEvent(event_xml)) {
        ISensorEvent iSensorEvent = convertStringToISensorEvent(event_xml);
        publishBAEOutboundEvent(iSensorEvent);
      } else {
        throw new SensorEventException("Input event XML was not a valid event string");
      }

    } catch (SensorEventException sexcp) {
      RUCLogger.singleton().exception(this, methodName, sexcp);
      throw new BAERUCException(sexcp);
    } finally {
      if (RUCLogger.singleton().isTraceEnabled())
        RUCLogger.singleton().traceExit(this, methodName);
    }

  }

  /**
   * 
   * @param event_payload_map
   * @param eventType
   * @param sourceId
   * @throws ReusableComponentException
   */
  @Deprecated
  public void publishBAEOutboundMap(Map event_payload_map, String eventType, String sourceId)
      throws ReusableComponentException {

    final String methodName = "publishBAEMapOutbound";
    if (RUCLogger.singleton().isTraceEnabled())
      RUCLogger.singleton().traceEntry(this, methodName);
    try {
      if (RUCLogger.singleton().isTraceEnabled()) {
        RUCLogger.singleton().trace(this, methodName, "event_payload_map=" + event_payload_map);
        RUCLogger.singleton().trace(this, methodName, "eventType=" + eventType);
        RUCLogger.singleton().trace(this, methodName, "sourceId=" + sourceId);
      }

      // The converted payload goes to whichever publishBAEOutboundEvent overload matches the
      // converter's return type.
      publishBAEOutboundEvent(convertMapToEventPayload(event_payload_map, eventType, sourceId));

    } catch (ReusableComponentException re) {
      RUCLogger.singleton().exception(this, methodName, re);
      throw re;
    } catch (Exception e) {
      RUCLogger.singleton().exception(this, methodName, e);
      throw new BAERUCException(e);
    } finally {
      if (RUCLogger.singleton().isTraceEnabled())
        RUCLogger.singleton().traceExit(this, methodName);
    }

  }

  /**
   * 
   * @param event_payload_map
   * @throws ReusableComponentException
   */
  @Deprecated
  public void publishBAEOutboundMap(Map event_payload_map) throws ReusableComponentException {

    final String methodName = "publishBAEMapOutbound";
    if (RUCLogger.singleton().isTraceEnabled())
      RUCLogger.singleton().traceEntry(this, methodName);
    try {
      if (RUCLogger.singleton().isTraceEnabled()) {
        RUCLogger.singleton().trace(this, methodName, "event_payload_map=" + event_payload_map);
      }

      // The default type ends in "publishoutbound", not "generate", so if it reaches BAEHandler it
      // takes the outbound branch. Both map overloads trace under the same method name.
      String eventType = "rucaction/bae/publishoutbound";
      String sourceId = "RUCAPICALLER";

      publishBAEOutboundMap(event_payload_map, eventType, sourceId);

    } catch (ReusableComponentException re) {
      RUCLogger.singleton().exception(this, methodName, re);
      throw re;
    } catch (Exception e) {
      RUCLogger.singleton().exception(this, methodName, e);
      throw new BAERUCException(e);
    } finally {
      if (RUCLogger.singleton().isTraceEnabled())
        RUCLogger.singleton().traceExit(this, methodName);
    }

  }

}
