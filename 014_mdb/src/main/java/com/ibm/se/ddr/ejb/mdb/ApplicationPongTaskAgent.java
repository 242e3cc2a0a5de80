/*
 * Message-driven bean on a JMS topic that republishes application pong events unchanged in either
 * event model. onMessage only delegates to the inherited handler, and neither onIBMSensorEvent
 * overload reads or alters the event before calling publishOutbound. Failures are always logged as
 * errors, with full stack traces only when tracing is on, and are never rethrown.
 */
package com.ibm.se.ddr.ejb.mdb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.DDRTaskLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.engine.baseagent.IBMSEAbstractTaskAgent;
import com.ibm.sensorevent.model.ISensorEvent;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * A MDB that publishes Application_Pong events.
 */
@MessageDriven(activationConfig = { @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic") })
public class ApplicationPongTaskAgent extends IBMSEAbstractTaskAgent implements MessageListener {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. " //$NON-NLS-1$
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
    private static final long serialVersionUID = 0L;
    private static final String ATTR_VALUE = "value";

    /**
     * Constructor
     */
    public ApplicationPongTaskAgent() {
        super();
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
    }

    /**
     * Publishes the sensor events outbound.
     * 
     * @param sensorEvents
     */
    public void onIBMSensorEvent(SensorEvents sensorEvents) {
        String methodName = "onIBMSensorEvent"; //$NON-NLS-1$
        WseLogger logger = DDRTaskLogger.singleton();
        if (logger.isTraceEnabled()) {
            logger.traceEntry(this, methodName);
        }
        try {

            this.publishOutbound(sensorEvents);

        } catch (SensorEventException se) {
            logger.error(this, methodName, se.toString());
            // The stack trace goes to the log only at trace level; the one-line error above is
            // logged regardless.
            if (logger.isTraceEnabled()) {
                logger.exception(this, methodName, se);
            }
            return;
        } catch (Exception e) {
            logger.error(this, methodName, e.toString());
            if (logger.isTraceEnabled()) {
                logger.exception(this, methodName, e);
            }
            return;
        } finally {
            if (logger.isTraceEnabled()) {
                logger.traceExit(this, methodName);
            }
        }
    }

    public void onIBMSensorEvent(ISensorEvent ibmse) {

        try {
            // The guard keeps the whole event from being turned into a string unless tracing is
            // on.
            if (DDRTaskLogger.singleton().isTraceEnabled()) {
                DDRTaskLogger.singleton().trace(this, "onIBMSensorEvent", "ibmse=" + ibmse);
            }

            this.publishOutbound(ibmse);

        } catch (Exception e) {
            DDRTaskLogger.singleton().error(this, "onEvent", e.toString());
            if (DDRTaskLogger.singleton().isTraceEnabled()) {
                DDRTaskLogger.singleton().exception(this, "onEvent", e);
            }
        }
    }

}
