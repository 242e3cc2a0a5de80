/*
 * Drives the BAE component through its JMS topics and then through its remote bean. The test
 * subscribes to the generate reply, publish reply and outbound topics, then sends the generate and
 * publishoutbound samples to their action topics. The generate reply must carry status success and
 * a document holding values from the sample. Publishing must produce both a reply and an outbound
 * message flagged ibmse_outbound. Finally a map-only bean call is checked for its default source
 * id.
 */
package com.ibm.se.ruc.bae;

import static org.junit.Assert.*;

import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.bae.ejb.slsb.BAERemote;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.generic.IGenericGroup;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.appserver.AppServer;

/** The BAE component as the start deploys 033: the business event document of an event, and that document published outbound. */
public class BAETest {

	private AppServer server;

	@Before
	public void setUp() throws Exception {
		server = AppServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void generateAndPublishOutbound() throws Exception {
		javax.jms.Connection con = server.getConnectionFactory().createConnection();
		try {
			Session session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
			// All three consumers exist before anything is sent, because a non-durable topic
			// subscriber gets only messages published after it subscribes.
			MessageConsumer generated = session.createConsumer(session.createTopic("ibmse/rucreply/bae/generate"));
			MessageConsumer published = session.createConsumer(session.createTopic("ibmse/rucreply/bae/publishoutbound"));
			MessageConsumer outbound = session.createConsumer(session.createTopic("ibmse/outbound/bae"));
			// Delivery starts only after start, so no consumer receives anything earlier.
			con.start();
			for (String action : new String[] { "generate", "publishoutbound" }) {
				String text = new String(getClass().getResourceAsStream("/samples/bae-" + action + ".xml").readAllBytes(), StandardCharsets.UTF_8);
				session.createProducer(session.createTopic("ibmse/rucaction/bae/" + action)).send(session.createTextMessage(text));
			}
			// Waits up to ten seconds; receive returns null on timeout, which would fail at
			// getText.
			TextMessage reply = (TextMessage) generated.receive(10000);
			ISensorEvent answer = WSEResourceLocator.singleton().getEventConverter().fromXMLString(reply.getText());
			// The reply payload group is named after the reply event type.
			IGenericGroup values = answer.getPayload().getGroup("rucreply/bae/generate");
			assertEquals("success", values.getStringAttributeValue("status"));
			String document = values.getStringAttributeValue("RUCMDBRESULT");
			assertTrue(document, document.contains("<tag>urn:epc:tag:sgtin-96:3.0614141.107346.2</tag>"));
			assertTrue(document, document.contains("<value name=\"orderId\">order-7</value>"));
			assertTrue(document, document.contains("<value name=\"bizStep\">shipping</value>"));

			assertNotNull(published.receive(10000));
			// Shorter wait than for the replies, since the outbound message is expected by the
			// time the publish reply has arrived.
			TextMessage out = (TextMessage) outbound.receive(5000);
			assertEquals(Boolean.TRUE, out.getObjectProperty("ibmse_outbound"));
			assertTrue(out.getText().contains("eventId=\"bae-publishoutbound-1\""));
		} finally {
			con.close();
		}
		// The remote bean call runs after the JMS connection is closed, so it does not depend on
		// that session.
		BAERemote bean = (BAERemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/BAE", BAERemote.class);
		assertTrue(bean.generateBAEMap(Collections.singletonMap("orderId", "order-8")).contains("sourceId=\"RUCAPICALLER\""));
	}
}
