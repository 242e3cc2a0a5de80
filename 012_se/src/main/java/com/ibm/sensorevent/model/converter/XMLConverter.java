/*
 * Converts a sensor event between its object form and XML text. toXMLString streams the root, the
 * header attributes and then the metadata and payload groups through writeGroup, which recurses
 * into nested groups. fromXMLString parses the text into a DOM, rebuilds the header first and then
 * fills the groups through readGroup, readAttribute and newGroup, which recreate typed group
 * classes from the class attribute. Both directions share the two attribute-type tables, and
 * malformed input is reported as SensorEventException.
 */
package com.ibm.sensorevent.model.converter;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.sensorevent.model.Header;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.IHeader;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.Payload;
import com.ibm.sensorevent.model.PayloadMetaData;
import com.ibm.sensorevent.model.generic.GenericAttribute;
import com.ibm.sensorevent.model.generic.GenericGroup;
import com.ibm.sensorevent.model.generic.IGenericAttribute;
import com.ibm.sensorevent.model.payload.AlertDebugPayload;
import com.ibm.sensorevent.model.payload.AlertErrorPayload;
import com.ibm.sensorevent.model.payload.AlertInfoPayload;
import com.ibm.sensorevent.model.payload.AlertWarningPayload;
import com.ibm.sensorevent.model.payload.ApplicationPingPayload;
import com.ibm.sensorevent.model.payload.ApplicationPongPayload;
import com.ibm.sensorevent.model.payload.EPCTag;
import com.ibm.sensorevent.model.payload.HeartbeatPayload;
import com.ibm.sensorevent.model.payload.PassiveRFIDAggregatedTagReadPayload;
import com.ibm.sensorevent.model.payload.PassiveRFIDTagRead;
import com.ibm.sensorevent.model.payload.PassiveRFIDTagReadPayload;
import com.ibm.sensorevent.model.payload.PortalCommandPayload;
import com.ibm.sensorevent.model.payload.PortalReportPayload;
import com.ibm.sensorevent.model.payload.ReloadPayload;
import com.ibm.sensorevent.model.payload.RestartPayload;
import com.ibm.sensorevent.model.payload.TagReadFeedbackPayload;

import java.io.StringReader;
import java.io.StringWriter;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * The XML document of a sensor event of the object form:
 * <pre>
 * &lt;ibmSensorEvent version="1.0"&gt;
 *   &lt;header eventType="..." eventId="..." sourceId="..." targetId="..." dateTime="(ms)" priority="0"
 *           assetId="..." geoLocation="..." originatingEventId="..."/&gt;
 *   &lt;payloadMetaData&gt; attributes and groups &lt;/payloadMetaData&gt;
 *   &lt;payload class="ApplicationPingPayload"&gt;
 *     &lt;group name="(event type)"&gt;&lt;attribute name="value" type="string"&gt;text&lt;/attribute&gt;&lt;/group&gt;
 *   &lt;/payload&gt;
 * &lt;/ibmSensorEvent&gt;
 * </pre>
 * An attribute's type is string, string[] (one &lt;item&gt; per element), boolean, int, long or
 * date (ISO 8601). The class attribute names a typed payload or group of the payload package;
 * it is left out for plain ones. Header attributes and attributes without a value are left out.
 */
public class XMLConverter implements IConverter {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * fromXMLString rejects a document whose root element has any other tag.
	 */
	public static final String ROOT = "ibmSensorEvent"; //$NON-NLS-1$

