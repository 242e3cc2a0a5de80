/*
 * Exposes a stateless session bean whose operations convert sensor events into WBE XML, publish
 * them, or publish them outbound. Each operation delegates to a WBEAgent created per call for the
 * event's source id. Every operation is offered for a SensorEvents object, a deprecated
 * ISensorEvent, an XML string, and deprecated Map payloads. The string forms detect which event
 * model the XML holds, convert it, and call the matching typed overload. The Map forms build an
 * event with convertMapToEventPayload and delegate the same way. A SensorEventException from
 * detection or conversion is logged and rethrown wrapped in WBERUCException.
 */
package com.ibm.se.ruc.wbe.ejb.slsb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.service.component.accessor.AccessorBaseHelper;
import com.ibm.se.ruc.utils.agent.WBEAgent;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.se.ruc.utils.exceptions.WBERUCException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

import javax.ejb.Stateless;

/**
 * The Session Bean implementation class for the WBE Reusable Component
 * industry isolated interface with the mapping of the interface through 
 * custom WDD.
 * 
 * 
 */
@Stateless
public class WBEBean extends AccessorBaseHelper implements  WBERemote, WBELocal {
  
  public final static String COPYRIGHT = 
    "Licensed Materials - Property of IBM " +
    "5724-Y62 WebSphere Sensor Events " +
    "(c) Copyright IBM Corp. 2009  All rights reserved. " +
    "US Government Users Restricted Rights - " +
    "Use, duplication or disclosure restricted by " +
    "GSA ADP Schedule Contract with IBM Corp.";
  
  /**
   * Translates the sensor event format into the WBE XML format.
   */
  public String generateWBEXMLEvent(SensorEvents event)
  throws ReusableComponentException {
    String methodName = "generateWBEXMLEvent";
    
    if (RUCLogger.singleton().isTraceEnabled()) {       
      RUCLogger.singleton().traceEntry(this, methodName);
    }
    // A null event leaves sourceId null instead of failing here, and a SensorEventException from
    // the lookup is swallowed the same way. The agent is therefore always built, and
    // generateWBEXML receives the event exactly as passed. Its result is returned unchanged.
    String sourceId = null;
    try {
        if (event != null) sourceId = event.getSourceId();
    } catch(SensorEventException e1) {
        sourceId = null;
    }
    WBEAgent ruc = new WBEAgent(sourceId);
    String result = ruc.generateWBEXML(event);
    // The exit trace is written only on normal return; an exception from the agent skips it
    // because no finally block is used here.
    if (RUCLogger.singleton().isTraceEnabled()) { 
      RUCLogger.singleton().traceExit(this, methodName);
    }
    return result;    
  }
  
  @Deprecated
  /**
   * Translates an ISensorEvent into a WBE XML format.
   */
  public String generateWBEXMLEvent(ISensorEvent event) 
    throws ReusableComponentException {
    String methodName = "generateWBEXMLEvent";
    
    if (RUCLogger.singleton().isTraceEnabled()) {       
      RUCLogger.singleton().traceEntry(this, methodName);
    }
    // Same as the SensorEvents overload, except that the source id is read from the event header.
    String sourceId = null;
    try {
        if (event != null) sourceId = event.getHeader().getSourceId();
    } catch(SensorEventException e1) {
        sourceId = null;
    }
    WBEAgent ruc = new WBEAgent(sourceId);
    String result = ruc.generateWBEXML(event);
    if (RUCLogger.singleton().isTraceEnabled()) { 
      RUCLogger.singleton().traceExit(this, methodName);
    }
    return result;
  }

  /**
   * Translates an sensor event to a WBE XML format.
   */
  public String generateWBEXML(String event_xml) 
    throws ReusableComponentException {
    String methodName = "generateWBEXML";

    if (RUCLogger.singleton().isTraceEnabled()) {       
      RUCLogger.singleton().traceEntry(this, methodName);
    }
    
    String result = null;
    // The SensorEvents check runs first, so a string that passes both checks is handled as
    // SensorEvents. A string that passes neither reaches the SensorEventException below, which the
    // catch in this method turns into a WBERUCException.
    try {
        // Convert string input into a SensorEvents or ISensorEvent object
        if (isValidSensorEvents(event_xml)) {
            SensorEvents event = convertStringToSensorEvents(event_xml);
            result = generateWBEXMLEvent(event);
        } else if (isValidISensorEvent(event_xml)) {
            ISensorEvent event = convertStringToISensorEvent(event_xml);
            result = generateWBEXMLEvent(event);
        } else {
            throw new SensorEventException("Input event XML was not a valid event string");
        }
    } catch (SensorEventException e) {
        // Only SensorEventException is wrapped. A ReusableComponentException thrown by the typed
        // overload passes through unchanged.
        RUCLogger.singleton().exception(this, methodName, e);
        throw new WBERUCException(e);
    } finally {
        // Runs in a finally block, so the exit trace is written even when the wrapped exception
        // propagates.
        if (RUCLogger.singleton().isTraceEnabled()) {        
            RUCLogger.singleton().traceExit(this, methodName);
        }
    }
    return result;
  }
  
