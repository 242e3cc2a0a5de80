package com.ibm.se.rt.utils.publisher;

import java.util.Map;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.NamingException;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.sensorevent.model.ISensorEvent;

/**
 * Publishes event documents on the server's message bus: to a topic through the topic connection
 * factory, to a queue through the queue connection factory. Each event travels as a TextMessage
 * holding its XML document; an event of type T is published on the topic ibmse/T. A message sent
 * to a topic ibmse/X carries X in the message property ibmse (EVENT_TOPIC_PROPERTY), which
 * subscribers of every event topic select on.
 */
public class SIBusPublisher {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/** Prefix of every event topic: an event of type T goes to ibmse/T. */
	public static final String TOPIC_PREFIX = "ibmse/"; //$NON-NLS-1$

	public static final String TOPIC_CONNECTION_FACTORY = "jms/ibmsensoreventTCF"; //$NON-NLS-1$

	public static final String QUEUE_CONNECTION_FACTORY = "jms/ibmsensoreventQCF"; //$NON-NLS-1$

	/** Message property holding the topic below ibmse/ of an event published on a topic. */
	public static final String EVENT_TOPIC_PROPERTY = "ibmse"; //$NON-NLS-1$

	private static SIBusPublisher instance;

	protected SIBusPublisher() {
	}

	public static synchronized SIBusPublisher getInstance() {
		if (instance == null) {
			instance = new SIBusPublisher();
		}
		return instance;
	}

	/**
	 * Publishes an event document of the SDO form.
	 */
	public void publishSDO(String eventType, String topic, String xml) throws NamingException, JMSException {
		send(false, topic, xml, null);
	}

	/**
	 * Publishes an event of the ISE form as its XML document.
	 */
	public void publish(String eventType, String topic, ISensorEvent event) throws NamingException, JMSException, SensorEventException {
		send(false, topic, WSEResourceLocator.singleton().getEventConverter().toXMLString(event), null);
	}

	/**
	 * Sends an event document to a queue. The bus name is not used: the server has one bus.
	 * 
	 * @param properties message properties, or null
	 */
	public void queuePublish(String busName, String queueName, String xml, Map<String, ?> properties) throws NamingException, JMSException {
		send(true, queueName, xml, properties);
	}

	/**
	 * Sends a TextMessage to a topic or a queue, on a connection opened for this message.
	 * 
	 * @param properties message properties, or null
	 */
	public void send(boolean queue, String destination, String text, Map<String, ?> properties) throws NamingException, JMSException {
		String methodName = "send"; //$NON-NLS-1$
		WseLogger logger = RuntimeLogger.singleton();
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
			logger.trace(this, methodName, (queue ? "queue " : "topic ") + destination); //$NON-NLS-1$ //$NON-NLS-2$
		}
		ConnectionFactory factory = (ConnectionFactory) WSEResourceLocator.singleton().getConnectionFactory(
				queue ? QUEUE_CONNECTION_FACTORY : TOPIC_CONNECTION_FACTORY);
		Connection connection = factory.createConnection();
		try {
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			Destination dest = queue ? session.createQueue(destination) : session.createTopic(destination);
			TextMessage message = session.createTextMessage(text);
			if (!queue && destination.startsWith(TOPIC_PREFIX)) {
				message.setStringProperty(EVENT_TOPIC_PROPERTY, destination.substring(TOPIC_PREFIX.length()));
			}
			if (properties != null) {
				for (Map.Entry<String, ?> e : properties.entrySet()) {
					message.setObjectProperty(e.getKey(), e.getValue());
				}
			}
			session.createProducer(dest).send(message);
		} finally {
			connection.close();
			if (logger.isTraceEnabled()) {
				logger.traceExit(this, methodName);
			}
		}
	}
}
