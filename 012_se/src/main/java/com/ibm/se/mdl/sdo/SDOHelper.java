package com.ibm.se.mdl.sdo;

import com.ibm.se.cmn.utils.exception.SensorEventException;

import commonj.sdo.DataObject;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads and writes the XML document of the event model and answers questions about it.
 * <pre>
 * &lt;se:sensor_events xmlns:se="NAMESPACE"&gt;
 *   &lt;se:event_id&gt;..&lt;/se:event_id&gt; &lt;se:event_type&gt;..&lt;/se:event_type&gt; &lt;se:source_id&gt;..&lt;/se:source_id&gt;
 *   &lt;se:target_id/&gt; &lt;se:originating_event_id/&gt; &lt;se:event_time type="DateTime"&gt;ISO 8601&lt;/se:event_time&gt; &lt;se:version/&gt;
 *   &lt;se:sensor_event&gt; fields, then se:attachment, se:condition, se:location, se:subject (any number), se:user_data &lt;/se:sensor_event&gt;
 *   &lt;se:sensor_command&gt; fields, then se:command (any number, each with an optional se:response) &lt;/se:sensor_command&gt;
 *   &lt;se:user_data&gt; fields &lt;/se:user_data&gt;
 * &lt;/se:sensor_events&gt;
 * </pre>
 * Every other child element is a field (simple element) of its node; it may sit in another
 * namespace. A field's type attribute names its data type when it is not String: DateTime,
 * Integer, Long, Double or Boolean.
 */
public class SDOHelper {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public static final String NAMESPACE = "http://www.example.com/xmlns/sensor-events/sdo"; //$NON-NLS-1$
	public static final String PREFIX = "se"; //$NON-NLS-1$
	public static final String ROOT = "sensor_events"; //$NON-NLS-1$

	private static final String DATE_TIME = "DateTime"; //$NON-NLS-1$
	private static final String STRING = "String"; //$NON-NLS-1$

	private static final SDOHelper INSTANCE = new SDOHelper();

	/** Namespace URI to QName (with its prefix) of every namespace the model has met. */
	private final Map<String, QName> qNames = new ConcurrentHashMap<String, QName>();

	private SDOHelper() {
		qNames.put(NAMESPACE, new QName(NAMESPACE, ROOT, PREFIX));
	}

	public static SDOHelper singleton() {
		return INSTANCE;
	}

	public Map<String, QName> getQNames() {
		return qNames;
	}

	/**
	 * The simple elements of the node in that namespace, by name.
	 */
	public Map<String, Element> getElements(DataObject dataObject, String namespace) {
		Map<String, Element> elements = new LinkedHashMap<String, Element>();
		if (dataObject instanceof AbstractDataObject) {
			for (Element e : ((AbstractDataObject) dataObject).fields.values()) {
				if (namespace.equals(e.namespace)) {
					elements.put(e.name, e);
				}
			}
		}
		return elements;
	}

	/**
	 * ISO 8601 with milliseconds and the zone offset, e.g. 2009-05-01T13:45:00.000+02:00.
	 */
	public String toDateTimeString(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(date); //$NON-NLS-1$
	}

	static Date parseDateTime(String text) {
		return new Date(OffsetDateTime.parse(text.trim()).toInstant().toEpochMilli());
	}

	static String dataTypeOf(Object value) {
		if (value instanceof Date) {
			return DATE_TIME;
		}
		if (value instanceof Integer || value instanceof Long || value instanceof Double || value instanceof Boolean) {
			return value.getClass().getSimpleName();
		}
		return STRING;
	}

	/**
	 * Whether the text is an event document of this model (judged by its root element).
	 */
	public boolean isSDOEvent(String xml) {
		try {
			XMLInputFactory factory = XMLInputFactory.newInstance();
			factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			XMLStreamReader r = factory.createXMLStreamReader(new StringReader(xml));
			while (r.hasNext()) {
				if (r.next() == XMLStreamConstants.START_ELEMENT) {
					return ROOT.equals(r.getLocalName()) && NAMESPACE.equals(r.getNamespaceURI());
				}
			}
		} catch (Exception e) {
			// not XML: not an event document
		}
		return false;
	}

	/**
	 * The child elements of the element named mapName (the root when mapName is empty) as a map:
	 * an element with child elements gives a nested map, any other its text.
	 */
	public Map<String, Object> toMap(String mapName, String xml) throws SensorEventException {
		org.w3c.dom.Element root = parse(xml);
		org.w3c.dom.Element start = root;
		if (mapName != null && mapName.length() > 0 && !mapName.equals(root.getLocalName())) {
			start = (org.w3c.dom.Element) root.getElementsByTagNameNS("*", mapName).item(0); //$NON-NLS-1$
			if (start == null) {
				return null;
			}
		}
		return toMap(start);
	}

