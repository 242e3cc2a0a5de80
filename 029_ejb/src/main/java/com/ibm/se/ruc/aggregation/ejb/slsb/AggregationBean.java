package com.ibm.se.ruc.aggregation.ejb.slsb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.service.component.accessor.AccessorBaseHelper;
import com.ibm.se.ruc.utils.agent.AggregationAgent;
import com.ibm.se.ruc.utils.exceptions.AggregationRUCException;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

import javax.ejb.Stateless;
import javax.naming.NamingException;

/**
 * Stateless session bean exposing one-time and profile-based aggregation. No agent or event is
 * kept in a field, so a pooled instance can serve any caller. Each call builds its own
 * AggregationAgent.
 */
@Stateless
public class AggregationBean extends AccessorBaseHelper implements AggregationRemote, AggregationLocal {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /*
     * This method is used to perform one-time aggregation. It takes in the input SensorEvent and performs one-time
     * aggregation through an AggregationAgent.
     */
    public void aggregateEvent(SensorEvents event) throws ReusableComponentException {
        String methodName = "aggregate";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        }
        
        // Create the Aggregation Agent for the event's source
        String sourceId = null;
        // The source id is best effort. A null event or a failing getSourceId() leaves it null,
        // and the agent is still created and still handed the event, including a null one.
        try {
            if (event != null)
                sourceId = event.getSourceId();
        } catch (SensorEventException e1) {
            // The failure is swallowed without logging, so aggregation goes on with no source id
            // rather than failing the call.
            sourceId = null;
        }
            
