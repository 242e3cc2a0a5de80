/*
 * Starts the application server, inserts two locations into SAGE.LOCATION and opens a JMS session.
 * The test publishes sample events to an action topic, reads each reply's status, and checks the
 * stored tag history through the store's remote interface. tearDown closes the connection before
 * stopping the server.
 */
package com.ibm.se.ruc.observation;

import static org.junit.Assert.*;

import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.backend.ejb.slsb.DBIntegrationRemote;
import com.ibm.se.ruc.observation.ejb.slsb.ObservationRemote;
import com.ibm.se.ruc.utils.exceptions.ObservationRUCException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.appserver.AppServer;

/**
 * The Observation component as the start deploys 041, with the event store (032) as its backend:
 * events of both forms observed through the handler and the bean, and found in the store.
 */
public class ObservationTest {

	/**
	 * Tag prefix of the samples; T + 2 is read once in each of the two samples.
	 */
	static final String T = "urn:epc:tag:sgtin-96:3.0614141.107346.";

	private AppServer server;
	private javax.jms.Connection con;
	private Session session;

	@Before
	public void setUp() throws Exception {
		server = AppServer.start();
		try (java.sql.Connection c = server.getDataSource().getConnection()) {
			c.createStatement().execute("INSERT INTO SAGE.LOCATION (LOCATION_ID) VALUES ('dock-door-1'), ('dock-door-2')");
		}
		con = server.getConnectionFactory().createConnection();
		session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
		con.start();
	}

	@After
	public void tearDown() throws Exception {
		con.close();
		server.stop();
	}

	static String sample(String file) throws Exception {
		return new String(ObservationTest.class.getResourceAsStream("/samples/" + file).readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Publishes the sample to the topic of its action and returns the reply's status. */
	private String send(String action, String file) throws Exception {
		// The reply consumer exists before the event is sent, since a topic delivers only to
		// current subscribers and a fast reply would otherwise be lost.
		MessageConsumer replies = session.createConsumer(session.createTopic("ibmse/rucreply/observation/" + action));
		session.createProducer(session.createTopic("ibmse/rucaction/observation/" + action)).send(session.createTextMessage(sample(file)));
		TextMessage reply = (TextMessage) replies.receive(10000);
		assertNotNull("no reply to " + file, reply);
		replies.close();
		ISensorEvent answer = WSEResourceLocator.singleton().getEventConverter().fromXMLString(reply.getText());
		// The status sits in a payload group named after the reply topic without its ibmse/
		// prefix.
		return answer.getPayload().getGroup("rucreply/observation/" + action).getStringAttributeValue("status");
	}

	@Test
	public void observeEventsOfBothForms() throws Exception {
		assertEquals("success", send("observe", "observe.xml"));
		assertEquals("success", send("observe", "observe-sdo.xml"));
		DBIntegrationRemote store = (DBIntegrationRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/DBIntegration", DBIntegrationRemote.class);
		Map<String, Object>[] tag2 = store.getTagLocationHistory(T + 2, null, null, 0, null, null);
		// One history entry per observed sample, checked in the order the store returns them.
		assertEquals(2, tag2.length);
		assertEquals("urn:epc:id:sgln:0614141.00002.0", tag2[0].get("readPoint"));
		assertEquals("urn:epc:id:sgln:0614141.00001.0", tag2[1].get("readPoint"));

		ObservationRemote bean = (ObservationRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/Observation", ObservationRemote.class);
		// The sample is reused with tag 3 changed to tag 4 and id obs-2 changed to obs-3, so the
		// direct bean call stores one reading of a new tag.
		bean.observe(sample("observe-sdo.xml").replace(T + 3, T + 4).replace("obs-2", "obs-3"));
		assertEquals(1, store.getTagLocationHistory(T + 4, null, null, 0, null, null).length);
		try {
			// A document with no event in it is refused with ObservationRUCException.
			bean.observe("<observation/>");
			fail();
		} catch (ObservationRUCException expected) {
		}
	}
}