  @Deprecated
  /**
   * Translate an event payload of an event into a WBE XML format.
   */
  public String generateWBEXMLMap(Map event_payload_map)
  throws ReusableComponentException {
    String methodName = "generateWBEXMLMap";

    if (RUCLogger.singleton().isTraceEnabled()) {       
      RUCLogger.singleton().traceEntry(this, methodName);
    }
 
    // Fixed defaults for the one-argument form: event type rucaction/wbe/generate and source id
    // RUCAPICALLER are handed to convertMapToEventPayload with the caller's map.
    String eventType = "rucaction/wbe/generate";
    String sourceId = "RUCAPICALLER";
    String result = null;
    try
    {
      // The return type of convertMapToEventPayload decides which typed generateWBEXMLEvent
      // overload runs. A SensorEventException from the conversion is logged and wrapped, as in the
      // string form.
      result = generateWBEXMLEvent(convertMapToEventPayload(event_payload_map, eventType, sourceId));
    }
    catch(SensorEventException e)
    {
      RUCLogger.singleton().exception(this, methodName, e);
      throw new WBERUCException(e);
    }
    finally
    {
      if (RUCLogger.singleton().isTraceEnabled())
      {        
        RUCLogger.singleton().traceExit(this, methodName);
      }
    }
    return result;    
  }
  
  @Deprecated
  /**
   * Translate an event payload of an event into a WBE XML format.
   */
  public String generateWBEXMLMap(Map event_payload_map, String eventType,
      String sourceId) throws ReusableComponentException {
    String methodName = "generateWBEXMLMap";

    if (RUCLogger.singleton().isTraceEnabled()) {       
      RUCLogger.singleton().traceEntry(this, methodName);
    }
 
     String result = null;
    try
    {
      // The caller's event type and source id go straight to convertMapToEventPayload with no
      // defaulting, so null values reach it as given.
      result = generateWBEXMLEvent(convertMapToEventPayload(event_payload_map, eventType, sourceId));
    }
    catch(SensorEventException e)
    {
      RUCLogger.singleton().exception(this, methodName, e);
      throw new WBERUCException(e);
    }
    finally
    {
      if (RUCLogger.singleton().isTraceEnabled())
      {        
        RUCLogger.singleton().traceExit(this, methodName);
      }
    }
    return result;    
  }

  /**
   * Publishes the sensor event to internal topic the MDB will listen to.
   */
  public void publishToWBEEvent(SensorEvents event)
    throws ReusableComponentException {
    String methodName = "publishToWBEEvent";
    
    if (RUCLogger.singleton().isTraceEnabled()) {       
      RUCLogger.singleton().traceEntry(this, methodName);
    }
    String sourceId = null;
    try {
        // Uses the same source-id fallback as generation: a null event or a failed lookup gives a
        // null source id, and the agent is still created.
        if (event != null) sourceId = event.getSourceId();
    } catch(SensorEventException e1) {
        sourceId = null;
    }
   WBEAgent ruc = new WBEAgent(sourceId);
   // Nothing is returned; failures surface only as exceptions from the agent, and those skip the
   // exit trace below.
   ruc.publishToWBE(event);  
   if (RUCLogger.singleton().isTraceEnabled()) { 
    RUCLogger.singleton().traceExit(this, methodName);
   }
  }

