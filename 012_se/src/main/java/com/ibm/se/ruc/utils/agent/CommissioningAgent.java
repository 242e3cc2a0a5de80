/*
 * Hands an event to the commissioning backend in one of two forms: a SensorEvents model is first
 * turned into its XML text, while an ISensorEvent is passed as is. Each call fetches the backend
 * through getTargetBackend and sends the system properties and all agent properties along with the
 * event. Lookup failures (NamingException) and, for the model form, conversion failures
 * (SensorEventException) are rethrown as CommissioningRUCException.
 */
package com.ibm.se.ruc.utils.agent;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.backend.interfaces.CommissioningBackendInterface;
import com.ibm.se.ruc.utils.exceptions.CommissioningRUCException;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import javax.naming.NamingException;

/**
 * Agent of the Commissioning component: the tags of an event become active (commissioned). The event goes to
 * the backend bean of the agent property backend.jndi.name, which stores it.
 */
public class CommissioningAgent extends AbstractRUCAgent {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public CommissioningAgent(String sourceId) {
		// The fixed agent name goes to AbstractRUCAgent; the caller's source id is recorded
		// afterwards.
		super("CommissioningAgent"); //$NON-NLS-1$
		setSourceid(sourceId);
	}

	public void commission(SensorEvents event) throws ReusableComponentException {
		final String methodName = "commission"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		try {
			// The backend takes the document form of this event model.
			getTargetBackend(CommissioningBackendInterface.class).commission(event.toXML(), getSystemProperties(), getAllAgentProperties());
		} catch (SensorEventException e) {
			// toXML failed here, so the backend was never reached.
			throw new CommissioningRUCException(e);
		} catch (NamingException e) {
			throw new CommissioningRUCException(e);
		} finally {
			// Placed in finally, so the exit trace is written whether the backend call returns or
			// throws.
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
	}

	public void commission(ISensorEvent event) throws ReusableComponentException {
		final String methodName = "commission"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		try {
			// The event needs no conversion here, so SensorEventException is not caught; only the
			// backend lookup's NamingException is wrapped.
			getTargetBackend(CommissioningBackendInterface.class).commission(event, getSystemProperties(), getAllAgentProperties());
		} catch (NamingException e) {
			throw new CommissioningRUCException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
	}
}
