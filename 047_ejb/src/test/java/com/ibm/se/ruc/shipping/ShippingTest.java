/*
 * Each test starts the application server stub and keeps one JMS connection and session in fields
 * until tearDown. send publishes a sample to a shipping action topic and returns the status of the
 * reply on the matching reply topic. shipALoadPlan takes load plan LP-1 at dock-door-4 through
 * add, start, ship, stop and query via the handlers, checks the published report, then reads and
 * removes the plan. loadPlansThroughTheBean does the same with bean calls for LP-2 at dock-door-5,
 * rewriting the samples' door and plan id, and checks the computed result.
 */
package com.ibm.se.ruc.shipping;

import static org.junit.Assert.*;

import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.shipping.ejb.slsb.ShippingRemote;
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
 * The Shipping component as the start deploys 047: a load plan added, shipped at its dock door
 * (started, fed, stopped) and its result published and read; the bean's load plan calls.
 */
public class ShippingTest {

	/**
	 * Tag URI prefix; tests append a serial number such as 4, 5 or 6.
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
		// Consumers on this connection receive nothing until it is started.
		con.start();
	}

	@After
	public void tearDown() throws Exception {
		con.close();
		server.stop();
	}

	static String sample(String file) throws Exception {
		return new String(ShippingTest.class.getResourceAsStream("/samples/" + file).readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Publishes the sample to the topic of its action and returns the reply's status. */
	private String send(String action, String file) throws Exception {
		// Subscribed before publishing so that the reply is not lost.
		MessageConsumer replies = session.createConsumer(session.createTopic("ibmse/rucreply/shipping/" + action));
		session.createProducer(session.createTopic("ibmse/rucaction/shipping/" + action)).send(session.createTextMessage(sample(file)));
		TextMessage reply = (TextMessage) replies.receive(10000);
		assertNotNull("no reply to " + file, reply);
		// Closed after one reply so that later calls on the shared session do not leave extra
		// subscribers on the reply topic.
		replies.close();
		ISensorEvent answer = WSEResourceLocator.singleton().getEventConverter().fromXMLString(reply.getText());
		return answer.getPayload().getGroup("rucreply/shipping/" + action).getStringAttributeValue("status");
	}

	@Test
	public void shipALoadPlan() throws Exception {
		// Created before the query is sent so that the report it publishes is caught.
		MessageConsumer results = session.createConsumer(session.createTopic("ibmse/ruc/shipping/report"));
		assertEquals("success", send("add", "loadplan-add.xml"));
		// Starting a plan that was never added fails.
		assertEquals("failure", send("start", "ship-start-unknown.xml"));
		assertEquals("success", send("start", "ship-start.xml"));
		assertEquals("success", send("ship", "ship.xml"));
		assertEquals("success", send("stop", "ship-stop.xml"));
		// A second stop for the same plan fails.
		assertEquals("failure", send("stop", "ship-stop.xml"));
		assertEquals("success", send("query", "ship-query.xml"));
		IGenericGroup result = WSEResourceLocator.singleton().getEventConverter().fromXMLString(((TextMessage) results.receive(5000)).getText())
				.getPayload().getGroup("ruc/shipping/report");
		assertEquals("shipped", result.getStringAttributeValue("status"));
		assertEquals("TRUCK-7", result.getStringAttributeValue("carrier"));
		// The report carries the carrier from the plan and marks the shipment complete.
		assertTrue(result.getBooleanAttributeValue("complete"));

		ShippingRemote bean = (ShippingRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/Shipping", ShippingRemote.class);
		// Tags 4 and 5 were read by ship.xml and stay recorded on the plan after it is stopped.
		assertEquals(Arrays.asList(T + 4, T + 5), (List<?>) bean.getLoadPlan("dock-door-4", "LP-1").get("shippedTags"));
		assertEquals("success", send("remove", "loadplan-remove.xml"));
		// The plan is already gone, so a second removal fails.
		assertEquals("failure", send("remove", "loadplan-remove.xml"));
		assertEquals(0, bean.getLoadPlans("dock-door-4").length);
	}

	@Test
	public void loadPlansThroughTheBean() throws Exception {
		ShippingRemote bean = (ShippingRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/Shipping", ShippingRemote.class);
		Map<String, Object> plan = new HashMap<String, Object>();
		plan.put("loadPlanId", "LP-2");
		// Tag 6 is the only tag this plan expects.
		plan.put("com.ibm.premises.reusable.taglist", new String[] { T + 6 });
		bean.addLoadPlanMap("dock-door-5", plan);
		bean.startShipping(sample("ship-start.xml").replace("dock-door-4", "dock-door-5").replace("LP-1", "LP-2"));
		// Only the door is rewritten in the ship sample; the result below still counts its reads
		// against LP-2.
		bean.ship(sample("ship.xml").replace("dock-door-4", "dock-door-5"));
		bean.stopShipping(sample("ship-stop.xml").replace("dock-door-4", "dock-door-5").replace("LP-1", "LP-2"));
		Map result = bean.getShippingResult(sample("ship-query.xml").replace("dock-door-4", "dock-door-5").replace("LP-1", "LP-2"));
		// ship.xml reads tags 4 and 5 while the plan expects only tag 6, so 4 and 5 come back
		// unexpected and 6 missing.
		assertEquals(Arrays.asList(T + 4, T + 5), (List<?>) result.get("unexpectedTags"));
		assertEquals(Arrays.asList(T + 6), (List<?>) result.get("missingTags"));
		try {
			// The plan was already stopped by stopShipping above, so stopping it again by id
			// throws.
			bean.stopShippingLoad("dock-door-5", "LP-2");
			fail();
		} catch (Exception expected) {
			assertTrue(expected.getMessage().contains("not under way"));
		}
	}
}
