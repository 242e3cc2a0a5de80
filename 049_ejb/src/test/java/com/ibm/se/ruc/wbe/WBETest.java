/*
 * Drives the WBE component through its JMS action topics (generate, publish, publishoutbound) and
 * through the remote bean. It checks the generated XML document and the messages that reach the
 * engine topic and the outbound topic. One connection and session, opened in setUp, serve the
 * whole test. Each reply is read back as an event whose payload group is named after the reply
 * topic.
 */
package com.ibm.se.ruc.wbe;

import static org.junit.Assert.*;

import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.utils.agent.AbstractRUCAgent;
import com.ibm.se.ruc.wbe.ejb.slsb.WBERemote;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.generic.IGenericGroup;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.appserver.AppServer;

/**
 * The rule engine component as the start deploys 049: an event's rule engine document generated,
 * published to the rule engine's topic and outbound, from the handler and the bean.
 */
public class WBETest {

	static final String T = "urn:epc:tag:sgtin-96:3.0614141.107346.";

	private AppServer server;
	private javax.jms.Connection con;
	private Session session;

	@Before
	public void setUp() throws Exception {
		server = AppServer.start();
		// send and the test's own consumers share this connection and session. tearDown closes the
		// connection before stopping the server.
		con = server.getConnectionFactory().createConnection();
		session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
		con.start();
	}

	@After
	public void tearDown() throws Exception {
		con.close();
		server.stop();
	}

	/** Publishes the sample to the topic of its action and returns the reply's payload group. */
	private IGenericGroup send(String action, String file) throws Exception {
		// A fresh reply consumer is made on each call, before publishing, since a non-durable
		// subscriber misses earlier messages. It is closed once the reply has arrived.
		MessageConsumer replies = session.createConsumer(session.createTopic("ibmse/rucreply/wbe/" + action));
		String text = new String(getClass().getResourceAsStream("/samples/" + file).readAllBytes(), StandardCharsets.UTF_8);
		session.createProducer(session.createTopic("ibmse/rucaction/wbe/" + action)).send(session.createTextMessage(text));
		TextMessage reply = (TextMessage) replies.receive(10000);
		assertNotNull("no reply to " + file, reply);
		replies.close();
		return WSEResourceLocator.singleton().getEventConverter().fromXMLString(reply.getText()).getPayload().getGroup("rucreply/wbe/" + action);
	}

	@Test
	public void generateAndPublish() throws Exception {
		// Both consumers exist before any action is sent, so they catch what the later publish
		// steps put on the engine and outbound topics.
		MessageConsumer engine = session.createConsumer(session.createTopic("WBE/send/events"));
		MessageConsumer outbound = session.createConsumer(session.createTopic("ibmse/outbound/wbe"));
		IGenericGroup generated = send("generate", "wbe-generate.xml");
		assertEquals("success", generated.getStringAttributeValue("status"));
		String xml = generated.getStringAttributeValue("RUCMDBRESULT");
		// The generated event is named after its action topic and lists the tag elements before
		// the field elements.
		assertTrue(xml, xml.contains("<event name=\"rucaction/wbe/generate\" id=\"wb-1\" source=\"dock-door-1\" time=\"2010-01-01T10:00:00Z\">"
				+ "<tag>" + T + 1 + "</tag><tag>" + T + 2 + "</tag><field name=\"asnId\">ASN-1</field><field name=\"status\">shipped</field></event>"));
		// The same document is also expected under the component's result attribute.
		assertEquals(xml, generated.getStringAttributeValue("com.ibm.premises.reusable.wbe.result"));

		assertEquals("success", send("publish", "wbe-publish.xml").getStringAttributeValue("status"));
		assertTrue(((TextMessage) engine.receive(5000)).getText().contains("<field name=\"asnId\">ASN-1</field>"));
		send("publishoutbound", "wbe-publishoutbound.xml");
		Message out = outbound.receive(5000);
		assertTrue(((TextMessage) out).getText().contains("<tag>" + T + 2 + "</tag><field name=\"asnId\">ASN-2</field>"));
		assertTrue(out.getBooleanProperty("ibmse_outbound"));

		WBERemote bean = (WBERemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/WBE", WBERemote.class);
		// LinkedHashMap keeps insertion order, which is the order tag, asnId, pallet that the
		// assertion below expects.
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		values.put(AbstractRUCAgent.TAG_KEY, T + 3);
		values.put("asnId", "ASN-3");
		// A nested map is expected to come out as a field element holding its own field elements.
		values.put("pallet", java.util.Collections.singletonMap("level", "2"));
		ISensorEvent ise = IBMSensorEvent.getInstance("ruc/wbe", values);
		assertTrue(bean.generateWBEXMLEvent(ise).contains("<tag>" + T + 3 + "</tag><field name=\"asnId\">ASN-3</field><field name=\"pallet\"><field name=\"level\">2</field></field>"));
		bean.publishToWBEEvent(ise);
		// The engine consumer already took the ASN-1 message above, so the next message it
		// receives is expected to be this bean publish.
		assertTrue(((TextMessage) engine.receive(5000)).getText().contains("ASN-3"));
	}
}
