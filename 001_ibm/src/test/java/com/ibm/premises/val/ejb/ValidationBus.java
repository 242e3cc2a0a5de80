/*
 * Gives tests the client side of the started server's messaging. It binds its own AleEngine at
 * ejb/ALE, listens on every validation response and report topic, publishes sample documents and
 * hands back received events by type. Create one per test and close it afterwards, since each
 * holds an open JMS connection.
 */
package com.ibm.premises.val.ejb;

import static org.junit.Assert.assertNotNull;

import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.converter.XMLConverter;
import com.ibm.sensorevent.model.generic.IGenericGroup;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;

import org.apache.activemq.command.ActiveMQTopic;

import stubs.ale.AleEngine;
import stubs.appserver.AppServer;

/**
 * The started server's bus as a client sees it: a fresh ALE engine stand-in at ejb/ALE, command
 * documents published to their topics, and the validation responses and reports read back.
 */
public class ValidationBus {

	/**
	 * Topic suffixes under ibmse/ruc/validation/. They are joined by commas into one composite
	 * ActiveMQ destination, so a single consumer hears all seven.
	 */
	private static final String[] TYPES = { "order/response/add", "order/response/remove/item", "order/response/remove",
		"order/report", "shipment/response/add", "shipment/response/remove", "shipment/report" };

	public final AleEngine ale = new AleEngine();

	private final Connection connection;

	private final Session session;

	private final MessageConsumer consumer;

	/**
	 * Events read from the topic but not yet asked for, so responses of different types can be
	 * taken in any order.
	 */
	private final List<ISensorEvent> received = new ArrayList<ISensorEvent>();

	public ValidationBus() throws Exception {
		new InitialContext().rebind("ejb/ALE", ale);
		StringBuilder topics = new StringBuilder();
		for (String type : TYPES) {
			topics.append(topics.length() == 0 ? "" : ",").append("ibmse/ruc/validation/").append(type);
		}
		connection = AppServer.current().getConnectionFactory().createConnection();
		session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		consumer = session.createConsumer(new ActiveMQTopic(topics.toString()));
		connection.start();
	}

	/** Publishes a sample event document (src/test/resources/samples) on the topic of its type. */
	public void publish(String sample) throws Exception {
		InputStream in = getClass().getResourceAsStream("/samples/" + sample);
		String xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		// The topic is ibmse/ followed by the document's own header event type.
		String topic = "ibmse/" + new XMLConverter().fromXMLString(xml).getHeader().getEventType();
		MessageProducer producer = session.createProducer(new ActiveMQTopic(topic));
		producer.send(session.createTextMessage(xml));
		producer.close();
	}

	/** The payload group of the next event of that type (waits up to 10 s). */
	public IGenericGroup next(String eventType) throws Exception {
		// One deadline covers the whole call, so all the receives of one next together wait at
		// most 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			for (Iterator<ISensorEvent> i = received.iterator(); i.hasNext();) {
				ISensorEvent event = i.next();
				if (event.getHeader().getEventType().equals(eventType)) {
					// A matched event is removed, so a second next of the same type gets the event
					// after it.
					i.remove();
					return event.getPayload().getGroup(eventType);
				}
			}
			// max keeps the timeout at 1 ms or more, because receive(0) would block with no limit
			// once the deadline has passed.
			TextMessage message = (TextMessage) consumer.receive(Math.max(1, end - System.currentTimeMillis()));
			// A null message means the deadline passed; the failure names the event type that
			// never came.
			assertNotNull("no " + eventType, message);
			received.add(new XMLConverter().fromXMLString(message.getText()));
		}
	}

	public void close() throws Exception {
		connection.close();
	}
}