        // A new agent is made per call and dropped on return. Nothing about the source id outlives
        // this method.
        AggregationAgent ruc = new AggregationAgent(sourceId);
        // Exceptions from aggregate are not caught here and reach the caller as thrown. Because
        // the exit trace below is not in a finally block, it is written only on normal return.
        ruc.aggregate(event);
        
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, methodName);
        }
    }
    
    /*
     * This method is used to perform one-time aggregation. It takes in the input SensorEvent and performs one-time
     * aggregation through an AggregationAgent.
     *
     * @deprecated Use aggregateEvent(SensorEvents event) instead
     */
    @Deprecated
    public void aggregateEvent(ISensorEvent event) throws ReusableComponentException {
        String methodName = "aggregateEvent";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        }
        
        // Create the Aggregation Agent for the event's source
        String sourceId = null;
        try {
            // The deprecated event type carries its source id in the header, not on the event
            // itself.
            if (event != null)
                sourceId = event.getHeader().getSourceId();
        } catch (SensorEventException e1) {
            sourceId = null;
        }
            
        AggregationAgent ruc = new AggregationAgent(sourceId);
        // Any exception from aggregate propagates unwrapped, and the exit trace below is then
        // skipped.
        ruc.aggregate(event);
        
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, methodName);
        }
    }
    
    /*
     * This method is used to perform one-time aggregation. It takes in the input SensorEvent string and performs one-time
     * aggregation. Exceptions encountered during the execution of this method are reported back to the caller as an
     * AggregationRUCException.
     */
    public void aggregate(String event_xml) throws ReusableComponentException {
        String methodName = "aggregate";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        }
        try {
        	// Order matters: the SensorEvents check runs first, so a string accepted by both
        	// checks is treated as SensorEvents. Only a string rejected by both reaches the error
        	// branch.
        	if(isValidSensorEvents(event_xml)) {
        		SensorEvents event = convertStringToSensorEvents(event_xml);
        		aggregateEvent(event);
        	} else if(isValidISensorEvent(event_xml)){
                ISensorEvent event = convertStringToISensorEvent(event_xml);
                aggregateEvent(event);
        	} else {
                // Thrown inside the try so the catch below handles it. An unrecognised string
                // reaches the caller as AggregationRUCException, the same as a failed conversion.
                throw new SensorEventException("Input event XML was not a valid event string");
        	}
        } catch (SensorEventException e) {
            // Only SensorEventException is logged and wrapped here. Exceptions from the nested
            // aggregateEvent call pass through untouched.
            RUCLogger.singleton().exception(this, methodName, e);
            throw new AggregationRUCException(e);
        } finally {
            // The finally block writes the exit trace on both normal and failing paths. The nested
            // aggregateEvent writes its own entry/exit pair inside this one.
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, methodName);
            }
        }
    }
    
    /*
     * This method is used to perform one-time aggregation. It takes in the input SensorEvent payload map and performs
     * one-time aggregation. Exceptions encountered during the execution of this method are reported back to the caller
     * as an AggregationRUCException.
     *
     * @deprecated Use aggregateEvent(SensorEvents event) instead
     */
    @Deprecated
    public void aggregateMap(Map event_payload_map) throws ReusableComponentException {
        String methodName = "aggregateMap";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        }
        
        // Fixed event type and source "RUCAPICALLER" label every event built from the map. The
        // overload below lets the caller choose both instead.
        String eventType = "rucaction/aggregation/aggregate";
        String sourceId = "RUCAPICALLER";

        try {
            // A conversion failure is wrapped as AggregationRUCException. Errors raised by
            // aggregateEvent itself are not caught here.
            aggregateEvent(this.convertMapToEventPayload(event_payload_map, eventType, sourceId));
        } catch (SensorEventException e) {
            RUCLogger.singleton().exception(this, methodName, e);
            throw new AggregationRUCException(e);
        } finally {
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, methodName);
            }
        }
    }
    
    /*
     * This method is used to perform one-time aggregation. It takes in the input SensorEvent payload map and performs
     * one-time aggregation. Exceptions encountered during the execution of this method are reported back to the caller
     * as an AggregationRUCException.
     *
     * @deprecated Use aggregateEvent(SensorEvents event) instead
     */
    @Deprecated
    public void aggregateMap(Map event_payload_map, String eventType, String sourceId) throws ReusableComponentException {
        String methodName = "aggregateMap";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        }
        
        try {
            // Same as the two-argument form, except the caller supplies the event type and source
            // id passed to the conversion.
            aggregateEvent(this.convertMapToEventPayload(event_payload_map, eventType, sourceId));
        } catch (SensorEventException e) {
            RUCLogger.singleton().exception(this, methodName, e);
            throw new AggregationRUCException(e);
        } finally {
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, methodName);
            }
        }
    }
    
    /*
     * This method allows to start an aggregation profile. It takes in the input specified 
     * profileId, parentTag, parentTagType and  parentTagFilter to start the continuous aggregation.
     */
    public void start(String profileId, String parentTag, String parentTagType, String parentTagFilter) 
    	throws ReusableComponentException {
        String methodName = "start";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        }
        
        // Create Aggregation Agent
        AggregationAgent ruc = new AggregationAgent();
        
        // There is no event, so the agent has no source id. The agent is discarded after this
        // call, so start, addToAggregation and stop are tied together only by profileId.
        ruc.start(profileId, parentTag, parentTagType, parentTagFilter);
        
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, methodName);
        }
    }
    
    /*
     * This method allows to add an input SensorEvent to aggregation profile. It takes in the input specified 
     * profileId, and SensorEvent. Exceptions encountered during the execution of this method are reported back
     * to the caller as an AggregationRUCException.
     */
    public void addToAggregationEvent(String profileId, SensorEvents event) throws ReusableComponentException {
        String methodName = "addToAggregationEvent";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        }
        
        // Create the Aggregation Agent for the event's source
        String sourceId = null;
        // Same best-effort source id lookup as aggregateEvent: any failure leaves it null and the
        // add still proceeds.
        try {
            if (event != null)
                sourceId = event.getSourceId();
        } catch (SensorEventException e1) {
            sourceId = null;
        }
            
        AggregationAgent ruc = new AggregationAgent(sourceId);
        
        try {
            // Both the event and the naming lookup failures from the agent are logged and wrapped
            // as AggregationRUCException. Other exceptions pass through.
            ruc.addToAggregation(profileId, event);
        } catch (SensorEventException e) {
            RUCLogger.singleton().exception(this, methodName, e);
            throw new AggregationRUCException(e);
        } catch (NamingException e) {
            RUCLogger.singleton().exception(this, methodName, e);
            throw new AggregationRUCException(e);
        } finally {
            // In a finally block here, so the exit trace is written even when the add fails.
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, methodName);
            }
        }
    }
    
    /*
     * This method allows to add an input SensorEvent to aggregation profile. It takes in the input specified 
     * profileId, and SensorEvent. Exceptions encountered during the execution of this method are reported back
     * to the caller as an AggregationRUCException.
     *
     * @deprecated Use addToAggregationEvent(String profileId, SensorEvents event) instead
     */
    @Deprecated
    public void addToAggregationEvent(String profileId, ISensorEvent event) throws ReusableComponentException {
        String methodName = "addToAggregationEvent";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        }
        
        // Create the Aggregation Agent for the event's source
        String sourceId = null;
        try {
            // The deprecated event type keeps the source id in its header.
            if (event != null)
                sourceId = event.getHeader().getSourceId();
        } catch (SensorEventException e1) {
            sourceId = null;
        }
            
        AggregationAgent ruc = new AggregationAgent(sourceId);
        
        try {
            // Same wrapping rule as the SensorEvents overload: SensorEventException and
            // NamingException become AggregationRUCException.
            ruc.addToAggregation(profileId, event);
        } catch (SensorEventException e) {
            RUCLogger.singleton().exception(this, methodName, e);
            throw new AggregationRUCException(e);
        } catch (NamingException e) {
            RUCLogger.singleton().exception(this, methodName, e);
            throw new AggregationRUCException(e);
        } finally {
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, methodName);
            }
        }
    }
    
    /*
     * This method allows to add an input SensorEvent string to aggregation profile. It takes in the input specified 
     * profileId, and SensorEvent string. Exceptions encountered during the execution of this method are reported
     * back to the caller as an AggregationRUCException.
     */
    public void addToAggregation(String profileId, String event_xml) throws ReusableComponentException {
        String methodName = "addToAggregation";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        }
        try {
        	// Same dispatch order as aggregate(String): SensorEvents first, then ISensorEvent,
        	// else an error wrapped as AggregationRUCException.
        	if(isValidSensorEvents(event_xml)) {
        		SensorEvents event = convertStringToSensorEvents(event_xml);
        		addToAggregationEvent(profileId, event);
        	} else if(isValidISensorEvent(event_xml)) {
                ISensorEvent event = convertStringToISensorEvent(event_xml);
                addToAggregationEvent(profileId, event);
        	} else {
                throw new SensorEventException("Input event XML was not a valid event string");
        	}
        } catch (SensorEventException e) {
            RUCLogger.singleton().exception(this, methodName, e);
            throw new AggregationRUCException(e);
        } finally {
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, methodName);
            }
        }
    }
    
    /*
     * This method allows to add an input SensorEvent payload map to aggregation profile. It takes in the input specified 
     * profileId, and SensorEvent payload map. Exceptions encountered during the execution of this method are reported
     * back to the caller as an AggregationRUCException.
     *
     * @deprecated Use addToAggregationEvent(String profileId, SensorEvents event) instead
     */
    @Deprecated
    public void addToAggregationMap(String profileId, Map event_payload_map) throws ReusableComponentException {
        String methodName = "addToAggregationMap";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        }
        
        // The event type differs from the one used for one-time aggregation, so added events can
        // be told apart from aggregate requests. The source is the same fixed caller label.
        String eventType = "rucaction/aggregation/add";
        String sourceId = "RUCAPICALLER";

        try {
            // Only conversion failures are wrapped here. Exceptions from addToAggregationEvent
            // propagate as thrown.
            addToAggregationEvent(profileId, this.convertMapToEventPayload(event_payload_map, eventType, sourceId));
        } catch (SensorEventException e) {
            RUCLogger.singleton().exception(this, methodName, e);
            throw new AggregationRUCException(e);
        } finally {
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, methodName);
            }
        }
    }
    
    /*
     * This method allows to add an input SensorEvent payload map to aggregation profile. It takes in the input specified 
     * profileId, and SensorEvent payload map. Exceptions encountered during the execution of this method are reported
     * back to the caller as an AggregationRUCException.
     *
     * @deprecated Use addToAggregationEvent(String profileId, SensorEvents event) instead
     */
    @Deprecated
    public void addToAggregationMap(String profileId, Map event_payload_map, String eventType, String sourceId) throws ReusableComponentException {
        String methodName = "addToAggregationMap";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        }
        
        try {
            // The caller-supplied type and source go straight into the conversion, with no
            // defaulting.
            addToAggregationEvent(profileId, this.convertMapToEventPayload(event_payload_map, eventType, sourceId));
        } catch (SensorEventException e) {
            RUCLogger.singleton().exception(this, methodName, e);
            throw new AggregationRUCException(e);
        } finally {
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, methodName);
            }
        }
    }

    /*
     * This method allows to stop aggregation profile. It takes in the input specified 
     * profileId to stop the continuous aggregation.
     */
    public void stop(String profileId) throws ReusableComponentException {
        String methodName = "stop";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        }
        
        // Create Aggregation Agent
        AggregationAgent ruc = new AggregationAgent();
        
        // A fresh agent is used, so stopping relies only on profileId matching the one given to
        // start.
        ruc.stop(profileId);
        
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, methodName);
        }
    }
}
