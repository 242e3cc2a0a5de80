package com.ibm.se.pm.ejb.mdb;

import com.ibm.se.cmn.utils.logger.PersistenceLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.engine.baseagent.IBMSEAbstractTaskAgent;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.sensorevent.model.ISensorEvent;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;

/**
 * A task agent that forwards IBM sensor event messages to the persistence queue
 */
@MessageDriven(activationConfig = { @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic") })
public class EventPersistenceTaskAgent extends IBMSEAbstractTaskAgent implements MessageListener {

	/**
	 * serial version UID
	 */
	private static final long serialVersionUID = 7361090273578923811L;

	/**
	 * Copyright statement
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM "
			+ "5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2007-2010  All rights reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
			+ "by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private static final String QCF_REF = "jms/ibmsensoreventQCF"; //$NON-NLS-1$

	private static final String QUEUE_REF = "jms/persistence.bus.q"; //$NON-NLS-1$

	/**
	 * AGENT_NAME
	 */
	public static final String AGENT_NAME = "EventPersistenceTaskAgent"; //$NON-NLS-1$

	/**
	 * Default Constructor
	 */
	public EventPersistenceTaskAgent() {
		// Set the Task Agent name
		setAgentname(AGENT_NAME);
	}

	@Override
	public void onMessage(Message msg) {
		final String myname = "onMessage";
		WseLogger logger = PersistenceLogger.singleton();

		// Everything starts as null so the finally block closes only what was actually created.
		QueueConnectionFactory qcf = null;
		Queue queue = null;
		QueueConnection qConnection = null;
		QueueSession qSession = null;
		QueueSender qSender = null;
		try {
			if (logger.isTraceEnabled())
				logger.traceEntry(this, myname);

			qcf = WSEResourceLocator.singleton()
					.getQueueConnectionFactory(QCF_REF);
			queue = WSEResourceLocator.singleton().getQueue(QUEUE_REF);

			// A new connection, session and sender are opened and closed for every message.
			qConnection = qcf.createQueueConnection();
			// The session is not transacted, so the send is not tied to the receipt of the topic
			// message.
			qSession = qConnection.createQueueSession(false,
					QueueSession.AUTO_ACKNOWLEDGE);
			qSender = qSession.createSender(queue);
			qConnection.start();

			// The received topic message is sent on unchanged to the persistence queue.
			qSender.send(msg);
		} catch (Exception e) {
			// A failed send is logged and rethrown so the topic message is not acknowledged.
			logger.exception(this, myname, e);
			throw new RuntimeException(e);
		} finally {
			// Resources close in reverse order of creation, each in its own try so one failing
			// close still lets the rest run.
			try {
				if (qSender != null)
					qSender.close();
			} catch (Exception e) {
				logger.exception(this, myname, e);
			}
			try {
				if (qSession != null)
					qSession.close();
			} catch (Exception e) {
				logger.exception(this, myname, e);
			}
			try {
				if (qConnection != null)
					qConnection.close();
			} catch (Exception e) {
				logger.exception(this, myname, e);
			}
			if (logger.isTraceEnabled())
				logger.traceExit(this, myname);
		}
	}

	/**
	 * Does nothing; messages are forwarded to the persistence queue in onMessage
	 * 
	 * @param sensorEvents
	 */
	@SuppressWarnings("unchecked")
	public void onIBMSensorEvent(SensorEvents sensorEvents) {
	}

	/**
	 * Does nothing; messages are forwarded to the persistence queue in onMessage
	 **/

	public void onIBMSensorEvent(ISensorEvent ibmse) {
	}

}
