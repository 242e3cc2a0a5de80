/*
 * Sends either a sensor event or an XML document to a named JMS queue, through a single lazily
 * created shared instance. The four publish overloads differ only in what they attach: the first
 * two attach an event type, the last two a map of message properties. All four hand off to send,
 * which looks up the connection factory by name, opens a fresh connection for each message and
 * closes it in a finally block. The queue manager argument is accepted by every overload but never
 * passed on.
 */
package com.ibm.se.rt.utils.publisher;

import java.io.Serializable;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;
import javax.naming.NamingException;

import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.sensorevent.model.ISensorEvent;

/**
 * Puts events on the queues of the server's queue manager. The server has one broker, so the queue
 * manager name is not used. An event goes as an ObjectMessage, an event document as a
 * TextMessage; the event type, when given, travels in the message property ibmse.
 */
public class WMQPublisher {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public static final String EVENT_TYPE_PROPERTY = "ibmse"; //$NON-NLS-1$

	private static WMQPublisher instance;

	/**
	 * Synchronized so that two first callers racing here still create only one instance.
	 */
	public static synchronized WMQPublisher getInstance() {
		if (instance == null) {
			instance = new WMQPublisher();
		}
		return instance;
	}

	public void publish(String eventType, String queueManager, String queue, ISensorEvent event) throws NamingException, JMSException {
		send(queue, event, eventType, null);
	}

	public void publish(String eventType, String queueManager, String queue, String xml) throws NamingException, JMSException {
		send(queue, xml, eventType, null);
	}

	public void publish(String queueManager, String queue, ISensorEvent event, Map properties) throws NamingException, JMSException {
		send(queue, event, null, properties);
	}

	public void publish(String queueManager, String queue, String xml, Map properties) throws NamingException, JMSException {
		send(queue, xml, null, properties);
	}

	/**
	 * The body type picks the message kind: a String goes as a TextMessage, anything else as an
	 * ObjectMessage. eventType is null from the map overloads, so only the first two set the ibmse
	 * property. Map keys are turned into property names with String.valueOf. Values go through
	 * setObjectProperty, which under JMS takes only primitive wrappers and String.
	 */
	private void send(String queue, Serializable body, String eventType, Map properties) throws NamingException, JMSException {
		ConnectionFactory factory = WSEResourceLocator.singleton().getConnectionFactory(SIBusPublisher.QUEUE_CONNECTION_FACTORY);
		Connection connection = factory.createConnection();
		try {
			// A non-transacted, auto-acknowledge session means the send completes without a
			// commit. Sending needs no connection.start(); under JMS that is only needed for
			// receiving.
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			Message message = body instanceof String ? session.createTextMessage((String) body) : session.createObjectMessage(body);
			if (eventType != null) {
				message.setStringProperty(EVENT_TYPE_PROPERTY, eventType);
			}
			if (properties != null) {
				for (Object key : properties.keySet()) {
					message.setObjectProperty(String.valueOf(key), properties.get(key));
				}
			}
			session.createProducer(session.createQueue(queue)).send(message);
		} finally {
			// Closing the connection also closes the session and producer made from it, on success
			// or on a JMS failure.
			connection.close();
		}
	}
}
