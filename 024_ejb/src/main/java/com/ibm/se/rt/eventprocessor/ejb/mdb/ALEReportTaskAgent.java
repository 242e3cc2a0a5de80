/*
 * Receives ALE report XML as JMS text messages, turns each into one sensor event and broadcasts it
 * on the topic the converter reports. onEvent unmarshals the text into ECReports and, when an
 * agent property enables it, passes the reports through ECIBMReportsBuilder.filter. It then
 * converts the result with ALEReportConverter and calls broadCast. onMessage only hands the
 * message to the base task agent; the SDO onIBMSensorEvent overload just traces entry and exit,
 * and the ISensorEvent overload always throws.
 */
package com.ibm.se.rt.eventprocessor.ejb.mdb;

import com.ibm.rfid.epcg.ale.client.xml.ale.ECReportsUnmarshaller;
import com.ibm.rfid.epcg.ale.core.ale.ECReports;
import com.ibm.se.cmn.utils.exception.SensorEventRuntimeException;
import com.ibm.se.cmn.utils.logger.AleLogger;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.engine.baseagent.IBMSEAbstractTaskAgent;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.ale.converter.ALEReportConverter;
import com.ibm.sensorevent.model.ale.converter.ECIBMReportsBuilder;

import java.io.ByteArrayInputStream;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

/**
 * Converts in-bound ALE reports into sensor events and broadcasts them,
 * optionally applying the cross-read filter first.
 */
@MessageDriven(
        activationConfig = {
                @ActivationConfigProperty(
                		propertyName = "destinationType", 
                		propertyValue = "javax.jms.Topic")
                            }
                )
public class ALEReportTaskAgent
						extends IBMSEAbstractTaskAgent 
						implements MessageListener {
	
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) " +
    										"Copyright IBM Corp. 2008, 2009  All rights reserved. "+ 
    										"US Government Users Restricted Rights - Use, duplication or disclosure " +
    										"restricted by GSA ADP Schedule Contract with IBM Corp.";
    
	// Agent property key that switches the cross-read filter on; it is read on every message with
	// a default of "false".
	private static final String CRFILTER= "alereport.crfilter";

    public void onMessage(Message msg) {
        super.onMessage(msg);
    }
    
    public void onEvent(Message msg) {
    	if (RuntimeLogger.singleton().isTraceEnabled()){
    		RuntimeLogger.singleton().traceEntry(this, "onEvent for CrossReadFilter");
    	}
        String event = null;
       ECReports ec = null;
       // Any failure, including a non-text message, a bad encoding or an unmarshalling error, is
       // caught below and only printed, so the message produces no broadcast and no exception
       // reaches the caller.
       try {
      		if (msg instanceof TextMessage)
      		{
                event = ((TextMessage) msg).getText();
    			// The unmarshaller reads a stream, so the text is re-encoded as UTF-8 bytes before
    			// parsing.
    			ByteArrayInputStream ins = 
    				new ByteArrayInputStream(event.getBytes("UTF-8"));
    			
    			System.out.println("Inside crossreadfilter");
    			ec =
    			ECReportsUnmarshaller.unmarshall(ins);
    			// realEC is what gets converted: the unfiltered reports, unless the filter branch
    			// replaces it.
    			ECReports realEC= ec;
    			
    			
    			String crfilter = this.getAgentProperty(CRFILTER, "false");
    			// Boolean.parseBoolean is true only for "true" in any letter case, so a value such
    			// as "yes" or "1" leaves the filter off.
    			if (Boolean.parseBoolean(crfilter))
    			{
	    				ECIBMReportsBuilder reportBuilder = new ECIBMReportsBuilder();
	    				realEC = reportBuilder.filter(ec);
    			}
    			
    			ALEReportConverter transform = new ALEReportConverter();
                ISensorEvent ise = transform.toIBMSensorEvent(realEC);
                // The topic is read after toIBMSensorEvent from the same converter instance, and a
                // new converter is created for each message.
                String eventTopic = transform.getEventTopic();
              
                broadCast(eventTopic, ise);    		

       		}
       		else
       			throw new Exception ("Invalid Message for CrossReadFilter");
       } catch (Exception e)
       {
    	   e.printStackTrace();
       }
    } 

	public void onIBMSensorEvent(SensorEvents sensorEvents) {
		final String methodName = "onIBMSensorEvent";
		WseLogger  logger = AleLogger.singleton();
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}

		if (logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
	}

	// This agent does not handle sensor events in this form; any call fails with
	// SensorEventRuntimeException naming the concrete class.
	@Override
	public void onIBMSensorEvent(ISensorEvent ibmse) {
throw new SensorEventRuntimeException( 
    			"Method onIBMSensorEvent not implemented for: " +
    			this.getClass().getCanonicalName());
	}
	
	
}
