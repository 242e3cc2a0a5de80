/*
 * Each validate overload traces entry, looks up the ValidationBackendInterface backend through
 * getTargetBackend, passes it the event with the system and agent properties, and returns the
 * backend's answer unchanged; a naming lookup failure is rethrown as ValidationRUCException.
 */
package com.ibm.se.ruc.utils.agent;

import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.backend.interfaces.ValidationBackendInterface;
import com.ibm.se.ruc.utils.exceptions.ValidationRUCException;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import javax.naming.NamingException;

/**
 * Agent of the Validation component: asks the backend of its agent property backend.jndi.name
 * whether the tags of an event are valid (the event store: all of them commissioned).
 */
public class ValidationAgent extends AbstractRUCAgent {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public ValidationAgent(String sourceId) {
		super("ValidationAgent"); //$NON-NLS-1$
		setSourceid(sourceId);
	}

	public boolean validate(SensorEvents event) throws ReusableComponentException {
		final String methodName = "validate"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		try {
			// The backend is looked up again on every call; only a NamingException is caught and
			// wrapped, so any other exception from the lookup or from the backend passes through
			// unchanged.
			return getTargetBackend(ValidationBackendInterface.class).validate(event, getSystemProperties(), getAllAgentProperties());
		} catch (NamingException e) {
			throw new ValidationRUCException(e);
		} finally {
			// Runs whether the backend returns or throws, so each traced entry gets a matching
			// exit.
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
	}

	/**
	 * Same steps as the SensorEvents overload, for events of the ISensorEvent model.
	 */
	public boolean validate(ISensorEvent event) throws ReusableComponentException {
		final String methodName = "validate"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		try {
			return getTargetBackend(ValidationBackendInterface.class).validate(event, getSystemProperties(), getAllAgentProperties());
		} catch (NamingException e) {
			throw new ValidationRUCException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
	}
}
