/*
 * Stateless session bean that offers three EPCIS connector operations to remote and local callers:
 * generating EPCIS XML, publishing to the EPCIS queue and publishing outbound. Each operation has
 * several entry points. The event-object forms (SensorEvents, or the deprecated ISensorEvent)
 * build an EPCISConnectorAgent from the event's source id and delegate to it. The XML-string forms
 * detect which event model the string holds, convert it with inherited helpers and call the
 * matching object form. The deprecated Map forms build a SensorEvents payload and call the
 * SensorEvents form. Conversion failures are logged and rethrown as EPCISConnectorRUCException,
 * while the legacy publishToEPCIS logs connector failures instead of throwing them.
 */
package com.ibm.se.ruc.epcis.ejb.slsb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.service.component.accessor.AccessorBaseHelper;
import com.ibm.se.ruc.utils.agent.EPCISConnectorAgent;
import com.ibm.se.ruc.utils.exceptions.EPCISConnectorRUCException;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.sql.SQLException;
import java.util.Map;

import javax.ejb.Stateless;

/**
 * Session Bean implementation class EPCISBean
 */

@Stateless
public class EPCISBean extends AccessorBaseHelper implements EPCISRemote, EPCISLocal {

    public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp."
                                           + " 0000-X00 Example Sensor Suite (c) Copyright"
                                           + " Example Corp." + " 2007, 2009  All rights reserved. US"
                                           + " Government Users Restricted Rights - Use,"
                                           + " duplication or disclosure restricted by GSA ADP"
                                           + " Schedule Contract with Example Corp.";

    /**
     * Default constructor.
     */
    public EPCISBean() {
    }

    // ==========================< RUC REQUEST Implementation Methods>
    // ==========================

