package com.ibm.se.ruc.utils.agent;

import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.ruc.utils.backend.interfaces.LocatingBackendInterface;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

import java.util.Map;

import javax.naming.NamingException;

/**
 * Agent of the Locating component: where an EPC was seen last, as the backend bean of the agent
 * property backend.jndi.name keeps it (its newest observation).
 */
public class LocatingAgent extends AbstractRUCAgent {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public LocatingAgent(String sourceId) {
		super("LocatingAgent"); //$NON-NLS-1$
		setSourceid(sourceId);
	}

	/**
	 * @return the newest observation of the EPC, or null when it was never observed
	 */
	public Map locate(String epc) throws ReusableComponentException {
		final String methodName = "locate"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		try {
			return getTargetBackend(LocatingBackendInterface.class).locate(epc, getSystemProperties(), getAllAgentProperties());
		} catch (NamingException e) {
			throw new ReusableComponentException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
	}
}
