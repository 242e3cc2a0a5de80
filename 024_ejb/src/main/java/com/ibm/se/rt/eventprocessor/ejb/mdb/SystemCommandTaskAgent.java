/*
 * Forwards sensor events that carry a target id to the outbound event server through the inherited
 * publishOutbound. Events without a target id are dropped silently. There are two handlers, one
 * for SensorEvents batches and one for single ISensorEvent objects, and both apply the same target
 * id check. Failures are logged through RuntimeLogger.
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

@MessageDriven(
	      activationConfig = {
	    	@ActivationConfigProperty(
	              propertyName = "destinationType",
	              propertyValue = "javax.jms.Topic"
	      )
	   	})

public class SystemCommandTaskAgent extends IBMSEAbstractTaskAgent implements MessageListener {
    
	  public static final String COPYRIGHT =
		    "Licensed Materials - Property of IBM " +
		    "5724-Y62 WebSphere Sensor Events " +
		    "(c) Copyright IBM Corp. 2008, 2009  All rights reserved. " +
		    "US Government Users Restricted Rights - Use, duplication or disclosure " +
		    "restricted by GSA ADP Schedule Contract with IBM Corp.";
	// Sets no agent name, unlike the augmentation agent's constructor.
	public SystemCommandTaskAgent () {};
	
	public void onMessage(Message message) {
		super.onMessage(message);
	}	
	
	public void onIBMSensorEvent(SensorEvents sensorEvents) {
		String methodName = "onIBMSensorEvent";
		WseLogger logger = RuntimeLogger.singleton();
		if (logger.isTraceEnabled()) logger.traceEntry(this,methodName);
		try {
			String targetId = sensorEvents.getTargetId();
			// Only a null target id is filtered out, so an empty string is still forwarded.
			if (targetId != null) {
				if (logger.isTraceEnabled()) logger.trace(this, "onIBMSensorEvent", "publish to outbound event server");
				publishOutbound(sensorEvents);
			}
		} catch (SensorEventException se) {
			// Exceptions are always logged and are never rethrown.
			logger.error(this, methodName, se.toString());
			logger.exception(this, methodName, se);
			// The finally block still writes the exit trace when these returns run.
			return;
		} catch (Exception e) {
			logger.error(this, methodName, e.toString());
			logger.exception(this, methodName,e);
			return;
		}finally{
			if (logger.isTraceEnabled()) logger.traceExit(this,methodName);
		}
	}
	
	// This variant reads the target id from the header, writes no entry or exit trace, logs
	// failures, and prints their stack trace only when tracing is enabled.
	public void onIBMSensorEvent(ISensorEvent ibmse) {
		try {
			String targetId = ibmse.getHeader().getTargetId();
			// Uses the same rule as the batch handler: a null target id means the event is not
			// forwarded.
			if (targetId != null) {
				if (RuntimeLogger.singleton().isTraceEnabled()) RuntimeLogger.singleton().trace(this, "onIBMSensorEvent", "publish to outbound event server");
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