	private static Map<String, Object> toMap(org.w3c.dom.Element element) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof org.w3c.dom.Element) {
				org.w3c.dom.Element e = (org.w3c.dom.Element) n;
				map.put(e.getLocalName(), hasElements(e) ? toMap(e) : e.getTextContent());
			}
		}
		return map;
	}

	private static boolean hasElements(org.w3c.dom.Element e) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof org.w3c.dom.Element) {
				return true;
			}
		}
		return false;
	}

	private static org.w3c.dom.Element parse(String xml) throws SensorEventException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
			factory.setNamespaceAware(true);
			return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (Exception e) {
			throw new SensorEventException("Input event XML was not a valid event string", e); //$NON-NLS-1$
		}
	}

	/**
	 * The node and everything it contains as an XML document.
	 */
	String toXML(AbstractDataObject node) throws SensorEventException {
		try {
			StringWriter out = new StringWriter();
			XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(out);
			w.setPrefix(PREFIX, NAMESPACE);
			w.writeStartElement(PREFIX, node.getElementName(), NAMESPACE);
			w.writeNamespace(PREFIX, NAMESPACE);
			writeContent(w, node);
			w.writeEndElement();
			w.close();
			return out.toString();
		} catch (XMLStreamException e) {
			throw new SensorEventException("The event could not be written as XML", e); //$NON-NLS-1$
		}
	}

	private void writeContent(XMLStreamWriter w, AbstractDataObject node) throws XMLStreamException {
		for (Element e : node.fields.values()) {
			if (e.value == null) {
				continue;
			}
			String ns = e.namespace == null ? NAMESPACE : e.namespace;
			String prefix = ns.equals(NAMESPACE) ? PREFIX : ns.length() == 0 ? XMLConstants.DEFAULT_NS_PREFIX : prefixOf(ns);
			w.writeStartElement(prefix, e.name, ns);
			if (!ns.equals(NAMESPACE) && ns.length() > 0) {
				w.writeNamespace(prefix, ns);
			}
			if (e.dataType != null && !STRING.equals(e.dataType)) {
				w.writeAttribute("type", e.dataType); //$NON-NLS-1$
			}
			w.writeCharacters(e.value instanceof Date ? toDateTimeString((Date) e.value) : String.valueOf(e.value));
			w.writeEndElement();
		}
		for (Map.Entry<String, Object> c : node.children.entrySet()) {
			Object value = c.getValue();
			for (Object child : value instanceof List ? (List<?>) value : java.util.Collections.singletonList(value)) {
				w.writeStartElement(PREFIX, c.getKey(), NAMESPACE);
				writeContent(w, (AbstractDataObject) child);
				w.writeEndElement();
			}
		}
	}

	private String prefixOf(String namespace) {
		QName q = qNames.get(namespace);
		if (q == null || XMLConstants.DEFAULT_NS_PREFIX.equals(q.getPrefix())) {
			q = new QName(namespace, "", "ns" + qNames.size()); //$NON-NLS-1$ //$NON-NLS-2$
			qNames.put(namespace, q);
		}
		return q.getPrefix();
	}

	/**
	 * Reads an event document of this model.
	 */
	SensorEvents parseSensorEvents(String xml) throws SensorEventException {
		org.w3c.dom.Element root = parse(xml);
		if (!ROOT.equals(root.getLocalName()) || !NAMESPACE.equals(root.getNamespaceURI())) {
			throw new SensorEventException("Input event XML was not a valid event string"); //$NON-NLS-1$
		}
		SensorEvents events = new SensorEvents();
		try {
			readContent(root, events);
		} catch (RuntimeException e) {
			throw new SensorEventException("Input event XML was not a valid event string", e); //$NON-NLS-1$
		}
		return events;
	}

	private void readContent(org.w3c.dom.Element element, AbstractDataObject node) {
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof org.w3c.dom.Element)) {
				continue;
			}
			org.w3c.dom.Element e = (org.w3c.dom.Element) n;
			String ns = e.getNamespaceURI() == null ? "" : e.getNamespaceURI(); //$NON-NLS-1$
			AbstractDataObject child = ns.equals(NAMESPACE) ? newNode(e.getLocalName()) : null;
			if (child != null) {
				readContent(e, child);
				if (child instanceof SensorEvent || child instanceof SensorCommand || child instanceof Subject || child instanceof Command) {
					node.addChild(e.getLocalName(), child);
				} else {
					node.setChild(e.getLocalName(), child);
				}
				continue;
			}
			if (!ns.equals(NAMESPACE) && !qNames.containsKey(ns)) {
				qNames.put(ns, new QName(ns, e.getLocalName(), e.getPrefix() == null ? "" : e.getPrefix())); //$NON-NLS-1$
			}
			String dataType = e.hasAttribute("type") ? e.getAttribute("type") : STRING; //$NON-NLS-1$ //$NON-NLS-2$
			node.setField(ns, e.getLocalName(), dataType, toValue(dataType, e.getTextContent()));
		}
	}

	private static Object toValue(String dataType, String text) {
		switch (dataType) {
		case DATE_TIME: return parseDateTime(text);
		case "Integer": return Integer.valueOf(text.trim()); //$NON-NLS-1$
		case "Long": return Long.valueOf(text.trim()); //$NON-NLS-1$
		case "Double": return new BigDecimal(text.trim()).doubleValue(); //$NON-NLS-1$
		case "Boolean": return Boolean.valueOf(text.trim()); //$NON-NLS-1$
		default: return text;
		}
	}

	private static AbstractDataObject newNode(String elementName) {
		switch (elementName) {
		case SensorEvent.ELEMENT: return new SensorEvent();
		case SensorCommand.ELEMENT: return new SensorCommand();
		case Attachment.ELEMENT: return new Attachment();
		case Condition.ELEMENT: return new Condition();
		case Location.ELEMENT: return new Location();
		case Subject.ELEMENT: return new Subject();
		case UserData.ELEMENT: return new UserData();
		case Command.ELEMENT: return new Command();
		case Response.ELEMENT: return new Response();
		default: return null;
		}
	}
}
