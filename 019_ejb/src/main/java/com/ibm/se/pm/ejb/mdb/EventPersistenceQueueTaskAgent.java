/*
 * Message-driven bean on a JMS queue that stores sensor events through a local persistence EJB.
 * Both onIBMSensorEvent overloads look the EJB up by name, call its persistEventToDB, and wrap any
 * failure in a RuntimeException after logging it. The batch overload also passes a report-table
 * flag read from an agent property; the single-event overload passes no flag.
 */
package com.ibm.se.pm.ejb.mdb;

import com.ibm.se.cmn.utils.logger.PersistenceLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.pm.ejb.slsb.EventPersistenceAdminLocal;
import com.ibm.se.rt.utils.engine.baseagent.IBMSEAbstractTaskAgent;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.sensorevent.model.ISensorEvent;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * A task agent that persists an IBM sensor event
 */
@MessageDriven(activationConfig = { @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Queue") })
public class EventPersistenceQueueTaskAgent extends IBMSEAbstractTaskAgent implements MessageListener {

	/**
	 * Copyright statement
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM "
			+ "5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2010  All rights reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
			+ "by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * AGENT_NAME
	 */
	public static final String AGENT_NAME = "PersistenceTaskAgent"; //$NON-NLS-1$

	/**
	 * PROP_WRITE_TO_REPORT_TABLES
	 */
	public static final String PROP_WRITE_TO_REPORT_TABLES = "write.to.report.tables";

	/**
	 * Default Constructor
	 */
	public EventPersistenceQueueTaskAgent() {
		// Set the Task Agent name
		setAgentname(AGENT_NAME);
	}

	// Adds no behaviour of its own; message handling is left entirely to the superclass.
	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
	}

	/**
	 * persists an IBMSensorEvent
	 * 
	 * @param sensorEvents
	 */
	@SuppressWarnings("unchecked")
	public void onIBMSensorEvent(SensorEvents sensorEvents) {
		// Both overloads log under this same name, so their trace and exception entries look
		// alike.
		final String myname = "onIBMSensorEvent"; //$NON-NLS-1$
		WseLogger logger = PersistenceLogger.singleton();

		if (logger.isTraceEnabled())
			logger.traceEntry(this, myname);
		try {
			// The lookup runs on every call; a failed lookup or a failed cast lands in the catch
			// below.
			EventPersistenceAdminLocal eventPersistenceAdmin = (EventPersistenceAdminLocal) WSEResourceLocator
					.singleton().getEJBLocalInterface(
							"ejblocal:ejb/EventPersistenceAdmin");
			// When the property is unset, the default "true" turns report-table writes on.
			String sWriteToReportTables = getAgentProperty(
					PROP_WRITE_TO_REPORT_TABLES, "true");

			// Exact, case-sensitive match: "TRUE" or "yes" gives false. With the literal on the
			// left, a null value also gives false instead of throwing.
			boolean writeToReportTables = "true"
					.equals(sWriteToReportTables);

			eventPersistenceAdmin.persistEventToDB(sensorEvents,
					writeToReportTables);

		} catch (Exception e) {
			// Exceptions are logged and rethrown so the message is rolled back and redelivered.
			logger.exception(this, myname, e);
			throw new RuntimeException(e);
		} finally {
			// Runs on both success and rethrow, so each traced entry gets a matching exit.
			if (logger.isTraceEnabled())
				logger.traceExit(this, myname);
		}

	}

	/**
	 * persists an ISensorEvent by delegating to the EventPersistenAdministrator
	 **/

	public void onIBMSensorEvent(ISensorEvent ibmse) {
		final String myname = "onIBMSensorEvent"; //$NON-NLS-1$
		WseLogger logger = PersistenceLogger.singleton();

		if (logger.isTraceEnabled())
			logger.traceEntry(this, myname);
		try {
			EventPersistenceAdminLocal eventPersistenceAdmin = (EventPersistenceAdminLocal) WSEResourceLocator
					.singleton().getEJBLocalInterface(
							"ejblocal:ejb/EventPersistenceAdmin");
			// The report-table property is not read on this path.
			eventPersistenceAdmin.persistEventToDB(ibmse);

		} catch (Exception e) {
			logger.exception(this, myname, e);
			// Wrapping turns checked exceptions into an unchecked one, matching the batch
			// overload.
			throw new RuntimeException(e);
		} finally {
			if (logger.isTraceEnabled())
				logger.traceExit(this, myname);
		}

	}

}
