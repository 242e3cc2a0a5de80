/*
 * Takes sensor events delivered on a JMS topic and routes each one to an EPCIS connector agent by
 * the suffix of its event type. A type ending in "generate" builds EPCIS XML and returns it in the
 * reply, one ending in "publishoutbound" sends the event outbound, and any other type, including
 * null, is queued for EPCIS publication. The two handleIBMSensorEvent overloads follow the same
 * steps: one reads the source id, event id and type straight from a SensorEvents object, the other
 * from an ISensorEvent header. Each call builds its own agent from the event's source id, and a
 * caught SensorEventException or EPCISConnectorRUCException gets a failure reply. Messages that
 * are not sensor events are only traced.
 */
package com.ibm.se.ruc.epcis.ejb.mdb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.service.component.accessor.AccessorHelper;
import com.ibm.se.ruc.utils.agent.EPCISConnectorAgent;
import com.ibm.se.ruc.utils.exceptions.EPCISConnectorRUCException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.HashMap;
import java.util.Map;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * Message-Driven Bean implementation class for:  EPCISHandler
 */

@MessageDriven(
        activationConfig =
                @ActivationConfigProperty(propertyName = "destinationType",
                        propertyValue = "javax.jms.Topic"
                )
)

public class EPCISHandler extends AccessorHelper implements MessageListener {

    public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp."
                                           + " 0000-X00 Example Sensor Suite (c) Copyright"
                                           + " Example Corp." + " 2007, 2009  All rights reserved. US"
                                           + " Government Users Restricted Rights - Use,"
                                           + " duplication or disclosure restricted by GSA ADP"
                                           + " Schedule Contract with Example Corp.";


    /**
     * Constant for common resource bundle name for wse
     */
    private static final String RESOURCE_BUNDLE_NAME =
            "com.ibm.se.cmn.utils.resources.WseResourcesBundle";