  @Deprecated
  /**
   * Publishes the ISensorEvent to the MDB internal topic.
   */
  public void publishToWBEEvent(ISensorEvent event)
    throws ReusableComponentException {
    String methodName = "publishToWBEEvent";
    
    if (RUCLogger.singleton().isTraceEnabled()) {       
      RUCLogger.singleton().traceEntry(this, methodName);
    }
    String sourceId = null;
    try {
        // Header-based source id lookup, with the same null fallback as the SensorEvents overload.
        if (event != null) sourceId = event.getHeader().getSourceId();
    } catch(SensorEventException e1) {
        sourceId = null;
    }
   WBEAgent ruc = new WBEAgent(sourceId);
   ruc.publishToWBE(event);  
   if (RUCLogger.singleton().isTraceEnabled()) { 
    RUCLogger.singleton().traceExit(this, methodName);
   }
  }
  
  /**
   * Publishes the string event to the MDB internal topic.
   */
  public void publishToWBE(String event_xml) 
    throws ReusableComponentException {
    String methodName = "publishToWBE";

    if (RUCLogger.singleton().isTraceEnabled()) {       
      RUCLogger.singleton().traceEntry(this, methodName);
    }
    try {
        // Same model detection order as generateWBEXML. Here, though, the exit trace sits after
        // the try rather than in a finally, so it is skipped when the wrapped exception is thrown.
        if (isValidSensorEvents(event_xml)) {
            SensorEvents event = convertStringToSensorEvents(event_xml);
            publishToWBEEvent(event);
        } else if (isValidISensorEvent(event_xml)) {
            ISensorEvent event = convertStringToISensorEvent(event_xml);
            publishToWBEEvent(event);
        } else {
            throw new SensorEventException("Input event XML was not a valid event string");
        }
    } catch (SensorEventException e) {
        RUCLogger.singleton().exception(this, methodName, e);
        throw new WBERUCException(e);
    }
    if (RUCLogger.singleton().isTraceEnabled())
    {        
      RUCLogger.singleton().traceExit(this, methodName);
    }
  }

  @Deprecated
  /**
   * Publish an event payload of an event to internal topic the MDB will listen to.
   */
  public void publishToWBEMap(Map event_payload_map)
    throws ReusableComponentException {
    String methodName = "publishToWBEMap";

    if (RUCLogger.singleton().isTraceEnabled()) {       
      RUCLogger.singleton().traceEntry(this, methodName);
    }

    // Defaults mirror the generate map form, with event type rucaction/wbe/publish and source id
    // RUCAPICALLER.
    String eventType = "rucaction/wbe/publish";
    String sourceId = "RUCAPICALLER";
    try
    {
      publishToWBEEvent(convertMapToEventPayload(event_payload_map, eventType, sourceId));
    }
    catch(SensorEventException e)
    {
      RUCLogger.singleton().exception(this, methodName, e);

      throw new WBERUCException(e);
    }
    finally
    {
      if (RUCLogger.singleton().isTraceEnabled())
      {        
        RUCLogger.singleton().traceExit(this, methodName);
      }
    }
  }
  
  @Deprecated
  /**
   * Publish an event payload of an event to internal topic the MDB will listen to.
   */
  public void publishToWBEMap(Map event_payload_map, String eventType,
      String sourceId) throws ReusableComponentException {
    String methodName = "publishToWBEMap";

    if (RUCLogger.singleton().isTraceEnabled()) {       
      RUCLogger.singleton().traceEntry(this, methodName);
    }

    try
    {
      // Event type and source id come from the caller unchanged. Only a SensorEventException from
      // conversion or publishing is wrapped; other exceptions pass through.
      publishToWBEEvent(convertMapToEventPayload(event_payload_map, eventType, sourceId));
    }
    catch(SensorEventException e)
    {
      RUCLogger.singleton().exception(this, methodName, e);

      throw new WBERUCException(e);
    }
    finally
    {
      if (RUCLogger.singleton().isTraceEnabled())
      {        
        RUCLogger.singleton().traceExit(this, methodName);
      }
    }
  }

  /**
   * Publish an event to WBEOutbound using the MDBinternal topic.
   */
  public void publishToWBEOutboundEvent(SensorEvents event)
    throws ReusableComponentException {
    String methodName = "publishToWBEOutboundEvent";
    
    if (RUCLogger.singleton().isTraceEnabled()) {       
      RUCLogger.singleton().traceEntry(this, methodName);
    }
    String sourceId = null;
    try {
        // Same source-id fallback as the other typed overloads; the only difference is that the
        // agent's outbound publish is used.
        if (event != null) sourceId = event.getSourceId();
    } catch(SensorEventException e1) {
        sourceId = null;
    }
    WBEAgent ruc = new WBEAgent(sourceId);
    ruc.publishToWBEOutbound(event);
    if (RUCLogger.singleton().isTraceEnabled())
    {        
      RUCLogger.singleton().traceExit(this, methodName);
    }
  }
  
