/*
 * Forwards inbound sensor events that name a target to the outbound event server. onMessage hands
 * messages to the base agent. Both onIBMSensorEvent overloads, one for the SDO SensorEvents form
 * and one for ISensorEvent, read the target id and call publishOutbound only when it is non-null.
 * Errors in either overload are logged and not rethrown.
 */
package com.ibm.se.rt.eventprocessor.ejb.mdb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.engine.baseagent.IBMSEAbstractTaskAgent;
import com.ibm.sensorevent.model.ISensorEvent;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * Listens to inbound sensor event and publishes any event with a targetId to 
 * outbound event server. 
 */
@MessageDriven(
        activationConfig = {
                @ActivationConfigProperty(
                		propertyName = "destinationType", 
                		propertyValue = "javax.jms.Topic")
                            }
                )
public class PortalCommandTaskAgent
						extends IBMSEAbstractTaskAgent 
						implements MessageListener {
	
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) " +
    										"Copyright IBM Corp. 2008, 2009  All rights reserved. "+ 
    										"US Government Users Restricted Rights - Use, duplication or disclosure " +
    										"restricted by GSA ADP Schedule Contract with IBM Corp.";  

    
    /**
     * @see MessageListener#onMessage(Message)
     */
    public void onMessage(Message message) {
        super.onMessage(message);
    }
 
	public void onIBMSensorEvent(SensorEvents sensorEvents){

		final String methodName = "onIBMSensorEvent";
        WseLogger logger = RuntimeLogger.singleton();
        
        if (logger.isTraceEnabled()) {
    		logger.traceEntry(this, methodName);
    	}
        	
		try {
			String targetId = sensorEvents.getTargetId();
	
			// Events without a target id are dropped silently, with no trace line.
			if (targetId != null) {
				if (logger.isTraceEnabled()) {
					logger.trace(
						this,
						"onIBMSensorEvent",
						"publish to outbound event server");
				}
	
				publishOutbound(sensorEvents);
			}

		} catch (SensorEventException se) {
			logger.error(this, methodName, se.toString());
			logger.exception(this,methodName,se);
		} catch (Exception e) {
			logger.error(this, methodName, e.toString());
			logger.exception(this,methodName,e);
		} finally {
			if (logger.isTraceEnabled()) {
				logger.traceExit(this, methodName);
			}
		}
	}

	@Override
	public void onIBMSensorEvent(ISensorEvent ibmse) {
		String targetId = null;
		try {
			if (RuntimeLogger.singleton().isTraceEnabled()) {
				RuntimeLogger.singleton().trace(this, "onIBMSensorEvent",
						"ibmse : " + ibmse);
			}
			// The target id comes from the header; a null header throws here and is handled by the
			// catch below like any other failure.
			targetId = ibmse.getHeader().getTargetId();
			if (targetId != null) {
				if (RuntimeLogger.singleton().isTraceEnabled()) {
					RuntimeLogger.singleton().trace(this, "onIBMSensorEvent",
							"publish to outbound event server");
				}
				publishOutbound(ibmse);
			}
		} catch (Exception e) {
			RuntimeLogger.singleton().error(this, "onIBMSensorEvent", e.toString());
			RuntimeLogger.singleton().exception(this, "onIBMSensorEvent", e);
			if (RuntimeLogger.singleton().isTraceEnabled()) {
				e.printStackTrace();
			}
		} 
	}

	
	
}