    /* (non-Java-doc)
     * @see com.ibm.se.rt.utils.service.component.accessor.AccessorHelper#handleIBMSensorEvent(com.ibm.se.mdl.sdo.SensorEvents)
    */
    protected void handleIBMSensorEvent(SensorEvents incomingEvent) {
        String tracing_method_name = "handleIBMSensorEvent";

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, tracing_method_name);
        }

        String sourceId;

        // A source id that cannot be read is not fatal. It falls back to null and the agent is
        // still built, so the event is still processed and answered.
        try {
            sourceId = incomingEvent.getSourceId();
        } catch (SensorEventException e1) {
            sourceId = null;
        }

        // One agent per message does both the action and the reply, so the reply goes through the
        // agent built from this event's own source id.
        EPCISConnectorAgent ruc = new EPCISConnectorAgent(sourceId);

        // actionName starts as "publish". If reading the event id or type throws before a branch
        // is picked, the failure reply is then labelled "publish" and carries a null event id.
        Map<String, String> resultMap = null;
        String eventId = null;
        String eventType = null;
        String actionName = "publish";

        try {
            eventId = incomingEvent.getEventId();
            eventType = incomingEvent.getEventType();

            // Matching is by suffix, not equality: "rucaction/epcisconnector/generate" ends with
            // "generate" and takes this branch. The null check sends an event with no type past
            // both named branches to the default publish.
            if ((eventType != null)
                && eventType.endsWith("generate")) {
                if (RUCLogger.singleton().isTraceEnabled()) {
                    RUCLogger.singleton().trace(
                            this, tracing_method_name,
                            "eventType ends with generate: calling generateEPCISEventXML()..."
                    );
                }

                // The action name is set before the agent call, so if generateEPCISXML throws, the
                // catch labels the failure reply "generate" rather than "publish".
                actionName = "generate";
                String resultXML = ruc.generateEPCISXML(incomingEvent);
                // Wrap the generated XML in a single-entry result map for the reply.
                resultMap = new HashMap<String, String>(1);
                resultMap.put("RUCMDBRESULT", resultXML);

                // A null or empty XML result counts as failure. The failure reply is sent without
                // the result map, so only a non-empty document reaches the caller under the
                // "RUCMDBRESULT" key.
                if ((resultXML != null) && (resultXML.length() > 0)) {
                    ruc.publishSuccessReply(resultMap, actionName, eventId);
                } else {
                    ruc.publishFailureReply(null, actionName, eventId);
                }
            } else if ((eventType != null)
                       && eventType.endsWith("publishoutbound")) {
                if (RUCLogger.singleton().isTraceEnabled()) {
                    RUCLogger
                            .singleton()
                            .trace(
                                    this, tracing_method_name,
                                    "eventType ends with publishoutbound: calling publishOutboundToEPCIS()..."
                            );
                }

                // Set before the outbound call for the same reason as in the generate branch: a
                // failure thrown by the agent is then reported under "publishoutbound".
                actionName = "publishoutbound";
                ruc.publishOutboundToEPCIS(incomingEvent);
                // The success reply is only sent once publishOutboundToEPCIS has returned without
                // throwing. It carries no result map.
                ruc.publishSuccessReply(null, actionName, eventId);
            } else {
                // The fallback covers a null type and every suffix other than the two above, for
                // example "rucaction/epcisconnector/publish".
                actionName = "publish";
                ruc.publishToEPCISQueue(incomingEvent);
                ruc.publishSuccessReply(null, actionName, eventId);
            }
        } catch (SensorEventException e) {
            // Both checked failure types are logged and answered the same way. actionName reflects
            // the branch that was reached, so the failure reply names the action that failed.
            RUCLogger.singleton().exception(this, tracing_method_name, e);

            ruc.publishFailureReply(null, actionName, eventId);
        } catch (EPCISConnectorRUCException e) {
            RUCLogger.singleton().exception(this, tracing_method_name, e);

            ruc.publishFailureReply(null, actionName, eventId);
        }

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, tracing_method_name);
        }


    }

    /* (non-Java-doc)
     * @see com.ibm.se.rt.utils.service.component.accessor.AccessorHelper#handleIBMSensorEvent(com.ibm.sensorevent.model.ISensorEvent)
    */
    protected void handleIBMSensorEvent(ISensorEvent incomingSensorEvent) {
        String tracing_method_name = "handleIBMSensorEvent";

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, tracing_method_name);
        }

        String sourceId;

        try {
            // Here the source id comes from the event header. A SensorEventException while reading
            // it leaves the id null, as in the SensorEvents overload.
            sourceId = incomingSensorEvent.getHeader().getSourceId();
        } catch (SensorEventException e1) {
            sourceId = null;
        }

        EPCISConnectorAgent ruc = new EPCISConnectorAgent(sourceId);

        Map<String, String> resultMap = null;
        String eventId = null;
        String eventType = null;
        String actionName = "publish";

        try {
            // The event id and type are read through the header. A SensorEventException from
            // either read goes to the catch below and is answered under the initial action
            // "publish".
            eventId = incomingSensorEvent.getHeader().getEventId();
            eventType = incomingSensorEvent.getHeader().getEventType();

            // The suffix routing is the same as in the SensorEvents overload, so the two overloads
            // have to change together to keep both event models behaving alike.
            if ((eventType != null)
                && eventType.endsWith("generate")) {
                if (RUCLogger.singleton().isTraceEnabled()) {
                    RUCLogger.singleton().trace(
                            this, tracing_method_name,
                            "eventType ends with generate: calling generateEPCISEventXML()..."
                    );
                }

                actionName = "generate";
                String resultXML = ruc.generateEPCISXML(incomingSensorEvent);
                // Wrap the generated XML in a single-entry result map for the reply.
                resultMap = new HashMap<String, String>(1);
                // The key matches the one in the SensorEvents overload, so the reply format does
                // not depend on which event model arrived.
                resultMap.put("RUCMDBRESULT", resultXML);

                if ((resultXML != null) && (resultXML.length() > 0)) {
                    ruc.publishSuccessReply(resultMap, actionName, eventId);
                } else {
                    ruc.publishFailureReply(null, actionName, eventId);
                }
            } else if ((eventType != null)
                       && eventType.endsWith("publishoutbound")) {
                if (RUCLogger.singleton().isTraceEnabled()) {
                    RUCLogger
                            .singleton()
                            .trace(
                                    this, tracing_method_name,
                                    "eventType ends with publishoutbound: calling publishOutboundToEPCIS()..."
                            );
                }

                actionName = "publishoutbound";
                ruc.publishOutboundToEPCIS(incomingSensorEvent);
                ruc.publishSuccessReply(null, actionName, eventId);
            } else {
                actionName = "publish";
                ruc.publishToEPCISQueue(incomingSensorEvent);
                ruc.publishSuccessReply(null, actionName, eventId);
            }
        } catch (SensorEventException e) {
            RUCLogger.singleton().exception(this, tracing_method_name, e);

            // The failure reply carries no payload, only the action name and event id, which may
            // still be null if the header read failed.
            ruc.publishFailureReply(null, actionName, eventId);
        } catch (EPCISConnectorRUCException e) {
            RUCLogger.singleton().exception(this, tracing_method_name, e);

            ruc.publishFailureReply(null, actionName, eventId);
        }

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, tracing_method_name);
        }



    }

    /*
     * (non-Javadoc)
     * @see com.ibm.se.rt.utils.service.component.accessor.AccessorHelper#handleNonIBMSensorEvent(javax.jms.Message)
     */
    protected void handleNonIBMSensorEvent(Message message) {

        // Non-sensor-event messages are neither processed nor answered. The only effect is a trace
        // line with text looked up from the shared resource bundle, and when tracing is off the
        // bundle is not even read.
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().trace(
                    this,
                    "handleNonIBMSensorEvent",
                    WSEResourceLocator.singleton()
                            .getResourceBundle(EPCISHandler.RESOURCE_BUNDLE_NAME)
                            .getString("com.ibm.se.ruc.MDB.NON.ISE")
            );
        }

    }

}
