package com.ibm.se.ruc.utils.agent;

import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.ruc.utils.backend.interfaces.ReportingBackendInterface;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

import java.util.Map;

import javax.naming.NamingException;

/**
 * Agent of the Reporting component: the history of a tag's locations and of a location's tags
 * between two times (ISO 8601; either may be null), newest first, from the backend of its agent
 * property backend.jndi.name (the event store), at most the agent property event.count.limit of
 * them (0: all).
 */
public class ReportingAgent extends AbstractRUCAgent {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/** Agent property: the most events a history holds (0: all). */
	public static final String EVENT_COUNT_LIMIT = "event.count.limit"; //$NON-NLS-1$

	public ReportingAgent(String sourceId) {
		super("ReportingAgent"); //$NON-NLS-1$
		setSourceid(sourceId);
	}

	/** @return the observations of the tag, one map each */
	public Map[] getTagLocationHistory(String tag, String startTime, String endTime) throws ReusableComponentException {
		final String methodName = "getTagLocationHistory"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().trace(this, methodName, tag + " " + startTime + " " + endTime); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			return getTargetBackend(ReportingBackendInterface.class).getTagLocationHistory(tag, startTime, endTime,
					getIntValueFromProperties(null, getAllAgentProperties(), EVENT_COUNT_LIMIT, 0), getSystemProperties(), getAllAgentProperties());
		} catch (NamingException e) {
			throw new ReusableComponentException(e);
		}
	}

	/** @return the observations at the location (read point), one map each */
	public Map[] getLocationTagHistory(String location, String startTime, String endTime) throws ReusableComponentException {
		final String methodName = "getLocationTagHistory"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().trace(this, methodName, location + " " + startTime + " " + endTime); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			return getTargetBackend(ReportingBackendInterface.class).getLocationTagHistory(location, startTime, endTime,
					getIntValueFromProperties(null, getAllAgentProperties(), EVENT_COUNT_LIMIT, 0), getSystemProperties(), getAllAgentProperties());
		} catch (NamingException e) {
			throw new ReusableComponentException(e);
		}
	}
}