  @Deprecated
  /**
   * Publish an event to WBEOutbound using the MDBinternal topic.
   */
  public void publishToWBEOutboundEvent(ISensorEvent event)
    throws ReusableComponentException {
    String methodName = "publishToWBEOutboundEvent";
    
    if (RUCLogger.singleton().isTraceEnabled()) {       
      RUCLogger.singleton().traceEntry(this, methodName);
    }
    String sourceId = null;
    try {
        // Reads the source id from the ISensorEvent header, falling back to null like the
        // SensorEvents overload.
        if (event != null) sourceId = event.getHeader().getSourceId();
    } catch(SensorEventException e1) {
        sourceId = null;
    }
    WBEAgent ruc = new WBEAgent(sourceId);
    ruc.publishToWBEOutbound(event);
    if (RUCLogger.singleton().isTraceEnabled())
    {        
      RUCLogger.singleton().traceExit(this, methodName);
    }
  }

  /**
   * Publish an event to WBEOutbound using the MDB internal topic.
   */
  public void publishToWBEOutbound(String event_xml)
  throws ReusableComponentException {
    String methodName = "publishToWBEOutbound";

    if (RUCLogger.singleton().isTraceEnabled()) {       
      RUCLogger.singleton().traceEntry(this, methodName);
    }
  
    try
    {
    	// SensorEvents is tried before ISensorEvent, and an unrecognized string is rejected with a
    	// SensorEventException that the catch below wraps. The exit trace after the try runs only
    	// on success.
    	if (isValidSensorEvents(event_xml)) {
	      SensorEvents event = convertStringToSensorEvents(event_xml);
	      publishToWBEOutboundEvent(event);
    	} else if (isValidISensorEvent(event_xml)) {
  	      ISensorEvent event = convertStringToISensorEvent(event_xml);
  	      publishToWBEOutboundEvent(event);
    	} else {
  	        throw new SensorEventException("Input event XML was not a valid event string");
      	}
    }
    catch(SensorEventException e)
    {
      RUCLogger.singleton().exception(this, methodName, e);

      throw new WBERUCException(e);
    }
    if (RUCLogger.singleton().isTraceEnabled())
    {        
      RUCLogger.singleton().traceExit(this, methodName);
    }
  }

  @Deprecated
  /**
   * Publish an event to WBEOutbound using the MDB internal topic.
   */
  public void publishToWBEOutboundMap(Map event_payload_map)
    throws ReusableComponentException {
    String methodName = "publishToWBEOutboundMap";

    if (RUCLogger.singleton().isTraceEnabled()) {       
      RUCLogger.singleton().traceEntry(this, methodName);
    }

    // One-argument defaults: event type rucaction/wbe/publishoutbound and source id RUCAPICALLER.
    String eventType = "rucaction/wbe/publishoutbound";
    String sourceId = "RUCAPICALLER";
    try
    {
      publishToWBEOutboundEvent(convertMapToEventPayload(event_payload_map, eventType, sourceId));
    }
    catch(SensorEventException e)
    {
      RUCLogger.singleton().exception(this, methodName, e);

      throw new WBERUCException(e);
    }
    finally
    {
      if (RUCLogger.singleton().isTraceEnabled())
      {        
        RUCLogger.singleton().traceExit(this, methodName);
      }
    }
  }
  
  @Deprecated
  /**
   * Publish an event to WBEOutbound using the MDB internal topic.
   */
  public void publishToWBEOutboundMap(Map event_payload_map, String eventType,
      String sourceId) throws ReusableComponentException {
    String methodName = "publishToWBEMap";

    if (RUCLogger.singleton().isTraceEnabled()) {       
      RUCLogger.singleton().traceEntry(this, methodName);
    }

    try
    {
      // Converts the caller's map with the given event type and source id, then publishes outbound
      // through the typed overload. The exit trace in the finally block runs on both success and
      // failure.
      publishToWBEOutboundEvent(convertMapToEventPayload(event_payload_map, eventType, sourceId));
    }
    catch(SensorEventException e)
    {
      RUCLogger.singleton().exception(this, methodName, e);

      throw new WBERUCException(e);
    }
    finally
    {
      if (RUCLogger.singleton().isTraceEnabled())
      {        
        RUCLogger.singleton().traceExit(this, methodName);
      }
    }
  }
 
  
}
