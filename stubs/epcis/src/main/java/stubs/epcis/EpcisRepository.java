package stubs.epcis;

import java.io.StringReader;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Stand-in for the EPCIS repository the suite sends its events to (not rebuilt): it reads the
 * EPCIS 1.0 documents that arrive on the EPCIS queue (setting se.epcis.queue, default ibmse/epcis)
 * on the server's broker and keeps their ObjectEvents and AggregationEvents, with their extension
 * fields, in this JVM. Its answers replay the kept events in event-time order: a tag's item fields
 * are those of its last ADD object event (cleared by a DELETE), a parent's children those its ADD
 * aggregations added and its DELETE aggregations did not take out again.
 */
public class EpcisRepository {

	/** One kept event: its kind, time, action, tags, parent and extension fields. */
	static class Event {
		boolean aggregation;
		long time;
		String action;
		String parent;
		final List<String> epcs = new ArrayList<String>();
		final Map<String, String> fields = new LinkedHashMap<String, String>();
	}

	private final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

	/** A repository reading the queue on the server's broker from now on. */
	public EpcisRepository() throws Exception {
		ConnectionFactory cf = (ConnectionFactory) new InitialContext().lookup("jms/ibmsensoreventQCF");
		Connection con = cf.createConnection();
		Session session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
		session.createConsumer(session.createQueue(System.getProperty("se.epcis.queue", "ibmse/epcis"))).setMessageListener(m -> {
			try {
				add(((TextMessage) m).getText());
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		con.start();
	}

	/** Keeps the events of an EPCIS document. */
	void add(String document) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Element root = f.newDocumentBuilder().parse(new InputSource(new StringReader(document))).getDocumentElement();
		for (Node n = root.getElementsByTagName("EventList").item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Event e = new Event();
				e.aggregation = "AggregationEvent".equals(n.getLocalName());
				for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
					if (!(c instanceof Element)) {
						continue;
					}
					String name = c.getLocalName();
					String text = c.getTextContent().trim();
					if (name.equals("epcList") || name.equals("childEPCs")) {
						for (Node epc = c.getFirstChild(); epc != null; epc = epc.getNextSibling())
							if (epc instanceof Element)
								e.epcs.add(epc.getTextContent().trim());
					} else if (name.equals("eventTime")) {
						e.time = Instant.parse(text).toEpochMilli();
					} else if (name.equals("action")) {
						e.action = text;
					} else if (name.equals("parentID")) {
						e.parent = text;
					} else if (c.getNamespaceURI() != null) {
						e.fields.put(name, text);
					}
				}
				events.add(e);
			}
		}
	}

	private List<Event> replay(boolean aggregation) {
		List<Event> list = new ArrayList<Event>();
		synchronized (events) {
			for (Event e : events)
				if (e.aggregation == aggregation)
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
}
