/*
 * Passes each event, in either the SensorEvents or the ISensorEvent form, to the backend that
 * getTargetBackend returns for ObservationBackendInterface, along with the system properties and
 * all agent properties. When tracing is on, each call is wrapped in trace entry and exit. A
 * NamingException from the backend lookup is rethrown as an ObservationRUCException.
 */
package com.ibm.se.ruc.utils.agent;

import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.backend.interfaces.ObservationBackendInterface;
import com.ibm.se.ruc.utils.exceptions.ObservationRUCException;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import javax.naming.NamingException;

/**
 * Agent of the Observation component: hands an event on to the backend of its agent property
 * backend.jndi.name (the event store, or the asset backend), which records what the event observed.
 */
public class ObservationAgent extends AbstractRUCAgent {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public ObservationAgent(String sourceId) {
		super("ObservationAgent"); //$NON-NLS-1$
		// The source id is set after the base class is built with the agent name.
		setSourceid(sourceId);
	}

	public void observe(SensorEvents event) throws ReusableComponentException {
		final String methodName = "observe"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		try {
			// The backend is looked up on every call, so the lookup can fail with a
			// NamingException for any single event.
			getTargetBackend(ObservationBackendInterface.class).observe(event, getSystemProperties(), getAllAgentProperties());
		} catch (NamingException e) {
			// Only the lookup failure is wrapped here. Exceptions declared by the backend call
			// pass up unchanged.
			throw new ObservationRUCException(e);
		} finally {
			// The exit trace is written whether the backend call returns or throws.
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
	}

	/**
	 * Follows the same steps as the SensorEvents overload, for the ISensorEvent form.
	 */
	public void observe(ISensorEvent event) throws ReusableComponentException {
		final String methodName = "observe"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		try {
			getTargetBackend(ObservationBackendInterface.class).observe(event, getSystemProperties(), getAllAgentProperties());
		} catch (NamingException e) {
			throw new ObservationRUCException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
	}
}
