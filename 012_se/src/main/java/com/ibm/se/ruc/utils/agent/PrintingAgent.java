package com.ibm.se.ruc.utils.agent;

import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.backend.interfaces.PrintingBackendInterface;
import com.ibm.se.ruc.utils.exceptions.PrintingRUCException;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import javax.naming.NamingException;

/**
 * Agent of the Printing component: hands an event on to the printing backend of its agent property
 * backend.jndi.name, which prints the event's labels.
 *
 * print returns the id of the print job, or null when nothing was printed.
 */
public class PrintingAgent extends AbstractRUCAgent {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public PrintingAgent(String sourceId) {
		super("PrintingAgent"); //$NON-NLS-1$
		setSourceid(sourceId);
	}

	public String print(SensorEvents event) throws ReusableComponentException {
		final String methodName = "print"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		try {
			return getTargetBackend(PrintingBackendInterface.class).print(event, getSystemProperties(), getAllAgentProperties());
		} catch (NamingException e) {
			throw new PrintingRUCException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
	}

	public String print(ISensorEvent event) throws ReusableComponentException {
		final String methodName = "print"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		try {
			return getTargetBackend(PrintingBackendInterface.class).print(event, getSystemProperties(), getAllAgentProperties());
		} catch (NamingException e) {
			throw new PrintingRUCException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
	}
}
