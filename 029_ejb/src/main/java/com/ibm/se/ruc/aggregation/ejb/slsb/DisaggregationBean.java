package com.ibm.se.ruc.aggregation.ejb.slsb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.service.component.accessor.AccessorBaseHelper;
import com.ibm.se.ruc.utils.agent.DisaggregationAgent;
import com.ibm.se.ruc.utils.exceptions.DisaggregationRUCException;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

import javax.ejb.Stateless;
import javax.naming.NamingException;

/**
 * Stateless session bean for disaggregation, mirroring AggregationBean. Each call builds and drops
 * its own DisaggregationAgent, so no state is held between calls.
 */
@Stateless
public class DisaggregationBean extends AccessorBaseHelper implements DisaggregationRemote, DisaggregationLocal {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/*
	 * This method is used to perform one-time disaggregation. It takes in the input SensorEvent and performs one-time
	 * disaggregation through a DisaggregationAgent.
	 */
	public void disaggregateEvent(SensorEvents event) throws ReusableComponentException {

    	String methodName = "disaggregateEvent";
		
		if (RUCLogger.singleton().isTraceEnabled()) 
			RUCLogger.singleton().traceEntry(this, methodName);
		
		// Create the Disaggregation Agent for the event's source
        String sourceId = null;
        // A null event or a failing getSourceId() leaves the source id null. The agent is still
        // built and still receives the event.
        try {
            if (event != null)
                sourceId = event.getSourceId();
        } catch (SensorEventException e1) {
            // The lookup failure is swallowed without logging, so disaggregation continues without
            // a source id.
            sourceId = null;
        }
			
		DisaggregationAgent ruc = new DisaggregationAgent(sourceId);
		
		// Exceptions from disaggregate propagate unwrapped. The exit trace is not in a finally
		// block, so it is skipped when this throws.
		ruc.disaggregate(event);
		
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);
	}
	
	/*
	 * This method is used to perform one-time disaggregation. It takes in the input SensorEvent and performs one-time
	 * disaggregation through a DisaggregationAgent.
	 *
     * @deprecated Use disaggregateEvent(SensorEvents event) instead
	 */
    @Deprecated
	public void disaggregateEvent(ISensorEvent event) throws ReusableComponentException {

    	String methodName = "disaggregateEvent";
		
		if (RUCLogger.singleton().isTraceEnabled()) 
			RUCLogger.singleton().traceEntry(this, methodName);
		
		// Create the Disaggregation Agent for the event's source
        String sourceId = null;
        try {
            // The deprecated event type exposes the source id through its header.
            if (event != null)
                sourceId = event.getHeader().getSourceId();
        } catch (SensorEventException e1) {
            sourceId = null;
        }
			
		DisaggregationAgent ruc = new DisaggregationAgent(sourceId);
		
		// As with the SensorEvents overload, failures pass through and skip the exit trace.
		ruc.disaggregate(event);
		
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);
	}

	/*
	 * This method is used to perform one-time disaggregation. It takes in the input SensorEvent string and performs
	 * one-time disaggregation. Exceptions encountered during the execution of this method are reported back to the
	 * caller as a DisaggregationRUCException.
	 */
	public void disaggregate(String event_xml) throws ReusableComponentException {
    	String methodName = "disaggregate";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		try {
        	// The SensorEvents check comes first, so input valid in both forms takes the
        	// SensorEvents path. Input valid in neither goes to the error branch.
        	if(isValidSensorEvents(event_xml)) {
        		SensorEvents event = convertStringToSensorEvents(event_xml);
        		disaggregateEvent(event);
        	} else if(isValidISensorEvent(event_xml)) {
                ISensorEvent event = convertStringToISensorEvent(event_xml);
                disaggregateEvent(event);
        	} else {
                // Raised inside the try so the catch below turns an unrecognised string into
                // DisaggregationRUCException.
                throw new SensorEventException("Input event XML was not a valid event string");
        	}
		} catch (SensorEventException e) {
			// Only SensorEventException is logged and wrapped here. Exceptions from the nested
			// disaggregateEvent call pass through.
			RUCLogger.singleton().exception(this, methodName, e);
			throw new DisaggregationRUCException(e);
		} finally {
			// Runs on every path, nesting the inner method's trace pair inside this one.
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
	}

	/*
	 * This method is used to perform one-time disaggregation. It takes in the input SensorEvent payload map and performs
	 * one-time disaggregation. Exceptions encountered during the execution of this method are reported back to the
	 * caller as a DisaggregationRUCException.
	 *
     * @deprecated Use disaggregateEvent(SensorEvents event) instead
	 */
    @Deprecated
	public void disaggregateMap(Map event_payload_map) throws ReusableComponentException {
    	
    	String methodName = "disaggregateMap";
    	
		if (RUCLogger.singleton().isTraceEnabled()) 
			RUCLogger.singleton().traceEntry(this, methodName);
		
		// Events built from the map are stamped with this fixed type and the "RUCAPICALLER"
		// source. The four-argument overload lets callers set both.
		String eventType = "rucaction/disaggregation/disaggregate";
		String sourceId = "RUCAPICALLER";

		try {
			// Conversion failures become DisaggregationRUCException. Errors from disaggregateEvent
			// itself are not caught.
			disaggregateEvent(this.convertMapToEventPayload(event_payload_map, eventType, sourceId));
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new DisaggregationRUCException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
	}
	
	/*
	 * This method is used to perform one-time disaggregation. It takes in the input SensorEvent payload map and performs
	 * one-time disaggregation. Exceptions encountered during the execution of this method are reported back to the
	 * caller as a DisaggregationRUCException.
	 *
     * @deprecated Use disaggregateEvent(SensorEvents event) instead
	 */
    @Deprecated
    public void disaggregateMap(Map event_payload_map, String eventType, String sourceId) throws ReusableComponentException {
    	
    	String methodName = "disaggregateMap";
    	
		if (RUCLogger.singleton().isTraceEnabled()) 
			RUCLogger.singleton().traceEntry(this, methodName);
		
		try {
			disaggregateEvent(this.convertMapToEventPayload(event_payload_map, eventType, sourceId));
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new DisaggregationRUCException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
	}

	/*
	 * This method allows to start a disaggregation profile. It takes in the input specified 
	 * profileId, parentTag, parentTagType and  parentTagFilter to start the continuous disaggregation.
	 */
    public void start(String profileId, String parentTag, String parentTagType, String parentTagFilter) throws ReusableComponentException {
    	
    	String methodName = "start";
    	
		if (RUCLogger.singleton().isTraceEnabled()) 
			RUCLogger.singleton().traceEntry(this, methodName);
		
		// Create Disaggregation Agent
		DisaggregationAgent ruc = new DisaggregationAgent();
		
		// There is no event, so the agent has no source id. Only profileId connects this start to
		// later adds and stop, since the agent is discarded.
		ruc.start(profileId, parentTag, parentTagType, parentTagFilter);
			
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);
	}

	/*
     * This method allows to add an input SensorEvent to disaggregation profile. It takes in the input specified 
     * profileId, and SensorEvent. Exceptions encountered during the execution of this method are reported back
     * to the caller as a DisaggregationRUCException.
     */
    public void addToDisaggregationEvent(String profileId, SensorEvents event) throws ReusableComponentException {

    	String methodName = "addToDisaggregationEvent";
		
		if (RUCLogger.singleton().isTraceEnabled()) 
			RUCLogger.singleton().traceEntry(this, methodName);
		
		// Create the Disaggregation Agent for the event's source
        String sourceId = null;
        try {
            if (event != null)
                sourceId = event.getSourceId();
        } catch (SensorEventException e1) {
            sourceId = null;
        }
			
		DisaggregationAgent ruc = new DisaggregationAgent(sourceId);
		
		try {
			// Naming and event failures are both logged and wrapped as DisaggregationRUCException.
			// The catch order does not matter, since the exit trace runs in finally either way.
			ruc.addToDisaggregation(profileId, event);
		} catch (NamingException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new DisaggregationRUCException(e);
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new DisaggregationRUCException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled()) 
				RUCLogger.singleton().traceExit(this, methodName);
		}
	}

	/*
     * This method allows to add an input SensorEvent to disaggregation profile. It takes in the input specified 
     * profileId, and SensorEvent. Exceptions encountered during the execution of this method are reported back
     * to the caller as a DisaggregationRUCException.
     *
     * @deprecated Use addToDisaggregationEvent(String profileId, SensorEvents event) instead
     */
    @Deprecated
    public void addToDisaggregationEvent(String profileId, ISensorEvent event) throws ReusableComponentException {

    	String methodName = "addToDisaggregationEvent";
		
		if (RUCLogger.singleton().isTraceEnabled()) 
			RUCLogger.singleton().traceEntry(this, methodName);
		
		// Create the Disaggregation Agent for the event's source
        String sourceId = null;
        try {
            if (event != null)
                sourceId = event.getHeader().getSourceId();
        } catch (SensorEventException e1) {
            sourceId = null;
        }
			
		DisaggregationAgent ruc = new DisaggregationAgent(sourceId);
		
		try {
			// Same wrapping as the SensorEvents overload.
			ruc.addToDisaggregation(profileId, event);
		} catch (NamingException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new DisaggregationRUCException(e);
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new DisaggregationRUCException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled()) 
				RUCLogger.singleton().traceExit(this, methodName);
		}
	}

	/*
     * This method allows to add an input SensorEvent string to disaggregation profile. It takes in the input specified 
     * profileId, and SensorEvent string. Exceptions encountered during the execution of this method are reported
     * back to the caller as a DisaggregationRUCException.
     */
    public void addToDisaggregation(String profileId, String event_xml) throws ReusableComponentException {
    	String methodName = "addToDisaggregation";
		if (RUCLogger.singleton().isTraceEnabled()) 
			RUCLogger.singleton().traceEntry(this, methodName);
		
		try {
        	// Same dispatch order as disaggregate(String).
        	if(isValidSensorEvents(event_xml)) {
        		SensorEvents event = convertStringToSensorEvents(event_xml);
        		addToDisaggregationEvent(profileId, event);
        	} else if(isValidISensorEvent(event_xml)) {
                ISensorEvent event = convertStringToISensorEvent(event_xml);
                addToDisaggregationEvent(profileId, event);
        	} else {
                throw new SensorEventException("Input event XML was not a valid event string");
        	}
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new DisaggregationRUCException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
	}
	
	/*
     * This method allows to add an input SensorEvent payload map to disaggregation profile. It takes in the input specified 
     * profileId, and SensorEvent payload map. Exceptions encountered during the execution of this method are reported
     * back to the caller as a DisaggregationRUCException.
     *
     * @deprecated Use addToDisaggregationEvent(String profileId, SensorEvents event) instead
     */
    @Deprecated
    public void addToDisaggregationMap(String profileId, Map event_payload_map) throws ReusableComponentException {
    	
    	String methodName = "addToDisaggregationMap";
    	
		if (RUCLogger.singleton().isTraceEnabled()) 
			RUCLogger.singleton().traceEntry(this, methodName);
		
		// The add type differs from the one-time disaggregate type, while the source label stays
		// fixed.
		String eventType = "rucaction/disaggregation/add";
		String sourceId = "RUCAPICALLER";

		try {
			addToDisaggregationEvent(profileId, this.convertMapToEventPayload(event_payload_map, eventType, sourceId));
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new DisaggregationRUCException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
	}
	
	/*
     * This method allows to add an input SensorEvent payload map to disaggregation profile. It takes in the input specified 
     * profileId, and SensorEvent payload map. Exceptions encountered during the execution of this method are reported
     * back to the caller as a DisaggregationRUCException.
     *
     * @deprecated Use addToDisaggregationEvent(String profileId, SensorEvents event) instead
     */
    @Deprecated
    public void addToDisaggregationMap(String profileId, Map event_payload_map, String eventType, String sourceId) throws ReusableComponentException {
    	
    	String methodName = "addToDisaggregationMap";
    	
		if (RUCLogger.singleton().isTraceEnabled()) 
			RUCLogger.singleton().traceEntry(this, methodName);
		
		try {
			// Caller-supplied type and source are passed to the conversion unchanged.
			addToDisaggregationEvent(profileId, this.convertMapToEventPayload(event_payload_map, eventType, sourceId));
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new DisaggregationRUCException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
	}

	/*
	* This method allows to stop disaggregation profile. It takes in the input specified 
	* profileId to stop the continuous disaggregation.
	*/
    public void stop(String profileId) throws ReusableComponentException {
    	
    	String methodName = "stop";
    	
		if (RUCLogger.singleton().isTraceEnabled()) 
			RUCLogger.singleton().traceEntry(this, methodName);
		
		// Create Disaggregation Agent
		DisaggregationAgent ruc = new DisaggregationAgent();
		
		// A fresh agent is used, so stop depends only on profileId matching the one passed to
		// start.
		ruc.stop(profileId);
			
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);
	}
}