    /*
     * (non-Javadoc)
     * @see com.ibm.se.ruc.epcis.ejb.slsb.EPCISRemote#generateEPCISXMLEvent(com.ibm.se.mdl.sdo.SensorEvents)
     */
    public String generateEPCISXMLEvent(SensorEvents sensor_event) throws ReusableComponentException {

        String tracing_method_name = "generateEPCISXMLEvent";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, tracing_method_name);
            // The event is concatenated into the trace text inside the tracing check, so its
            // string form is only built when tracing is on.
            RUCLogger.singleton().trace(
                    this, tracing_method_name, "RUC called with SensorEvents: " + sensor_event
            );
        }

        String sourceId = null;

        try {
            // A null event is accepted this far. The source id stays null and the agent still
            // receives the null event, so whatever happens next is decided by the agent.
            if (sensor_event != null) {
                sourceId = sensor_event.getSourceId();
            }
        } catch (SensorEventException e) {
            sourceId = null;
        }

        // A fresh agent for each call, built from the source id. The generated XML is returned as
        // is, with no check for null or empty.
        EPCISConnectorAgent agent = new EPCISConnectorAgent(sourceId);
        String returnValueXML = agent.generateEPCISXML(sensor_event);

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, tracing_method_name);
        }

        return returnValueXML;
    }

    /**
     * @deprecated - use the SensorEvents version of this method instead.
     */
    @Deprecated
    public String generateEPCISXMLEvent(ISensorEvent sensor_event) throws ReusableComponentException {

        String tracing_method_name = "generateEPCISXMLEvent";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, tracing_method_name);
            RUCLogger.singleton().trace(
                    this, tracing_method_name, "RUC called with ISensorEvent: " + sensor_event
            );
        }

        String sourceId = null;

        try {
            if (sensor_event != null) {
                // The source id is read from the header. A SensorEventException during that read
                // is swallowed and leaves the id null rather than failing the call.
                sourceId = sensor_event.getHeader().getSourceId();
            }
        } catch (SensorEventException e) {
            sourceId = null;
        }

        EPCISConnectorAgent agent = new EPCISConnectorAgent(sourceId);
        String returnValueXML = agent.generateEPCISXML(sensor_event);

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, tracing_method_name);
        }

        return returnValueXML;
    }


    /*
     * (non-Javadoc)
     * @see com.ibm.se.ruc.epcis.ejb.slsb.EPCISRemote#generateEPCISXML(java.lang.String)
     */
    public String generateEPCISXML(String sensor_event_xml) throws ReusableComponentException {
        String tracing_method_name = "generateEPCISXML";

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, tracing_method_name);
            RUCLogger.singleton().trace(
                    this, tracing_method_name, "RUC called with XML Event: " + sensor_event_xml
            );
        }

        String returnValue = null;

        try {
            // SensorEvents is tried first, so a string that passes both checks is handled as
            // SensorEvents and the ISensorEvent model is only a fallback. A string that passes
            // neither check raises SensorEventException, which the catch below wraps just like a
            // conversion failure.
            if (this.isValidSensorEvents(sensor_event_xml)) {
                SensorEvents sensor_event = this.convertStringToSensorEvents(sensor_event_xml);
                // Goes through the object overload, which builds the agent from the parsed event's
                // source id rather than from anything in the raw string.
                returnValue = this.generateEPCISXMLEvent(sensor_event);
            } else if (this.isValidISensorEvent(sensor_event_xml)) {
                ISensorEvent sensor_event = this.convertStringToISensorEvent(sensor_event_xml);
                returnValue = this.generateEPCISXMLEvent(sensor_event);
            } else {
                throw new SensorEventException("Input event XML was not a valid event string");
            }
        } catch (SensorEventException e) {
            // Only SensorEventException is caught and wrapped here. Other exceptions from the
            // object overloads propagate unchanged.
            RUCLogger.singleton().exception(this, tracing_method_name, e);
            throw new EPCISConnectorRUCException(e);
        }

        // This exit trace is outside a finally block, so unlike in the Map forms it is only
        // written when no exception was thrown.
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, tracing_method_name);
        }

        return returnValue;
    }


    /**
     * @deprecated use the SensorEvents version of this method instead.
     */
    @Deprecated
    public String generateEPCISXMLMap(@SuppressWarnings("unchecked") Map event_payload_map)
            throws ReusableComponentException {

        String tracing_method_name = "generateEPCISXMLMap";
        if (RUCLogger.singleton().isTraceEnabled()) {

            RUCLogger.singleton().traceEntry(this, tracing_method_name);
        }

        // Fixed type and source id passed to the payload conversion together with the map. The
        // type ends in "generate", the same suffix the topic handler routes on for XML generation.
        String event_type = "rucaction/epcisconnector/generate";
        String source_id = "RUCAPICALLER";

        String return_value_xml = null;

        try {
            // The inherited helper turns the loose map into a SensorEvents payload. From there the
            // call is the same as for a caller-supplied SensorEvents, including agent creation
            // from its source id.
            SensorEvents sensor_event =
                    this.convertMapToEventPayload(event_payload_map, event_type, source_id);
            return_value_xml = this.generateEPCISXMLEvent(sensor_event);
        } catch (SensorEventException e) {
            RUCLogger.singleton().exception(this, tracing_method_name, e);
            throw new EPCISConnectorRUCException(e);
        } finally {

            // The exit trace sits in finally, so it is written whether conversion or generation
            // succeeds or throws.
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, tracing_method_name);
            }

        }

        return return_value_xml;
    }

    /**
     * @deprecated use the SensorEvents version of this method instead.
     */
    @Deprecated
    public String generateEPCISXMLMap(@SuppressWarnings("unchecked") Map event_payload_map,
                                      String event_type, String source_id)
            throws ReusableComponentException {
        String tracing_method_name = "generateEPCISXMLMap";
        if (RUCLogger.singleton().isTraceEnabled()) {

            RUCLogger.singleton().traceEntry(this, tracing_method_name);
        }

        String return_value_xml = null;

        try {
            // The caller-supplied type and source id are passed straight through. The type is not
            // checked, so generation runs whatever type is given.
            SensorEvents sensor_event =
                    this.convertMapToEventPayload(event_payload_map, event_type, source_id);
            return_value_xml = this.generateEPCISXMLEvent(sensor_event);
        } catch (SensorEventException e) {
            RUCLogger.singleton().exception(this, tracing_method_name, e);
            throw new EPCISConnectorRUCException(e);
        } finally {

            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, tracing_method_name);
            }

        }

        return return_value_xml;


    }

    /*
     * (non-Javadoc)
     * @see com.ibm.se.ruc.epcis.ejb.slsb.EPCISRemote#publishToEPCISQueueEvent(com.ibm.se.mdl.sdo.SensorEvents)
     */
    public void publishToEPCISQueueEvent(SensorEvents sensor_event) throws ReusableComponentException {

        String tracing_method_name = "publishToEPCISQueueEvent";

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, tracing_method_name);

            RUCLogger.singleton().trace(
                    this, tracing_method_name, "RUC called with SensorEvents: " + sensor_event
            );
        }

        String sourceId = null;
        try {
            // A null event is passed on with a null source id instead of being rejected here.
            if (sensor_event != null) {
                sourceId = sensor_event.getSourceId();
            }
        } catch (SensorEventException e) {
            sourceId = null;
        }

        EPCISConnectorAgent agent = new EPCISConnectorAgent(sourceId);
        // Nothing is returned, so the caller learns of a failed publish only through an exception
        // thrown by the agent.
        agent.publishToEPCISQueue(sensor_event);

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, tracing_method_name);
        }


    }

    /**
     * @deprecated use the SensorEvents class API for this method instead
     */
    @Deprecated
    public void publishToEPCISQueueEvent(ISensorEvent sensor_event) throws ReusableComponentException {

        String tracing_method_name = "publishToEPCISQueueEvent";

        // This overload traces only entry and exit, not the event contents.
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, tracing_method_name);
        }

        String sourceId = null;
        try {
            if (sensor_event != null) {
                // The source id is read from the header. A read failure leaves it null and
                // publishing still goes ahead.
                sourceId = sensor_event.getHeader().getSourceId();
            }
        } catch (SensorEventException e) {
            sourceId = null;
        }

        EPCISConnectorAgent agent = new EPCISConnectorAgent(sourceId);
        agent.publishToEPCISQueue(sensor_event);

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, tracing_method_name);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.se.ruc.epcis.ejb.slsb.EPCISRemote#publishToEPCISQueue(java.lang.String)
     */
    public void publishToEPCISQueue(String sensor_event_xml) throws ReusableComponentException {
        String tracing_method_name = "publishToEPCISQueue";

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, tracing_method_name);
            RUCLogger.singleton().trace(
                    this, tracing_method_name, "RUC called with XML Event: " + sensor_event_xml
            );
        }

        try {
            // The detection order is the same as for generation: SensorEvents first, then
            // ISensorEvent. A string matching neither is rejected with a wrapped
            // SensorEventException.
            if (this.isValidSensorEvents(sensor_event_xml)) {
                SensorEvents sensor_event = this.convertStringToSensorEvents(sensor_event_xml);
                this.publishToEPCISQueueEvent(sensor_event);
            } else if (this.isValidISensorEvent(sensor_event_xml)) {
                ISensorEvent sensor_event = this.convertStringToISensorEvent(sensor_event_xml);
                this.publishToEPCISQueueEvent(sensor_event);
            } else {
                throw new SensorEventException("Input event XML was not a valid event string");
            }

        } catch (SensorEventException e) {
            RUCLogger.singleton().exception(this, tracing_method_name, e);
            throw new EPCISConnectorRUCException(e);
        }

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, tracing_method_name);
        }

    }

    /**
     * @deprecated use the SensorEvents class API for this method instead
     */
    @Deprecated
    public void publishToEPCISQueueMap(@SuppressWarnings("unchecked") Map event_payload_map)
            throws ReusableComponentException {

        String tracing_method_name = "publishToEPCISQueueMap";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, tracing_method_name);
        }

        // Map-built publish requests get a type ending in "publish" and a fixed source id, both
        // handed to the payload conversion.
        String event_type = "rucaction/epcisconnector/publish";
        String source_id = "RUCAPICALLER";

        try {
            SensorEvents sensor_event =
                    this.convertMapToEventPayload(event_payload_map, event_type, source_id);
            this.publishToEPCISQueueEvent(sensor_event);
        } catch (SensorEventException e) {
            RUCLogger.singleton().exception(this, tracing_method_name, e);
            throw new EPCISConnectorRUCException(e);
        } finally {

            // Written in finally, so entry and exit traces stay paired even when conversion or
            // publishing throws.
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, tracing_method_name);
            }

        }

    }

    /**
     * @deprecated use the SensorEvents class API for this method instead
     */
    @Deprecated
    public void publishToEPCISQueueMap(@SuppressWarnings("unchecked") Map event_payload_map,
                                       String event_type, String source_id)
            throws ReusableComponentException {
        String tracing_method_name = "publishToEPCISQueueMap";

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, tracing_method_name);
        }


        try {

            // The caller's type and source id go straight into the payload. The request is still
            // published to the queue whatever the type says.
            SensorEvents sensor_event =
                    this.convertMapToEventPayload(event_payload_map, event_type, source_id);
            this.publishToEPCISQueueEvent(sensor_event);
        } catch (SensorEventException e) {
            RUCLogger.singleton().exception(this, tracing_method_name, e);
            throw new EPCISConnectorRUCException(e);
        } finally {

            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, tracing_method_name);
            }

        }

    }

    /*
     * (non-Javadoc)
     * @see com.ibm.se.ruc.epcis.ejb.slsb.EPCISRemote#publishToEPCISOutboundEvent(com.ibm.se.mdl.sdo.SensorEvents)
     */
    public void publishToEPCISOutboundEvent(SensorEvents sensor_event) throws ReusableComponentException {

        String tracing_method_name = "publishToEPCISOutboundEvent";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, tracing_method_name);

            RUCLogger.singleton().trace(
                    this, tracing_method_name, "RUC called with SensorEvents: " + sensor_event
            );
        }

        String sourceId = null;
        try {
            if (sensor_event != null) {
                // The source id from the event decides which agent is built. A null event or an
                // unreadable id gives an agent built with null.
                sourceId = sensor_event.getSourceId();
            }
        } catch (SensorEventException e) {
            sourceId = null;
        }

        EPCISConnectorAgent agent = new EPCISConnectorAgent(sourceId);
        // Sends the event on the outbound path rather than to the EPCIS queue. Like the queue form
        // it returns nothing, and failures surface only as exceptions.
        agent.publishOutboundToEPCIS(sensor_event);

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, tracing_method_name);
        }

    }


    /**
     * @deprecated use the SensorEvents class API for this method instead
     */
    @Deprecated
    public void publishToEPCISOutboundEvent(ISensorEvent sensor_event) throws ReusableComponentException {
        String tracing_method_name = "publishToEPCISOutboundEvent";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, tracing_method_name);
        }

        String sourceId = null;
        try {
            if (sensor_event != null) {
                // As in the other ISensorEvent overloads, a failed header read leaves the source
                // id null and the call goes on.
                sourceId = sensor_event.getHeader().getSourceId();
            }
        } catch (SensorEventException e) {
            sourceId = null;
        }

        EPCISConnectorAgent agent = new EPCISConnectorAgent(sourceId);
        agent.publishOutboundToEPCIS(sensor_event);

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, tracing_method_name);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.se.ruc.epcis.ejb.slsb.EPCISRemote#publishToEPCISOutbound(java.lang.String)
     */
    public void publishToEPCISOutbound(String sensor_event_xml) throws ReusableComponentException {
        String tracing_method_name = "publishToEPCISOutbound";

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, tracing_method_name);
            RUCLogger.singleton().trace(
                    this, tracing_method_name, "RUC called with XML Event: " + sensor_event_xml
            );
        }

        try {
            // SensorEvents is tried before ISensorEvent. An unrecognised string becomes an
            // EPCISConnectorRUCException through the catch below.
            if (this.isValidSensorEvents(sensor_event_xml)) {
                SensorEvents sensor_event = this.convertStringToSensorEvents(sensor_event_xml);
                this.publishToEPCISOutboundEvent(sensor_event);
            } else if (this.isValidISensorEvent(sensor_event_xml)) {
                ISensorEvent sensor_event = this.convertStringToISensorEvent(sensor_event_xml);
                this.publishToEPCISOutboundEvent(sensor_event);
            } else {
                throw new SensorEventException("Input event XML was not a valid event string");
            }
        } catch (SensorEventException e) {
            RUCLogger.singleton().exception(this, tracing_method_name, e);
            throw new EPCISConnectorRUCException(e);
        }

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, tracing_method_name);
        }

    }


    /**
     * @deprecated use the SensorEvents class API for this method instead
     */
    @Deprecated
    public void publishToEPCISOutboundMap(@SuppressWarnings("unchecked") Map event_payload_map)
            throws ReusableComponentException {

        String tracing_method_name = "publishToEPCISOutboundMap";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, tracing_method_name);
        }

        // Map-built outbound requests get a type ending in "publishoutbound", the suffix the topic
        // handler routes to outbound publishing.
        String event_type = "rucaction/epcisconnector/publishoutbound";
        String source_id = "RUCAPICALLER";

        try {
            SensorEvents sensor_event =
                    this.convertMapToEventPayload(event_payload_map, event_type, source_id);
            this.publishToEPCISOutboundEvent(sensor_event);
        } catch (SensorEventException e) {
            RUCLogger.singleton().exception(this, tracing_method_name, e);
            throw new EPCISConnectorRUCException(e);
        } finally {

            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, tracing_method_name);
            }

        }

    }

    /**
     * @deprecated use the SensorEvents class API for this method instead
     */
    @Deprecated
    public void publishToEPCISOutboundMap(@SuppressWarnings("unchecked") Map event_payload_map,
                                          String event_type, String source_id)
            throws ReusableComponentException {
        String tracing_method_name = "publishToEPCISOutboundMap";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, tracing_method_name);
        }

        try {
            // The caller-supplied type and source id are used as given, and the payload always
            // takes the outbound path whatever its type.
            SensorEvents sensor_event =
                    this.convertMapToEventPayload(event_payload_map, event_type, source_id);
            this.publishToEPCISOutboundEvent(sensor_event);
        } catch (SensorEventException e) {
            RUCLogger.singleton().exception(this, tracing_method_name, e);
            throw new EPCISConnectorRUCException(e);
        } finally {

            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, tracing_method_name);
            }

        }

    }

    /**
     * @deprecated use the SensorEvents class API for this method instead
     */
    @Deprecated
    public void publishToEPCIS(ISensorEvent sensor_event) throws SQLException {
        // Legacy entry point. It declares SQLException rather than ReusableComponentException, and
        // unlike the other queue methods it does not report connector failures to the caller.
        String tracing_method_name = "publishToEPCIS";

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, tracing_method_name);

            RUCLogger.singleton().trace(
                    this, tracing_method_name, "*** old way (V 6.1) to call EPCIS connector ***"
            );
            RUCLogger.singleton().trace(
                    this, tracing_method_name, "RUC called with ISensorEvent: "
                                               + sensor_event
            );

        }

        String sourceId = null;

        try {
            if (sensor_event != null) {
                // A null event or an unreadable header leaves the source id null, and the agent is
                // still built and called.
                sourceId = sensor_event.getHeader().getSourceId();
            }
        } catch (SensorEventException e) {
            sourceId = null;
        }

        EPCISConnectorAgent agent = new EPCISConnectorAgent(sourceId);

        try {
            // An EPCISConnectorRUCException from the agent is logged and not rethrown, so the
            // caller sees a normal return even when the publish failed.
            agent.publishToEPCISQueue(sensor_event);
        } catch (EPCISConnectorRUCException e) {
            RUCLogger.singleton().exception(this, tracing_method_name, e);
        }

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, tracing_method_name);
        }
    }


}
