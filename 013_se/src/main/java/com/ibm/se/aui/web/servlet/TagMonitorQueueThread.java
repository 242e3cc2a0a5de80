package com.ibm.se.aui.web.servlet;

import com.ibm.se.aui.web.constants.AdminConstants;
import com.ibm.se.cmn.utils.logger.AdminUILogger;
import com.ibm.se.rt.admin.ejb.slsb.StatusAdminRemote;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;

import java.util.ArrayList;
import java.util.List;

import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;

/**
 * Class for monitoring a queue. Part of the simulation reader feature. 
 * This thread monitors the outgoing queue for tag read messages. 
 */
public class TagMonitorQueueThread extends Thread {
	
	/** Copyright statement. */
	public static final String COPYRIGHT = 	"Licensed Materials - Property of Example Vendor Ltd. "
		+ "5724-Y62 WebSphere Sensor Events "
		+ "(c) Copyright Example Vendor Ltd. 2006, 2009  All rights reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with Example Vendor Ltd.";


	// The queue
	
	private Queue q;

	// The queue connection factory
	private QueueConnectionFactory qFactory;

	// The locationid of the simulated reader
	private String locationId;

	// The received messages
	private ArrayList messages;

	// Timeout (in ms)
	private int timeout;
	
	// Thread state
	private volatile boolean running;
	
	// Default constructor
	@SuppressWarnings("unused")
	private TagMonitorQueueThread() { }

	public TagMonitorQueueThread(
			QueueConnectionFactory qFactory, 
			Queue q, 
			String locationId, 
			int timeout) {

		// Runs the empty private constructor. All state is set below.
		this();
			
		this.qFactory = qFactory;
		this.q = q;
		this.locationId = locationId;
		this.timeout = timeout;
		
		// isRunning() stays false until run() actually begins, even after start() has been called.
		this.running = false;

		this.messages = new ArrayList();
	}

	/**
	 * Clear the messages
	 */
	public void clearMessages() {
		 AdminUILogger.singleton().traceEntry(this, "clearMessages");
		if (messages != null) {
			synchronized (messages) { messages.clear(); }
		}
		 AdminUILogger.singleton().traceExit(this, "clearMessages");
	}
		
	/**
	 * Get the messages 
	 */
	public List getMessages() {
		// The returned list is a copy taken under the list's lock. The receiving thread keeps
		// inserting at index 0 while callers read it.
		if (messages == null)
			return new ArrayList();
		synchronized (messages) { return new ArrayList(messages); }
	}
	
	/**
	 * Once past endTime, kill() clears running, and the receive loop ends at its next check.
	 */
	private void checkForTimeout(long endTime) {
		if (endTime < System.currentTimeMillis()) {
			kill();
		}
	}
	
	/**
	 * @return true if the thread is running
	 */
	public boolean isRunning() {
		return running;
	}
	
	/**
	 * Kill the queue monitor thread.
	 */
	public void kill() {
		/* use interrupt to terminate the thread */
		this.interrupt();
		// The loop tests both the interrupt flag and running, so either one ends it.
		running = false;
	}
	
