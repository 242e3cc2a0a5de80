/*
 * Message-driven bean on a JMS topic that handles application ping events in two event models. It
 * either republishes them unchanged or, when the shortcut system property is "true" in any case,
 * answers at once with a reply made by this server. onMessage only delegates to the inherited
 * handler. The SensorEvents overload builds a response batch holding one event, while the
 * ISensorEvent overload builds a pong through the library's factory. Both replies are addressed to
 * the incoming source id and append the text from getApplicationPingEntry to the received ping
 * value, and no instance state is kept between calls.
 */
package com.ibm.se.ddr.ejb.mdb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.DDRTaskLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;
import com.ibm.se.cmn.utils.properties.PropertiesUtility;
import com.ibm.se.mdl.sdo.Condition;
import com.ibm.se.mdl.sdo.SensorEvent;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.engine.baseagent.IBMSEAbstractTaskAgent;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.IPayload;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.payload.ApplicationPongPayload;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * A MDB that publishes Application_Ping events, or answers them directly
 * when the shortcut property is set.
 */
@MessageDriven(activationConfig = { @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic") })
public class ApplicationPingTaskAgent extends IBMSEAbstractTaskAgent implements MessageListener {

    private static final long serialVersionUID = 0L;

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. " //$NON-NLS-1$
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
    // Fallback passed when reading the shortcut property; any value other than "true" (ignoring
    // case), this one included, keeps the plain republish path.
    public static final String DEFAULT_SHORTCUT_FLAG = "false";
    // Attribute name under which the ping value is read from the payload group keyed by the
    // event's own type.
    private static final String ATTR_VALUE = "value";
    public static final String PROPERTY_SHORTCUT_FLAG = "com.ibm.rfid.applping.shortcut";

    public static final String EBL_APPLICATION_PING = "dccontroller/command/diagnostic/applping";
    // Event type handed to the factory that creates the pong in the ISensorEvent shortcut path.
    public static final String DC_APPLICATION_PONG = "dccontroller/report/diagnostic/applpong";

    public static final String EVENT_TYPE_QUERY_DIAGNOSTIC_PING = "query/diagnostic/applping";
    // Event type set on both the response batch and its single event in the SensorEvents shortcut
    // path.
    public static final String EVENT_TYPE_RESPONSE_DIAGNOSTIC_PING = "response/diagnostic/applping";

    /**
     * Constructor
     */
    public ApplicationPingTaskAgent() {
        super();
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
    }

    /**
     * Publishes the sensor events outbound, or, when the shortcut property is
     * set, publishes a ping response built from them instead.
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
            // Looked up on every event, so each call decides on its own between answering and
            // republishing.
            String shortcut = PropertiesUtility.singleton().getSystemPropertyValue(PROPERTY_SHORTCUT_FLAG, DEFAULT_SHORTCUT_FLAG);

            if (shortcut.equalsIgnoreCase("TRUE")) {
                String origEventId = null;
                String pingValue = null;
                List<SensorEvent> sensorEventList = sensorEvents.getSensorEventList();
                // Each pass overwrites both values, so with several events only the last one's id
                // and status reach the response. With an empty list both stay null and the status
                // begins with the text "null". A null condition throws and lands in the generic
                // catch, so nothing is published.
                for (SensorEvent se : sensorEventList) {
                    origEventId = se.getEventId();
                    pingValue = se.getCondition().getStatus();
                }

                //remap event type and add entry
                SensorEvents ses = SensorEvents.create();
                ses.setEventType(EVENT_TYPE_RESPONSE_DIAGNOSTIC_PING);
                ses.setTargetId(sensorEvents.getSourceId());
                ses.setSourceId("WSE Server");

                SensorEvent sensorEvent = SensorEvent.create();
                sensorEvent.setEventType(EVENT_TYPE_RESPONSE_DIAGNOSTIC_PING);
                sensorEvent.setSourceId("WSE Server");
                sensorEvent.setOriginatingEventId(origEventId);

                Condition condition = Condition.create();
                // Example: a received status "p1" becomes "p1, Premises-" followed by the current
                // local time in the pattern from getApplicationPingEntry.
                condition.setStatus(pingValue + getApplicationPingEntry());

                sensorEvent.setCondition(condition);
                ses.add(sensorEvent);

                this.publishOutbound(ses);
            } else {
                this.publishOutbound(sensorEvents);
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

    public void onIBMSensorEvent(ISensorEvent ibmse) {
        try {
            if (DDRTaskLogger.singleton().isTraceEnabled()) {
                DDRTaskLogger.singleton().trace(this, "onIBMSensorEvent", "ibmse=" + ibmse);
            }

            // Read before the shortcut check; the event type also selects the payload group that
            // holds the ping value.
            String sourceID = ibmse.getHeader().getSourceId();
            String eventType = ibmse.getHeader().getEventType();
            String ping_value = null;

            IPayload payload = ibmse.getPayload();
            ping_value = payload.getGroup(eventType).getStringAttributeValue(ATTR_VALUE);
            payload.getGroup(eventType).addStringAttribute(ATTR_VALUE, ping_value);

            String shortcut = PropertiesUtility.singleton().getSystemPropertyValue(PROPERTY_SHORTCUT_FLAG, DEFAULT_SHORTCUT_FLAG);

            if (shortcut.equalsIgnoreCase("TRUE")) {
                ISensorEvent ise = IBMSensorEvent.getApplicationPongInstance(DC_APPLICATION_PONG);
                ise.getHeader().setTargetId(sourceID);
                // The pong's source is this host's IP address; if the local host cannot be
                // resolved, the exception reaches the generic catch and no pong is sent.
                ise.getHeader().setSourceId(InetAddress.getLocalHost().getHostAddress());

                ApplicationPongPayload newpayload = (ApplicationPongPayload) ise.getPayload();
                newpayload.setValue(ping_value + this.getApplicationPingEntry());

                this.publishOutbound(ise);
            } else {
                this.publishOutbound(ibmse);
            }
        } catch (SensorEventException see) {
            DDRTaskLogger.singleton().exception(this, "onEvent", see);
            see.printStackTrace();
        } catch (Exception e) {
            DDRTaskLogger.singleton().exception(this, "onEvent", e);
            e.printStackTrace();
        }
    }

    // Builds ", Premises-" plus the current local time to the millisecond; a new SimpleDateFormat
    // per call keeps its mutable state away from concurrent calls.
    private String getApplicationPingEntry() {
        String entry = ", " + "Premises";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        String dateTime = formatter.format(new Date());
        entry = entry + "-" + dateTime;
        return entry;
    }

}
