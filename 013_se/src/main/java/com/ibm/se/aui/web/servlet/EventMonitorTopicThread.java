/*
 * Subscribes to a JMS topic on its own thread for a limited time and collects the events it
 * receives into a shared list, newest first. Other threads read that list through getEvents, which
 * returns a copy, or empty it through clearEvents; both synchronize on the list, as the receive
 * loop does. The loop ends when the time limit passes, when kill is called or when an unexpected
 * error occurs, and the subscriber, session and connection are then closed in that order.
 */
package com.ibm.se.aui.web.servlet;

import com.ibm.se.cmn.utils.logger.AdminUILogger;
import com.ibm.se.mdl.sdo.SDOHelper;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.ArrayList;
import java.util.List;

import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

/**
 * Event Receiver implementation that reads from a JMS topic.
 * 
 */
public class EventMonitorTopicThread extends Thread {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5724-Y62 "
			+ "WebSphere Sensor Events (c) Copyright Example Corp. 2006, 2009  All "
			+ "rights reserved. "
			+ "US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with Example Corp.";

	private ArrayList events;
	private TopicConnectionFactory topicFactory;
	private Topic topic;
	/**
	 * Milliseconds, since run adds this value to System.currentTimeMillis() to get its deadline.
	 */
	private int timeout;
	/**
	 * True only while run is active. It is false before start and again after run's finally block,
	 * and kill sets it to false to stop the loop.
	 */
	private boolean running;
	/**
	 * When null, the subscriber is created without a selector.
	 */
	private String messageSelector;

	private EventMonitorTopicThread() {
	}

	public EventMonitorTopicThread(TopicConnectionFactory topicFactory,
			Topic topic, int timeout) {
		this();
		this.topicFactory = topicFactory;
		this.topic = topic;
		this.timeout = timeout;
		running = false;
		events = new ArrayList();
	}

	public EventMonitorTopicThread(TopicConnectionFactory topicFactory,
			Topic topic, int timeout, String messageSelector) {
		this(topicFactory, topic, timeout);
		this.messageSelector = messageSelector;
	}

	public void clearEvents() {
		AdminUILogger.singleton().traceEntry(this, "clearMessages");
		if (events != null)
			synchronized (events) { events.clear(); }
		AdminUILogger.singleton().traceExit(this, "clearMessages");
	}

	public List getEvents() {
		// NB: this will return an empty list if the events member is null
		// and it will return a copy of the events list if the events member is not null
		if (events == null)
			return new ArrayList();
		synchronized (events) {
			return new ArrayList(events);
		}
	}

	/**
	 * Calls kill once the deadline has passed, which makes the loop break at its next running
	 * check.
	 */
	private void checkForTimeout(long endTime) {
		if (endTime < System.currentTimeMillis()) {
			kill();
		}
	}

	public boolean isRunning() {
		return running;
	}

	public void kill() {
		interrupt();
		running = false;
	}

	@Override
	public void run() {
		AdminUILogger.singleton().traceEntry(this, "run");

		// With timeout 30000, a run starting at time T stops at the first check after T+30000.
		// Since receive waits up to 1000 ms, that can be roughly a second later.
		running = true;
		long startTime = System.currentTimeMillis();
		long endTime = startTime + timeout;
		TopicConnection topicConnection = null;
		TopicSession topicSession = null;
		TopicSubscriber topicSubscriber = null;
		ObjectMessage om = null;
		Message msg = null;
		TextMessage tm = null;
		ISensorEvent event = null;
		String msgString = null;
		SensorEvents sdoEvent = null;
		try {
			topicConnection = topicFactory.createTopicConnection();
			topicSession = topicConnection.createTopicSession(false,
					Session.AUTO_ACKNOWLEDGE);
			if (messageSelector == null)
				topicSubscriber = topicSession.createSubscriber(topic);
			else
				topicSubscriber = topicSession.createSubscriber(topic,
						messageSelector, false/* noLocal */);

			topicConnection.start();

			while (true) {
				msg = null;
				event = null;

				// check to see if last run exceeded timeout
				checkForTimeout(endTime);
				if (this.isInterrupted() || !running) {
					break;
				}
				// The one-second wait lets the loop recheck the deadline and running flag even
				// when no messages arrive.
				msg = topicSubscriber.receive(1000);
				try {
					// An ObjectMessage whose payload is not an ISensorEvent, and any other message
					// type, is dropped without logging.
					if (msg != null) {
						if (msg instanceof ObjectMessage) {
							om = (ObjectMessage) msg;
							Object obj = om.getObject();
							if (obj instanceof ISensorEvent) {
								event = (ISensorEvent) obj;
								// add the message to the list
								synchronized (events) { events.add(0, event); }
								AdminUILogger.singleton().trace(this, "run",
										"event received=" + event);
							}
						} else if (msg instanceof TextMessage) {
							tm = (TextMessage) msg;
							msgString = tm.getText();
							// Text that SDOHelper recognises becomes a SensorEvents object, and
							// any other text goes through the locator's event converter. Both
							// results join the same list, so readers see mixed element types.
							if (SDOHelper.singleton().isSDOEvent(msgString)) {
								sdoEvent = SensorEvents.create(msgString);
								synchronized (events) { events.add(0, sdoEvent); }
								AdminUILogger.singleton().trace(this, "run",
										"sdoEvent received=" + sdoEvent);
							} else {
								// the server's bus carries events of the object form as their XML document
								Object converted = WSEResourceLocator.singleton().getEventConverter().fromXMLString(msgString);
								synchronized (events) { events.add(0, converted); }
							}
						}
					}
				} catch (Exception e) {
					// else toss the message on the floor
					AdminUILogger.singleton().exception(
							this,
							"Unexpected message type "
									+ msg.getClass().getName(), e);
				}

				// check to see if last run exceeded timeout
				checkForTimeout(endTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AdminUILogger.singleton().exception(this, "run", e);
		} finally {
			// Cleared before the resources close, so isRunning reports false even while close
			// calls are still in progress. Each close has its own try, so one failure does not
			// skip the others.
			running = false;
			try {
				if (topicSubscriber != null)
					topicSubscriber.close();
			} catch (Exception e1) {
				e1.printStackTrace();
				AdminUILogger.singleton().exception(this,
						"Closing topicReceiver", e1);
			}
			try {
				if (topicSession != null)
					topicSession.close();
			} catch (Exception e1) {
				e1.printStackTrace();
				AdminUILogger.singleton()
						.exception(this, "Closing topicSession", e1);
			}
			try {
				if (topicConnection != null)
					topicConnection.close();
			} catch (Exception e1) {
				e1.printStackTrace();
				AdminUILogger.singleton().exception(this,
						"Closing topicConnection", e1);
			}
		}

		AdminUILogger.singleton().trace(this, "run", "topicHandler stopped");

		AdminUILogger.singleton().traceExit(this, "run");
	}

}
