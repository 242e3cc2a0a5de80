package com.ibm.se.ruc.utils.agent;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.engine.baseagent.IBMSEAbstractTaskAgent;
import com.ibm.se.rt.utils.publisher.SIBusPublisher;
import com.ibm.se.ruc.utils.exceptions.EPCISConnectorRUCException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.io.StringWriter;
import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Agent of the EPCIS connector component: turns an event into an EPCIS 1.0 document
 * (EPCISDocument with one ObjectEvent or AggregationEvent, as the metadata EVENTTYPE says), sends
 * that document to the EPCIS queue (agent property epcis.queue) or publishes it outbound (agent
 * property outbound.topic).
 * <p>
 * From the event's metadata (names compared ignoring case and an EPCIS. prefix): action (OBSERVE
 * when none), bizStep, disposition, readPoint (the source id when none), bizLocation,
 * bizTransaction with bizTransactionType, and for an aggregation parentId or parentTag; every
 * other metadata value becomes an extension field of the event. The tags of the event are its
 * EPCs (the children of an aggregation), its time the event time.
 */
public class EPCISConnectorAgent extends AbstractRUCAgent {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public static final String EPCIS_NAMESPACE = "urn:epcglobal:epcis:xsd:1"; //$NON-NLS-1$

	/** Namespace of the extension fields made from the event's other metadata. */
	public static final String EXTENSION_NAMESPACE = "urn:ibm:se:epcis:extension"; //$NON-NLS-1$

	/** Agent property: queue the EPCIS repository reads its events from. */
	public static final String EPCIS_QUEUE = "epcis.queue"; //$NON-NLS-1$

	/** Agent property: topic the documents are published on outbound. */
	public static final String OUTBOUND_TOPIC = "outbound.topic"; //$NON-NLS-1$

	private static final Set<String> SPECIAL_KEYS = new HashSet<String>(Arrays.asList("EVENTTYPE", "ACTION", "BIZSTEP", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"DISPOSITION", "READPOINT", "BIZLOCATION", "BIZTRANSACTION", "BIZTRANSACTIONTYPE", "PARENTID", "PARENTTAG", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			TAG_KEY.toUpperCase(), TAGLIST_KEY.toUpperCase()));

	public EPCISConnectorAgent(String sourceId) {
		super("EPCISConnectorAgent"); //$NON-NLS-1$
		setSourceid(sourceId);
	}

	public String generateEPCISXML(SensorEvents event) throws EPCISConnectorRUCException {
		try {
			return generate(new EventValues(event));
		} catch (SensorEventException e) {
			throw new EPCISConnectorRUCException(e);
		}
	}

	public String generateEPCISXML(ISensorEvent event) throws EPCISConnectorRUCException {
		try {
			return generate(new EventValues(event));
		} catch (SensorEventException e) {
			throw new EPCISConnectorRUCException(e);
		}
	}

	public void publishToEPCISQueue(SensorEvents event) throws EPCISConnectorRUCException {
		send(true, EPCIS_QUEUE, generateEPCISXML(event));
	}

	public void publishToEPCISQueue(ISensorEvent event) throws EPCISConnectorRUCException {
		send(true, EPCIS_QUEUE, generateEPCISXML(event));
	}

	public void publishOutboundToEPCIS(SensorEvents event) throws EPCISConnectorRUCException {
		send(false, OUTBOUND_TOPIC, generateEPCISXML(event));
	}

	public void publishOutboundToEPCIS(ISensorEvent event) throws EPCISConnectorRUCException {
		send(false, OUTBOUND_TOPIC, generateEPCISXML(event));
	}

	private void send(boolean queue, String property, String document) throws EPCISConnectorRUCException {
		final String methodName = "send"; //$NON-NLS-1$
		String destination = getAgentProp(property);
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().trace(this, methodName, (queue ? "queue " : "topic ") + destination); //$NON-NLS-1$ //$NON-NLS-2$
		if (destination == null || destination.length() == 0) {
			throw new EPCISConnectorRUCException("EPCISConnectorAgent: no agent property " + property); //$NON-NLS-1$
		}
		try {
			SIBusPublisher.getInstance().send(queue, destination, document,
					queue ? null : Collections.singletonMap(IBMSEAbstractTaskAgent.OUTBOUND_PROPERTY, Boolean.TRUE));
		} catch (Exception e) {
			throw new EPCISConnectorRUCException(e);
		}
	}

