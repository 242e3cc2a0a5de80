package com.ibm.se.ruc.utils.agent;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.engine.baseagent.IBMSEAbstractTaskAgent;
import com.ibm.se.rt.utils.publisher.SIBusPublisher;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.se.ruc.utils.exceptions.WBERUCException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.io.StringWriter;
import java.time.Instant;
import java.util.Collections;
import java.util.Map;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Agent of the rule engine component: turns an event into the event document of the business
 * rule engine (its name, id, source, time, tags and fields) and publishes that document to the
 * rule engine, on the topic of the agent property wbe.topic, or outbound, on the topic of the agent
 * property outbound.topic, marked as outbound.
 */
public class WBEAgent extends AbstractRUCAgent {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/** Agent property: topic the rule engine takes its events from. */
	public static final String WBE_TOPIC = "wbe.topic"; //$NON-NLS-1$

	/** Agent property: topic the event documents are published on outbound. */
	public static final String OUTBOUND_TOPIC = "outbound.topic"; //$NON-NLS-1$

	public WBEAgent(String sourceId) {
		super("WBEAgent"); //$NON-NLS-1$
		setSourceid(sourceId);
	}

	public String generateWBEXML(SensorEvents event) throws ReusableComponentException {
		return generate(ExpectedTagsAgent.values(event));
	}

	public String generateWBEXML(ISensorEvent event) throws ReusableComponentException {
		return generate(ExpectedTagsAgent.values(event));
	}

	public void publishToWBE(SensorEvents event) throws ReusableComponentException {
		publish(WBE_TOPIC, generateWBEXML(event), false);
	}

	public void publishToWBE(ISensorEvent event) throws ReusableComponentException {
		publish(WBE_TOPIC, generateWBEXML(event), false);
	}

	public void publishToWBEOutbound(SensorEvents event) throws ReusableComponentException {
		publish(OUTBOUND_TOPIC, generateWBEXML(event), true);
	}

	public void publishToWBEOutbound(ISensorEvent event) throws ReusableComponentException {
		publish(OUTBOUND_TOPIC, generateWBEXML(event), true);
	}

	private void publish(String topicProperty, String document, boolean outbound) throws ReusableComponentException {
		final String methodName = "publish"; //$NON-NLS-1$
		String topic = getAgentProp(topicProperty);
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().trace(this, methodName, "topic=" + topic); //$NON-NLS-1$
		if (topic == null || topic.length() == 0) {
			throw new WBERUCException("WBEAgent: no agent property " + topicProperty); //$NON-NLS-1$
		}
		try {
			SIBusPublisher.getInstance().send(false, topic, document,
					outbound ? Collections.singletonMap(IBMSEAbstractTaskAgent.OUTBOUND_PROPERTY, Boolean.TRUE) : null);
		} catch (Exception e) {
			throw new WBERUCException(e);
		}
	}

	/**
	 * The document: root event with the event's type (name), id, source and time as attributes, a
	 * tag element per tag, and a field element per payload value and per metadata value the payload
	 * does not hold (a nested group as nested fields).
	 */
	private String generate(EventValues event) throws ReusableComponentException {
		final String methodName = "generateWBEXML"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		try {
			StringWriter out = new StringWriter();
			XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(out);
			w.writeStartDocument("UTF-8", "1.0"); //$NON-NLS-1$ //$NON-NLS-2$
			w.writeStartElement("event"); //$NON-NLS-1$
			attribute(w, "name", event.eventType); //$NON-NLS-1$
			attribute(w, "id", event.eventId); //$NON-NLS-1$
			attribute(w, "source", event.sourceId); //$NON-NLS-1$
			attribute(w, "time", Instant.ofEpochMilli(event.eventTime).toString()); //$NON-NLS-1$
			for (String tag : event.tags) {
				w.writeStartElement("tag"); //$NON-NLS-1$
				w.writeCharacters(tag);
				w.writeEndElement();
			}
			for (Map.Entry<String, Object> e : event.payload.entrySet()) {
				field(w, e.getKey(), e.getValue());
			}
			for (Map.Entry<String, Object> e : event.metadata.entrySet()) {
				if (!event.payload.containsKey(e.getKey())) {
					field(w, e.getKey(), e.getValue());
				}
			}
			w.writeEndElement();
			w.writeEndDocument();
			w.close();
			return out.toString();
		} catch (XMLStreamException e) {
			throw new WBERUCException(e);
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

	private static void field(XMLStreamWriter w, String name, Object value) throws XMLStreamException {
		// The tags are written as tag elements already.
		if (value == null || TAG_KEY.equals(name) || TAGLIST_KEY.equals(name)) {
			return;
		}
		w.writeStartElement("field"); //$NON-NLS-1$
		w.writeAttribute("name", name); //$NON-NLS-1$
		if (value instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				field(w, String.valueOf(e.getKey()), e.getValue());
			}
		} else {
			w.writeCharacters(String.valueOf(value));
		}
		w.writeEndElement();
	}
}
