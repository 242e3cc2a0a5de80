/*
 * Message-driven bean on a JMS topic for tag read events that republishes only those arriving as
 * ISensorEvent; the SensorEvents overload just traces entry and exit and publishes nothing.
 * onMessage only delegates to the inherited handler. Publishing failures are logged with message
 * and stack trace and not rethrown, so the event is dropped after logging.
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
 * A MDB that publishes TagRead events.
 */
@MessageDriven(activationConfig = { @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic") })
public class TagReadTaskAgent extends IBMSEAbstractTaskAgent implements MessageListener {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. " //$NON-NLS-1$
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
    private static final long serialVersionUID = 0L;
    private static final String ATTR_VALUE = "value";

    /**
     * Constructor
     */
    public TagReadTaskAgent() {
        super();
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
    }

    /**
     * Only traces entry and exit; the sensor events are not published.
     * 
     * @param sensorEvents
     */
    public void onIBMSensorEvent(SensorEvents sensorEvents) {
        String methodName = "onIBMSensorEvent"; //$NON-NLS-1$
        WseLogger logger = DDRTaskLogger.singleton();
        if (logger.isTraceEnabled()) {
            logger.traceEntry(this, methodName);
        }

        // The batch is neither read nor forwarded, so a tag read sent in this model goes no
        // further than this method.
        if (logger.isTraceEnabled()) {
            logger.traceExit(this, methodName);
        }
    }

    public void onIBMSensorEvent(ISensorEvent ibmse) {

        try {
            if (DDRTaskLogger.singleton().isTraceEnabled()) {
                // The trace text is fixed and, unlike the other agents here, does not include the
                // event itself.
                DDRTaskLogger.singleton().trace(this, "onIBMSensorEvent", "Processing a TagRead IBMSensorEvent.....");
            }

            ibmse.getHeader().getSourceId();
            // The event is forwarded exactly as received, without changes.
            this.publishOutbound(ibmse);

        } catch (SensorEventException see) {
            DDRTaskLogger.singleton().error(this, "onIBMSensorEvent", see.toString());
            DDRTaskLogger.singleton().exception(this, "onIBMSensorEvent", see);
        } catch (Exception ex) {
            DDRTaskLogger.singleton().error(this, "onIBMSensorEvent", ex.toString());
            DDRTaskLogger.singleton().exception(this, "onIBMSensorEvent", ex);

        }
    }

}