	/**
	 * Parallel tables: the name at index i is written for the code at index i and read back to it,
	 * e.g. TYPE_LONG at index 3 maps to "long"; keep both in the same order when adding a type.
	 */
	private static final String[] TYPE_NAMES = { "boolean", "date", "int", "long", "string", "string[]" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	private static final int[] TYPE_CODES = { IGenericAttribute.TYPE_BOOLEAN, IGenericAttribute.TYPE_DATE, IGenericAttribute.TYPE_INT,
			IGenericAttribute.TYPE_LONG, IGenericAttribute.TYPE_STRING, IGenericAttribute.TYPE_STRING_ARRAY };

	/**
	 * Writes the elements in the fixed order root, header, payloadMetaData, payload through one
	 * stream writer. No writeStartDocument is issued, so the text has no XML declaration. Only
	 * XMLStreamException is turned into SensorEventException; an unknown attribute type or a group
	 * that is not a GenericGroup leaves as a runtime exception.
	 */
	@Override
	public String toXMLString(ISensorEvent event) throws SensorEventException {
		try {
			StringWriter out = new StringWriter();
			XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(out);
			w.writeStartElement(ROOT);
			writeAttribute(w, "version", event.getVersion()); //$NON-NLS-1$
			IHeader h = event.getHeader();
			// An empty element keeps taking attributes until the next element is written, so every
			// header attribute must follow here, before the groups start.
			w.writeEmptyElement("header"); //$NON-NLS-1$
			writeAttribute(w, "eventType", h.getEventType()); //$NON-NLS-1$
			writeAttribute(w, "eventId", h.getEventId()); //$NON-NLS-1$
			writeAttribute(w, "sourceId", h.getSourceId()); //$NON-NLS-1$
			writeAttribute(w, "targetId", h.getTargetId()); //$NON-NLS-1$
			// Primitive fields are always written, so an unset priority appears as "0", while
			// unset string fields are left out by writeAttribute.
			w.writeAttribute("dateTime", Long.toString(h.getDateTime())); //$NON-NLS-1$
			w.writeAttribute("priority", Short.toString(h.getPriority())); //$NON-NLS-1$
			writeAttribute(w, "assetId", h.getAssetId()); //$NON-NLS-1$
			writeAttribute(w, "geoLocation", h.getGeoLocation()); //$NON-NLS-1$
			writeAttribute(w, "originatingEventId", h.getOriginatingEventId()); //$NON-NLS-1$
			// A missing metadata or payload writes no element; on reading, the metadata comes back
			// as an empty group and the payload as null.
			if (event.getPayloadMetaData() != null) {
				writeGroup(w, PayloadMetaData.NAME, (GenericGroup) event.getPayloadMetaData());
			}
			if (event.getPayload() != null) {
				writeGroup(w, Payload.NAME, (GenericGroup) event.getPayload());
			}
			w.writeEndElement();
			w.close();
			return out.toString();
		} catch (XMLStreamException e) {
			throw new SensorEventException("The event could not be written as XML", e); //$NON-NLS-1$
		}
	}

	/**
	 * Null values are left out so that the reader, which maps an absent attribute to null,
	 * restores the same value.
	 */
	private static void writeAttribute(XMLStreamWriter w, String name, String value) throws XMLStreamException {
		if (value != null) {
			w.writeAttribute(name, value);
		}
	}

	/**
	 * Writes one group element: attributes first, in the group's own order, then nested groups as
	 * group elements by recursion.
	 */
	private static void writeGroup(XMLStreamWriter w, String element, GenericGroup group) throws XMLStreamException, SensorEventException {
		w.writeStartElement(element);
		// The payload and payloadMetaData elements are identified by their tag, so only nested
		// groups carry a name attribute, which newGroup uses on reading.
		if (!element.equals(Payload.NAME) && !element.equals(PayloadMetaData.NAME)) {
			w.writeAttribute("name", group.getName()); //$NON-NLS-1$
		}
		// Only subclasses get a class attribute holding the simple class name, e.g.
		// class="ApplicationPingPayload"; newGroup must have a case for every name written here or
		// the event cannot be read back.
		if (group.getClass() != GenericGroup.class && group.getClass() != Payload.class && group.getClass() != PayloadMetaData.class) {
			w.writeAttribute("class", group.getClass().getSimpleName()); //$NON-NLS-1$
		}
		for (GenericAttribute a : group.getAttributes()) {
			// Attributes with a null value are dropped, so after a round trip they are absent
			// rather than null.
			if (a.getValue() == null) {
				continue;
			}
			w.writeStartElement("attribute"); //$NON-NLS-1$
			w.writeAttribute("name", a.getName()); //$NON-NLS-1$
			w.writeAttribute("type", typeName(a.getType())); //$NON-NLS-1$
			// A null array item is written as an empty item element and reads back as an empty
			// string.
			if (a.getType() == IGenericAttribute.TYPE_STRING_ARRAY) {
				for (String item : a.getStringArrayValue()) {
					w.writeStartElement("item"); //$NON-NLS-1$
					if (item != null) {
						w.writeCharacters(item);
					}
					w.writeEndElement();
				}
			} else {
				// Scalars go out as their text form; a date uses the ISO 8601 text from
				// getStringValue, which readAttribute parses back at millisecond precision.
				w.writeCharacters(a.getStringValue());
			}
			w.writeEndElement();
		}
		for (GenericGroup child : group.getGroups()) {
			writeGroup(w, "group", child); //$NON-NLS-1$
		}
		w.writeEndElement();
	}

	/**
	 * Linear search over the parallel tables; a code not in TYPE_CODES throws
	 * IllegalArgumentException, which toXMLString does not catch.
	 */
	private static String typeName(int type) {
		for (int i = 0; i < TYPE_CODES.length; i++) {
			if (TYPE_CODES[i] == type) {
				return TYPE_NAMES[i];
			}
		}
		throw new IllegalArgumentException("Unknown attribute type " + type); //$NON-NLS-1$
	}

	/**
	 * Parses the whole text into a DOM, then reads only direct children of the root: the first
	 * header, payloadMetaData and payload elements, ignoring other elements. The header is built
	 * before the groups because the typed payload classes need its event type.
	 */
	@Override
	public ISensorEvent fromXMLString(String xml) throws SensorEventException {
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// External general and parameter entities and external DTDs are not loaded; a parser
			// that does not support one of these features makes every call fail here with the
			// invalid-event exception.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
			root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (Exception e) {
			throw new SensorEventException("Input event XML was not a valid event string", e); //$NON-NLS-1$
		}
		// A well-formed document with another root tag, e.g. <event>, is rejected here.
		if (!ROOT.equals(root.getTagName())) {
			throw new SensorEventException("Input event XML was not a valid event string"); //$NON-NLS-1$
		}
		Element h = child(root, "header"); //$NON-NLS-1$
		if (h == null) {
			throw new SensorEventException("The event has no header"); //$NON-NLS-1$
		}
		// Absent header attributes come back as null from attribute, so the matching fields stay
		// null.
		Header header = new Header();
		header.setEventType(attribute(h, "eventType")); //$NON-NLS-1$
		header.setEventId(attribute(h, "eventId")); //$NON-NLS-1$
		header.setSourceId(attribute(h, "sourceId")); //$NON-NLS-1$
		header.setTargetId(attribute(h, "targetId")); //$NON-NLS-1$
		header.setAssetId(attribute(h, "assetId")); //$NON-NLS-1$
		header.setGeoLocation(attribute(h, "geoLocation")); //$NON-NLS-1$
		header.setOriginatingEventId(attribute(h, "originatingEventId")); //$NON-NLS-1$
		// Runtime failures below are all wrapped as SensorEventException: "abc" in dateTime
		// (NumberFormatException), a priority above 32767, an unknown class or type, or a date
		// without an offset.
		try {
			// dateTime and priority are set only when present; otherwise the Header keeps its own
			// values.
			if (attribute(h, "dateTime") != null) { //$NON-NLS-1$
				header.setDateTime(Long.parseLong(attribute(h, "dateTime"))); //$NON-NLS-1$
			}
			if (attribute(h, "priority") != null) { //$NON-NLS-1$
				header.setPriority(Short.parseShort(attribute(h, "priority"))); //$NON-NLS-1$
			}
			// The metadata group always exists in the result, even when there is no element for
			// it.
			PayloadMetaData metaData = new PayloadMetaData();
			Element m = child(root, PayloadMetaData.NAME);
			if (m != null) {
				readGroup(m, metaData, header.getEventType());
			}
			Payload payload = null;
			Element p = child(root, Payload.NAME);
			if (p != null) {
				// The cast throws ClassCastException when class names a group that is not a
				// Payload, and the catch below reports it as an invalid event.
				payload = (Payload) newGroup(attribute(p, "class"), Payload.NAME, header.getEventType()); //$NON-NLS-1$
				readGroup(p, payload, header.getEventType());
			}
			String version = attribute(root, "version"); //$NON-NLS-1$
			// A missing version attribute falls back to IBMSensorEvent.VERSION.
			return new IBMSensorEvent(header, metaData, payload, version == null ? IBMSensorEvent.VERSION : version);
		} catch (RuntimeException e) {
			throw new SensorEventException("Input event XML was not a valid event string", e); //$NON-NLS-1$
		}
	}

	/**
	 * Walks the direct child elements in document order, adding attribute elements to the group
	 * and recursing into group elements; text, comments and other tags are skipped. A
	 * SensorEventException from addAttribute, such as for a missing name, passes through
	 * unwrapped.
	 */
	private static void readGroup(Element element, GenericGroup group, String eventType) throws SensorEventException {
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element)) {
				continue;
			}
			Element e = (Element) n;
			if ("attribute".equals(e.getTagName())) { //$NON-NLS-1$
				group.addAttribute(readAttribute(e));
			} else if ("group".equals(e.getTagName())) { //$NON-NLS-1$
				GenericGroup child = newGroup(attribute(e, "class"), attribute(e, "name"), eventType); //$NON-NLS-1$ //$NON-NLS-2$
				readGroup(e, child, eventType);
				group.addGroup(child);
			}
		}
	}

	/**
	 * A missing type attribute means string; an unknown type name leaves the code at -1, which
	 * reaches the default branch.
	 */
	private static GenericAttribute readAttribute(Element e) {
		String name = attribute(e, "name"); //$NON-NLS-1$
		String typeName = attribute(e, "type"); //$NON-NLS-1$
		int type = IGenericAttribute.TYPE_STRING;
		if (typeName != null) {
			type = -1;
			for (int i = 0; i < TYPE_NAMES.length; i++) {
				if (TYPE_NAMES[i].equals(typeName)) {
					type = TYPE_CODES[i];
				}
			}
		}
		// getTextContent joins all descendant text; a string array ignores it and reads its item
		// children instead.
		String text = e.getTextContent();
		Object value;
		switch (type) {
		case IGenericAttribute.TYPE_STRING:
			value = text;
			break;
		case IGenericAttribute.TYPE_STRING_ARRAY:
			List<String> items = new ArrayList<String>();
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && "item".equals(((Element) n).getTagName())) { //$NON-NLS-1$
					items.add(n.getTextContent());
				}
			}
			value = items.toArray(new String[items.size()]);
			break;
		case IGenericAttribute.TYPE_BOOLEAN:
			// Anything other than "true" in any case, such as "yes", reads as false.
			value = Boolean.valueOf(text.trim());
			break;
		case IGenericAttribute.TYPE_INT:
			// Non-numeric or out-of-range text throws NumberFormatException, e.g. "2147483648" for
			// an int.
			value = Integer.valueOf(text.trim());
			break;
		case IGenericAttribute.TYPE_LONG:
			value = Long.valueOf(text.trim());
			break;
		case IGenericAttribute.TYPE_DATE:
			// OffsetDateTime.parse needs an offset such as +02:00 or Z; the instant is kept as
			// epoch milliseconds.
			value = new Date(OffsetDateTime.parse(text.trim()).toInstant().toEpochMilli());
			break;
		default:
			throw new IllegalArgumentException("Unknown attribute type " + typeName); //$NON-NLS-1$
		}
		// A missing name attribute gives a null name, which GenericGroup's addAttribute rejects.
		return new GenericAttribute(name, type, value);
	}

	/**
	 * A group of the typed class the document names; a plain one otherwise.
	 */
	private static GenericGroup newGroup(String className, String name, String eventType) {
		// Without a class attribute, a group named "payload" becomes a Payload and any other a
		// plain GenericGroup.
		if (className == null) {
			return Payload.NAME.equals(name) ? new Payload() : new GenericGroup(name);
		}
		// Each case must match a simple class name that writeGroup can emit; the payloads built
		// from eventType receive the header's event type, which is why the header is read first.
		switch (className) {
		case "EPCTag": return new EPCTag(); //$NON-NLS-1$
		case "PassiveRFIDTagRead": return new PassiveRFIDTagRead(); //$NON-NLS-1$
		case "PassiveRFIDTagReadPayload": return new PassiveRFIDTagReadPayload(); //$NON-NLS-1$
		case "PassiveRFIDAggregatedTagReadPayload": return new PassiveRFIDAggregatedTagReadPayload(); //$NON-NLS-1$
		case "AlertDebugPayload": return new AlertDebugPayload(eventType); //$NON-NLS-1$
		case "AlertInfoPayload": return new AlertInfoPayload(eventType); //$NON-NLS-1$
		case "AlertWarningPayload": return new AlertWarningPayload(eventType); //$NON-NLS-1$
		case "AlertErrorPayload": return new AlertErrorPayload(eventType); //$NON-NLS-1$
		case "ApplicationPingPayload": return new ApplicationPingPayload(eventType); //$NON-NLS-1$
		case "ApplicationPongPayload": return new ApplicationPongPayload(eventType); //$NON-NLS-1$
		case "HeartbeatPayload": return new HeartbeatPayload(eventType); //$NON-NLS-1$
		case "PortalCommandPayload": return new PortalCommandPayload(eventType); //$NON-NLS-1$
		case "PortalReportPayload": return new PortalReportPayload(eventType); //$NON-NLS-1$
		case "ReloadPayload": return new ReloadPayload(eventType); //$NON-NLS-1$
		case "RestartPayload": return new RestartPayload(eventType); //$NON-NLS-1$
		case "TagReadFeedbackPayload": return new TagReadFeedbackPayload(eventType); //$NON-NLS-1$
		default: throw new IllegalArgumentException("Unknown class " + className); //$NON-NLS-1$
		}
	}

	/**
	 * Only direct children are searched and the first match wins, so a duplicate header is
	 * ignored; returns null when there is no match.
	 */
	private static Element child(Element parent, String tag) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && tag.equals(((Element) n).getTagName())) {
				return (Element) n;
			}
		}
		return null;
	}

	/**
	 * DOM getAttribute returns an empty string for an absent attribute; hasAttribute keeps absent
	 * (null) apart from present but empty ("").
	 */
	private static String attribute(Element e, String name) {
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}
}
