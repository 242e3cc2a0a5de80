package com.ibm.se.ruc.utils.agent;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.engine.baseagent.IBMSEAbstractTaskAgent;
import com.ibm.se.rt.utils.publisher.SIBusPublisher;
import com.ibm.se.ruc.utils.exceptions.BAERUCException;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.io.StringWriter;
import java.time.Instant;
import java.util.Collections;
import java.util.Map;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Agent of the BAE component: turns an event into a business event document (its type, id,
 * source, time, tags and values) and publishes that document outbound, on the topic of the agent
 * property outbound.topic, marked as outbound.
 */
public class BAEAgent extends AbstractRUCAgent {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/** Agent property: topic the business event documents are published on. */
	public static final String OUTBOUND_TOPIC = "outbound.topic"; //$NON-NLS-1$

	public BAEAgent(String sourceId) {
		super("BAEAgent"); //$NON-NLS-1$
		setSourceid(sourceId);
	}

	public String generateBAEEvent(SensorEvents event) throws ReusableComponentException {
		try {
			return generate(new EventValues(event));
		} catch (SensorEventException e) {
			throw new BAERUCException(e);
		}
	}

	public String generateBAEEvent(ISensorEvent event) throws ReusableComponentException {
		try {
			return generate(new EventValues(event));
		} catch (SensorEventException e) {
			throw new BAERUCException(e);
		}
	}

	public void publishBAEOutboundEvent(SensorEvents event) throws ReusableComponentException {
		publishOutbound(generateBAEEvent(event));
	}

	public void publishBAEOutboundEvent(ISensorEvent event) throws ReusableComponentException {
		publishOutbound(generateBAEEvent(event));
	}

	private void publishOutbound(String document) throws ReusableComponentException {
		final String methodName = "publishOutbound"; //$NON-NLS-1$
		String topic = getAgentProp(OUTBOUND_TOPIC);
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().trace(this, methodName, "topic=" + topic); //$NON-NLS-1$
		if (topic == null || topic.length() == 0) {
			throw new BAERUCException("BAEAgent: no agent property " + OUTBOUND_TOPIC); //$NON-NLS-1$
		}
		try {
			SIBusPublisher.getInstance().send(false, topic, document,
					Collections.singletonMap(IBMSEAbstractTaskAgent.OUTBOUND_PROPERTY, Boolean.TRUE));
		} catch (Exception e) {
			throw new BAERUCException(e);
		}
	}

	/**
	 * The document: root baeEvent with the header values as attributes, a tag element per tag,
	 * and a value element per payload value and per metadata value the payload does not hold.
	 */
	private String generate(EventValues event) throws ReusableComponentException {
		final String methodName = "generateBAEEvent"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		try {
			StringWriter out = new StringWriter();
			XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(out);
			w.writeStartDocument("UTF-8", "1.0"); //$NON-NLS-1$ //$NON-NLS-2$
			w.writeStartElement("baeEvent"); //$NON-NLS-1$
			attribute(w, "eventType", event.eventType); //$NON-NLS-1$
			attribute(w, "eventId", event.eventId); //$NON-NLS-1$
			attribute(w, "sourceId", event.sourceId); //$NON-NLS-1$
			attribute(w, "eventTime", Instant.ofEpochMilli(event.eventTime).toString()); //$NON-NLS-1$
			for (String tag : event.tags) {
				w.writeStartElement("tag"); //$NON-NLS-1$
				w.writeCharacters(tag);
				w.writeEndElement();
			}
			for (Map.Entry<String, Object> e : event.payload.entrySet()) {
				value(w, e.getKey(), e.getValue());
			}
			for (Map.Entry<String, Object> e : event.metadata.entrySet()) {
				if (!event.payload.containsKey(e.getKey())) {
					value(w, e.getKey(), e.getValue());
				}
			}
			w.writeEndElement();
			w.writeEndDocument();
			w.close();
			return out.toString();
		} catch (XMLStreamException e) {
			throw new BAERUCException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
	}

	private static void attribute(XMLStreamWriter w, String name, String value) throws XMLStreamException {
		if (value != null) {
			w.writeAttribute(name, value);
		}
	}

	private static void value(XMLStreamWriter w, String name, Object value) throws XMLStreamException {
		// The tags are written as tag elements already.
		if (value == null || TAG_KEY.equals(name) || TAGLIST_KEY.equals(name)) {
			return;
		}
		w.writeStartElement("value"); //$NON-NLS-1$
		w.writeAttribute("name", name); //$NON-NLS-1$
		w.writeCharacters(String.valueOf(value));
		w.writeEndElement();
	}
}
