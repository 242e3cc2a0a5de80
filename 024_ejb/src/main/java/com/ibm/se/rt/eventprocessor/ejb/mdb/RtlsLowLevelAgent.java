/*
 * Passes incoming sensor events to one EventProcessor that is created when the bean is
 * initialized. For an ISensorEvent it can write performance record 10, builds a typed LAS event
 * for the location, diagnostic, notification and telemetry report types, and then processes the
 * original event. SensorEvents batches go straight to the processor. Failures on the ISensorEvent
 * path and in onMessage are rethrown as RuntimeException.
 */
package com.ibm.se.rt.eventprocessor.ejb.mdb;

import com.ibm.atlas.event.base.LASDiagnosticEvent;
import com.ibm.atlas.event.base.LASLocationEvent;
import com.ibm.atlas.event.base.LASNotificationEvent;
import com.ibm.atlas.event.base.LASTelemetryEvent;
import com.ibm.atlas.event.processor.EventProcessor;
import com.ibm.atlas.exception.AtlasException;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.engine.baseagent.LasIBMSEAbstractTaskAgent;
import com.ibm.sensorevent.model.ISensorEvent;

import java.sql.Timestamp;

import javax.annotation.PostConstruct;
import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * 
 * Class to receive incoming sensor events via a JMS listener.
 * 
 */

@MessageDriven(
	      activationConfig = {
	    	@ActivationConfigProperty(
	              propertyName = "destinationType",
	              propertyValue = "javax.jms.Topic"
	      )
	   	})

public class RtlsLowLevelAgent extends LasIBMSEAbstractTaskAgent implements MessageListener{
	
	// Set once in initialize and used by both onIBMSensorEvent overloads.
	private EventProcessor eventProcessor;
	

	// This runs once before the bean receives messages. If the constructor throws, initialization
	// fails with a RuntimeException, so the bean never runs with a null eventProcessor.
	@PostConstruct
	public void initialize(){
		try{
			eventProcessor = new EventProcessor();
		}catch (AtlasException aEx){
			aEx.printStackTrace();
			throw new RuntimeException(aEx);
		}catch (Exception ex){
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	// The exit trace is written only when the base agent returns normally, because a failure is
	// rethrown before it.
	public void onMessage(Message message) {
		String method = "onMessage";
	
		if (RuntimeLogger.singleton().isTraceEnabled()) 
			RuntimeLogger.singleton().traceEntry(this, method);
	
		try{
			super.onMessage(message);
		}
		catch(Exception ex){
			throw new RuntimeException(ex);
		}
 	
		if (RuntimeLogger.singleton().isTraceEnabled())
			RuntimeLogger.singleton().traceExit(this, method);
		
	}
	
	protected void onIBMSensorEvent(ISensorEvent event){
		String method = "onIBMSensorEvent";
		
		if (RuntimeLogger.singleton().isTraceEnabled()){
	    	RuntimeLogger.singleton().traceEntry(this,method);
	    	RuntimeLogger.singleton().trace(this,method,"ibmse : " + event);
		}
	
		try{
			/**
			 * Performance metrics. 
			 */
			if (writePerformanceRecords) {
		    	if (RuntimeLogger.singleton().isTraceEnabled()){
		    		RuntimeLogger.singleton().trace(this, method, "writePerformanceRecords ");
		    	}
		        writePerformanceRecord(10,
		        		event.getHeader().getAssetId(),
		                new Timestamp(event.getHeader().getDateTime()),
		                new Timestamp(System.currentTimeMillis()),
		        		event.getHeader().getEventType());  		
			}
	
			// The converted object appears only in trace output, and eventProcessor.process below
			// receives the original event. A converter that throws still stops processing, because
			// the catch rethrows.
			if (event.getHeader().getEventType().equals("rtls/report/location")){
				if (RuntimeLogger.singleton().isTraceEnabled())RuntimeLogger.singleton().trace(this, method, "rtls/report/location");
	        	LASLocationEvent event2 = new LASLocationEvent(event);
				if (RuntimeLogger.singleton().isTraceEnabled())RuntimeLogger.singleton().trace(this, method, "outgoing event: " + event2);	
			}
			else if (event.getHeader().getEventType().equals("rtls/report/diagnostic")){
				if (RuntimeLogger.singleton().isTraceEnabled())RuntimeLogger.singleton().trace(this, method, "rtls/report/diagnostic");
	        	LASDiagnosticEvent event2 = new LASDiagnosticEvent(event);
				if (RuntimeLogger.singleton().isTraceEnabled())RuntimeLogger.singleton().trace(this, method, "outgoing event: " + event2);	
			}
			else if (event.getHeader().getEventType().equals("rtls/report/notification")){
				if (RuntimeLogger.singleton().isTraceEnabled())RuntimeLogger.singleton().trace(this, method, "rtls/report/notification");
	        	LASNotificationEvent event2 = new LASNotificationEvent(event); 
				if (RuntimeLogger.singleton().isTraceEnabled())RuntimeLogger.singleton().trace(this, method, "outgoing event: " + event2);	
			}
			else if (event.getHeader().getEventType().equals("rtls/report/telemetry")){
				if (RuntimeLogger.singleton().isTraceEnabled())RuntimeLogger.singleton().trace(this, method, "rtls/report/telemetry");
	        	LASTelemetryEvent event2 = new LASTelemetryEvent(event);
				if (RuntimeLogger.singleton().isTraceEnabled())RuntimeLogger.singleton().trace(this, method, "outgoing event: " + event2);	
			}
			else if (event.getHeader().getEventType().equals("rtls/report/aggregation")){
				if (RuntimeLogger.singleton().isTraceEnabled())RuntimeLogger.singleton().trace(this, method, "rtls/report/aggregation");
			}
			
			// This runs for every event type, including ones that match no branch above.
			if (RuntimeLogger.singleton().isTraceEnabled())RuntimeLogger.singleton().trace(this, method, "outgoing event: " + event.getHeader().getEventType());
			if (RuntimeLogger.singleton().isTraceEnabled())RuntimeLogger.singleton().trace(this, method, "event: " + event);
			
			// Each event reaches the processor whatever its type, as long as the earlier steps did
			// not throw.
			eventProcessor.process(event);
		}catch (Exception e){
	    	e.printStackTrace();
	    	throw new RuntimeException(e);
		}
		
		if(RuntimeLogger.singleton().isTraceEnabled())
			RuntimeLogger.singleton().traceExit(this, method);
		
	}

	// There is no try/catch and no performance record, so an exception from process propagates
	// unchanged to the caller.
	protected void onIBMSensorEvent(SensorEvents sensorEvents){
		
		String method = "onIBMSensorEvent(SensorEvents sensorEvents)";
		
		if (RuntimeLogger.singleton().isTraceEnabled())RuntimeLogger.singleton().traceEntry(this, method);
		
		eventProcessor.process(sensorEvents);
		
	    if (RuntimeLogger.singleton().isTraceEnabled()) RuntimeLogger.singleton().traceExit(this, method);
	}
}
