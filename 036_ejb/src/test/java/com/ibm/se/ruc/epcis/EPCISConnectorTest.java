/*
 * Exercises the EPCIS connector over its JMS action topics and its remote bean. Each action sends
 * a sample event on ibmse/rucaction/epcisconnector/<action> and waits for the reply on the
 * matching rucreply topic; publishing actions also read what arrived at their destination. One
 * connection and session, opened and started in setUp, serve every send. Replies become maps of
 * their payload attributes, and generated documents are parsed with a namespace-aware DOM parser
 * so elements can be found by local name.
 */
package com.ibm.se.ruc.epcis;

import static org.junit.Assert.*;

import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.epcis.ejb.slsb.EPCISRemote;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;

import stubs.appserver.AppServer;

/**
 * The EPCIS connector as the start deploys 036: the EPCIS document of an event, sent to the EPCIS
 * queue or published outbound.
 */
public class EPCISConnectorTest {

	private AppServer server;
	/**
	 * Opened and started in setUp and closed in tearDown before the server stops; every consumer
	 * and producer in the tests comes from session.
	 */
	private javax.jms.Connection con;
	private Session session;

	@Before
	public void setUp() throws Exception {
		server = AppServer.start();
		con = server.getConnectionFactory().createConnection();
		session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
		con.start();
	}

	@After
	public void tearDown() throws Exception {
		con.close();
		server.stop();
	}

	private static Document parse(String xml) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		// getElementsByTagNameNS needs namespace awareness; without it, lookups such as the lot
		// element in the extension namespace would find nothing.
		f.setNamespaceAware(true);
		return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	private static String text(Document d, String tag) {
		// The wildcard matches the local name in any namespace. Only the first match is read, and
		// if no element is found, item(0) is null and the call throws.
		return d.getElementsByTagNameNS("*", tag).item(0).getTextContent();
	}

	/** Publishes the sample to the topic of its action; returns the reply and what came on the destination. */
	private Message[] send(String action, javax.jms.Destination to) throws Exception {
		// Both consumers are created before the producer sends, because a topic message sent
		// before a subscriber exists does not reach it.
		MessageConsumer replies = session.createConsumer(session.createTopic("ibmse/rucreply/epcisconnector/" + action));
		MessageConsumer out = to == null ? null : session.createConsumer(to);
		// The sample's name follows the action, so generate reads /samples/epcis-generate.xml.
		String text = new String(getClass().getResourceAsStream("/samples/epcis-" + action + ".xml").readAllBytes(), StandardCharsets.UTF_8);
		session.createProducer(session.createTopic("ibmse/rucaction/epcisconnector/" + action)).send(session.createTextMessage(text));
		Message reply = replies.receive(10000);
		assertNotNull("no reply to " + action, reply);
		// The second element is null when no destination is given or when nothing arrives within 5
		// seconds.
		return new Message[] { reply, out == null ? null : out.receive(5000) };
	}

	private static Map<String, String> reply(Message m) throws Exception {
		ISensorEvent answer = WSEResourceLocator.singleton().getEventConverter().fromXMLString(((TextMessage) m).getText());
		Map<String, String> values = new HashMap<String, String>();
		// The payload group is named after the reply's event type. Each value goes through
		// String.valueOf, so a null value becomes the text null.
		for (com.ibm.sensorevent.model.generic.GenericAttribute a : answer.getPayload().getGroup(answer.getHeader().getEventType()).getAttributes())
			values.put(a.getName(), String.valueOf(a.getValue()));
		return values;
	}

	@Test
	public void generatePublishAndPublishOutbound() throws Exception {
		// No destination is passed for generate, so only the reply is checked.
		Map<String, String> generated = reply(send("generate", null)[0]);
		assertEquals("success", generated.get("status"));
		// RUCMDBRESULT carries the generated EPCIS document as XML text, which is parsed before it
		// is inspected.
		Document d = parse(generated.get("RUCMDBRESULT"));
		assertEquals(3, d.getElementsByTagName("epc").getLength());
		assertEquals("ADD", text(d, "action"));
		assertEquals("dock-door-1", text(d, "id"));
		assertEquals("2010-01-01T10:04:00Z", text(d, "eventTime"));
		assertEquals("L-100", d.getElementsByTagNameNS("urn:ibm:se:epcis:extension", "lot").item(0).getTextContent());

		// publish delivers the document to the ibmse/epcis queue, where the consumer receives it
		// as a text message.
		Message[] published = send("publish", session.createQueue("ibmse/epcis"));
		assertEquals("success", reply(published[0]).get("status"));
		assertEquals("ADD", text(parse(((TextMessage) published[1]).getText()), "action"));

		Message[] outbound = send("publishoutbound", session.createTopic("ibmse/outbound/epcis"));
		assertEquals("success", reply(outbound[0]).get("status"));
		// Outbound messages carry the ibmse_outbound property set to true.
		assertEquals(Boolean.TRUE, outbound[1].getObjectProperty("ibmse_outbound"));
	}

	@Test
	public void aggregationDocumentsThroughTheBean() throws Exception {
		EPCISRemote bean = (EPCISRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/EPCIS", EPCISRemote.class);
		Map<String, Object> payload = new HashMap<String, Object>();
		payload.put("com.ibm.premises.reusable.taglist", Arrays.asList("pallet-1", "case-1", "case-2"));
		payload.put("EVENTTYPE", "AggregationEvent");
		payload.put("parentId", "pallet-1");
		// The tag list includes the parent, yet childEPCs holds only two nodes, so the parent is
		// not repeated among the children. No action is put in the payload, and the document's
		// action comes out as OBSERVE.
		Document d = parse(bean.generateEPCISXMLMap(payload));
		assertEquals("pallet-1", text(d, "parentID"));
		assertEquals(2, d.getElementsByTagNameNS("*", "childEPCs").item(0).getChildNodes().getLength());
		assertEquals("OBSERVE", text(d, "action"));
		payload.put("EVENTTYPE", "QuantityEvent");
		// QuantityEvent is rejected with a ReusableComponentException whose message names the
		// type.
		try {
			bean.generateEPCISXMLMap(payload);
			fail("an event type the connector does not make");
		} catch (ReusableComponentException e) {
			assertTrue(e.getMessage().contains("QuantityEvent"));
		}
	}
}