	private String generate(EventValues event) throws EPCISConnectorRUCException {
		final String methodName = "generateEPCISXML"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		String eventType = event.metadata("EVENTTYPE"); //$NON-NLS-1$
		if (eventType == null) {
			eventType = "ObjectEvent"; //$NON-NLS-1$
		}
		boolean aggregation = "AggregationEvent".equalsIgnoreCase(eventType); //$NON-NLS-1$
		if (!aggregation && !"ObjectEvent".equalsIgnoreCase(eventType)) { //$NON-NLS-1$
			throw new EPCISConnectorRUCException("Unsupported EPCIS event type " + eventType); //$NON-NLS-1$
		}
		try {
			StringWriter out = new StringWriter();
			XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(out);
			w.writeStartDocument("UTF-8", "1.0"); //$NON-NLS-1$ //$NON-NLS-2$
			w.writeStartElement("epcis", "EPCISDocument", EPCIS_NAMESPACE); //$NON-NLS-1$ //$NON-NLS-2$
			w.writeNamespace("epcis", EPCIS_NAMESPACE); //$NON-NLS-1$
			w.writeNamespace("se", EXTENSION_NAMESPACE); //$NON-NLS-1$
			w.writeAttribute("schemaVersion", "1.0"); //$NON-NLS-1$ //$NON-NLS-2$
			w.writeAttribute("creationDate", Instant.now().toString()); //$NON-NLS-1$
			w.writeStartElement("EPCISBody"); //$NON-NLS-1$
			w.writeStartElement("EventList"); //$NON-NLS-1$
			w.writeStartElement(aggregation ? "AggregationEvent" : "ObjectEvent"); //$NON-NLS-1$ //$NON-NLS-2$
			element(w, "eventTime", Instant.ofEpochMilli(event.eventTime).toString()); //$NON-NLS-1$
			element(w, "eventTimeZoneOffset", "+00:00"); //$NON-NLS-1$ //$NON-NLS-2$
			String parent = null;
			if (aggregation) {
				parent = event.metadata("parentId"); //$NON-NLS-1$
				if (parent == null) {
					parent = event.metadata("parentTag"); //$NON-NLS-1$
				}
				element(w, "parentID", parent); //$NON-NLS-1$
			}
			w.writeStartElement(aggregation ? "childEPCs" : "epcList"); //$NON-NLS-1$ //$NON-NLS-2$
			for (String tag : event.tags) {
				if (!tag.equals(parent)) {
					element(w, "epc", tag); //$NON-NLS-1$
				}
			}
			w.writeEndElement();
			String action = event.metadata("action"); //$NON-NLS-1$
			element(w, "action", action != null ? action.toUpperCase() : "OBSERVE"); //$NON-NLS-1$ //$NON-NLS-2$
			element(w, "bizStep", event.metadata("bizStep")); //$NON-NLS-1$ //$NON-NLS-2$
			element(w, "disposition", event.metadata("disposition")); //$NON-NLS-1$ //$NON-NLS-2$
			String readPoint = event.metadata("readPoint"); //$NON-NLS-1$
			idElement(w, "readPoint", readPoint != null ? readPoint : event.sourceId); //$NON-NLS-1$
			idElement(w, "bizLocation", event.metadata("bizLocation")); //$NON-NLS-1$ //$NON-NLS-2$
			String transaction = event.metadata("bizTransaction"); //$NON-NLS-1$
			if (transaction != null) {
				w.writeStartElement("bizTransactionList"); //$NON-NLS-1$
				w.writeStartElement("bizTransaction"); //$NON-NLS-1$
				String type = event.metadata("bizTransactionType"); //$NON-NLS-1$
				if (type != null) {
					w.writeAttribute("type", type); //$NON-NLS-1$
				}
				w.writeCharacters(transaction);
				w.writeEndElement();
				w.writeEndElement();
			}
			for (Map.Entry<String, Object> e : event.metadata.entrySet()) {
				String name = EventValues.plainKey(e.getKey());
				if (e.getValue() == null || SPECIAL_KEYS.contains(name.toUpperCase())) {
					continue;
				}
				if (!name.matches("[A-Za-z_][A-Za-z0-9._-]*")) { //$NON-NLS-1$
					// No element can carry this name.
					if (RUCLogger.singleton().isTraceEnabled())
						RUCLogger.singleton().trace(this, methodName, "not an extension field: " + name); //$NON-NLS-1$
					continue;
				}
				w.writeStartElement("se", name, EXTENSION_NAMESPACE); //$NON-NLS-1$
				w.writeCharacters(String.valueOf(e.getValue()));
				w.writeEndElement();
			}
			w.writeEndDocument();
			w.close();
			return out.toString();
		} catch (XMLStreamException e) {
			throw new EPCISConnectorRUCException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
	}

	private static void element(XMLStreamWriter w, String name, String text) throws XMLStreamException {
		if (text != null) {
			w.writeStartElement(name);
			w.writeCharacters(text);
			w.writeEndElement();
		}
	}

	private static void idElement(XMLStreamWriter w, String name, String id) throws XMLStreamException {
		if (id != null) {
			w.writeStartElement(name);
			element(w, "id", id); //$NON-NLS-1$
			w.writeEndElement();
		}
	}
}
