/*
 * Traces entry, the event and exit for each ISensorEvent when tracing is on, and does no other
 * work. The SensorEvents overload is empty. onMessage passes messages to the base agent and
 * rethrows any exception as RuntimeException.
 */
package com.ibm.se.rt.eventprocessor.ejb.mdb;

import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.engine.baseagent.LasIBMSEAbstractTaskAgent;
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

public class RtlsHighLevelAgent extends LasIBMSEAbstractTaskAgent implements MessageListener{

	public void onMessage(Message message) {
		try{
			super.onMessage(message);
		}
		catch(Exception ex){
			throw new RuntimeException(ex);
		}
	}


// Has no effect beyond trace output, so an event reaching this agent is consumed without further
// processing.
protected void onIBMSensorEvent(ISensorEvent ibmse){
	String method = "onIBMSensorEvent";
	if (RuntimeLogger.singleton().isTraceEnabled()) {
    	RuntimeLogger.singleton().traceEntry(this,method);
    	RuntimeLogger.singleton().trace(this,method,"ibmse : " + ibmse);
	}
	
	if (RuntimeLogger.singleton().isTraceEnabled()) {
    	RuntimeLogger.singleton().traceExit(this,method);
		}
	}
protected void onIBMSensorEvent(SensorEvents sensorEvents) {
	}
}
