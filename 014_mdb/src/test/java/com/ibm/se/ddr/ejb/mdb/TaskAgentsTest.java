/*
 * Starts the stub server with default settings once, and before each test opens a JMS connection
 * and non-transacted, auto-acknowledge session to its broker. Each test subscribes under the
 * "ibmse/" prefix before publishing, because a non-durable topic consumer only gets messages sent
 * after it exists. It then waits up to five seconds for what the agent publishes. Events are built
 * either as SensorEvents XML or as ISensorEvent through the locator's event converter, and read
 * back in the same form. The shortcut flag is a system property, so close clears it after every
 * test to keep the ping tests independent.
 */
package com.ibm.se.ddr.ejb.mdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.se.mdl.sdo.Condition;
import com.ibm.se.mdl.sdo.SensorEvent;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.payload.ValuePayload;

import stubs.appserver.AppServer;

/**
 * The four task agents as the server start deploys them from this module's descriptors: events
 * go in on their topics, what the agents publish is read back from the broker.
 */
public class TaskAgentsTest {

	private static AppServer server;

	/**
	 * Recreated for each test by connect and closed by close.
	 */
	private Connection connection;

	private Session session;

	@BeforeClass
	public static void start() throws Exception {
		server = AppServer.start();
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	@Before
	public void connect() throws Exception {
		connection = server.getConnectionFactory().createConnection();
		session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		// Consumers receive nothing until the connection is started.
		connection.start();
	}

	@After
	public void close() throws Exception {
		// Cleared even when a test never set it, so the next test starts without the shortcut.
		System.clearProperty(ApplicationPingTaskAgent.PROPERTY_SHORTCUT_FLAG);
		connection.close();
	}

	/**
	 * A null selector takes every message; "ibmse_outbound = TRUE" keeps only messages with that
	 * property, leaving out the test's own publish on the same topic.
	 */
	private MessageConsumer listen(String topic, String selector) throws Exception {
		return session.createConsumer(session.createTopic(topic), selector);
	}

	private void send(String topic, String xml) throws Exception {
		session.createProducer(session.createTopic(topic)).send(session.createTextMessage(xml));
	}

	/**
	 * A query ping from reader-1 with one event whose condition status is the given text; the pong
	 * is expected to target reader-1 and to start its status with that text.
	 */
	private static String sdoPing(String status) throws Exception {
		SensorEvents events = SensorEvents.create();
		events.setEventType(ApplicationPingTaskAgent.EVENT_TYPE_QUERY_DIAGNOSTIC_PING);
		events.setSourceId("reader-1");
		SensorEvent event = SensorEvent.create();
		Condition condition = Condition.create();
		condition.setStatus(status);
		event.setCondition(condition);
		events.add(event);
		return events.toXML();
	}

	private static String isePing(String value) throws Exception {
		ISensorEvent ping = IBMSensorEvent.getApplicationPingInstance(ApplicationPingTaskAgent.EBL_APPLICATION_PING);
		ping.getHeader().setSourceId("controller-1");
		((ValuePayload) ping.getPayload()).setValue(value);
		return WSEResourceLocator.singleton().getEventConverter().toXMLString(ping);
	}

	@Test
	public void pingWithShortcutIsAnsweredWithPong() throws Exception {
		// "TRUE" here and "true" in the next test are both expected to turn the shortcut on.
		System.setProperty(ApplicationPingTaskAgent.PROPERTY_SHORTCUT_FLAG, "TRUE");
		MessageConsumer replies = listen("ibmse/" + ApplicationPingTaskAgent.EVENT_TYPE_RESPONSE_DIAGNOSTIC_PING, null);
		send("ibmse/" + ApplicationPingTaskAgent.EVENT_TYPE_QUERY_DIAGNOSTIC_PING, sdoPing("abc"));

		// receive returns null on timeout, hence assertNotNull.
		TextMessage m = (TextMessage) replies.receive(5000);
		assertNotNull(m);
		SensorEvents pong = SensorEvents.create(m.getText());
		assertEquals("reader-1", pong.getTargetId());
		// Status "abc" is expected to come back as "abc, Premises-" followed by more text.
		assertTrue(pong.getSensorEventList().get(0).getCondition().getStatus().startsWith("abc, Premises-"));
	}

	@Test
	public void isePingWithShortcutIsAnsweredWithPong() throws Exception {
		System.setProperty(ApplicationPingTaskAgent.PROPERTY_SHORTCUT_FLAG, "true");
		MessageConsumer replies = listen("ibmse/" + ApplicationPingTaskAgent.DC_APPLICATION_PONG, null);
		send("ibmse/" + ApplicationPingTaskAgent.EBL_APPLICATION_PING, isePing("v1"));

		TextMessage m = (TextMessage) replies.receive(5000);
		assertNotNull(m);
		ISensorEvent pong = WSEResourceLocator.singleton().getEventConverter().fromXMLString(m.getText());
		assertEquals("controller-1", pong.getHeader().getTargetId());
		assertTrue(((ValuePayload) pong.getPayload()).getValue().startsWith("v1, Premises-"));
	}

	/** Without the shortcut the ping goes on unchanged, once: the agent skips what it sent itself. */
	@Test
	public void pingWithoutShortcutIsForwardedOnce() throws Exception {
		String topic = "ibmse/" + ApplicationPingTaskAgent.EVENT_TYPE_QUERY_DIAGNOSTIC_PING;
		// Same topic the ping is sent on, but filtered to outbound copies only.
		MessageConsumer outbound = listen(topic, "ibmse_outbound = TRUE");
		send(topic, sdoPing("abc"));

		TextMessage m = (TextMessage) outbound.receive(5000);
		assertNotNull(m);
		assertEquals("abc", SensorEvents.create(m.getText()).getSensorEventList().get(0).getCondition().getStatus());
		// The half-second wait bounds how long a second outbound copy could still appear.
		assertNull(outbound.receive(500));
	}

	@Test
	public void pongIsForwarded() throws Exception {
		String type = ApplicationPingTaskAgent.DC_APPLICATION_PONG;
		MessageConsumer outbound = listen("ibmse/" + type, "ibmse_outbound = TRUE");
		ISensorEvent pong = IBMSensorEvent.getApplicationPongInstance(type);
		send("ibmse/" + type, WSEResourceLocator.singleton().getEventConverter().toXMLString(pong));

		TextMessage m = (TextMessage) outbound.receive(5000);
		assertNotNull(m);
		// The forwarded pong keeps its event id, so it is the same event passed on, not a new one.
		assertEquals(pong.getHeader().getEventId(),
				WSEResourceLocator.singleton().getEventConverter().fromXMLString(m.getText()).getHeader().getEventId());
	}

	@Test
	public void tagFeedbackIsForwarded() throws Exception {
		MessageConsumer outbound = listen("ibmse/command/tagfeedback", "ibmse_outbound = TRUE");
		SensorEvents feedback = SensorEvents.create();
		feedback.setEventType("command/tagfeedback");
		send("ibmse/command/tagfeedback", feedback.toXML());

		TextMessage m = (TextMessage) outbound.receive(5000);
		assertNotNull(m);
		// The SensorEvents form keeps its event id through forwarding too.
		assertEquals(feedback.getEventId(), SensorEvents.create(m.getText()).getEventId());
	}

	@Test
	public void tagReadIsForwarded() throws Exception {
		String type = "dccontroller/report/tagread";
		MessageConsumer outbound = listen("ibmse/" + type, "ibmse_outbound = TRUE");
		ISensorEvent read = IBMSensorEvent.getTagReadInstance(type);
		read.getHeader().setSourceId("reader-1");
		send("ibmse/" + type, WSEResourceLocator.singleton().getEventConverter().toXMLString(read));

		TextMessage m = (TextMessage) outbound.receive(5000);
		assertNotNull(m);
		// The source id survives forwarding.
		assertEquals("reader-1", WSEResourceLocator.singleton().getEventConverter().fromXMLString(m.getText()).getHeader().getSourceId());
	}
}
