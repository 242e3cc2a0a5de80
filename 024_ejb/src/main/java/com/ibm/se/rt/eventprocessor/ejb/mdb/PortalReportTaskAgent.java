/*
 * Publishes inbound sensor events to the outbound event server after swapping their source id for
 * its external location alias. onMessage defers to the base agent, and the two onIBMSensorEvent
 * overloads handle the SDO SensorEvents form and the ISensorEvent form. Both convert the source id
 * with LocationConversionUtils and keep the original id when the conversion returns null. They
 * differ in when they publish: the SDO form also needs a condition status, and only the
 * ISensorEvent form still publishes after a conversion lookup failure.
 */
package com.ibm.se.rt.eventprocessor.ejb.mdb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;
import com.ibm.se.mdl.sdo.Condition;
import com.ibm.se.mdl.sdo.SensorEvent;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.converter.LocationConversionUtils;
import com.ibm.se.rt.utils.engine.baseagent.IBMSEAbstractTaskAgent;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.List;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.ejb.ObjectNotFoundException;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * Listens to in-bound sensor event, replaces the source id with its location alias
 * and publishes the event to the outbound event server.
 */
@MessageDriven(
        activationConfig = {
                @ActivationConfigProperty(
                		propertyName = "destinationType", 
                		propertyValue = "javax.jms.Topic")
                            }
                )
public class PortalReportTaskAgent
						extends IBMSEAbstractTaskAgent 
						implements MessageListener {
	
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) " +
    										"Copyright IBM Corp. 2008, 2009  All rights reserved. "+ 
    										"US Government Users Restricted Rights - Use, duplication or disclosure " +
    										"restricted by GSA ADP Schedule Contract with IBM Corp.";    

    public void onMessage(Message message) {
        super.onMessage(message);
    }

	public void onIBMSensorEvent(SensorEvents sensorEvents){

		final String methodName = "onIBMSensorEvent";
		WseLogger  logger = RuntimeLogger.singleton();
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}

		try {
			String status = null;
			String sourceId = sensorEvents.getSourceId();
	    	List<SensorEvent> sensorEventList = sensorEvents.getSensorEventList();
			// The loop keeps only the last event's status: statuses "A", "B", null give null, so
			// nothing is published even though earlier events had one. An empty list also leaves
			// the status null, and an event with no condition throws, which is caught below.
			for (SensorEvent sensorevent :sensorEventList){
				Condition condition = sensorevent.getCondition();
				status = condition.getStatus();
			}

			if (sourceId != null && status != null) {
				String locationAlias = LocationConversionUtils
						.singleton()
						.convertInternalFormatToExternalFormat(sourceId);
				// A null alias keeps the internal source id, and the event is published either
				// way.
				if (locationAlias != null)
					sensorEvents.setSourceId(locationAlias);
				publishOutbound(sensorEvents);
			}

		} catch (SensorEventException se) {
			logger.error(this, methodName, se.toString());
			logger.exception(this, methodName, se);
		} catch (Exception e) {
			logger.error(this, methodName, e.toString());
			logger.exception(this, methodName, e);
		} finally {
			if (logger.isTraceEnabled()) {
				logger.traceExit(this, methodName);
			}
		}
	}

	@Override
	public void onIBMSensorEvent(ISensorEvent ibmse) {
		try {
			// The id is read before conversion, so the publish check below tests the original id,
			// not the alias.
			String sourceId = ibmse.getHeader().getSourceId();
			try {
				if (RuntimeLogger.singleton().isTraceEnabled()) {
					RuntimeLogger.singleton().trace(this, "onIBMSensorEvent",
							"ibmse : " + ibmse);
				}
				// read sourceId (i.e. location) and convert to location alias
				String locationAlias = LocationConversionUtils.singleton()
						.convertInternalFormatToExternalFormat(sourceId);
				if (locationAlias != null) {
					ibmse.getHeader().setSourceId(locationAlias);
					if (RuntimeLogger.singleton().isTraceEnabled()) {
						RuntimeLogger.singleton().trace(this, "onIBMSensorEvent",
								"location alias : " + locationAlias);
					}
				}
			} catch (ObjectNotFoundException onfe) {
				if (RuntimeLogger.singleton().isTraceEnabled()) {
					RuntimeLogger.singleton().exception(this, "onIBMSensorEvent", onfe);
				}
			}

			// No condition status is required in this form, unlike in the SensorEvents overload.
			if (sourceId != null) {
				if (RuntimeLogger.singleton().isTraceEnabled()) {
					RuntimeLogger.singleton().trace(this, "onIBMSensorEvent",
							"publish to outbound event server");
				}

				publishOutbound(ibmse);
			}

		} catch (Exception e) {
			RuntimeLogger.singleton().error(this, "onMessage", e.toString());
			RuntimeLogger.singleton().exception(this, "onMessage", e);
			if (RuntimeLogger.singleton().isTraceEnabled()) {
				e.printStackTrace();
			}
		} 
	}

	
	
}
