/*
 * Each test starts the application server stub and opens one JMS connection and session, kept in
 * fields for the whole test and closed in tearDown. send subscribes to an action's reply topic,
 * publishes a sample to that action's topic, waits for the reply, closes its consumer and returns
 * the reply's status. receiveAnOrder takes one order through add, start, receive, stop and query
 * via the handlers, then reads it back and removes it while checking through the remote bean.
 * ordersThroughTheBean covers the same steps with bean calls only, at a second dock door.
 */
package com.ibm.se.ruc.receiving;

import static org.junit.Assert.*;

import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.receiving.ejb.slsb.ReceivingRemote;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.generic.IGenericGroup;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.appserver.AppServer;

/**
 * The Receiving component as the start deploys 044: an order added, received at its dock door
 * (started, fed, stopped) and its result published and read; the bean's order calls.
 */
public class ReceivingTest {

	/**
	 * Tag URI prefix; tests append a serial, so T + 3 is the tag whose URI ends in ".3".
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
		// Without start, consumers on this connection receive nothing, though producers could
		// still send.
		con.start();
	}

	@After
	public void tearDown() throws Exception {
		// Closing the connection also closes the session and any consumer still open on it, such
		// as the report consumer of receiveAnOrder.
		con.close();
		server.stop();
	}

	static String sample(String file) throws Exception {
		return new String(ReceivingTest.class.getResourceAsStream("/samples/" + file).readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Publishes the sample to the topic of its action and returns the reply's status. */
	private String send(String action, String file) throws Exception {
		// Subscribed before publishing so that the reply is not missed.
		MessageConsumer replies = session.createConsumer(session.createTopic("ibmse/rucreply/receiving/" + action));
		session.createProducer(session.createTopic("ibmse/rucaction/receiving/" + action)).send(session.createTextMessage(sample(file)));
		TextMessage reply = (TextMessage) replies.receive(10000);
		assertNotNull("no reply to " + file, reply);
		// Each call subscribes anew on the shared session. Closing here keeps a stale subscriber
		// on the same reply topic from piling up replies to later calls.
		replies.close();
		ISensorEvent answer = WSEResourceLocator.singleton().getEventConverter().fromXMLString(reply.getText());
		return answer.getPayload().getGroup("rucreply/receiving/" + action).getStringAttributeValue("status");
	}

	@Test
	public void receiveAnOrder() throws Exception {
		// Created before the query is sent so that the report it publishes is caught.
		MessageConsumer results = session.createConsumer(session.createTopic("ibmse/ruc/receiving/report"));
		assertEquals("success", send("add", "order-add.xml"));
		// A second add of the same order is refused.
		assertEquals("failure", send("add", "order-add.xml"));
		assertEquals("failure", send("start", "order-start-unknown.xml"));
		assertEquals("success", send("start", "order-start.xml"));
		assertEquals("success", send("receive", "order-receive.xml"));
		assertEquals("success", send("stop", "order-stop.xml"));
		// Once receiving has stopped, further reads for the order are refused.
		assertEquals("failure", send("receive", "order-receive.xml"));
		assertEquals("success", send("query", "order-query.xml"));
		IGenericGroup result = WSEResourceLocator.singleton().getEventConverter().fromXMLString(((TextMessage) results.receive(5000)).getText())
				.getPayload().getGroup("ruc/receiving/report");
		assertEquals("received", result.getStringAttributeValue("status"));
		// With tags 1, 2 and 7 received (see receivedTags below), the order's list leaves tag 3
		// missing and tag 7 unexpected.
		assertArrayEquals(new String[] { T + 3 }, result.getStringAttributeArrayValue("missingTags"));
		assertArrayEquals(new String[] { T + 7 }, result.getStringAttributeArrayValue("unexpectedTags"));

		ReceivingRemote bean = (ReceivingRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/Receiving", ReceivingRemote.class);
		Map order = bean.getOrder("dock-door-1", "PO-1");
		assertEquals("ACME", order.get("supplier"));
		assertEquals(Arrays.asList(T + 1, T + 2, T + 7), (List<?>) order.get("receivedTags"));
		assertNull(bean.getOrder("dock-door-1", "PO-9"));
		// Incomplete, in line with tag 3 still missing.
		assertEquals(Boolean.FALSE, bean.getReceivingResult(sample("order-query.xml")).get("complete"));
		assertEquals("success", send("remove", "order-remove.xml"));
		assertEquals(0, bean.getOrders("dock-door-1").length);
	}

	@Test
	public void ordersThroughTheBean() throws Exception {
		ReceivingRemote bean = (ReceivingRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/Receiving", ReceivingRemote.class);
		Map<String, Object> order = new HashMap<String, Object>();
		order.put("orderId", "PO-2");
		// Here the tag list is one comma-joined string rather than an array.
		order.put("com.ibm.premises.reusable.taglist", T + 4 + "," + T + 5);
		bean.addOrderMap("dock-door-2", order);
		assertEquals(1, bean.getOrders("dock-door-2").length);
		// Turns the add sample into a start request for PO-2 at dock-door-2 by rewriting its
		// action topic, door and order id.
		bean.startReceiving(sample("order-add.xml").replace("rucaction/receiving/add", "rucaction/receiving/start").replace("dock-door-1", "dock-door-2")
				.replace("PO-1", "PO-2"));
		assertEquals("ongoing", bean.getOrder("dock-door-2", "PO-2").get("status"));
		bean.stopReceivingOrder("dock-door-2", "PO-2");
		assertEquals("received", bean.getOrder("dock-door-2", "PO-2").get("status"));
		try {
			// PO-9 was never added at dock-door-2, so the call must throw, and its message names
			// the order.
			bean.startReceivingOrder("dock-door-2", "PO-9");
			fail();
		} catch (Exception expected) {
			assertTrue(expected.getMessage().contains("PO-9"));
		}
	}
}
