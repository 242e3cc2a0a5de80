package stubs.epcis;

import java.io.StringReader;
import java.io.StringWriter;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The EPCIS repository of the {@link EpcisServer} stand-in: it keeps the ObjectEvents and
 * AggregationEvents of the EPCIS 1.0 documents that arrive on the EPCIS queue (setting
 * se.epcis.queue, default ibmse/epcis, on the server's broker) or are posted to it, and the
 * vocabularies of EPCIS master data documents, in this JVM. It answers the query interface's poll
 * from them:
 * <ul>
 * <li>SimpleEventQuery with eventType, EQ_action, MATCH_epc (the EPCs, or an aggregation's children),
 * WD_readPoint (the read point or one below it in the master data's children), GE_eventTime,
 * LT_eventTime, orderBy (eventTime), orderDirection (ASC, the default, or DESC) and eventCountLimit:
 * the matching events in an EventList, each with its fields as it came and its extension fields
 * (namespaced fields of the event) in its extension element;</li>
 * <li>SimpleMasterDataQuery with vocabularyName, EQ_name, includeAttributes and includeChildren: the
 * matching vocabulary elements in a VocabularyList.</li>
 * </ul>
 * Another query name is answered with NoSuchNameException, another parameter with
 * QueryParameterException. Items, parents and children (for the track and trace service) replay the
 * kept events in event-time order: a tag's item fields are the extension fields of its last ADD object
 * event (cleared by a DELETE), a parent's children those its ADD aggregations added and its DELETE
 * aggregations did not take out again.
 */
public class EpcisRepository implements EpcisServer.Service {

	/** One kept event: its kind, time, action, tags, parent, where it happened, its extension fields and the event itself. */
	static class Event {
		boolean aggregation;
		long time;
		String action;
		String parent;
		String readPoint;
		String bizLocation;
		final List<String> epcs = new ArrayList<String>();
		final Map<String, String> fields = new LinkedHashMap<String, String>();
		Element element;
	}

	/** A vocabulary element: its attributes and the ids of its children. */
	static class VocabularyElement {
		final Map<String, String> attributes = new LinkedHashMap<String, String>();
		final Set<String> children = new LinkedHashSet<String>();
	}

	private final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

	/** The vocabularies by type, their elements by id. */
	private final Map<String, Map<String, VocabularyElement>> vocabularies = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, VocabularyElement>>());

	private final Connection connection;

	/** A repository reading the queue on the server's broker from now on. */
	public EpcisRepository() throws Exception {
		ConnectionFactory cf = (ConnectionFactory) new InitialContext().lookup("jms/ibmsensoreventQCF");
		connection = cf.createConnection();
		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		session.createConsumer(session.createQueue(System.getProperty("se.epcis.queue", "ibmse/epcis"))).setMessageListener(m -> {
			try {
				add(((TextMessage) m).getText());
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		connection.start();
	}

	void close() {
		try {
			connection.close();
		} catch (JMSException e) {
			// the broker is gone already
		}
	}

	/** Keeps the events and vocabularies of an EPCIS document or EPCIS master data document. */
	void add(String document) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Element root = f.newDocumentBuilder().parse(new InputSource(new StringReader(document))).getDocumentElement();
		NodeList lists = root.getElementsByTagName("EventList");
		for (Node n = lists.getLength() == 0 ? null : lists.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				events.add(event((Element) n));
			}
		}
		NodeList vocabularyList = root.getElementsByTagName("Vocabulary");
		for (int i = 0; i < vocabularyList.getLength(); i++) {
			Element v = (Element) vocabularyList.item(i);
			Map<String, VocabularyElement> elements = vocabularies.computeIfAbsent(v.getAttribute("type"), t -> new LinkedHashMap<String, VocabularyElement>());
			NodeList ves = v.getElementsByTagName("VocabularyElement");
			for (int j = 0; j < ves.getLength(); j++) {
				Element ve = (Element) ves.item(j);
				VocabularyElement kept = elements.computeIfAbsent(ve.getAttribute("id"), id -> new VocabularyElement());
				for (Element a : EpcisServer.children(ve, "attribute")) {
					kept.attributes.put(a.getAttribute("id"), a.getTextContent().trim());
				}
				kept.children.addAll(EpcisServer.texts(EpcisServer.first(ve, "children"), "id"));
			}
		}
	}

	private static Event event(Element n) {
		Event e = new Event();
		e.element = n;
		e.aggregation = "AggregationEvent".equals(n.getLocalName());
		for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (!(c instanceof Element)) {
				continue;
			}
			String name = c.getLocalName();
			String text = c.getTextContent().trim();
			if (name.equals("epcList") || name.equals("childEPCs")) {
				e.epcs.addAll(EpcisServer.texts((Element) c, "epc"));
			} else if (name.equals("eventTime")) {
				e.time = time(text);
			} else if (name.equals("action")) {
				e.action = text;
			} else if (name.equals("parentID")) {
				e.parent = text;
			} else if (name.equals("readPoint")) {
				e.readPoint = EpcisServer.text((Element) c, "id");
			} else if (name.equals("bizLocation")) {
				e.bizLocation = EpcisServer.text((Element) c, "id");
			} else if (c.getNamespaceURI() != null) {
				e.fields.put(name, text);
			}
		}
		return e;
	}

	private static long time(String text) {
		try {
			return OffsetDateTime.parse(text).toInstant().toEpochMilli();
		} catch (RuntimeException e) {
			return Instant.parse(text).toEpochMilli();
		}
	}

	/** @return the kept events of the kind (all when null) in event-time order */
	List<Event> replay(Boolean aggregation) {
		List<Event> list = new ArrayList<Event>();
		synchronized (events) {
			for (Event e : events)
				if (aggregation == null || e.aggregation == aggregation)
					list.add(e);
		}
		list.sort(Comparator.comparingLong(e -> e.time));
		return list;
	}

	/** @return the fields of the tag's last ADD object event, or null when none is in force */
	Map<String, String> item(String tag) {
		Map<String, String> item = null;
		for (Event e : replay(false)) {
			if (e.epcs.contains(tag) && "ADD".equals(e.action))
				item = e.fields;
			else if (e.epcs.contains(tag) && "DELETE".equals(e.action))
				item = null;
		}
		return item;
	}

	/** @return the current children of the parent */
	Set<String> children(String parent) {
		Set<String> children = new LinkedHashSet<String>();
		for (Event e : replay(true)) {
			if (parent.equals(e.parent) && "ADD".equals(e.action))
				children.addAll(e.epcs);
			else if (parent.equals(e.parent) && "DELETE".equals(e.action))
				children.removeAll(e.epcs);
		}
		return children;
	}

	/** @return the current parent of the tag, or null */
	String parent(String tag) {
		String parent = null;
		for (Event e : replay(true)) {
			if (e.epcs.contains(tag))
				parent = "ADD".equals(e.action) ? e.parent : null;
		}
		return parent;
	}

	/** @return the object events of the tag in event-time order */
	List<Event> history(String tag) {
		List<Event> list = new ArrayList<Event>();
		for (Event e : replay(false))
			if (e.epcs.contains(tag))
				list.add(e);
		return list;
	}

	public String answer(String operation, Element request) throws EpcisServer.Fault {
		if (!"poll".equals(operation)) {
			throw new EpcisServer.Fault("ImplementationException", "no operation " + operation);
		}
		Element parms = EpcisServer.first(request, "parms");
		String queryName = EpcisServer.text(parms, "queryName");
		Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
		for (Element p : EpcisServer.children(parms, "params")) {
			Element value = EpcisServer.first(p, "value");
			List<String> values = EpcisServer.texts(value, "string");
			if (values.isEmpty() && value != null)
				values.add(value.getTextContent().trim());
			params.put(EpcisServer.text(p, "name"), values);
		}
		String body;
		if ("SimpleEventQuery".equals(queryName)) {
			StringBuilder list = new StringBuilder("<EventList>");
			for (Event e : events(params))
				list.append(xml(e));
			body = list.append("</EventList>").toString();
		} else if ("SimpleMasterDataQuery".equals(queryName)) {
			body = masterData(params);
		} else {
			throw new EpcisServer.Fault("NoSuchNameException", "no query " + queryName);
		}
		return "<return><resultsBody>" + body + "</resultsBody></return>";
	}

	private List<Event> events(Map<String, List<String>> params) throws EpcisServer.Fault {
		List<Event> list = replay(null);
		boolean descending = false;
		int limit = -1;
		for (Map.Entry<String, List<String>> p : params.entrySet()) {
			List<String> v = p.getValue();
			String name = p.getKey();
			if (name.equals("eventType")) {
				list.removeIf(e -> !v.contains(e.aggregation ? "AggregationEvent" : "ObjectEvent"));
			} else if (name.equals("EQ_action")) {
				list.removeIf(e -> !v.contains(e.action));
			} else if (name.equals("MATCH_epc")) {
				list.removeIf(e -> Collections.disjoint(e.epcs, v));
			} else if (name.equals("WD_readPoint")) {
				Set<String> points = descendants(v);
				list.removeIf(e -> !points.contains(e.readPoint));
			} else if (name.equals("GE_eventTime")) {
				long t = time(v.get(0));
				list.removeIf(e -> e.time < t);
			} else if (name.equals("LT_eventTime")) {
				long t = time(v.get(0));
				list.removeIf(e -> e.time >= t);
			} else if (name.equals("orderBy") && v.equals(Collections.singletonList("eventTime"))) {
				// the order kept
			} else if (name.equals("orderDirection") && (v.contains("ASC") || v.contains("DESC"))) {
				descending = v.contains("DESC");
			} else if (name.equals("eventCountLimit") && v.get(0).matches("\\d+")) {
				limit = Integer.parseInt(v.get(0));
			} else {
				throw new EpcisServer.Fault("QueryParameterException", "parameter " + name + "=" + v + " not supported");
			}
		}
		if (descending)
			Collections.reverse(list);
		return limit >= 0 && list.size() > limit ? list.subList(0, limit) : list;
	}

	/** @return the ids and every id below them in the vocabularies' children */
	private Set<String> descendants(List<String> ids) {
		Set<String> all = new LinkedHashSet<String>(ids);
		for (boolean grown = true; grown;) {
			grown = false;
			synchronized (vocabularies) {
				for (Map<String, VocabularyElement> v : vocabularies.values())
					for (Map.Entry<String, VocabularyElement> ve : v.entrySet())
						if (all.contains(ve.getKey()))
							grown |= all.addAll(ve.getValue().children);
			}
		}
		return all;
	}

	private String masterData(Map<String, List<String>> params) throws EpcisServer.Fault {
		Set<String> names = new HashSet<String>(params.keySet());
		names.removeAll(java.util.Arrays.asList("vocabularyName", "EQ_name", "includeAttributes", "includeChildren"));
		if (!names.isEmpty()) {
			throw new EpcisServer.Fault("QueryParameterException", "parameters " + names + " not supported");
		}
		boolean attributes = params.containsKey("includeAttributes") && params.get("includeAttributes").contains("true");
		boolean children = params.containsKey("includeChildren") && params.get("includeChildren").contains("true");
		StringBuilder out = new StringBuilder("<VocabularyList>");
		synchronized (vocabularies) {
			for (Map.Entry<String, Map<String, VocabularyElement>> v : vocabularies.entrySet()) {
				if (params.containsKey("vocabularyName") && !params.get("vocabularyName").contains(v.getKey()))
					continue;
				out.append("<Vocabulary type=\"").append(EpcisServer.escape(v.getKey())).append("\"><VocabularyElementList>");
				for (Map.Entry<String, VocabularyElement> ve : v.getValue().entrySet()) {
					if (params.containsKey("EQ_name") && !params.get("EQ_name").contains(ve.getKey()))
						continue;
					out.append("<VocabularyElement id=\"").append(EpcisServer.escape(ve.getKey())).append("\">");
					for (Map.Entry<String, String> a : attributes ? ve.getValue().attributes.entrySet() : Collections.<String, String> emptyMap().entrySet())
						out.append("<attribute id=\"").append(EpcisServer.escape(a.getKey())).append("\">").append(EpcisServer.escape(a.getValue())).append("</attribute>");
					if (children && !ve.getValue().children.isEmpty()) {
						out.append("<children>");
						for (String id : ve.getValue().children)
							out.append(EpcisServer.element("id", id));
						out.append("</children>");
					}
					out.append("</VocabularyElement>");
				}
				out.append("</VocabularyElementList></Vocabulary>");
			}
		}
		return out.append("</VocabularyList>").toString();
	}

	/** @return the node without the white space between its elements */
	private static Node trim(Node n) {
		for (Node c = n.getFirstChild(); c != null;) {
			Node next = c.getNextSibling();
			if (c.getNodeType() == Node.TEXT_NODE && c.getNodeValue().trim().isEmpty() && n.getChildNodes().getLength() > 1)
				n.removeChild(c);
			else
				trim(c);
			c = next;
		}
		return n;
	}

	/** @return the event as it came, its extension fields in an extension element */
	private static String xml(Event e) {
		try {
			Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element copy = d.createElement(e.aggregation ? "AggregationEvent" : "ObjectEvent");
			Element extension = d.createElement("extension");
			for (Node c = e.element.getFirstChild(); c != null; c = c.getNextSibling()) {
				if (c instanceof Element && c.getNamespaceURI() == null)
					copy.appendChild(trim(d.importNode(c, true)));
			}
			for (Map.Entry<String, String> f : e.fields.entrySet())
				extension.appendChild(d.createElement(f.getKey())).setTextContent(f.getValue());
			if (extension.hasChildNodes())
				copy.appendChild(extension);
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter out = new StringWriter();
			t.transform(new DOMSource(copy), new StreamResult(out));
			return out.toString();
		} catch (Exception x) {
			throw new IllegalStateException(x);
		}
	}
}