	/*
	 * Check to see if the reader for this location is running
	 */
	public boolean isReaderRunning() {
		
		 AdminUILogger.singleton().traceEntry(this, "isReaderRunning");
		
		// Any failure to get the status counts as STOPPED.
		String status = "STOPPED";
		
		try {
			StatusAdminRemote statusAdmin = (StatusAdminRemote)WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/StatusAdmin", StatusAdminRemote.class);
			status = statusAdmin.getStatus(this.locationId);	
		} 

		catch (Exception e) {
			e.printStackTrace();
			AdminUILogger.singleton().exception(this, "isReaderRunning", e);
			status = "STOPPED";
		}
		
		/* map the return value from the status admin ejb */
		boolean mapped = false;
		
		/* map started values */
		for (int i = 0; i < AdminConstants.STATUS_READER_STARTED_VALUES.length; i++) {
				// Started values are checked first, so a value in both lists maps to STARTED.
				if (AdminConstants.STATUS_READER_STARTED_VALUES[i].equals(status)) {
					// convert to STARTED
					status = "STARTED";
					mapped = true;
					break;
				}
		}
		
		/* map stopped values */
		if (!mapped) {
			for (int i = 0; i < AdminConstants.STATUS_READER_STOPPED_VALUES.length; i++) {
				if (AdminConstants.STATUS_READER_STOPPED_VALUES[i].equals(status)) {
					// convert to STOPPED
					status = "STOPPED";
					break;
				}
			}		
		}
		
		
		// A raw status that is in neither list but reads "started" in any letter case also counts
		// as running.
		boolean result = ("STARTED".equalsIgnoreCase(status));
		 AdminUILogger.singleton().traceExit(this, "isReaderRunning");
		return result;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	public void run() {
		
		 AdminUILogger.singleton().traceEntry(this, "run");

		running = true;
		
		// Calculate the endTime
		long startTime = System.currentTimeMillis();
		// The timeout is widened to long before adding. With 600000, run ends about ten minutes
		// after it begins.
		long endTime = startTime + timeout;
		
		// References needed to close the JMS resources
		QueueConnection qConnection = null;
		QueueSession qSession = null;
		QueueReceiver qReceiver = null;

		try {
			
			// Create a queue connection
			qConnection = qFactory.createQueueConnection();

			// Create the queue related session
			qSession = qConnection.createQueueSession(false,
					Session.AUTO_ACKNOWLEDGE);

			// Create a queue receiver
			qReceiver = qSession.createReceiver(q);

			// Begin the delivery of messages
			qConnection.start();

			Message msg = null;
			TextMessage queueMsg = null;
			String text = null;
			
			// A negative timeout ends the loop before any message is received.
			checkForTimeout(endTime);
			
			// Keep going until the thread is stopped or a timeout
			while ((!isInterrupted()) && (running)) {				

				// Get the next message using a timeout
				msg = qReceiver
						.receive(1000L);
				
				// If a message was received;
				if (msg != null) {

					// Verify that the message is a text message
					if (msg instanceof TextMessage) {
						queueMsg = (TextMessage) msg;

						text = queueMsg.getText();
						if (messages != null) {
							// Inserting at index 0 keeps the newest message first for display.
							synchronized (messages) { messages.add(0, text); } // add to beginning
						
							AdminUILogger.singleton().trace(this, "run", 
									new StringBuilder("message received=").append(text).toString());
						}
						
					}
					else {
						// We should only be receiving text messages from this queue.
						AdminUILogger.singleton().trace(this, "run", 
							new StringBuilder("Unexpected message type ").append(msg.getClass().getName()).toString());	
					}
				}
				
				// Check to see if its time to stop the messages
				checkForTimeout(endTime);
			}
			
			
			// Consume any remaining messages
			while (true) {
				// Drained messages are discarded. The drain ends as soon as two consecutive
				// checks find no message immediately available.
				msg = qReceiver.receiveNoWait();
				if (msg == null)
					msg = qReceiver.receiveNoWait();
				
				if (msg != null)
					continue;
				else
					break;
			}

		} 
		catch (Exception e) {
			e.printStackTrace();
			AdminUILogger.singleton().exception(this, "run", e);
		}
		finally {

			// Close all of the queue resources
			try {
				// If setup failed early, these references are null. Each close has its own try, so
				// one failure does not skip the others.
				qReceiver.close();
			} catch (Exception e) {
				e.printStackTrace();
				AdminUILogger.singleton().exception(this, "Closing qReceiver", e);
			}
			
			try {
				qSession.close();
			} catch (Exception e) {
				e.printStackTrace();
				AdminUILogger.singleton().exception(this, "Closing qSession", e);
			}

			try {
				qConnection.close();
			} catch (Exception e) {
				e.printStackTrace();
				AdminUILogger.singleton().exception(this, "Closing qConnection", e);
			}
		}
				
		// running is cleared only after the JMS resources are closed.
		running = false;
		
		AdminUILogger.singleton().trace(this, "run", "qHandler stopped");
		
		 AdminUILogger.singleton().traceExit(this, "run");
	}

}
