package com.ibm.se.ruc.utils.agent;

import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.backend.interfaces.EPCBackendInterface;
import com.ibm.se.ruc.utils.exceptions.EPCRUCException;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

import javax.naming.NamingException;

/**
 * Agent of the EPC component: generates the EPCs an event asks for (profile, pack type, quantity
 * in its payload) and decodes an EPC, through the backend bean of the agent property
 * backend.jndi.name.
 */
public class EPCAgent extends AbstractRUCAgent {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public EPCAgent(String sourceId) {
		super("EPCAgent"); //$NON-NLS-1$
		setSourceid(sourceId);
	}

	/**
	 * @return the generated EPCs (null where one could not be made), or null when the backend made none
	 */
	public String[] epcgen(SensorEvents event) throws ReusableComponentException {
		final String methodName = "epcgen"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		try {
			return getTargetBackend(EPCBackendInterface.class).epcgen(event, getSystemProperties(), getAllAgentProperties());
		} catch (NamingException e) {
			throw new EPCRUCException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
	}

	public String[] epcgen(ISensorEvent event) throws ReusableComponentException {
		final String methodName = "epcgen"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		try {
			return getTargetBackend(EPCBackendInterface.class).epcgen(event, getSystemProperties(), getAllAgentProperties());
		} catch (NamingException e) {
			throw new EPCRUCException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
	}

	/**
	 * @return the fields of the EPC, or null when the backend could not decode it
	 */
	public Map epcdecode(String hexEPC) throws ReusableComponentException {
		final String methodName = "epcdecode"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		try {
			return getTargetBackend(EPCBackendInterface.class).epcdecode(hexEPC, getSystemProperties(), getAllAgentProperties());
		} catch (NamingException e) {
			throw new EPCRUCException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
	}
}
