/*
 * Starts the application server and a JMS session, then runs one packing list through its whole
 * life. Events go to action topics and the reply status is read, while packBox and getBoxTypes are
 * called on the bean directly. The report published after the query is decoded and its boxes are
 * checked.
 */
package com.ibm.se.ruc.orderprocessing;

import static org.junit.Assert.*;

import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.orderprocessing.ejb.slsb.OrderProcessingRemote;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.generic.IGenericGroup;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.appserver.AppServer;

/**
 * The Order Processing component as the start deploys 042: a packing list picked at a station
 * (started, fed, packed into boxes, stopped), its pick-pack report published; the box types.
 */
public class OrderProcessingTest {

	/**
	 * Item tag prefix; T + 1 to T + 4 end up in the two boxes.
	 */
	static final String T = "urn:epc:tag:sgtin-96:3.0614141.107346.";

	private AppServer server;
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

	static String sample(String file) throws Exception {
		return new String(OrderProcessingTest.class.getResourceAsStream("/samples/" + file).readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Publishes the sample to the topic of its action and returns the reply's status. */
	private String send(String action, String file) throws Exception {
		return send(action, action, sample(file));
	}

	/** Publishes the event to the topic of the action and returns the status of the reply to the other. */
	private String send(String action, String replyAction, String event) throws Exception {
		// Subscribing before publishing keeps a fast reply from being lost, since a topic delivers
		// only to existing subscribers.
		MessageConsumer replies = session.createConsumer(session.createTopic("ibmse/rucreply/orderprocessing/" + replyAction));
		session.createProducer(session.createTopic("ibmse/rucaction/orderprocessing/" + action)).send(session.createTextMessage(event));
		TextMessage reply = (TextMessage) replies.receive(10000);
		assertNotNull("no reply to " + event, reply);
		replies.close();
		ISensorEvent answer = WSEResourceLocator.singleton().getEventConverter().fromXMLString(reply.getText());
		return answer.getPayload().getGroup("rucreply/orderprocessing/" + replyAction).getStringAttributeValue("status");
	}

	@Test
	public void pickAndPackAPackingList() throws Exception {
		OrderProcessingRemote bean = (OrderProcessingRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/OrderProcessing", OrderProcessingRemote.class);
		// Created before anything is published, so the report sent after the query is not missed.
		MessageConsumer reports = session.createConsumer(session.createTopic("ibmse/ruc/orderprocessing/report"));
		// A tag read of another event type from the same station, carrying T + 4.
		ISensorEvent read = IBMSensorEvent.getInstance("report/tagread", java.util.Collections.singletonMap("com.ibm.premises.reusable.taglist", new String[] { T + 4 }));
		read.getHeader().setSourceId("station-1");
		String otherType = WSEResourceLocator.singleton().getEventConverter().toXMLString(read);
		// an event of another type does nothing while no list is under way, and is answered as a pick
		assertEquals("success", send("pick", "pick", otherType));
		// A sample pick before start fails, and starting the same list a second time fails.
		assertEquals("failure", send("pick", "pick-1.xml"));
		assertEquals("success", send("start", "pick-start.xml"));
		assertEquals("failure", send("start", "pick-start.xml"));
		assertEquals("success", send("pick", "pick-1.xml"));
		// Packed after pick-1, this first box holds T + 1 and T + 2.
		bean.packBox("PL-1", "SMALL", "station-1");
		assertEquals("success", send("pick", "pick-2.xml"));
		// and counts as picked while one is
		assertEquals("success", send("pick", "pick", otherType));
		bean.packBox("PL-1", "LARGE", "station-1");
		try {
			// HUGE is not among the station's box types, and the exception message names it.
			bean.packBox("PL-1", "HUGE", "station-1");
			fail();
		} catch (Exception expected) {
			assertTrue(expected.getMessage().contains("HUGE"));
		}
		// Stopping an unknown list fails; after the real stop, the query triggers the report.
		assertEquals("failure", send("stop", "pick-stop-unknown.xml"));
		assertEquals("success", send("stop", "pick-stop.xml"));
		assertEquals("success", send("query", "pick-query.xml"));
		ISensorEvent report = WSEResourceLocator.singleton().getEventConverter().fromXMLString(((TextMessage) reports.receive(5000)).getText());
		IGenericGroup list = report.getPayload().getGroup("ruc/orderprocessing/report");
		assertEquals("complete", list.getStringAttributeValue("status"));
		assertEquals("urn:epc:tag:sscc-96:3.0614141.1234567890", list.getStringAttributeValue("boxEPC"));
		assertArrayEquals(new String[] { T + 1, T + 2 }, list.getGroup("boxes").getGroup("box1").getStringAttributeArrayValue("com.ibm.premises.reusable.taglist"));
		// Box 2 holds T + 3 from pick-2 and T + 4 from the other-type read, so that read counted
		// as a pick.
		assertArrayEquals(new String[] { T + 3, T + 4 }, list.getGroup("boxes").getGroup("box2").getStringAttributeArrayValue("com.ibm.premises.reusable.taglist"));
		assertEquals("LARGE", list.getGroup("boxes").getGroup("box2").getStringAttributeValue("boxType"));
		// The station offers three box types, in this order.
		assertEquals(Arrays.asList("SMALL", "MEDIUM", "LARGE"), Arrays.asList(bean.getBoxTypes("station-1")));
	}
}
